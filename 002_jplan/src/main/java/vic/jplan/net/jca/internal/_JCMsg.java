/*
 * Holds the fixed-layout business message that the subclasses specialise. Each field is kept
 * twice: as a raw byte array sized to the wire layout and as a typed object. The setters fill both
 * forms when a message is built, and decode rebuilds the typed values from the byte arrays when
 * one is received. The four-byte ID splits into a two-character segment and a two-character kubun,
 * and every is* test reads them back from the id bytes. The mode string decides which of ct and ex
 * carries the local and which the remote station code.
 */
package vic.jplan.net.jca.internal;

import java.io.UnsupportedEncodingException;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.MessageID;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.util.DException;
import vic.jplan.util.DecodeException;
import vic.jplan.util.InitializeException;
import vic.jplan.util.TraceLog;

/**	業務電文(連携手順層の共通部分 _JCMsgはそのまま使用されない)
 */
public class _JCMsg extends _JMsg {

	/**
	 * Segment values accepted in the first two ID characters; _JCRsReq treats AA as sending and BB
	 * as receiving a file.
	 */
	static final String SEG_AA = "AA";
	static final String SEG_BB = "BB";
	/**
	 * Kubun values for the last two ID characters; each subclass appends one to the segment, e.g.
	 * AA plus ED_REQ gives AA03.
	 */
	static final String ST_REQ = "01";
	static final String RS_REQ = "02";
	static final String ED_REQ = "03";
	static final String ST_ANS = "10";
	static final String ED_ANS = "20";
	static final String ED_    = "90";

	/**
	 * mode is compared only against MODE_CALL, so any other value, WAIT included, takes the WAIT
	 * branches.
	 */
	static final String MODE_CALL = "CALL";	// Call mode(normal message).
	static final String MODE_WAIT = "WAIT";	// Wait mode(reverse message).

	/**
	 * Equals the sum of the fixed byte fields below: 4+6+6+8+6+2+6+6+2 = 46.
	 */
	static final int CMSG_LEN = 46;	// データ部を含めない、bytesのmsgの有効長

	/**
	 * decode and both station-code setters call equals on this with no null check, so setMode must
	 * be called before them.
	 */
	private String mode = null;		// 運用モード。CALL モード or WAIT モード
	private String seg = null;		// セグメント種別

	/**
	 * Raw fields in wire order. Most setters replace the array with the value's getBytes result,
	 * but ct is filled in place.
	 */
	public byte[]  id = new byte[4];		// MessageID     ::PIC X(04)
	public byte[]  dt = new byte[6];		// SessionDateTime   JIS YYMMDD
	public byte[]  ct = new byte[6];		// StationCode   ::PIC X(06) 0~9の数字
	public byte[]  ex = new byte[8];		// StationCode   ::PIC X(08) 0~9の数字
	public byte[]  pswd = new byte[6];	// Password      ::PIC X(06)
	public byte[]  fname = new byte[2];	// FileName      ::PIC X(02)
	public byte[]  tcnt1 = new byte[6];	// TextCounter   ::PIC 9(06)
	public byte[]  tcnt2 = new byte[6];	// TextCounter2  ::PIC 9(06)
	public byte[]  rslt = new byte[2];	// ResultCode    ::PIC X(02)
	/**
	 * Its size comes only from createFillerArea or setFiller, and it is not counted in CMSG_LEN.
	 */
	public byte[]  filler = null;		// FILLER	     ::PIC X

	/**
	 * Typed views of the byte fields; the subclasses' check methods compare these, not the bytes,
	 * against the layer and the container.
	 */
	protected MessageID messageId = null;
	protected SessionDateTime	dateTime = null;
	protected StationCode center = null;			// 加盟店宛は、センターコード
	protected StationCode exchange = null;		// センター宛は、加盟店コード
	protected Password	password = null;
	protected FileName	fileName = null;
	protected TextCounter textCounter = null;
	protected RetransmitProperty rp = null;
	protected ResultCode result = null;

