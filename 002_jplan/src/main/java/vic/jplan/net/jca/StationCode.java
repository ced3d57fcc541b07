/*
 * Eight-byte filled message item built from a string, raw bytes, or a string with a hex flag that
 * may throw CharConversionException.
 */
package vic.jplan.net.jca;

import java.io.CharConversionException;

import vic.jplan.net.FilledMessageItem;

public class StationCode
  extends FilledMessageItem {

  static final int STATION_CODE_SIZE = 8;


  public StationCode(String s) {
    super(STATION_CODE_SIZE);
    set(s);
  }


  public StationCode(byte[] b) {
    super(STATION_CODE_SIZE);
    set(b);
  }


  public StationCode(String s, boolean hex) throws CharConversionException {
    super(STATION_CODE_SIZE);
    set(s, hex);
  }

}
