/*
 * Second-level switch for log queries. It unwraps the monitor message and returns COMLOGREADER for
 * a communication log list request or OPELOGREADER for an operation log list request. Any other
 * inner or outer message is logged as a warning, and null is returned.
 */
package vic.jft.client.ao.log;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComLogListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmOpeLogListMsg;
import vic.jft.client.sys.FcsAOMessage;

/***
 * ログ照会スイッチアトミックピース
 */
public class FcpLogReader extends FcpLogManagerSw {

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
		if (gmmsg instanceof FcmMonitorMsg) {
			FcmBaseMsg monimsg = ((FcmMonitorMsg)gmmsg).getMsg();
			// The communication type is tested before the operation type.
			if (monimsg instanceof FcmComLogListMsg) {
				ao.writeDLog("通信ログ照会へ","メッセージ:"+monimsg.getCommand());
				return FcaLogManager.COMLOGREADER;
			}else if (monimsg instanceof FcmOpeLogListMsg) {
				ao.writeDLog("オペレーションログ照会へ","メッセージ:"+monimsg.getCommand());
				return FcaLogManager.OPELOGREADER;
			}else{
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+monimsg.getClass().getName());
			}
		}else{
			ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+gmmsg.getClass().getName());
		}
		// Null signals completion with no reader chosen.
		return null;
	}

}
