/*
 * Supplies the ZGK message handlers that the inherited protocol machine pm calls, using the net2
 * message classes to decode, edit, check and encode. receiveMessage decodes each incoming message,
 * turns it into a protocol event and queues the message in save; the handler that the engine then
 * runs pulls it out with takeMessage, so messages are used in arrival order. Send handlers edit
 * and encode a new message and move pm to the next status. Receive handlers return 0 on success
 * and -1 after reporting the failure through error.
 */
package vic.jplan.net2.zgk;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.net2.zgk.internal._ZCCClAns;
import vic.jplan.net2.zgk.internal._ZCCClReq;
import vic.jplan.net2.zgk.internal._ZCCMdAns;
import vic.jplan.net2.zgk.internal._ZCCMdReq;
import vic.jplan.net2.zgk.internal._ZCCOpAns;
import vic.jplan.net2.zgk.internal._ZCCOpReq;
import vic.jplan.net2.zgk.internal._ZCMsg;
import vic.jplan.net2.zgk.internal._ZFCEdAns;
import vic.jplan.net2.zgk.internal._ZFCEdReq;
import vic.jplan.net2.zgk.internal._ZFCRsReq;
import vic.jplan.net2.zgk.internal._ZFCStAns;
import vic.jplan.net2.zgk.internal._ZFCStReq;
import vic.jplan.net2.zgk.internal._ZMsg;
import vic.jplan.util.Code;
import vic.jplan.util.TraceLog;

/**
 * ZGKプロトコルレイヤークラスです。
 * 状態遷移は ZgkLayer と同じで、電文の作成・解読・検査を net2 の電文クラス
 * （_ZMsg.decode, getEvent, edit, check）で行います。
 */
public class ZgkLayer2 extends ZgkLayer {

	/**
	 * 最後に受信した制御電文の種別（16進2桁）です。
	 */
	private String lastMsgSeg = null;

	public ZgkLayer2() {
		// The no-argument form passes a null name to the named constructor.
		this(null);
	}

	public ZgkLayer2(String name) {
		super(name);
		propertiesLoader = new _ZgkPropertiesLoader(this);
	}

	/**
	 * プロパティを読み込みます。読み込めない場合は既定値に戻します。
	 */
	public void loadProperties(String filename) {
		if (filename != null) {
			try {
				((_ZgkPropertiesLoader)propertiesLoader).load(filename);
				return;
			} catch (Exception e) {
				TraceLog.println(TraceLog.WARNER, getName() + ":loadProperties error.", this, e);
			}
		}
		// Reached after a null filename or a failed load, and resets to the defaults.
		super.loadProperties(null);
	}

	/**
	 * 最後に受信した制御電文の種別を返します。
	 */
	public String getLastMsgSeg() {
		return lastMsgSeg;
	}

	/**
	 * 下位レイヤーから電文を1つ受け取り、解読してイベントを発生させます。
	 */
	protected void receiveMessage() throws Exception {
		byte[] wb = null;
		if ((wb = ((MessageExchangeLayer)getNext()).receive()) == null) {
			// An empty read is only traced and raises no protocol event.
			TraceLog.println(TraceLog.WARNER, getName() + ":excute receive() for under LAYER, but no data.", this);
			return;
		}
		_ZMsg msg = _ZMsg.decode(wb, this);
		if (msg instanceof _ZCMsg) {
			// Only control messages update this value, from the byte at offset 5 shown as two hex
			// digits; data messages leave the previous value.
			lastMsgSeg = Code.parseHexString(wb, 5, 1);
		}
		ProtocolEvent pe = new ProtocolEvent(msg.getEvent(this), ProtocolEvent.NO_WAIT);
		synchronized (this) {
			// The event and its message are queued together under the lock, so the handler started
			// by runEngine finds the message in save; the engine itself runs outside the lock.
			pm.setEvent(pe);
			save.addElement(msg);
		}
		pm.runEngine(ProtocolEvent.NO_WAIT);
	}

