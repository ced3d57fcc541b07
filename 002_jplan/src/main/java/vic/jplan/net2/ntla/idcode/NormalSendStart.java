/*
 * A start code for a normal send with id F1F5. It keeps the default normal, nonfatal flags and
 * builds a StartMessage from the message data.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.internal.StartMessage;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 通常配信開始を表す IdCode オブジェクトです。
 *
 *
 */
public class NormalSendStart extends IdCode {

    private static String idString = "15";
    private static String idHexString = "F1F5";
    /**
     * IdCode.create maps 0xF1 followed by 0xF5 to this class. getBytes exposes this shared array
     * directly.
     */
    public static byte[] id = {(byte)0xF1, (byte)0xF5};
    private static String japanese = "通常配信開始";
    private static String english = "NormalSendStart";

    public NormalSendStart() {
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
     * No setCenterOnly call, matching NormalReceiveStart rather than CheckDataStart and
     * RereceiveStart.
     */
    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
	return new StartMessage(this, msgId, data, layer);
    }
}
