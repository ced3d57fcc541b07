/*
 * Builds and checks the ED request, whose kubun is ED_REQ (03). edit copies the session, station,
 * password and file values and the container's counter into the message. check compares a decoded
 * request with the JcaLayer and FileInfoContainer, with no count comparison. On the sending side
 * check also copies the request's first count into the container, whatever the result.
 */
package vic.jplan.net.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.MessageID;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.util.InitializeException;

/**	業務電文(ED要求)
 * <li>セグメント種別：AA,BB
 * <li>区分：03(ED要求)
 */
public class _JCEdReq extends _JCMsg {

	/**_JCEdReqの初期化。
	 * @param seg セグメント種別(AA,BB)
	 * @exception InitializeException 初期化処理異常
	 */
	public void initialize(String seg) throws InitializeException {
		super.initialize();
		// Segment plus kubun, e.g. "AA" + "03" gives the ID AA03.
		MessageID messageId = new MessageID(seg + ED_REQ);
		setMessageID(messageId);
	}

	/** _JCEdReqの編集。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 */
	public void edit(JcaLayer layer, FileInfoContainer fic) {
		setSessionDateTime((SessionDateTime)layer.getSessionDateTime());
		setCenterCode((StationCode)layer.getStationCode());
		setExchangeCode((StationCode)layer.getRemoteStationCode());
		setPassword((Password)layer.getPassword());
		setFileName((FileName)fic.getFileName());
		// isEd is false for kubun 03, so setTextCounter sets this counter's second count to 0 and
		// wraps the first to six digits.
		setTextCounter(fic.getTextCounter());
		setResultCode(new NormalCode());
	}

	/** _JCEdReqの内容チェック。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 * @return チェック結果(正常:NormalCode、それ以外:ResultCode派生子)
	 */
	public ResultCode check(JcaLayer layer, FileInfoContainer fic) {
		ResultCode result = null;
		// ID, session date-time, both station codes, password and file name are compared in that
		// order, and the first mismatch decides.
		if(!isEdReq()){
			result = new OtherError("ID error");
		}else if(!getSessionDateTime().equals(layer.getSessionDateTime())){
			result = new OtherError("SessionDateTime error");
		}else if(!getCenterCode().equals(layer.getStationCode())){
			result = new OtherError("CenterCode error");
		}else if(!getExchangeCode().equals(layer.getRemoteStationCode())){
			result = new OtherError("ExchangeCode error");
		}else if(!getPassword().equals(layer.getPassword())){
			// A password mismatch gets its own result type; every other mismatch is an OtherError
			// with a message.
			result = new PasswordError();
		}else if(!getFileName().equals(fic.getFileName())){
			result = new OtherError("FileName error");
		}else{
			result = new NormalCode();
		}
		// 送信の場合は、ファイル情報コンテナの
		// データ件数にED要求の値を格納しておく。
		if(fic.isSendFile())
			fic.getTextCounter().setTextCount(
				getTextCounter().getTextCount()
			);
		// The result is stored in the container as well as returned.
		fic.setResultCode(result);
		return result;
	}

}