	/**_JCMsgの編集。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 */
	public void edit(JcaLayer layer, FileInfoContainer fic) {}

	/** _JCMsgの復号動作
	 * <li>バイト列の各フィールドを復号する。
	 * @param bytes バイト列
	 * @exception DecodeException 復号処理異常
	 */
	public void decode(byte[] bytes) throws DecodeException {
		// When the ID fails isCMsg, the typed fields keep whatever values they held before.
		super.decode(bytes);
		// 業務電文以外だった場合は、そのままリターンする(復号化しない)
		if(!isCMsg()) return;

		String str = null;
		String stcnt1 = null;
		String stcnt2 = null;

		try{
			str = new String(rslt, MessageItem.getUnifiedEncodeType());
		}catch(UnsupportedEncodingException e){
			TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
		}
		TraceLog.println(TraceLog.DEBUG_1, "result   = " + str, this);
		// Two spaces mean normal; NG, NO and ST map to their own result types, and any other text
		// becomes an OtherError with a message.
		if(str.equals("  "))			result = new NormalCode();
		else if(str.equals("NG"))		result = new PasswordError();
		else if(str.equals("NO"))		result = new NoFile();
		else if(str.equals("ST"))		result = new OtherError();
		else							result = new OtherError("ResultCode type error");
		messageId = new MessageID(id);
		dateTime = new SessionDateTime(dt);
		TraceLog.println(TraceLog.DEBUG_1, "dateTime = " + dateTime.getString(),this);
		TraceLog.println(TraceLog.DEBUG_1, "mode     = " + mode,this);
		// In CALL mode center is read from ex and exchange from ct, the reverse of WAIT. The check
		// methods then compare center with layer.getStationCode() and exchange with
		// layer.getRemoteStationCode().
		if(mode.equals(MODE_CALL)){
			center = new StationCode(ex);
			exchange = new StationCode(ct);
		}else{	// WAIT
			center = new StationCode(ct);
			exchange = new StationCode(ex);
		}
		TraceLog.println(TraceLog.DEBUG_1, "center   = " + center.getString(),this);
		TraceLog.println(TraceLog.DEBUG_1, "exchange = " + exchange.getString(),this);
		password = new Password(pswd);
		TraceLog.println(TraceLog.DEBUG_1, "password = " + password.getString(),this);
		fileName = new FileName(fname);
		TraceLog.println(TraceLog.DEBUG_1, "fileName = " + fileName.getString(),this);
		// For an RS request the count field holds a start number for retransmission, so it fills a
		// RetransmitProperty instead of a TextCounter; "000120" gives 120.
		if(isRsReq()){			// RS要求の場合のみ
			rp = new RetransmitProperty();
			rp.setJca();
			int from;
			try{
				stcnt1 = new String(tcnt1, MessageItem.getUnifiedEncodeType());
			}catch(UnsupportedEncodingException e){
				TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
			}
			TraceLog.println(TraceLog.DEBUG_1, "stcnt1   = " + stcnt1,this);
			// Non-digit text makes Integer.parseInt throw NumberFormatException, which is not
			// caught here and ends decode.
			from = Integer.parseInt(stcnt1);
			rp.setFrom(from);
			rp.setEnabled(true);
		}else{
			// Every non-RS message gets a fresh counter, so no count from an earlier decode
			// carries over.
			textCounter = new TextCounter();
			textCounter.setType("Jca");
			try{
				stcnt1 = new String(tcnt1, MessageItem.getUnifiedEncodeType());
				stcnt2 = new String(tcnt2, MessageItem.getUnifiedEncodeType());
			}catch(UnsupportedEncodingException e){
				TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
			}
			TraceLog.println(TraceLog.DEBUG_1, "stcnt1   = " + stcnt1,this);
			TraceLog.println(TraceLog.DEBUG_1, "stcnt2   = " + stcnt2,this);
			try{
				// A DException from either count is only traced, and decode carries on.
				textCounter.setTextCount(stcnt1);
				textCounter.setTextCount2(stcnt2);
			}catch(DException e) {
				TraceLog.println(TraceLog.DEBUG_1, "decode() " + e.getMessage(),this);
			}
		}
	}

