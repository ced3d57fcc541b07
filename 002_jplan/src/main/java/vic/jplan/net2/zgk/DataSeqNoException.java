/*
 * Decode exception for a data sequence number problem. It carries the cause and/or message plus an
 * errInfo string, which getErrInfo returns.
 */
package vic.jplan.net2.zgk;

public class DataSeqNoException
     extends vic.jplan.util.DecodeException {
    /**
     * Package-visible and set by the constructors.
     */
    String errInfo = null;
     
     public DataSeqNoException(Throwable e, String errInfo) {
          super(e);
          this.errInfo = errInfo;
     }
     
     public DataSeqNoException(String s, String errInfo) {
          super(s);
          this.errInfo = errInfo;
     }
     
     public DataSeqNoException(Throwable e, String s, String errInfo) {
          super(e, s);
          this.errInfo = errInfo;

     }
     
     public String getErrInfo() {
     	return this.errInfo;
    }
}
