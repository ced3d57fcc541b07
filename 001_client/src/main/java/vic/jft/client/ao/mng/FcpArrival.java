/*
 * Handles an incoming-call message. The partner model is looked up from the partner and station
 * codes. The shared active-partner list is checked so that a partner held by another AO is
 * refused, and the sending AO's name is then recorded as holder. The same message goes out through
 * the input gate, marked complete, or marked incomplete with the exception as its error. Any
 * FcmArrivalMsg returns true, even on failure; other bodies are warning-logged and return false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmArrivalMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 着信メッセージを受け取り、
 * ネットワークＡＯにメッセージを渡すための
 * 制御処理を行うためのクラスです。<br><br>
 */

public class FcpArrival extends FcpClientManager {
	
	// ***********************************************
	// メソッド名	：apExecute
	// 処理概要		：着信メッセージのパースを実行
	// 返り値	：trueまたはfalse<br>
	// ***********************************************
		
	public boolean apExecute(FcaClientManager ao)
	{
		// ストックからのメッセージを取り出す。
		FcsAOMessage aomsg = ao.peekMessage();

		// 格納ＡＯ名を取り出す。
		String aoname = aomsg.getFrom().toString();
		
		// メッセージを取り出す
		Object msg = aomsg.getBody();

		// 要求メッセージの読み込み
		if (msg instanceof FcmArrivalMsg) {
			FcmArrivalMsg gmmsg = (FcmArrivalMsg)msg;

			ao.writeDLog("着信メッセージを受信しました。", null);
		     
			FcaNetActiveList netActList = ao.getNetActList();

			// 相手先アクセスサービスの呼び出し
			// 相手先サービスの処理
			String partnerCode = gmmsg.getPartnerCode();
			String stationCode = gmmsg.getStationCode();
			try {
				// 相手先情報モデルの取得				
				FcrPartnerModel retModel = ao.getPartnerAxs().getPartnerModelByCode(partnerCode, stationCode);
				
				// 相手先通信中判断
				if (!netActList.canTransmit(retModel.getPartnerName(), aoname)) {
					// canTransmit passes when the partner is unlisted or is held by this same AO
					// name; for example, a partner held by "netA" refuses an arrival from "netB".
					throw new NetActiveException("指定された相手先は既に通信中です。", retModel.getPartnerName());
				}
				// 相手先を通信中リストに追加
				netActList.add(retModel.getPartnerName(), aoname);
				
				// メッセージに詰め替え、または完了状態を設定する。
				gmmsg.setPartnerModel(retModel);
				// Complete is set only after the partner has been registered as busy, so a
				// successful reply always means the list holds it.
				gmmsg.setComplete(true);
			} catch (NullAxsException e) {
				// ログファイルに出力する。
				ao.writeWLog(gmmsg.getCommand() + " 相手先情報が取得できませんでした。",
											"相手センタコード：" + partnerCode + " 当方センタコード：" + stationCode, e);
											
				// 完了状態を設定する。
				gmmsg.setComplete(false);
				gmmsg.setError(e);
				
			} catch (NetActiveException e) {
				// ログファイルに出力する。
				ao.writeWLog(gmmsg.getCommand() + " 指定された相手先は既に通信中です。",
											"相手センタコード：" + partnerCode + " 当方センタコード：" + stationCode, e);
											
				// 完了状態を設定する。
				gmmsg.setComplete(false);
				gmmsg.setError(e);
				
			} // end catch
			
			// 要求メッセージの送信				
			ao.getInputGate().send(aomsg);
			
			// True is returned whether the lookup succeeded or failed, because the reply was sent
			// in both cases.
			return true;
			
			// 要求メッセージの読み込み以外
		} else {
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());

			return false;
		}
	}
}