	public void initialize() throws InitializeException{
		super.initialize();
	}

	/**
	 * The seg argument is not used here; subclasses override this method to build the ID from it.
	 */
	public void initialize(String seg) throws InitializeException{
		super.initialize();
	}

	public void setMode(String mode){
		this.mode = mode;
	}

	/** 業務電文かどうか判断。
	 * @return 業務電文ならtrue、異常電文ならfalse
	 */
	public boolean isCMsg(){
		MessageID messageId = null;
		String str = null;
		String Id = null;
		String kubun = null;

		// ID bytes 0-1 give the segment and bytes 2-3 the kubun; AA20 is segment AA with kubun
		// ED_ANS and is accepted.
		Id = getID();
		TraceLog.println(TraceLog.DEBUG_1, "Id       = " + Id,this);
		kubun = getKubun();
		TraceLog.println(TraceLog.DEBUG_1, "kubun    = " + kubun,this);

		// Both segments accept the same six kubun values; any other segment or kubun makes the
		// message a non-business one.
		if(Id.equals(SEG_AA)){
			if(kubun.equals(ST_REQ) || kubun.equals(RS_REQ) || kubun.equals(ED_REQ) ||
			   kubun.equals(ST_ANS) || kubun.equals(ED_ANS) || kubun.equals(ED_   )){
				return true;
			}
		}else if(Id.equals(SEG_BB)){
			if(kubun.equals(ST_REQ) || kubun.equals(RS_REQ) || kubun.equals(ED_REQ) ||
			   kubun.equals(ST_ANS) || kubun.equals(ED_ANS) || kubun.equals(ED_   )){
				return true;
			}
		}
		return false;
	}

	/**
	 * メッセージIDを文字列に変換して返す。
	 * @return String メッセージID文字列
	 */
	protected String getID(){
		String encode = null;
		String Id = null;
		encode = MessageItem.getUnifiedEncodeType();
		try{
			// Decodes only the first two bytes of id with the unified encoding; if the encoding is
			// unsupported, null is returned.
			Id = new String(id, 0, 2, encode);
		}catch(UnsupportedEncodingException e){
			TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
		}
		return Id;
	}

	/** 区分を文字列に変換して返す。
	 * @return String 区分文字列
	 */
	private String getKubun(){
		String encode = null;
		String kubun = null;
		encode = MessageItem.getUnifiedEncodeType();
		try{
			kubun = new String(id, 2, 2, encode);
		}catch(UnsupportedEncodingException e){
			TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
		}
		return kubun;
	}

	/**  AAメッセージかどうか判断。
	 * @return AAメッセージならtrue、それ以外ならfalse
	 */
	public boolean isSegAA(){
		String Id = null;
		Id = getID();
		// isCMsg is tested too, so segment AA with an unlisted kubun such as AA55 answers false.
		if(isCMsg() && Id.equals(SEG_AA)) return true;
		return false;
	}

	/**  BBメッセージかどうか判断。
	 * @return BBメッセージならtrue、それ以外ならfalse
	 */
	public boolean isSegBB(){
		String Id = null;
		Id = getID();
		if(isCMsg() && Id.equals(SEG_BB)) return true;
		return false;
	}

	/**  ST要求電文かどうか判断。
	 * @return ST要求電文ならtrue、それ以外の電文ならfalse
	 */
	public boolean isStReq(){
		String kubun = null;
		kubun = getKubun();
		if(isCMsg() && kubun.equals(ST_REQ)) return true;
		return false;
	}

	/**  RS要求電文かどうか判断。
	 * @return RS要求電文ならtrue、それ以外の電文ならfalse
	 */
	public boolean isRsReq(){
		String kubun = null;
		kubun = getKubun();
		if(isCMsg() && kubun.equals(RS_REQ)) return true;
		return false;
	}

