/*
 * The check-data start IdCode. It has a fixed two-byte id, text forms returned by getString and
 * getHexString, and the default normal, nonfatal flags. createMessage wraps the data in a
 * StartMessage marked with setCenterOnly.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.internal.StartMessage;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 点検データ開始を表す IdCode オブジェクトです。
 *
 *
 */
public class CheckDataStart extends IdCode {

    private static String idString = "12";
    private static String idHexString = "F1F2";
    /**
     * Shared by every instance and returned directly by getBytes, so writing into it changes the
     * id for all of them. IdCode.create builds this class for 0xF1, 0xF2.
     */
    public static byte[] id = {(byte)0xF1, (byte)0xF2};
    private static String japanese = "点検データ開始";
    private static String english = "CheckDataStart";

    public CheckDataStart() {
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

    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
        StartMessage msg =
	    new StartMessage(this, msgId, data, layer);
	msg.setCenterOnly();
	return msg;
    }
}
