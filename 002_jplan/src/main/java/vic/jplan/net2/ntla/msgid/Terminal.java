/*
 * Fixed two-byte MessageId for a terminal, with string "90" and bytes 0xF9 0xF0; MessageId.create
 * returns a new instance when bytes 2 and 3 equal id.
 */
package vic.jplan.net2.ntla.msgid;

/**
 * 端末のMessageID
 */
public class Terminal
    extends MessageId {

  private static String idString = "90";
  private static String idHexString = "F9F0";
  public static byte[] id = {(byte) 0xF9, (byte) 0xF0};

  public boolean isCenter() {
    return false;
  }

  public boolean isTerminal() {
    return true;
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
