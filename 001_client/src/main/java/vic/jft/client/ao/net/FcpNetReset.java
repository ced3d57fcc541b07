package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.util.DException;

/**
 * 判定Dのリセットをする。
 * 受信開始に使用するため必ずサーバ待受になる。
 * 実際にはサーバ待受ループになる。
 */
public class FcpNetReset extends FcpNetOpen {
	/**
	 * 処理実行メソッド。
	 * 実際の処理はここに記述し、パラメータとして渡された
	 * 状態機械に対して適切な処理を行う。
	 * <BR>
	 * オーバライドして実装する。
	 * @param ao 実行対象の状態機械
	 * @return boolean true の場合は、事後処理を行い、継続する。
	 * 				false失敗としたら、事後処理を行わず、異常終了する。
	 */
	@Override
	public  boolean apExecute(FcaNetControler ao ){
		boolean rtn = true;
		try {
			// Same steps as FcpNetInterrupt, without the wait. A DException destroys the AO
			// instead of only setting abend.
			ao.resetAll();
			ao.setPartner(null);
	        ao.initFileTransferAdapter();
	        rtn = super.apExecute(ao);
	        ao.restartReceiving();
		} catch (DException ex) {
			ao.writeWLog("初期化できません。", "", ex);
			ao.destroyAO(ex);//ネットワーク関連エラーはアプリ終了にします
		}
		return rtn;
	}
}
