/*
 * An IdCode for no transfer data with id F8F3, built by IdCode.create from 0xF8, 0xF3. It is not
 * normal, but unlike the 0xF9 codes it keeps the inherited isFatal of false.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.ErrorMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * 伝送データなしを表す異常 IdCode オブジェクトです。
 *
 *
 */
public class NoData extends IdCode {

    private static String idString = "83";
    private static String idHexString = "F8F3";
    public static byte[] id = {(byte)0xF8, (byte)0xF3};
    private static String japanese = "伝送データなし";
    private static String english = "NoData";

    public NoData() {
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
     * No setTerminalOnly or setCenterOnly call is made here, unlike ReadError in the same 0xF8
     * group, so the ErrorMessage is returned as built.
     */
    public Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException {
	return new ErrorMessage(this, msgId, data, layer);
    }
}
