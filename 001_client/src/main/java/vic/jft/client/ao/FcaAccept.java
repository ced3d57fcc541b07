package vic.jft.client.ao;

import vic.jft.client.ao.accept.FcaSession;
import vic.jft.client.ao.accept.FcpAcceptMsgSwitcher;
import vic.jft.client.ao.accept.FcpAcceptOneWaySender;
import vic.jft.client.ao.accept.FcpAcceptTwoWaySender;
import vic.jft.client.ao.accept.FcpLoginManager;
import vic.jft.client.ao.accept.FcpMaskSetter;
import vic.jft.client.ao.accept.FcpMsgSendSwitcher;
import vic.jft.client.ao.accept.FcpSessionManager;

public class FcaAccept extends FcaAOBase {

	public static String MSGSWITCHER = "MsgSwitcher";
	public static String MSGSENDSWITCHER = "MsgSendSwitcher";
	public static String LOGINMANAGER = "LoginManager";
	public static String SESSIONMANAGER = "SessionManager";
	public static String ONEWAYSENDER = "OneWaySender";
	public static String TWOWAYSENDER = "TwoWaySender";
	public static String MASKSETTER = "MaskSetter";

	private FcpAcceptMsgSwitcher msgSwitcher;
	private FcpMsgSendSwitcher sendSwitcher;
	private FcpLoginManager loginManager;
	private FcpSessionManager sessionManager;
	private FcpAcceptOneWaySender acceptOneWaySender;
	private FcpAcceptTwoWaySender acceptTwoWaySender;
	private FcpMaskSetter maskSetter;
	
	private FcaSession session;

	public FcaAccept() {
		super();
	}

	/**
	 * make() runs first so every field is non-null before the wiring below.
	 */
	public void makePieces() {
		make();

		// The keys are the static name strings; because they are not final, reassigning one
		// changes the key used from then on.
		msgSwitcher.add(LOGINMANAGER, loginManager);
		msgSwitcher.add(SESSIONMANAGER, sessionManager);
		msgSwitcher.add(MASKSETTER, maskSetter);
		
		// Routes whatever the session manager does not handle itself to the send switcher.
		sessionManager.setPieceDefault(sendSwitcher);
		
		sendSwitcher.add(ONEWAYSENDER, acceptOneWaySender);
		sendSwitcher.add(TWOWAYSENDER, acceptTwoWaySender);
		
		// The message switcher becomes the receive entry and therefore also the lock returned by
		// getSynchronizedTarget.
		setRecvPiece(msgSwitcher);

		writeDLog("\u30d4\u30fc\u30b9\u751f\u6210\u5b8c\u4e86", null);
	}

	/**
	 * A subclass overriding this supplies its own piece instances and must still set every field.
	 */
	protected void make() {
		this.msgSwitcher = new FcpAcceptMsgSwitcher();
		this.sendSwitcher = new FcpMsgSendSwitcher();
		this.loginManager = new FcpLoginManager();
		this.maskSetter = new FcpMaskSetter();
		this.sessionManager = new FcpSessionManager();
		this.acceptOneWaySender = new FcpAcceptOneWaySender();
		this.acceptTwoWaySender = new FcpAcceptTwoWaySender();
	}
	
	public void setSession(FcaSession session) {
		this.session = session;
	}
	
	public FcaSession getSession() {
		return this.session;
	}
}
