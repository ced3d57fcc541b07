package vic.jplan.sys;

/**
 * AOMPropertyException class is a property exception class.
 */
public class AOMPropertyException
  extends Exception
{
  /**
   * Carries the failure text, for example the parse error from AOMProperty.
   */
  public AOMPropertyException(java.lang.String msg)
  {
    super(msg);
  }

  public AOMPropertyException()
  {
    super();
  }
}
