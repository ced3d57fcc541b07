/*
 * Builds and checks the ED answer message, whose kubun is ED_ANS (20). edit fills the fields from
 * the JcaLayer and FileInfoContainer and always reports a normal result. check tests a decoded
 * answer against the same sources in a fixed order and stores the outcome in the container. isEd
 * is false for this kubun, so setTextCounter sends the second count as zeros and sets it to 0 on
 * the counter it is given.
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

/**	業務電文(ED確認)
 * <li>セグメント種別：AA,BB
 * <li>区分：20(ED確認)
 */
public class _JCEdAns extends _JCMsg {

	/** _JCEdAnsの初期化。
	 * @param seg セグメント種別(AA,BB)
	 * @exception InitializeException 初期化処理異常
	 */
	public void initialize(String seg) throws InitializeException {
		super.initialize();
		// For segment BB this gives the ID BB20, which isEdAns later recognises.
		MessageID messageId = new MessageID(seg + ED_ANS);
		setMessageID(messageId);
	}

	/** _JCEdAnsの編集。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 */
	public void edit(JcaLayer layer, FileInfoContainer fic) {
		setSessionDateTime((SessionDateTime)layer.getSessionDateTime());
		setCenterCode((StationCode)layer.getStationCode());
		setExchangeCode((StationCode)layer.getRemoteStationCode());
		setPassword((Password)layer.getPassword());
		setFileName((FileName)fic.getFileName());
		// The answer always carries a normal result, whatever result code the container holds.
		setResultCode(new NormalCode());
		// Runs after initialize, so isEd sees kubun 20 and the second count is zeroed rather than
		// encoded.
		setTextCounter(fic.getTextCounter());
	}

	/** _JCEdAnsの内容チェック。
	 * @param layer JcaLayer
	 * @param fic ファイル情報コンテナ
	 * @return チェック結果(正常:NormalCode、それ以外:ResultCode派生子)
	 */
	public ResultCode check(JcaLayer layer, FileInfoContainer fic) {
		ResultCode result = null;
		TextCounter tc = null;
		TextCountError tce = null;
		// データ件数を取得。
		tc = getTextCounter();

		// The first failing test wins. Unlike the ED message, the received second count is not
		// copied into the container.
		if(!isEdAns()){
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
