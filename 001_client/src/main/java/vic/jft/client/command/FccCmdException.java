/*
 * Unchecked command error that may carry a cause. getMessage appends the cause's message after
 * this exception's own text. When the cause is a ClientException with a non-null key, the key is
 * appended too.
 */
package vic.jft.client.command;

import vic.jft.client.util.ClientException;

public class FccCmdException extends RuntimeException {

	private Exception e;

	public FccCmdException() {
	}

	public FccCmdException(String s) {
		super(s);
	}

	public FccCmdException(String s, Exception e) {
		super(s);
		this.e = e;
	}

	public Exception getException() {
		return e;
	}

	@Override
	public String getMessage() {
		String info = super.getMessage();
		if (e == null) {
			return info;
		}

		if (e instanceof ClientException) {
			ClientException ce = (ClientException) e;

			info += " " + ce.getMessage();
			if (ce.getKey() != null) {
				info += " " + ce.getKey();
			}

		} else {
			info += " " + e.getMessage();
		}

		return info;
	}

}
