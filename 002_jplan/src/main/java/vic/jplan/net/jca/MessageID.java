/*
 * Four-byte filled message item built from a string, raw bytes, or a string with a hex flag that
 * may throw CharConversionException.
 */
package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.FilledMessageItem;

public class MessageID
  extends FilledMessageItem {

  static final int MESSAGE_ID_SIZE = 4;


  public MessageID(String s) {
    super(MESSAGE_ID_SIZE);
    set(s);
  }


  public MessageID(byte[] b) {
    super(MESSAGE_ID_SIZE);
    set(b);
  }


  public MessageID(String s, boolean hex) throws CharConversionException {
    super(MESSAGE_ID_SIZE);
    set(s, hex);
  }

}
