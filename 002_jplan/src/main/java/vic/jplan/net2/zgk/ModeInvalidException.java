/*
 * Decode exception for an invalid transfer mode. It records the message segment and the mode as
 * strings, alongside the cause and/or message. Note the constructor order: msgSeg comes before
 * mode.
 */
package vic.jplan.net2.zgk;

public class ModeInvalidException
     extends vic.jplan.util.DecodeException {
     
     /**
      * Both strings are kept exactly as passed, null included, and are only read through the
      * getters.
      */
     private String mode = null;
     private String msgSeg = null;
     
     public ModeInvalidException(Throwable e, String msgSeg, String mode) {
          super(e);
          this.mode = mode;
          this.msgSeg = msgSeg;
     }
     
     public ModeInvalidException(String s, String msgSeg, String mode) {
          super(s);
          this.mode = mode;
          this.msgSeg = msgSeg;
     }
     
     public ModeInvalidException(Throwable e, String s, String msgSeg, String mode) {
          super(e, s);
          this.mode = mode;
          this.msgSeg = msgSeg;
     }
     
     public String getMode() {
          return this.mode;
    }

     public String getMsgSeg() {
          return this.msgSeg;
    }

}
