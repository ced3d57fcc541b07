/*
 * Base of the fixed two-byte message ids, whose factory create inspects the first four bytes of a
 * message and returns a FileName, Terminal or Center.
 */
package vic.jplan.net2.ntla.msgid;

import vic.jplan.net.MessageItem;
import vic.jplan.net2.ntla.FileName;

/**
 * MessageID
 *
 */
public abstract class MessageId
    extends MessageItem {

  public MessageId() {
    super(2); // サイズは２バイト
  }

  /**
   * MessageIDがCenterかどうか。
   * @return boolean
   */
  public abstract boolean isCenter();

  /**
   * MessageIDが端末かどうか。
   * @return boolean
   */
  public abstract boolean isTerminal();

  /**
   * サイズは２固定
   * @return int
   */
  public int size() {
    return 2;
  }


  /**
   * data needs at least four bytes. The signed byte range test still holds because (byte) 0xF0 is
   * -16 and (byte) 0xF9 is -7. If the first pair matches but bytes 2-3 fall outside that range,
   * the method throws. The exception message is bytes 2-3 decoded, or empty if decoding fails.
   */
  public static MessageId create(byte[] data) throws Exception {

    if (data[0] == (byte) 0xF2 && data[1] == (byte) 0xF5) {
      if ( ( (byte) 0xF0 <= data[2] && data[2] <= (byte) 0xF9) &&
          ((byte) 0xF0 <= data[3] && data[3] <= (byte) 0xF9)) {
        byte[] b = new byte[2];
        System.arraycopy(data, 2, b, 0, 2);
        return new FileName(b);
      }
    }
    else {
      if (data[2] == (byte) 0xF9 && data[3] == (byte) 0xF0) {
        return new Terminal();
      }
      else
      if (data[2] == (byte) 0xF0 && data[3] == (byte) 0xF0) {
        return new Center();
      }
    }
    String invalidMessageId = null;
    try {
      invalidMessageId = new String(data, 2, 2, getUnifiedEncodeType());
    }
    catch (Exception ex) {
      invalidMessageId = new String();
    }
    throw new Exception(invalidMessageId);
  }

}