	/**
	 * 受信済みの先頭の電文を取り出します。種別が違えばエラーにします。
	 */
	private _ZMsg takeMessage(Class type) {
		_ZMsg msg = null;
		synchronized (this) {
			// Returns null without reporting when the queue is empty; a wrong type returns null
			// after reporting, and the message has already been removed.
			if (save.isEmpty()) {
				return null;
			}
			msg = (_ZMsg)save.elementAt(0);
			save.removeElementAt(0);
		}
		if (!type.isInstance(msg)) {
			error(new InvalidMessageException("Unexpected message. expected=" + type.getName()
				+ " received=" + msg.getClass().getName()));
			return null;
		}
		return msg;
	}

	/**
	 * 電文を編集・エンコードして送信し、状態を status に移します。
	 */
	private int sendMessage(_ZCMsg msg, FileInfoContainer fic, String status, String name) {
		byte[] b = null;
		try {
			msg.edit(this, fic);
			b = _ZMsg.encode(msg);
		} catch (Exception e) {
			error(new MessageExchangeException(e, "message encode error."));
			return -1;
		}
		// The two flags tell the byte-array sendMessage whether this message is an STANS or an
		// EDANS.
		if (sendMessage(b, msg instanceof _ZFCStAns, msg instanceof _ZFCEdAns) < 0) {
			return -1;
		}
		// A null status leaves pm as it is; opreqSend uses this and sets its own status
		// afterwards.
		if (status != null) {
			pm.setStatus(status);
		}
		TraceLog.println(TraceLog.SYSTEM_3, ">>> " + name + " sent >>>", this);
		return 0;
	}

	/**
	 * 要求電文を取り出して検査します。
	 */
	private _ZMsg requestReceive(Class type, FileInfoContainer fic, String name) {
		_ZMsg msg = takeMessage(type);
		if (msg == null) {
			return null;
		}
		if (check(msg, fic).isNormal() == false) {
			error(new MessageCheckException(name + " check error."));
			return null;
		}
		return msg;
	}

	/**
	 * 応答電文を取り出し、相手の結果コード、続いて内容を検査します。
	 * STANSのNoFileはエラーにせず1を返します。
	 */
	private int answerReceive(Class type, FileInfoContainer fic, String name) {
		_ZMsg msg = takeMessage(type);
		if (msg == null) {
			return -1;
		}
		// The partner's result code is checked before the contents, so a non-normal code is
		// recorded on the file even if the contents are also bad.
		ResultCode result = ((_ZCMsg)msg).getResultCode();
		if (result.isNormal() == false) {
			fic.setResultCode(result);
			// Example: an STANS that carries NoFile returns 1 with NoFile on the file and raises
			// no error; any other non-normal code returns -1 after error.
			if (msg instanceof _ZFCStAns && result instanceof NoFile) {
				return 1;
			}
			error(new ResultCodeException(name + " result error."));
			return -1;
		}
		if (check(msg, fic).isNormal() == false) {
			error(new MessageCheckException(name + " check error."));
			return -1;
		}
		return 0;
	}

	private ResultCode check(_ZMsg msg, FileInfoContainer fic) {
		if (msg instanceof _ZCCOpReq) return ((_ZCCOpReq)msg).check(this, fic);
		if (msg instanceof _ZCCOpAns) return ((_ZCCOpAns)msg).check(this, fic);
		if (msg instanceof _ZCCClReq) return ((_ZCCClReq)msg).check(this, fic);
		if (msg instanceof _ZCCClAns) return ((_ZCCClAns)msg).check(this, fic);
		if (msg instanceof _ZCCMdReq) return ((_ZCCMdReq)msg).check(this, fic);
		if (msg instanceof _ZCCMdAns) return ((_ZCCMdAns)msg).check(this, fic);
		if (msg instanceof _ZFCStReq) return ((_ZFCStReq)msg).check(this, fic);
		if (msg instanceof _ZFCStAns) return ((_ZFCStAns)msg).check(this, fic);
		if (msg instanceof _ZFCEdReq) return ((_ZFCEdReq)msg).check(this, fic);
		if (msg instanceof _ZFCEdAns) return ((_ZFCEdAns)msg).check(this, fic);
		// Any type not listed above is cast to _ZFCRsReq, so an unlisted type throws
		// ClassCastException.
		return ((_ZFCRsReq)msg).check(this, fic);
	}

