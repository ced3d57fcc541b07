/*
 * Serializable pair of a method name and its argument array, both stored as given; serializing it
 * requires every argument to be serializable too.
 */
package vic.jplan.sys;

import java.io.Serializable;

/**
 * Holds a method name and its parameters.
 */
public class AOMRequest implements Serializable
{
  private java.lang.String MethodName;
  private Object[] Parameters;

  public AOMRequest(java.lang.String name, Object[] para){
    MethodName  = name;
    Parameters = para;
  }

  public java.lang.String getMethod(){
    return MethodName;
  }

  public Object[] getParameters(){
    return Parameters;
  }
}
