/*
 * Thrown by FcpOpenFile when a fixed-format file's size check fails, with the physical file name
 * as key; constructors forward to NetException.
 */
package vic.jft.client.ao.net;

/**
 * Ｉｏの簡略化
 */


public class FileLengthException extends NetException {
	private String key = null;

  public FileLengthException() {
    super();
  }
  public FileLengthException(String msg) {
    super(msg);
  }
  public FileLengthException(Exception e, String msg) {
    super(e, msg);
  }
  public FileLengthException(String msg, String key ) {
	    super(msg, key);
	  }
	  public FileLengthException(Exception e, String msg, String key ) {
	    super(e, msg, key);
	  }
}