	protected int opreqSend(FileInfoContainer fic) {
		if (sendMessage(new _ZCCOpReq(), fic, null, "OPREQ") < 0) {
			return -1;
		}
		// The procedure type is fixed when OPREQ is sent, and encodeData uses it later.
		setCurrentProcedureType(getProcedureType());
		pm.setStatus("s00SD");
		return 0;
	}

	protected int opreqReceive(FileInfoContainer fic) {
		_ZCCOpReq opreq = (_ZCCOpReq)takeMessage(_ZCCOpReq.class);
		if (opreq == null) {
			return -1;
		}
		try {
			// Any failure from addFile is ignored, and checking goes on with fic.
			addFile(fic);
		} catch (Exception e) {
		}
		ResultCode result = opreq.check(this, fic);
		// Mode and procedure type are stored even when the check fails.
		setCurrentMode(opreq.getTransferMode());
		setCurrentProcedureType(opreq.getProcedureType());
		if (result.isNormal() == false) {
			error(new MessageCheckException("OPREQ check error."));
			return -1;
		}
		return checkMode(fic, new OtherError("Mode is invalid.", 0));
	}

	/**
	 * 相手の指定したモードでこの層が送信・受信できるかを調べます。
	 */
	private int checkMode(FileInfoContainer fic, ResultCode rc) {
		// Example: a layer that cannot send is asked for reference mode, or one that cannot
		// receive is asked for contact mode; either way the given code goes on the file and -1 is
		// returned.
		if ((canSend() == false) && getCurrentMode().isReference()) {
			fic.setResultCode(rc);
			error(new FileTransferException("Layer CANNOT send file. But mode is reference."));
			return -1;
		}
		if ((canReceive() == false) && getCurrentMode().isContact()) {
			fic.setResultCode(rc);
			error(new FileTransferException("Layer CANNOT receive file. But mode is contact."));
			return -1;
		}
		return 0;
	}

	protected int opansSend(FileInfoContainer fic) {
		return sendMessage(new _ZCCOpAns(), fic, "s01SD", "OPANS");
	}

	protected int opansReceive(FileInfoContainer fic) {
		return answerReceive(_ZCCOpAns.class, fic, "OPANS");
	}

	protected int clreqSend(FileInfoContainer fic) {
		return sendMessage(new _ZCCClReq(), fic, "s02SD", "CLREQ");
	}

	protected int clreqReceive(FileInfoContainer fic) {
		return requestReceive(_ZCCClReq.class, fic, "CLREQ") == null ? -1 : 0;
	}

	protected int clansSend(FileInfoContainer fic) {
		return sendMessage(new _ZCCClAns(), fic, "s03SD", "CLANS");
	}

	/**
	 * CLANSは相手のファイルの結果コードを載せて来ます。受信ファイルにNoFileを受けたクライアント
	 * （状態"nofile"）にとってはその結果が予期したものなので、正常に受け取ります。
	 */
	protected int clansReceive(FileInfoContainer fic) {
		// In that state the CLANS is only taken off the queue; its result code and contents are
		// not checked.
		if ("nofile".equals(getStatus())) {
			return (takeMessage(_ZCCClAns.class) == null) ? -1 : 0;
		}
		return answerReceive(_ZCCClAns.class, fic, "CLANS");
	}

	protected int mdreqSend(FileInfoContainer fic) {
		return sendMessage(new _ZCCMdReq(), fic, "s04SD", "MDREQ");
	}

	protected int mdreqReceive(FileInfoContainer fic) {
		_ZCCMdReq mdreq = (_ZCCMdReq)takeMessage(_ZCCMdReq.class);
		if (mdreq == null) {
			return -1;
		}
		try {
			addFile(fic);
		} catch (Exception e) {
		}
		// After the add, the checks use the file from getNextFile rather than the fic that was
		// passed in.
		fic = getNextFile();
		ResultCode result = mdreq.check(this, fic);
		setCurrentMode(mdreq.getTransferMode());
		if (result.isNormal() == false) {
			error(new MessageCheckException("MDREQ check error."));
			return -1;
		}
		// A mode this layer cannot serve records UnableChangeMode on the file.
		return checkMode(fic, new UnableChangeMode());
	}

