/*
 * Decode exception for a TTC text length problem. It carries an isCC flag and an errInfo string
 * next to the cause and/or message, and both are exposed through getters.
 */
package vic.jplan.net2.zgk;

public class TTCTextLengthException
extends vic.jplan.util.DecodeException {

     /**
      * Defaults to false and is only changed by the constructors.
      */
     private boolean isCC = false;
     private String errInfo = null;
     
     public TTCTextLengthException(Throwable e, boolean isCC, String errInfo) {
          super(e);
          this.isCC = isCC;
          this.errInfo = errInfo;
	}

     public TTCTextLengthException(String s, boolean isCC, String errInfo) {
          super(s);
          this.isCC = isCC;
          this.errInfo = errInfo;
    }

     public TTCTextLengthException(Throwable e, String s, boolean isCC, String errInfo) {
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
