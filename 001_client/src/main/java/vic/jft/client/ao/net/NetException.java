/*
 * Root of this package's network exceptions, extending ClientException; the five constructors
 * forward each combination of message, cause and key unchanged. FcpOpenFile catches this type, so
 * its subtypes are handled there as file-access errors.
 */
package vic.jft.client.ao.net;

import vic.jft.client.util.ClientException;

/**
「例外」
主に予期せぬ問題に対して起こる異常事態
ここでは基本的例外について
リカバリーできる可能性を高めるため、
検知しやすい処理で発生しやすいものとする。

異常（例外）とは言え、正常な状態とは
異なる状態の場合でも正常事態に復帰
することができるものを言う。
必ずリカバリー可能というわけではない。
 */


public class NetException extends ClientException {
	private String key = null;

  public NetException() {
    super();
  }
  public NetException(String msg) {
    super(msg);
  }
  public NetException(Exception e, String msg) {
    super(e, msg);
  }
  public NetException(String msg, String key ) {
	    super(msg, key);
	  }
    public NetException(Exception e, String msg, String key ) {
	    super(e, msg, key);
	  }
}
