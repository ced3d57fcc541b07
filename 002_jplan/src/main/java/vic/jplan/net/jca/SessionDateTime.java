/*
 * Six-byte message item holding a date string from a DateTimeObject in "yyMMdd" form, which the
 * no-argument constructor sets and reset refreshes.
 */
package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.MessageItem;
import vic.jplan.util.DateTimeObject;

public class SessionDateTime
  extends MessageItem {

  static final int DATE_TIME_SIZE = 6;
  private DateTimeObject dot = null;


  public SessionDateTime() {
    super(DATE_TIME_SIZE);
    dot = new DateTimeObject();
    dot.setFormat("yyMMdd");
    set( dot.getDateString() );
  }


  public SessionDateTime(byte[] b) {
    super(DATE_TIME_SIZE);
    set(b);
  }


  public void reset() {
    // The byte-array constructor leaves dot null, so the first reset creates it with the same
    // format; later resets call getCurrentDateTime before the string is set again.
    if (dot == null) {
      dot = new DateTimeObject();
      dot.setFormat("yyMMdd");
    } else
      dot.getCurrentDateTime();
    try {
      set(dot.getDateString(), false);
    } catch (CharConversionException ex) { /* ignore */
    }
  }
}
