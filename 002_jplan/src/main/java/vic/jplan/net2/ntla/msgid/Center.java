/*
 * Fixed two-byte MessageId for the center, with string "00" and bytes 0xF0 0xF0; MessageId.create
 * returns a new instance when bytes 2 and 3 equal id.
 */
package vic.jplan.net2.ntla.msgid;

/**
 * センターのMessageID
 */
public class Center
    extends MessageId {

  private static String idString = "00";
  private static String idHexString = "F0F0";
  public static byte[] id = {(byte) 0xF0, (byte) 0xF0};

  public boolean isCenter() {
    return true;
  }

  public boolean isTerminal() {
    return false;
  }

  public String getString() {
    return idString;
  }

  public String getHexString() {
    return idHexString;
  }

  public byte[] getBytes() {
    return id;
  }

}