	protected int mdansSend(FileInfoContainer fic) {
		return sendMessage(new _ZCCMdAns(), fic, "s05SD", "MDANS");
	}

	protected int mdansReceive(FileInfoContainer fic) {
		return answerReceive(_ZCCMdAns.class, fic, "MDANS");
	}

	protected int streqSend(FileInfoContainer fic) {
		return sendMessage(new _ZFCStReq(), fic, "s10SD", "STREQ");
	}

	protected int streqReceive(FileInfoContainer fic) {
		return requestReceive(_ZFCStReq.class, fic, "STREQ") == null ? -1 : 0;
	}

	protected int stansSend(FileInfoContainer fic) {
		return sendMessage(new _ZFCStAns(), fic, "s11SD", "STANS");
	}

	protected int stansReceive(FileInfoContainer fic) {
		return answerReceive(_ZFCStAns.class, fic, "STANS");
	}

	protected int edreqSend(FileInfoContainer fic) {
		// 件数はEDREQの編集前に確定させます。
		fic.getTextCounter().saveAllCount();
		return sendMessage(new _ZFCEdReq(), fic, "s12SD", "EDREQ");
	}

	protected int edreqReceive(FileInfoContainer fic) {
		return requestReceive(_ZFCEdReq.class, fic, "EDREQ") == null ? -1 : 0;
	}

	protected int edansSend(FileInfoContainer fic) {
		return sendMessage(new _ZFCEdAns(), fic, "s13SD", "EDANS");
	}

	protected int edansReceive(FileInfoContainer fic) {
		return answerReceive(_ZFCEdAns.class, fic, "EDANS");
	}

	protected int rsreqSend(FileInfoContainer fic) {
		return sendMessage(new _ZFCRsReq(), fic, "s14SD", "RSREQ");
	}

	protected int rsreqReceive(FileInfoContainer fic) {
		return requestReceive(_ZFCRsReq.class, fic, "RSREQ") == null ? -1 : 0;
	}

	/**
	 * 1テキストをデータ電文にします。
	 */
	protected byte[] encodeData(byte[] buf, int seqNo) throws Exception {
		// The procedure type comes from opreqSend or opreqReceive.
		return _ZMsg.encode(buf, seqNo, getCurrentProcedureType());
	}

	/**
	 * 受信したデータ電文を通番を確かめてファイルへ書き込みます。
	 */
	protected void receive1DataText(ProtocolMachineInfo pmi) {
		// The status is set before any check, so even an early return leaves pm in sDTRING.
		pm.setStatus("sDTRING");
		if (save.isEmpty()) {
			return;
		}
		// A non-null result from checkInfo(3) returns before takeMessage, so the message stays
		// queued.
		if (checkInfo(3) != null) {
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		// _ZMsg.class accepts any message type, so no type check is made here.
		_ZMsg msg = takeMessage(_ZMsg.class);
		if (msg == null) {
			return;
		}
		// Example: if the file's current sequence number is 4, only a message numbered 5 is
		// accepted; any other number is reported as an error and its data is not written.
		if (msg.getSeqNo() != fic.getCurrentSeqNo() + 1) {
			error(new MessageCheckException("Data seqno error." + "msgSeq=" + msg.getSeqNo()));
			return;
		}
		try {
			fic.writeText(msg.getData());
		} catch (FileTransferException e) {
			error(e);
			return;
		}
		// The trace shows the text count, the sequence number and the record count after the
		// write.
		TraceLog.println(TraceLog.SYSTEM_4, getName() + "<<** DataText COUNT=" + fic.getTextCounter().getTextCount()
			+ ",SEQ=" + fic.getCurrentSeqNo() + ",REC=" + fic.getCurrentTextObject().count(), this);
	}
}
