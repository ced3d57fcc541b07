/*
 * Carries an exception or a result, never both; isOK is true exactly when no exception was stored.
 * The constructor is chosen by the argument's compile-time type, so an Exception passed as Object
 * is stored as the result.
 */
package vic.jplan.sys;

import java.io.Serializable;

public class AOMResponse implements Serializable
{
  private Exception Err;
  private Object Result;

  public AOMResponse(Exception e){
    Err = e;
    Result = null;
  }

  public AOMResponse(Object o){
    Err = null;
    Result = o;
  }

  public Object getResult(){
    return Result;
  }

  public Exception getException(){
    return Err;
  }

  public boolean isOK(){
    if(Err==null) return true;
    else return false;
  }
}
