/*
 * Holds one named configuration property typed as Number, String or Boolean, with integer bounds,
 * a comment and update and hidden flags, and converts it to and from a single text line. The
 * setters check the value against the type and bounds and keep stringValue in step with the typed
 * value; they return 0 on success and -1 on rejection. parse reads a line of the form
 * name(type,min,max,comment)[update,hidden] = value, and write and toString produce that same
 * layout. When parse fails it calls reset, which returns every field to its default.
 */
package vic.jplan.sys;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * AOMProperty class is a property definition class.
 * Each instance holds one typed property (String, Number or Boolean)
 * together with its range, comment and update/hidden flags.
 */
public class AOMProperty
  implements Serializable
{
  /**
   * Type codes compared against the Type field; because an int field starts at 0, the no-argument
   * constructor and reset leave a property typed as Number.
   */
  public static int Number = 0;
  public static int String = 1;
  public static int Boolean = 2;

  private int Type;

  private String PropertyName = null;
  private String stringValue = null;
  private int intValue = 0;
  private boolean booleanValue = false;
  /**
   * The extreme int values mean no bound: write and toString print an empty min or max field for
   * them, so a Number with only Max 60 prints (Number,,60,).
   */
  private int Max = Integer.MAX_VALUE;
  private int Min = Integer.MIN_VALUE;
  private String Comment = "";
  /**
   * The defaults are update allowed and not hidden; only a change from either default adds the
   * [update,hidden] suffix when the property is written.
   */
  private boolean updateFlag = true;
  private boolean hidden = false;

  public AOMProperty()
  {
  }

  /**
   * Seeds stringValue to match the type's default value: an empty string, "0" or "false". An
   * unknown type code leaves it null.
   */
  public AOMProperty(String PropertyName,int Type)
  {
    this.PropertyName = PropertyName;
    this.Type = Type;

    // add default values according to the type
    if (Type == String) stringValue = "";
    else if (Type == Number) stringValue = Integer.toString(intValue);
    else if (Type == Boolean) stringValue = (new Boolean(booleanValue)).toString();
  }

  /**
   * Converts the text according to Type. For Number, non-integer text throws NumberFormatException
   * from the Integer constructor, and a value outside Min..Max returns -1 and keeps the old value.
   * For Boolean, "true" in any case gives true and any other text gives false. An unknown type
   * code returns -1.
   */
  public int setProperty(java.lang.String PropertyValue)
  {
    if (Type == Number)
    {
      int x = new Integer(PropertyValue).intValue();
      if (x > Max || x < Min)
        return (-1);
      intValue = x;
      stringValue = Integer.toString(intValue);
    }
    else if (Type == Boolean)
    {
      booleanValue = (new Boolean(PropertyValue)).booleanValue();
      stringValue = (new Boolean(booleanValue)).toString();
    }
    else if (Type == String)
    {
      stringValue = PropertyValue;
    }
    else
      return (-1);

    return (0);
  }

  /**
   * Accepted only for a Number property within Min..Max; otherwise it returns -1 and changes
   * nothing.
   */
  public int setProperty(int PropertyValue)
  {
    if (Type != Number || PropertyValue > Max || PropertyValue < Min)
      return (-1);

    intValue = PropertyValue;
    stringValue = Integer.toString(intValue);
    return (0);
  }

  public int setProperty(boolean PropertyValue)
  {
    if (Type != Boolean)
      return (-1);

    booleanValue = PropertyValue;
    stringValue = (new Boolean(booleanValue)).toString();
    return (0);
  }

  /**
   * Refuses a bound that would put Max below Min, so Min <= Max is kept; the current value is not
   * rechecked against the new bound.
   */
  public int setMax(int max)
  {
    if (max < Min)
      return (-1);

    Max = max;
    return (0);
  }

  public int setMin(int min)
  {
    if (min > Max)
      return (-1);

    Min = min;
    return (0);
  }

  public int getMax()
  {
    return Max;
  }

  public int getMin()
  {
    return Min;
  }

  public int getType()
  {
    return Type;
  }

  public java.lang.String getStringValue()
  {
    return stringValue;
  }

  public int getIntValue()
  {
    return intValue;
  }

  public boolean getBooleanValue()
  {
    return booleanValue;
  }

  public java.lang.String getPropertyName()
  {
    return PropertyName;
  }

  public void setComment(java.lang.String c)
  {
    if (c != null)
      Comment = c;
  }

  public java.lang.String getComment()
  {
    return Comment;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public boolean canUpdate()
  {
    return updateFlag;
  }

  public void setUpdateFlag(boolean f)
  {
    updateFlag = f;
  }

  public void setHidden(boolean f)
  {
    hidden = f;
  }

  /**
   * Matches on name and type first, then compares only the value of that type, so two properties
   * whose comments or flags differ still count as equal.
   */
  public boolean equals(AOMProperty p)
  {
    if (!PropertyName.equals(p.getPropertyName()))
      return false;
    if (Type != p.getType())
      return false;
    if (Type == String && p.getStringValue().equals(stringValue))
      return true;
    if (Type == Number && p.getIntValue() == intValue)
      return true;
    if (Type == Boolean && p.getBooleanValue() == booleanValue)
      return true;
    return false;
  }

  protected java.lang.String getProperty()
  {
    return stringValue;
  }

  /**
   * Builds a property from one text line through parse and throws AOMPropertyException if parse
   * rejects the line.
   */
  protected AOMProperty(java.lang.String line)
    throws AOMPropertyException
  {
    if (parse(line)<0) {
      throw new AOMPropertyException("parse error.");
    }
  }

  /**
   * Prints the line layout that parse accepts; nothing is printed when the name is null or the
   * type code is unknown. A String property without a comment prints just its name, and parse
   * reads a bare name as a String.
   */
  protected void write(PrintWriter out)
  {
    String x;
    if (PropertyName != null)
    {
      if (Type==String) {
        if (Comment.equals(""))
          x = PropertyName;
        else
          x = PropertyName+"(String,,,"+Comment+")";
      } else if (Type==Number) {
        String MaxS = (Max==Integer.MAX_VALUE) ? "" : Integer.toString(Max);
        String MinS = (Min==Integer.MIN_VALUE) ? "" : Integer.toString(Min);
        x =PropertyName+"(Number,"+MinS+","+MaxS+","+Comment+")";
      } else if (Type==Boolean) {
        x =PropertyName+"(Boolean,,,"+Comment+")";
      } else
        return;
      
      // The bracket holds only the non-default flags: update false with hidden true gives
      // [false,true], hidden alone gives [,true], and update false alone gives [false,].
      if (!updateFlag || hidden) {
        if (updateFlag)
          x = x+"[,";
        else
          x = x+"[false,";
        if (hidden)
          x = x+"true]";
        else
          x = x+"]";
      }
      x = x +" = " +stringValue;
      out.println(x);
    }
  }

  /**
   * Returns 0 on success, or -1 after reset. For "Limit(Number,1,60,max)[false,true] = 30" the
   * name part is "Limit(Number,1,60,max)[false,true]", the parameter part is "(Number,1,60,max)",
   * the flags are false and true, and the name ends up as "Limit".
   */
  public int parse(java.lang.String s)
  {
    java.lang.String pn=null,va=null,pa=null,u=null,h=null;
    try {
      // Splits at the first '=', so the value may itself contain '='. A line without '=' throws
      // here and is rejected.
      pn = s.substring(0,s.indexOf("=")).trim();
      va = s.substring(s.indexOf("=")+1).trim();
    } catch (Exception e) { reset();return -1; }
    // When the parentheses are missing, pa stays null, and that later selects the plain String
    // case.
    try {
      pa = pn.substring(pn.indexOf("("),pn.indexOf(")")+1).trim();
    } catch (Exception e) { }
    try {
      java.lang.String x = pn.substring(pn.indexOf(")")+1).trim();
      // Reads update and hidden from the text after ')', or from the whole name when there is no
      // ')'. If there is no ',', both substrings fail and both flags stay null.
      u = x.substring(x.indexOf("[")+1,x.indexOf(",")).trim();
      h = x.substring(x.indexOf(",")+1,x.indexOf("]")).trim();
    } catch (Exception e) { }
    if (pa != null)
      pn = pn.substring(0,pn.indexOf("(")).trim();
    if (pa == null && (u != null || h != null))
      pn = pn.substring(0,pn.indexOf("[")).trim();
    // Once the parameter and flag parts are cut off, any bracket, parenthesis or comma left in the
    // name rejects the line.
    if (pn.indexOf("(") < 0 && pn.indexOf(")") < 0
	&& pn.indexOf("[") < 0 && pn.indexOf("]") < 0
	&& pn.indexOf(",") < 0)
      ;
    else {
      reset(); return -1;
    }
    // An absent or empty flag takes its default, so "[,true]" means update allowed and hidden.
    if (u==null)             u = "true";
    else if (u.equals("")) u = "true";
    if (h==null)             h = "false";
    else if (h.equals("")) h = "false";
    if (pa!=null) {
      Object[] para = null;
      // Splits the parameter part into type, min, max and comment. "(Number,1,60,max)" yields
      // Number, 1, 60 and max, while a part with fewer fields fails to parse.
      MessageFormat fmt =
	new MessageFormat("({0},{1},{2},{3})");
      try {
	para = fmt.parse(pa);
      } catch (Exception e) { reset(); return -1;}
      java.lang.String t = (java.lang.String)para[0];
      java.lang.String min = (java.lang.String)para[1];
      java.lang.String max = (java.lang.String)para[2];
      java.lang.String c = (java.lang.String)para[3];
      if (t.equals("Number")) {
	Type = Number;
	try {
	  // The value is stored before the bounds are applied, so it is checked only against the
	  // bounds already held. Non-integer text in the value or in a bound throws and rejects the
	  // line.
	  setProperty(va);
	  if (!max.equals(""))	setMax((new Integer(max)).intValue());
	  if (!min.equals(""))	setMin((new Integer(min)).intValue());
	} catch (Exception e) { reset(); return -1; }
      } else if (t.equals("String")) {
	Type = String;
	setProperty(va);
      } else if (t.equals("Boolean")) {
	Type = Boolean;
	setProperty(va);
      } else { reset(); return -1; }
      Comment = c;
    } else {
      // A line with no parenthesised part becomes a String property that holds the raw value text.
      Type = String;
      stringValue = va;
    }
    PropertyName = pn;
    if (u.equals("false"))
      updateFlag = false;
    else
      updateFlag = true;
    if (h.equals("true"))
      hidden = true;
    else
      hidden = false;
    return 0;
  }

  /**
   * Returns every field to its constructor default. Type 0 is the Number code and the name becomes
   * null, so write prints nothing afterwards.
   */
  private void reset()
  {
    Type = 0;
    PropertyName = null;
    stringValue = null;
    intValue = 0;
    booleanValue = false;
    Max = Integer.MAX_VALUE;
    Min = Integer.MIN_VALUE;
    Comment = "";
    updateFlag = true;
    hidden = false;
  }

  /**
   * Builds the same text as write without printing it, and returns null when the name is null.
   */
  @Override
  public java.lang.String toString()
  {
    java.lang.String x=null;
    if (PropertyName != null)
    {
      if (Type==String) {
        if (Comment.equals(""))
          x = PropertyName;
        else
          x = PropertyName+"(String,,,"+Comment+")";
      } 
      if (Type==Number) {
        java.lang.String MaxS = (Max==Integer.MAX_VALUE) ? "" : Integer.toString(Max);
        java.lang.String MinS = (Min==Integer.MIN_VALUE) ? "" : Integer.toString(Min);
        x =PropertyName+"(Number,"+MinS+","+MaxS+","+Comment+")";
      }
      if (Type==Boolean) {
        x =PropertyName+"(Boolean,,,"+Comment+")";
      }
      
      if (!updateFlag || hidden) {
        if (updateFlag)
          x = x+"[,";
        else
          x = x+"[false,";
        if (hidden)
          x = x+"true]";
        else
          x = x+"]";
      }
      x = x +" = " +stringValue;
    }     
    return x;
  }
}
