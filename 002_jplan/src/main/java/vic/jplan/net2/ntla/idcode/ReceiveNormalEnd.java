/*
 * An end code for a normal receive with id F3F0 and the default normal, nonfatal flags.
 * createMessage wraps the data in an EndMessage.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 集信正常終了を表す IdCode オブジェクトです。
 *
 *
 */
public class ReceiveNormalEnd extends IdCode {

    private static String idString = "30";
    private static String idHexString = "F3F0";
    /**
     * IdCode.create returns a new instance for 0xF3, 0xF0. getBytes exposes this shared array
     * directly.
     */
    public static byte[] id = {(byte)0xF3, (byte)0xF0};
    private static String japanese = "集信正常終了";
    private static String english = "ReceiveNormalEnd";

    public ReceiveNormalEnd() {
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
	// Unlike ReceiveInterruptionEnd, this class changes neither flag, but it likewise builds the
	// EndMessage without setTerminalOnly or setCenterOnly.
	return new EndMessage(this, msgId, data, layer);
    }
    
}
