/*
 * An IdCode for an FD sequence error with id F9F4. It reports isNormal false and isFatal true.
 * createMessage builds an ErrorMessage marked with setTerminalOnly.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.ErrorMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * FD シーケンスエラーを表す異常 IdCode オブジェクトです。
 *
 *
 */
public class FDSequenceError extends IdCode {

    private static String idString = "94";
    private static String idHexString = "F9F4";
    /**
     * Matched by IdCode.create on 0xF9 followed by 0xF4. This array is shared across instances and
     * returned directly by getBytes.
     */
    public static byte[] id = {(byte)0xF9, (byte)0xF4};
    private static String japanese = "FDシーケンスエラー";
    private static String english = "FDSequenceError";

    public FDSequenceError() {
	super(japanese, english);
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

    /**
     * Overrides the inherited true. The isFatal override below likewise replaces the inherited
     * false.
     */
    public boolean isNormal() {
        return false;
    }

    public boolean isFatal() {
        return true;
    }

    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
	ErrorMessage msg =
	    new ErrorMessage(this, msgId, data, layer);
	msg.setTerminalOnly();
	return msg;
    }
}
