/*
 * Two-byte filled message item built from a string, raw bytes, or a string with a hex flag that
 * may throw CharConversionException.
 */
package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.FilledMessageItem;

public class FileName
  extends FilledMessageItem {

  static final int FILENAME_SIZE = 2;


  public FileName(String s) {
    super(FILENAME_SIZE);
    set(s);
  }


  public FileName(byte[] b) {
    super(FILENAME_SIZE);
    set(b);
  }


  public FileName(String s, boolean hex) throws CharConversionException {
    super(FILENAME_SIZE);
    set(s, hex);
  }

}
