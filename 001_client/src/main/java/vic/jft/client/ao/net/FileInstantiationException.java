/*
 * Gives callers a distinct NetException type to catch; its five constructors pass message, cause
 * and key to NetException unchanged.
 */
package vic.jft.client.ao.net;

/**
 * Ｉｏの簡略化
 */


public class FileInstantiationException extends NetException {
	private String key = null;

  public FileInstantiationException() {
    super();
  }
  public FileInstantiationException(String msg) {
    super(msg);
  }
  public FileInstantiationException(Exception e, String msg) {
    super(e, msg);
  }
  public FileInstantiationException(String msg, String key ) {
	    super(msg, key);
	  }
	  public FileInstantiationException(Exception e, String msg, String key ) {
	    super(e, msg, key);
	  }
}
