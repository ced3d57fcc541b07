/*
 * A data code for receiving with id F2F0 and the default normal, nonfatal flags. createMessage
 * builds a plain BasicMessage marked with setTerminalOnly, rather than a start, end or error
 * message.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.BasicMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 集信データを表す IdCode オブジェクトです。
 *
 *
 */
public class ReceiveData extends IdCode {

    private static String idString = "20";
    private static String idHexString = "F2F0";
    /**
     * IdCode.create maps 0xF2, 0xF0 here. getBytes returns this static array itself, so it must
     * not be written to.
     */
    public static byte[] id = {(byte)0xF2, (byte)0xF0};
    private static String japanese = "集信通常データ";
    private static String english = "ReceiveData";

    public ReceiveData() {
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
	BasicMessage msg = new BasicMessage(this, msgId, data, layer);
	msg.setTerminalOnly();
	return msg;
    }

}
