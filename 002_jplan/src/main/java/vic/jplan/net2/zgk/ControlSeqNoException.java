/*
 * Decode exception for a control-message sequence number mismatch. Besides the usual cause and
 * message, it carries an isCC flag and a free-form error-info string that catch sites read back
 * through the two getters.
 */
package vic.jplan.net2.zgk;

/**
 * 制御電文でシーケンスNoが合わなかったことを
 * 報告する例外
 */
public class ControlSeqNoException
     extends vic.jplan.util.DecodeException {
     
     /**
      * Set only in the constructors and never changed afterwards; defaults to false and errInfo to
      * null.
      */
     private boolean isCC=false;
     private String errInfo = null;
     
     public ControlSeqNoException(Throwable e, boolean isCC, String errInfo) {
          super(e);
          this.isCC = isCC;
          this.errInfo = errInfo;
     }
     
     public ControlSeqNoException(String s, boolean isCC, String errInfo) {
          super(s);
          this.isCC = isCC;
          this.errInfo = errInfo;
     }
     
     public ControlSeqNoException(Throwable e, String s, boolean isCC, String errInfo) {
          super(e, s);
          this.isCC = isCC;
          this.errInfo = errInfo;
     }
     
     public boolean isCC() {
          return this.isCC;
    }
    
    public String getErrInfo() {
    	return this.errInfo;
    }
}