	/**  ED要求電文かどうか判断。
	 * @return ED要求ならtrue、それ以外の電文ならfalse
	 */
	public boolean isEdReq(){
		String kubun = null;
		kubun = getKubun();
		if(isCMsg() && kubun.equals(ED_REQ)) return true;
		return false;
	}

	/** ST確認電文かどうか判断。
	 * @return ST確認電文ならtrue、それ以外の電文ならfalse
	 */
	public boolean isStAns(){
		String kubun = null;
		kubun = getKubun();
		if(isCMsg() && kubun.equals(ST_ANS)) return true;
		return false;
	}

	/** ED確認電文かどうか判断。
	 * @return ED確認電文ならtrue、それ以外の電文ならfalse
	 */
	public boolean isEdAns(){
		String kubun = null;
		kubun = getKubun();
		if(isCMsg() && kubun.equals(ED_ANS)) return true;
		return false;
	}

	/** ED電文かどうか判断。
	 * @return ED電文ならtrue、それ以外の電文ならfalse
	 */
	public boolean isEd(){
		String kubun = null;
		kubun = getKubun();
		if(isCMsg() && kubun.equals(ED_)) return true;
		return false;
	}

	/**  MessageIDフィールドに文字列を設定。
	 * @param messageId 設定するMessageID
	 */
	public void setMessageID(MessageID messageId) {
		this.messageId = messageId;
		// Keeps id in step with the typed ID; the subclasses' initialize relies on this, because
		// isEd and the other tests read the kubun from id.
		if(messageId != null) id = messageId.getBytes();
	}

	/**  MessageIDフィールドを取得。
	 * @return MessageID メッセージID
	 */
	public MessageID getMessageID() {
		return messageId;
	}

	/**  日付/時刻フィールド(JIS)に日付/時刻を設定。
	 * @param dt 設定する日付/時刻
	 */
	public void setSessionDateTime(SessionDateTime dt) {
		dateTime = dt;
		if(dt != null)	this.dt = dt.getBytes();
	}

	/**  日付/時刻フィールド(JIS)を取得。
	 * @return SessionDateTime 日付/時刻
	 */
	public SessionDateTime getSessionDateTime() {
		return dateTime;
	}

	/** 加盟店コード(センタコード)フィールドに文字列を設定。
	 *   1. 自ノードのコードを設定
	 * @param sc StationCode
	 */
	public void setCenterCode(StationCode sc) {
		// Stores the local station code: in CALL mode as exchange in the 8-byte ex, in WAIT mode
		// as center in the 6-byte ct. A null code changes nothing.
		byte[] buf = new byte[8];
		int i = 0;
		int len = 0;

		if(sc == null) return;
		if(mode.equals(MODE_CALL)){
			exchange = sc;
			ex = sc.getBytes();
		}else{	// WAIT
			center = sc;
			buf = sc.getBytes();
			len = ct.length;
			// Only ct.length (6) bytes are copied, so sc.getBytes() must supply at least six; any
			// further bytes are dropped.
			for(i = 0 ; i < len ; i++)
				ct[i] = buf[i];
		}
	}

	/**  加盟店コード(センターコード)フィールドを取得。
	 * @return StationCode 加盟店コード(センタコード)
	 */
	public StationCode getCenterCode() {
		return center;
	}

	/** センタコード(加盟店コード)フィールドに文字列を設定。
	 *   1. 相手ノードのコードを設定
	 * @param sc StationCode
	 */
	public void setExchangeCode(StationCode sc) {
		// Stores the remote station code in the slot opposite to setCenterCode for the same mode,
		// so local and remote codes never share a field.
		byte[] buf = new byte[8];
		int i = 0;
		int len = 0;

		if(sc == null) return;
		if(mode.equals(MODE_CALL)){
			center = sc;
			buf = sc.getBytes();
			len = ct.length;
			for(i = 0 ; i < len ; i++)
				ct[i] = buf[i];
		}else{	// WAIT
			exchange = sc;
			ex = sc.getBytes();
		}
	}

