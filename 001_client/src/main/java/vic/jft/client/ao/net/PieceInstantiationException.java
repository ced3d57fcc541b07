/*
 * Gives callers a distinct NetException type to catch; its five constructors pass message, cause
 * and key to NetException unchanged.
 */
package vic.jft.client.ao.net;

/**
 * Ｉｏの簡略化
 */


public class PieceInstantiationException extends NetException {
	private String key = null;

  public PieceInstantiationException() {
    super();
  }
  public PieceInstantiationException(String msg) {
    super(msg);
  }
  public PieceInstantiationException(Exception e, String msg) {
    super(e, msg);
  }
  public PieceInstantiationException(String msg, String key ) {
	    super(msg, key);
	  }
	  public PieceInstantiationException(Exception e, String msg, String key ) {
	    super(e, msg, key);
	  }
}
