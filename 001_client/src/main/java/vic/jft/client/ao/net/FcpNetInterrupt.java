/*
 * Handles an interruption by clearing the state machine, dropping the partner, rebuilding the
 * file-transfer adapter and reopening the line through FcpNetOpen before receiving restarts. A
 * DException or an interrupted sleep sets the abend flag and still returns true.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.util.DException;

/**
 * 通信中に次の処理が継続できないエラーが発生した場合には中断として
 * 受信を再開する。
 */
public class FcpNetInterrupt extends FcpNetOpen {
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
	public boolean apExecute(FcaNetControler ao) {
		boolean rtn = true;
		try{
			ao.resetAll();
			ao.setPartner(null);
			// Waits 3 * 1024 = 3072 ms before the adapter is rebuilt.
			Thread.sleep(3 * 1024);//再接続前に待機する
	        ao.initFileTransferAdapter();
	        rtn = super.apExecute(ao);
	        ao.restartReceiving();
		} catch(DException ex){
			setAbend(true);
			ao.writeWLog("中断実行エラー", "",ex);
		} catch(InterruptedException ex){
			setAbend(true);
			ao.writeWLog("中断実行エラー", "",ex);
		}
		return rtn;
	}
}
