/*
 * Signals a step failure. Only the (Step, String, Throwable) constructor records the step, so
 * getStep returns null after the others. The Throwable-only and Step constructors call setDetail
 * with the cause, and StepInstallerBase.printException logs that detail.
 */
package vic.jplan.installer.step;

import vic.jplan.util.DException;

/**
 * StepExceptionです<br>
 *
 * <b>使い方 :</b><br>
 * Javadocはコピーして下さい<br>
 *<br>
 */
public class StepException extends DException {
  private Step step = null;

  public StepException( Throwable e ){
    setDetail( e );
  }

  public StepException( String s ){
    super( s );
  }

  public StepException( Throwable e, String s ){
    super( e, s );
  }

  public StepException( Step step, String msg, Throwable e ){
    super( e, msg );
    this.step = step;
    setDetail( e );
  }

  public Step getStep(){
    return step;
  }

}
