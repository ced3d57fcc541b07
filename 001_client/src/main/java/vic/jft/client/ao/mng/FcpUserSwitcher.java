/*
 * Chooses which procedure handles an incoming user-related message. It inspects the sub-message
 * inside a monitor message and returns the matching procedure name constant from FcaClientManager.
 * Login, user maintenance, user list, user group maintenance and purchase messages each map to one
 * constant. Anything else is logged as a warning and yields null.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmPurchaseMsg;
import vic.jft.client.message.FcmUserGrpMainteMsg;
import vic.jft.client.message.FcmUserListMsg;
import vic.jft.client.message.FcmUserMainteMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ユーザ情報系スイッチャ.<br>
 * <p>このスイッチャは、クライアントからユーザ情報系を行うことによって<br>
 * 起動される。<br>
 * このスイッチャを起動するとき利用するオブジェクトデータアクセスクラスは<br>
 * 特になし。<br>
 * FcmMonitorMsgオブジェクトのサブメッセージとしては<br>
 * vic.jft.client.message.FcmLoginMsg<br>
 * vic.jft.client.message.FcmUserMainteMsg<br>
 * vic.jft.client.message.FcmUserListMsg<br>
 * vic.jft.client.message.FcmUserGrpMainteMsg<br>
 * vic.jft.client.message.FcmPurchaseMsg<br>
 * を振り分けるもの。</p>
 */
public class FcpUserSwitcher extends FcpClientManagerSw{
	/**
	 * メソッド名の選択.
	 */
	@Override
	public String apSelect(FcaClientManager ao) {
		FcsAOMessage aomsg=ao.peekMessage();
		Object gmmsg=aomsg.getBody();
		// The whole body is logged at debug level through its string form before any type check is
		// made.
		ao.writeDLog("ユーザ情報系メッセージを受信しました。","受信メッセージ:"+gmmsg);
		// Only a monitor message is unwrapped; the sub-message's runtime class alone decides the
		// route.
		if(gmmsg instanceof FcmMonitorMsg){
			FcmMonitorMsg monimsg=(FcmMonitorMsg)gmmsg;
			FcmBaseMsg msg=monimsg.getMsg();
			//コマンドのチェック
			if( msg instanceof FcmLoginMsg) {
				//FCPの選択
				return FcaClientManager.USERCONFIRM;
			}else if(msg instanceof FcmUserMainteMsg){
				return FcaClientManager.USERMAINTE;
			}else if(msg instanceof FcmUserListMsg){
				return FcaClientManager.USERLIST;
			}else if(msg instanceof FcmUserGrpMainteMsg){
				return FcaClientManager.USERGRPMAINTE;
			}else if(msg instanceof FcmPurchaseMsg){
				return FcaClientManager.PURCHASE;
			}
			//エラーコマンド
			ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
			// Null is returned both for an unknown sub-message and, further down, for a body that
			// is not a monitor message.
			return null;
		}
		//エラーコマンド
		ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+gmmsg.getClass().getName());
		return null;
	}
}
