/*
 * Chooses the next state from the body of the message at the head of the queue. Start-transmit,
 * monitor, arrival-service and system-maintenance bodies map to the inquire-partner, interrupt,
 * arrival-service and system-info-keeper keys. Any other body is logged with its class name and
 * yields null.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ネットワークからのメッセージを解読し、振り分ける。
 */
public class FcpNetMsgSwitcher extends FcpNetControlerSw{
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
		FcsAOMessage aomsg = ao.peekMessage();
		Object msg = aomsg.getBody();

		ao.writeILog("メッセージを受信しました。", "受信メッセージ:" + msg);
		// Bodies are tested by type in this order, and the first match decides the key.
		if (msg instanceof FcmStartTransmitMsg) {
			ao.writeDLog("発信処理へ","メッセージ:" + ((FcmStartTransmitMsg) msg).getCommand());
			return FcaNetControler.INQUIRE_PARTNER;
		} else if(msg instanceof FcmMonitorMsg){
			// A monitor message wraps an inner message, and it is the inner message's command that
			// is logged.
			ao.writeDLog("中断処理へ","メッセージ:" + ((FcmMonitorMsg) msg).getMsg().getCommand());
			return FcaNetControler.INTERRUPT;
		} else if(msg instanceof FcmArrivalSrvcMsg){
			ao.writeDLog("着信制御へ","メッセージ:" + ((FcmArrivalSrvcMsg) msg).getCommand());
			return FcaNetControler.ARRIVAL_SERVICE;
		} else if(msg instanceof FcmSystemMainteMsg){
			ao.writeDLog("システム情報保持へ","メッセージ:" + ((FcmSystemMainteMsg) msg).getCommand());
			return FcaNetControler.SYSINFOKEEPER;
		} else {//異常
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
			// A null key is returned rather than an exception, which leaves unknown messages to
			// the caller.
			return null;
		}
	}
}
