/*
 * An end code for an interrupted receive with id F3F1. isNormal is false while isFatal stays
 * false, and its messages are EndMessage objects.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 集信中断終了を表す IdCode オブジェクトです。
 *
 *
 */
public class ReceiveInterruptionEnd extends IdCode {

    private static String idString = "31";
    private static String idHexString = "F3F1";
    /**
     * IdCode.create builds this class for 0xF3, 0xF1. getBytes hands out this shared array.
     */
    public static byte[] id = {(byte)0xF3, (byte)0xF1};
    private static String japanese = "集信中断終了";
    private static String english = "ReceiveInterruptionEnd";

    public ReceiveInterruptionEnd() {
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
     * The only flag override here: the inherited isFatal of false is kept, so this end code counts
     * as abnormal but not fatal.
     */
    public boolean isNormal() {
        return false;
    }

    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
	// Returned without setTerminalOnly or setCenterOnly.
	return new EndMessage(this, msgId, data, layer);
    }

}
