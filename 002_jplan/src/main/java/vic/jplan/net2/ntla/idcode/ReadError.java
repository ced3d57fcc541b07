/*
 * An IdCode for a read error with id F8F1. isNormal is false while isFatal keeps the inherited
 * false, so it is an error but not a fatal one.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.ErrorMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 読み取りエラーを表す異常 IdCode オブジェクトです。
 *
 *
 */
public class ReadError extends IdCode {
    
    private static String idString = "81";
    private static String idHexString = "F8F1";
    /**
     * Built by IdCode.create for 0xF8, 0xF1. getBytes returns this static array without copying
     * it.
     */
    public static byte[] id = {(byte)0xF8, (byte)0xF1};
    private static String japanese = "リードエラー";
    private static String english = "ReadError";

    public ReadError() {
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

    public boolean isNormal() {
        return false;
    }

    /**
     * The ErrorMessage is marked with setTerminalOnly, whereas NoData, which shares the 0xF8 first
     * byte, leaves it unmarked.
     */
    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
	ErrorMessage msg =
	    new ErrorMessage(this, msgId, data, layer);
	msg.setTerminalOnly();
	return msg;
    }
}
