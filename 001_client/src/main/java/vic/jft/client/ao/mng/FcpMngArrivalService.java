/*
 * Forwards an arrival service control request from an operation command to communication control,
 * then records the new state. The request is pushed to the stock and the inherited FcpOneWaySender
 * apbExecute is called. Only when that call returns true is the manager's arrival service flag set
 * from isStart and the command answered on the input gate.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>タイトル: FcpMngArrivalService</p>
 * <p>説明: 着信サービス制御依頼処理クラス</p>
 */

public class FcpMngArrivalService  extends FcpOneWaySender {

	@Override
	public boolean apbExecute( FcaAOBase parentAo ) {
		// The parent AO must be a FcaClientManager, or this cast throws ClassCastException.
		FcaClientManager ao = (FcaClientManager)parentAo;

		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();

		if ( obj instanceof FcmMonitorMsg ) {
			//受信データをFcmMonitorMsgに変換する
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
			FcmBaseMsg msg = monimsg.getMsg();

			//着信サービス制御メッセージの場合
			if ( msg instanceof FcmArrivalSrvcMsg ) {

				// 着信サービス制御メッセージの受信をログに出力する。
				ao.writeDLog( "着信サービス制御メッセージを受信しました。",
                              null );

				//受信データをFcmArrivalSrvcMsgに変換する
				FcmArrivalSrvcMsg gmmsg = (FcmArrivalSrvcMsg) msg;

				//受信データをそのまま送信する。
				FcsAOMessage sendAoMsg = ao.createAOMessage(gmmsg);
				ao.pushStock(sendAoMsg);

				// 着信サービス制御の送信をログに出力する。
				ao.writeDLog( "通信制御に着信サービス制御を送信します。", null, null );

				// Neither the flag nor the reply is updated when the send step reports failure.
				if ( super.apbExecute( ao ) ) {

					ao.setArrivalSrvc( gmmsg.isStart() );

					// 入出力間まで完了メッセージを返す。
					gmmsg.setComplete( true );
					ao.getInputGate().send( aomsg );
				}

				// True is returned for any FcmArrivalSrvcMsg, even when no reply was sent because
				// the send step failed.
				return true;
			}

			else {
				ao.writeWLog( "予期せぬメッセージを受信しました。",
                              "クラス名:" + msg.getClass().getName() );
				return false;
			}
		}

		else {
			ao.writeWLog( "予期せぬメッセージを受信しました。",
                          "クラス名:" + obj.getClass().getName() );
			return false;
		}
	}
}
