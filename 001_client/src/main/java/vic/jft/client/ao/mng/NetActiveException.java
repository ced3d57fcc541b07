/*
 * Exception type with no state of its own: each of its five constructors passes whatever message,
 * cause and error id it is given unchanged to ClientException.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.util.ClientException;

/**
 * ネット環境のアクティブ化に失敗した場合にthrowする例外<p>
 * 
 */
public class NetActiveException extends ClientException {

	public NetActiveException() {
	}

	public NetActiveException(String errStr) {
		super(errStr);
	}

	public NetActiveException(Exception parent, String errStr) {
		super(parent, errStr);
	}

	public NetActiveException(String errStr, String errId) {
		super(errStr, errId);
	}

	public NetActiveException(Exception parent, String errStr, String errId) {
		super(parent, errStr, errId);
	}
}
