/*
 * Holds the number range for a retransmit request, with an enable flag and a type that is Zgk by
 * default or Jca. The type sets the numbering rules. Jca counts from 0, has no end bound and
 * allows numbers up to 999999. Other types count from 1, use -1 as an open end and allow up to
 * 65535. toString and fromString convert to and from FROM=..:TO=..:TYPE=..:ENABLE=.. text.
 */
package vic.jplan.net;

import java.util.StringTokenizer;

public class RetransmitProperty {
  public static final String TYPE_JCA = "Jca";

  /*
      使用するかどうか？
  */
  private boolean enable = true;

  /*
      ZgkかJcaかの指定
  */
  private String type = "Zgk";

  /*
      開始取引通番
  */
  private int from = 1;

  /*
      終了取引通番
      Jcaの場合は、使用しませんが、
      -1（=全て）で初期化しておきます。
  */
  private int to = -1;


  /*
      設定可能な最大番号
      Jcaの場合は、999999
  */
  private int max = 65535;

  public void setEnabled(boolean b) {
    enable = b;
  }

  public boolean isEnabled() {
    return enable;
  }

  /**
   * Disabled and Jca settings always pass. Otherwise an end of 0 or less means there is no end:
   * from 5 to 3 fails, while from 5 to 0 passes.
   */
  public boolean isValid() {
    if (! isEnabled())
      return true;

    if (TYPE_JCA.equals(getType()))
      return true;

    return to <= 0 || from <= to;
  }

  /*
      全ログテキストを取得するための設定
  */
  public void setAllText() {
    // For Jca only from is reset and to is left as it is.
    if (TYPE_JCA.equals(getType())) {
	    from = 0;
	  } else {
	    from = 1;
	    to = -1;
	  }
  }

  public boolean isAllText() {
    if (TYPE_JCA.equals(getType())) {
      return from == 0;
    } else
      return from == 1 && to == -1;
  }

  public void setFrom(int from) {
    this.from = from;
  }

  public int getFrom() {
    return from;
  }

  /**
   * Shifts Jca's 0-based start onto the 1-based numbering of the other type, for example from 0
   * becomes 1.
   */
  public int getNormalizedFrom() {
    if (TYPE_JCA.equals(getType())) {
      return from + 1;
    } else
      return from;
  }

  public void setTo(int to) {
    this.to = to;
  }

  public int getTo() {
    return to;
  }

  public boolean useTo() {
    if (TYPE_JCA.equals(getType())) {
      return false;
    } else
      return true;
  }

  public void reset() {
    if (TYPE_JCA.equals(getType())) {
	    from = 0;
	  } else {
	    from = 1;
	  }
	 // Unlike setAllText, reset also clears to and re-enables the setting for every type.
	 to = -1;
	 enable = true;
  }

  public void setJca() {
    setType(TYPE_JCA);
  }

  public void setType(String type) {
    this.type = type;
    // Only Jca raises max, and setting a different type later does not lower it again.
    if (TYPE_JCA.equals(type)) {
	    max = 999999;
	  }
  }

  public String getType() {
    return type;
  }

  public int getMax() {
    return max;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(15);

    sb.append("FROM="); sb.append(from);
    sb.append(":");
    sb.append("TO="); sb.append(to);
    sb.append(":");
    sb.append("TYPE="); sb.append(type);
    sb.append(":");
    sb.append("ENABLE="); sb.append(enable);

    return new String(sb);
  }

  public void fromString(String str) {
    String item = null;
    String key = null, value = null;
    int pos = -1;
    StringTokenizer st = null;

    if (str == null || str.length() == 0) {
      return;
    }

    st = new StringTokenizer(str, ":");

    while (st.hasMoreTokens()) {
      item = st.nextToken();
      pos = item.indexOf("=");
      if (pos < 0)
        continue;

      key = item.substring(0, pos);
      value = item.substring(pos + 1, item.length());

      if ("FROM".equals(key)) {
        try {
          // An unparseable FROM or TO value leaves the field unchanged.
          from = Integer.parseInt(value);
        } catch (Exception e) {}
      } else if ("TO".equals(key)) {
        try {
          to = Integer.parseInt(value);
        } catch (Exception e) {}
      } else if ("TYPE".equals(key)) {
        // Assigned through setType, so max is raised for Jca here.
        setType(value);
      } else if ("ENABLE".equals(key)) {
        // Any value other than exactly "true" disables the setting.
        enable = "true".equals(value);
      }
    }
  }
}
