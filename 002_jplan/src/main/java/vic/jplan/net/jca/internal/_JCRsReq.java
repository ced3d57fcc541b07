/*
 * Builds and handles the RS request, whose kubun is RS_REQ (02); its first count field carries a
 * start number for retransmission instead of a record count. edit starts a new session date-time
 * on the layer and encodes the container's RetransmitProperty start value. check tests the ID and
 * whether the layer supports retransmission. It then copies the message's segment, session,
 * station codes, password, file name and retransmit settings into the layer and the container,
 * whatever the test result.
 */
package vic.jplan.net.jca.internal;

import java.io.UnsupportedEncodingException;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.MessageID;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.util.InitializeException;
import vic.jplan.util.TraceLog;

/**	業務電文(RS要求)
 * <li>セグメント種別：AA(ファイル送信),BB(ファイル受信)
 * <li>区分：02(RS要求)
 */
public class _JCRsReq extends _JCMsg {

	/** _JCRsReqの初期化。
	 * @param seg セグメント種別(AA,BB)
	 * @exception InitializeException 初期化処理異常
	 */
	public void initialize(String seg) throws InitializeException {
		super.initialize();
		// Segment plus kubun, e.g. "BB" + "02" gives the ID BB02.
		MessageID messageId = new MessageID(seg + RS_REQ);
		setMessageID(messageId);
	}

	/** _JCRsReqの編集。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 */
	public void edit(JcaLayer layer, FileInfoContainer fic) {
		// A fresh SessionDateTime is put on the layer first, so this request and the later
		// messages checked against the layer share it.
		layer.setSessionDateTime(new SessionDateTime());
		setSessionDateTime((SessionDateTime)layer.getSessionDateTime());
		setCenterCode((StationCode)layer.getStationCode());
		setExchangeCode((StationCode)layer.getRemoteStationCode());
		setPassword((Password)layer.getPassword());
		setFileName((FileName)fic.getFileName());
		setResultCode(new NormalCode());
		// The container's count is set to the start value, but the message carries that value
		// through setRetransmitProperty, not setTextCounter.
		fic.getTextCounter().setType("Jca");
		fic.getTextCounter().setTextCount(
			fic.getRetransmitProperty().getFrom()
		);
		setRetransmitProperty(fic.getRetransmitProperty());
	}

	/** _JCRsReqの内容チェック。
	 * @param layer JcaLayer
	 * @return チェック結果(正常:NormalCode、それ以外:ResultCode派生子)
	 */
	private ResultCode check(JcaLayer layer) {
		// RS要求電文かチェック
		if(!isRsReq()){
			// Only the ID and layer.isRetransmissible() are tested; session, station codes and
			// password are not compared here.
			return new OtherError("ID error");
		}
		if(layer.isRetransmissible()) {
			return new NormalCode();
		}else {
			return new OtherError("Retransmit not supported .");
		}
	}

	/** RS要求電文のチェック処理。
	 * @param layer 依存するJcaLayer
	 * @param fic FileInfoContainer
	 * @return ResultCode 成功時はNormalCode
	 */
	public ResultCode check(JcaLayer layer, FileInfoContainer fic) {
		// The result is worked out first, but it does not stop the copying below.
		ResultCode result = check(layer);
		// Segment AA marks the file as sent and switches the layer to AA mode; any other ID takes
		// the receive branch with BB.
		if(getID().equals(SEG_AA)){
			fic.setSendFile();
			layer.setCurrentMode(new TransferMode(SEG_AA));
		}else{
			fic.setReceiveFile();
			layer.setCurrentMode(new TransferMode(SEG_BB));
		}
		//	電文の内容をレイヤとファイル情報コンテナに設定する
		fic.getTextCounter().setType("Jca");
		// The layer takes the request's values, so later check calls on other messages compare
		// against what this request carried.
		layer.setSessionDateTime(getSessionDateTime());
		layer.setStationCode(getCenterCode());
		layer.setRemoteStationCode(getExchangeCode());
		layer.setPassword(getPassword());
		fic.setFileName(getFileName());
		fic.setRetransmitProperty(getRetransmitProperty());
		fic.setResultCode(result);

		return result;
	}

	/**  再送情報を件数フィールドに設定。
	 * @param rp RetransmitProperty
	 */
	public void setRetransmitProperty(RetransmitProperty rp){
		// Writes the start value zero-padded into tcnt1, e.g. 15 becomes "000015", and always
		// writes "000000" to tcnt2. A null property leaves both arrays as they were.
		this.rp = rp;
		if(rp == null) return;
//		 再送開始件数を6バイト構造にする。
		String st1 = String.valueOf(rp.getFrom());
		for(int i = st1.length(); i < 6; i++) st1 = "0" + st1;
//		 計算機件数を6バイト構造にする。Rs(要求)では不使用
		String st2 = "000000";
		try{
			tcnt1 = st1.getBytes(MessageItem.getUnifiedEncodeType());
			tcnt2 = st2.getBytes(MessageItem.getUnifiedEncodeType());
		}catch(UnsupportedEncodingException e){
			TraceLog.println(TraceLog.DEBUG_1, e.getMessage(),this);
		}
	}

	/**  再送情報を取得。
	 * @return RetransmitProperty
	 */
	public RetransmitProperty getRetransmitProperty(){
		return rp;
	}

}
