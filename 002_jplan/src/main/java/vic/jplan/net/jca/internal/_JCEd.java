/*
 * Builds and checks the ED message, whose kubun is ED_ (90), for segment AA or BB. initialize
 * fixes the ID. edit copies the session date-time, station codes and password from the JcaLayer,
 * and the file name, counter and result from the FileInfoContainer. check tests a decoded message
 * against those same two sources and records the outcome in the container. edit's setTextCounter
 * call tests isEd, so initialize must run first or the second count is sent as zeros.
 */
package vic.jplan.net.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.MessageID;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.net.jca.result.TextCountError;
import vic.jplan.util.InitializeException;

public class _JCEd extends _JCMsg {

	/**
	 * _JCEdの初期化。
	 * @param seg セグメント種別(AA,BB)
	 * @exception InitializeException 初期化処理異常
	 */
	public void initialize(String seg) throws InitializeException {
		super.initialize();
		// Segment plus kubun, e.g. "AA" + "90" gives the ID AA90, which isEd later recognises.
		MessageID messageId = new MessageID(seg + ED_);
		setMessageID(messageId);
	}

	/**
	 * _JCEdの編集。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 */
	public void edit(JcaLayer layer, FileInfoContainer fic) {
		setSessionDateTime((SessionDateTime)layer.getSessionDateTime());
		setCenterCode((StationCode)layer.getStationCode());
		setExchangeCode((StationCode)layer.getRemoteStationCode());
		setPassword((Password)layer.getPassword());
		setFileName((FileName)fic.getFileName());
		// The container's own counter is handed over, and setTextCounter rewrites it in place: it
		// wraps the counts to six digits and sets the type to "Jca".
		setTextCounter(fic.getTextCounter());
		setResultCode(fic.getResultCode());
	}

	/** _JCEdの内容チェック。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 * @return チェック結果(正常:NormalCode、それ以外:ResultCode派生子)
	 */
	public ResultCode check(JcaLayer layer, FileInfoContainer fic) {
		ResultCode result = null;
		TextCounter tc = null;
		TextCountError tce = null;
		// 受信した電文の件数2をファイル情報コンテナに設定する。
		tc = getTextCounter();
		// The received second count is copied into the container before any test, so it is kept
		// even when a check below fails.
		fic.getTextCounter().setTextCount2(
			tc.getTextCount2()
		);

		// Tests run in a fixed order and the first mismatch decides the result; only the first
		// count is compared, never the second.
		if(!isEd()){
			result = new OtherError("ID error");
		}else if(!getSessionDateTime().equals(layer.getSessionDateTime())){
			result = new OtherError("SessionDateTime error");
		}else if(!getCenterCode().equals(layer.getStationCode())){
			result = new OtherError("CenterCode error");
		}else if(!getExchangeCode().equals(layer.getRemoteStationCode())){
			result = new OtherError("ExchangeCode error");
		}else if(!getPassword().equals(layer.getPassword())){
			result = new PasswordError();
		}else if(!getFileName().equals(fic.getFileName())){
			result = new OtherError("FileName error");
		}else if(tc.getTextCount() != fic.getTextCounter().getTextCount()){
			// The error holds the received counter, e.g. peer count 120 against local 118, so the
			// peer's figure travels with the error.
			tce = new TextCountError();
			tce.setTextCounter(tc);
			result = tce;
		}else{
			result = new NormalCode();
		}
		// The result is stored in the container as well as returned.
		fic.setResultCode(result);
		return result;
	}

}
