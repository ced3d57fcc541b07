/*
 * Unchecked exception that wraps a checked Exception and takes its message from that exception's
 * toString.
 */
package vic.jplan.sys;

public class AOMAbortException extends RuntimeException{
  private Exception e = null;
  public AOMAbortException(Exception e){
    super(e.toString());
    this.e = e;
  }
  public AOMAbortException(){
  }
  public Exception getException(){
    return e;
  }
}
