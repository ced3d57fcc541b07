/*
 * Clears the state machine and points the adapter at the partner's selected address, which is
 * written as host or host:port.
 */
package vic.jft.client.ao.net;

import java.util.StringTokenizer;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

/**
 * 転送ファイルの各種情報をAOに格納する。
 */
public class FcpNetSaver extends FcpNetControler {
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
			// A reset failure destroys the state machine, but execution still continues to the
			// address setup below.
			ao.resetAll();
		} catch (DException ex) {
			ao.writeWLog("初期化できません。", "", ex);
			ao.destroyAO(ex);//ネットワーク関連エラーはアプリ終了にします
		}

		FileTransferAdapter adapter = ao.getAdapter();
		FcrPartnerInfo pInfo = ao.getPartner();
		StringTokenizer st = null;
		//接続先は "アドレス[:ポート]" 形式
		st = new StringTokenizer( pInfo.getSelectedIpAddress(), ":");
		adapter.setMachineAddress(st.nextToken());
		if (st.hasMoreTokens()) {
			adapter.setPort(Integer.parseInt(st.nextToken()));
		}

		return true;
	}
}
