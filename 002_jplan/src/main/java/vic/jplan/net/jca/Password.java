/*
 * Six-byte filled message item built from a string, raw bytes, or a string with a hex flag that
 * may throw CharConversionException.
 */
package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.FilledMessageItem;

public class Password
  extends FilledMessageItem {

  static final int PASSWORD_SIZE = 6;


  public Password(String s) {
    super(PASSWORD_SIZE);
    set(s);
  }


  public Password(byte[] b) {
    super(PASSWORD_SIZE);
    set(b);
  }


  public Password(String s, boolean hex) throws CharConversionException {
    super(PASSWORD_SIZE);
    set(s, hex);
  }

}
