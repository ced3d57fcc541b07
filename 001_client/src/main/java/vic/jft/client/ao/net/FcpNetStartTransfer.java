package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.util.DException;

/**
 * データ送受信処理を開始する。
 */
public class FcpNetStartTransfer extends FcpNetControler {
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
		try {
			ao.getAdapter().startTransfer();
		} catch (DException ex) {
			// A start failure only sets abend; true is always returned.
			setAbend(true);
			ao.writeWLog("セッション開始エラー", "", ex);
		}
		return true;
	}
}
