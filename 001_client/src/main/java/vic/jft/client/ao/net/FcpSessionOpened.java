package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;

/**
 * 回線接続完了要求を受信済み。
 * 着信・発信に応じて次の処理へ振り分ける。
 */
public class FcpSessionOpened extends FcpNetControlerSw {
	/**
	 * <BR>選択実行メソッド。
	 * 次に実行すべき状態機械を示すキーを返す。
	 * パラメータとして渡された
	 * 状態機械に対して適切な選択処理結果を返す。
	 * <BR>
	 * オーバライドして実装する。
	 * @param ao 実行対象の状態機械
	 * @return String 次に実行されるべき状態機械を示す Select キーデータ
	 */
	@Override
	public  String apSelect(FcaNetControler ao ){

		FileTransferAdapter fAdapter = ao.getAdapter();

		ao.writeILog("回線接続完了" + " [" + (ao.getAdapter().isServer()?"着信]":"発信]"), "");
		// Receiving stops on both the incoming and the calling side before branching.
		ao.stopReceiving(); //受信を停止する。 サーバ・クライアント共通
		// Incoming with an unknown partner goes to CONFIRM_PARTNER, with a known partner to
		// INCOMPLETE_FILE. Calling goes to ADD_FILE.
		if(fAdapter.isServer()){//着信である場合、
			if( ao.getPartner() == null ){ //相手先未確定の場合
				return  FcaNetControler.CONFIRM_PARTNER;
			} else {
				return FcaNetControler.INCOMPLETE_FILE;
			}
		} else {//発信の場合、
			return FcaNetControler.ADD_FILE;
		}
	}
}
