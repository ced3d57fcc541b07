/*
 * Chooses the next piece key from the type of each incoming message, logging the message first. A
 * monitor message wrapping a log list request goes to LOGREADER, and one wrapping a cleanup
 * request goes to LOGCLEANUP. A log service message goes to LOGWRITER, and a system maintenance
 * message goes to SYSINFOKEEPER. Any other inner or outer type is logged as unexpected, and null
 * is returned, which the return contract treats as completion.
 */
package vic.jft.client.ao.log;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmLogListMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.sys.FcsAOMessage;

/***
 * ログメッセージ振り分けスイッチアトミックピース
 */
public class FcpLogMsgSwitcher extends FcpLogManagerSw {

	/*--- public メソッド ---*/
	
	/***
	 * アトミックピースの選択実装
	 *
	 * @param   ao     アトミックオブジェクト
	 * @return   次のアトミックピースのキーワード
	 *            null完了
	 */
	@Override
	public String apSelect(FcaLogManager ao){
		FcsAOMessage aomsg = ao.peekMessage();
		Object gmmsg = aomsg.getBody();
		ao.writeILog("メッセージを受信しました。","受信メッセージ:"+gmmsg);
		//メッセージに応じて
		if (gmmsg instanceof FcmMonitorMsg) {
			FcmBaseMsg monimsg = ((FcmMonitorMsg)gmmsg).getMsg();
			// Only the inner message of a monitor message is tested here; the outer types are
			// matched separately below.
			if (monimsg instanceof FcmLogListMsg) {
				ao.writeDLog("ログ照会へ","メッセージ:"+monimsg.getCommand());
				return FcaLogManager.LOGREADER;
			}else if (monimsg instanceof FcmCleanupMsg) {
				ao.writeDLog("クリーンナップへ","メッセージ:"+monimsg.getCommand());
				return FcaLogManager.LOGCLEANUP;
			}else{
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+monimsg.getClass().getName());
			}
		}else if (gmmsg instanceof FcmLogSrvcMsg) {
			ao.writeDLog("ログ出力へ","メッセージ:"+((FcmLogSrvcMsg)gmmsg).getCommand());
			return FcaLogManager.LOGWRITER;
		}else if (gmmsg instanceof FcmSystemMainteMsg) {
			ao.writeDLog("システム情報保持へ","メッセージ:"+((FcmSystemMainteMsg)gmmsg).getCommand());
			return FcaLogManager.SYSINFOKEEPER;
		}else{
			ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+gmmsg.getClass().getName());
		}
		// Reached only after an unexpected-message warning, so null ends selection without a next
		// piece.
		return null;
	}

}
