/*
 * Decode exception for a data length problem. Each constructor pairs the usual cause and/or
 * message with an errInfo string, which getErrInfo returns.
 */
package vic.jplan.net2.zgk;

public class DataLengthException
     extends vic.jplan.util.DecodeException {
     
     /**
      * Set once by the constructor; it may be null.
      */
     private String errInfo = null;
     
     public DataLengthException(Throwable e, String errInfo) {
          super(e);
          this.errInfo = errInfo;
     }
     
     public DataLengthException(String s, String errInfo) {
          super(s);
          this.errInfo = errInfo;
     }
     
     public DataLengthException(Throwable e, String s, String errInfo) {
          super(e, s);
          this.errInfo = errInfo;
     }
     
     public String getErrInfo() {
     	return this.errInfo;
    }
}