	/**  センタコード(加盟店コード)フィールドを取得。
	 * @return StationCode センタコード(加盟店コード)
	 */
	public StationCode getExchangeCode() {
		return exchange;
	}

	/**  パスワードフィールドに文字列を設定。
	 * @param pw 設定するパスワード
	 */
	public void setPassword(Password pw) {
		password = pw;
		if(pw != null) pswd = pw.getBytes();
	}

	/**  パスワードフィールドを取得。
	 * @return Password パスワード
	 */
	public Password getPassword() {
		return password;
	}

	/**  ファイル名(業務種別)フィールドに文字列を設定。
	 * @param fn FileName
	 */
	public void setFileName(FileName fn) {
		fileName = fn;
		if(fn != null) fname = fn.getBytes();
	}

	/**  ファイル名(業務種別)フィールドを取得。
	 * @return FileName ファイル名(業務種別)
	 */
	public FileName getFileName() {
		return fileName;
	}

	/** 件数フィールドに文字列を設定。
	 * <li>電文タイプのフラグに"Jca"を設定する
	 * <li>件数を0-999999の範囲に変換し(百万以上の桁を捨てる)、6バイトの文字列にする
	 * <li>ED電文以外では件数2は0にする
	 * <li>文字列を指定されたエンコード形式でbyte[]に変換する
	 * @param tc TextCounter
	 */
	public void setTextCounter(TextCounter tc){

		textCounter = tc;
		if(tc == null) return;
		tc.setType("Jca");
//		 残り件数を6バイト構造にする。
		tc.setTextCount(tc.getTextCount() % 1000000);
		String st1 = String.valueOf(tc.getTextCount());
		for(int i = st1.length(); i < 6; i++) st1 = "0" + st1;
//		 計算機件数を6バイト構造にする。
		String st2 = "000000";
		// Relies on id already holding kubun 90, so initialize must run before this setter. For
		// any other kubun the second count is set to 0 on the caller's counter and sent as
		// "000000".
		if (isEd()){
			tc.setTextCount2(tc.getTextCount2() % 1000000);
			st2 = String.valueOf(tc.getTextCount2());
			for(int i = st2.length(); i < 6; i++) st2 = "0" + st2;
		} else {
			tc.setTextCount2(0);
		}
		// If the encoding is unsupported, the previous tcnt1 and tcnt2 arrays are kept.
		try{
			tcnt1 = st1.getBytes(MessageItem.getUnifiedEncodeType());
			tcnt2 = st2.getBytes(MessageItem.getUnifiedEncodeType());
		}catch(UnsupportedEncodingException e){
			TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
		}
	}

	/**  件数フィールドを取得。
	 * @return TextCounter 件数
	 */
	public TextCounter getTextCounter(){
		return textCounter;
	}

	/**  結果フィールドに文字列を設定。
	 * @param rc ResultCode
	 */
	public void setResultCode(ResultCode rc) {
		result = rc;
		// A null code leaves the previous rslt bytes in place while result becomes null.
		if(rc != null) rslt = rc.getBytes();
	}

	/**  結果フィールドを取得。
	 * @return ResultCode 結果コード
	 */
	public ResultCode getResultCode() {
		return result;
	}

	/**  フィラー(予備)フィールドを生成。
	 *  @param size フィラー領域バッファのサイズ
	 */
	public void createFillerArea(int size) {
		// Replaces any earlier filler with a new buffer of zero bytes.
		filler = new byte[size];
	}

	/**  フィラー(予備)フィールドを設定。
	 *  @param filler フィラー領域に格納するbytes[]
	 */
	public void setFiller(byte[] filler) {
		this.filler = filler;
	}

	/**  フィラー(予備)フィールドを取得。
	 * @return byte[] フィラー領域
	 */
	public byte[] getFiller() {
		return filler;
	}

}
