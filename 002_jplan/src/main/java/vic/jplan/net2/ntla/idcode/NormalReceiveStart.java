/*
 * A start code for a normal receive with id F1F0. It keeps the default normal, nonfatal flags and
 * turns message data into a StartMessage.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.internal.StartMessage;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 通常集信開始を表す IdCode オブジェクトです。
 *
 *
 */
public class NormalReceiveStart extends IdCode {

    private static String idString = "10";
    private static String idHexString = "F1F0";
    /**
     * getBytes returns this same static array on every call. IdCode.create builds this class for
     * 0xF1, 0xF0.
     */
    public static byte[] id = {(byte)0xF1, (byte)0xF0};
    private static String japanese = "通常集信開始";
    private static String english = "NormalReceiveStart";

    public NormalReceiveStart() {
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
     * Unlike CheckDataStart and RereceiveStart, this StartMessage is returned without
     * setCenterOnly.
     */
    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
	return new StartMessage(this, msgId, data, layer);
    }
}
