/*
 * Decode exception with no extra fields; only the cause and/or message reach the parent class.
 */
package vic.jplan.net2.zgk;

/**
 * 制御シーケンスNoが限界を超えたときに
 * 報告する解読例外
 */
public class SequenceOverException
     extends vic.jplan.util.DecodeException {
     
     public SequenceOverException(Throwable e) {
          super(e);
     }
     
     public SequenceOverException(String s) {
          super(s);
     }
     
     public SequenceOverException(Throwable e, String s) {
          super(e, s);
     }

}
