/*
 * An abstract base for two-byte control codes, with a static factory that turns a received byte
 * pair into a fresh subclass instance. The first byte chooses one of createStart, createData,
 * createEnd, createLight, createSerious or createTest, and that helper picks the class from the
 * second byte. Each subclass supplies its id bytes, its text and a createMessage that builds the
 * fitting Message. A code is normal and not fatal unless a subclass overrides those flags.
 */
package vic.jplan.net2.ntla.idcode;

import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.msgid.MessageId;
import vic.jplan.net2.ntla.resources.Log;

/**
 * 通信制御コード（IdCode）を表す ResultCode オブジェクトのインターフェイスです。
 * サイズは２バイトです。<p>
 * IdCodeException がスローされた場合、要求された id が
 * サポートされていないことを意味します。
 *
 *
 */
public abstract class IdCode extends ResultCode {

    public IdCode(String japanese, String english) {
	// The base ResultCode is sized at 2, which matches size() and each two-byte id array.
	super(2);
	this.setMessage(japanese, english);
    }

    public int size() {
        return 2;
    }

    public String getStringCode() {
        return getString();
    }

    public boolean isNormal() {
        return true;
    }

    public boolean isFatal() {
        return false;
    }

    public abstract Message createMessage(MessageId msgId, byte[] data,
	    NTLALayer layer) throws InvalidMessageException;

    /**
     * Only the first two bytes are examined, and any extra bytes are ignored. For example, {0xF9,
     * 0xF3} goes to createSerious and yields a new FDOverflow. {0xF9, 0x00} makes createSerious
     * throw, and that is turned into an IdCodeException.
     */
    public static IdCode create(byte[] id) throws IdCodeException {
        // Checked before any indexing, so a null or one-byte array fails with its own message
        // rather than a runtime exception.
        if (id == null) {
	    throw new IdCodeException(Log.get("IdCode.1"));
	}   
        if (id.length < 2) {
	    throw new IdCodeException(Log.get("IdCode.2"));
	}   

	try {
	    // A first byte matching none of these branches falls through to the error path below.
	    if (id[0] == (byte)0xf2) {
	        return createData(id[1]);
	    } else if (id[0] == (byte)0xf1) {
	        return createStart(id[1]);
	    } else if (id[0] == (byte)0xf3) {
	        return createEnd(id[1]);
	    } else if (id[0] == (byte)0xf8) {
	        return createLight(id[1]);
	    } else if (id[0] == (byte)0xf9) {
	        return createSerious(id[1]);
	    } else if (id[0] == (byte)0xf0) {
	        return createTest(id[1]);
	    }
	} catch(Exception ex) {
	}
	// Reached both for an unknown first byte and for an unknown second byte, because each helper
	// signals a miss with a plain Exception that is caught above.
	StringBuffer sb = new StringBuffer(40);
	sb.append(Log.get("IdCode.3"));
        // The two id bytes are decoded with the unified encoding for the message text. If decoding
        // fails, the message holds only the prefix.
        try {    
	    sb.append(new String(id, 0, 2,
		    MessageItem.getUnifiedEncodeType()));
	} catch (Exception ex) {
	}
	throw new IdCodeException(new String(sb));
    }

    /**
     * Each helper returns a new instance for a known second byte and otherwise throws a plain
     * Exception, which create relies on to reach its error path.
     */
    private static IdCode createStart(byte id)
	    throws Exception {
	if (id == (byte)0xf0) {
	    return new NormalReceiveStart();
	} else if (id == (byte)0xf5) {
	    return new NormalSendStart();
	} else if (id == (byte)0xf1) {
	    return new RereceiveStart();
	} else if (id == (byte)0xf2) {
	    return new CheckDataStart();
	}
        throw new Exception();
    }

    private static IdCode createData(byte id)
	    throws Exception {
	if (id == (byte)0xf0) {
	    return new ReceiveData();
	} else if (id == (byte)0xf5) {
	    return new SendData();
	}
        throw new Exception();
    }

    private static IdCode createEnd(byte id)
	    throws Exception {
	if (id == (byte)0xf0) {
	    return new ReceiveNormalEnd();
	} else if (id == (byte)0xf5) {
	    return new SendNormalEnd();
	} else if (id == (byte)0xf1) {
	    return new ReceiveInterruptionEnd();
	} else if (id == (byte)0xf6) {
	    return new SendInterruptionEnd();
	}
        throw new Exception();
    }

    private static IdCode createLight(byte id)
	    throws Exception {
	if (id == (byte)0xf3) {
	    return new NoData();
	} else if (id == (byte)0xf1) {
	    return new ReadError();
	} else if (id == (byte)0xf2) {
	    return new WriteError();
	}
        throw new Exception();
    }

    private static IdCode createSerious(byte id)
	    throws Exception {
	if (id == (byte)0xf1) {
	    return new SystemError();
	} else if (id == (byte)0xf2) {
	    return new FDDHardwareTrouble();
	} else if (id == (byte)0xf3) {
	    return new FDOverflow();
	} else if (id == (byte)0xf4) {
	    return new FDSequenceError();
	} else if (id == (byte)0xf5) {
	    return new FDSetTimeOver();
	} else if (id == (byte)0xf6) {
	    return new ReadRetryOver();
	}
        throw new Exception();
    }

    private static IdCode createTest(byte id)
	    throws Exception {
	if (id == (byte)0xf1) {
	    return new TestStart();
	} else if (id == (byte)0xf2) {
	    return new TestEnd();
	}
        throw new Exception();
    }

}
