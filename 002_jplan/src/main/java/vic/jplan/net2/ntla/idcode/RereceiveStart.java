/*
 * A start code with id F1F1 and the default normal, nonfatal flags. createMessage builds a
 * StartMessage and applies setCenterOnly, as CheckDataStart does.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.internal.StartMessage;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 再集信開始を表す IdCode オブジェクトです。
 *
 *
 */
public class RereceiveStart extends IdCode {

    private static String idString = "11";
    private static String idHexString = "F1F1";
    /**
     * Built by IdCode.create for 0xF1, 0xF1. getBytes returns this shared static array, not a
     * copy.
     */
    public static byte[] id = {(byte)0xF1, (byte)0xF1};
    private static String japanese = "再集信開始";
    private static String english = "RereceiveStart";

    public RereceiveStart() {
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
        StartMessage msg = new StartMessage(this, msgId, data, layer);
	// Unlike NormalReceiveStart and NormalSendStart, which return their StartMessage unmarked,
	// this one is marked before it is returned.
	msg.setCenterOnly();
	return msg;
    }
}
