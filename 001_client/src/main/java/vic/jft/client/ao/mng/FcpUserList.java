/*
 * Answers a user list request by fetching every user model from the user access object into the
 * list message. If there is no data, it marks the message failed with the error instead. The
 * message is then sent back through the input gate.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmUserListMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ユーザ一覧取得プロシージャ.<br>
 * <p>このプロシージャは、クライアントからユーザ一覧情報の取得を行うことによって<br>
 * 起動される。ユーザ一覧情報をシステム別で用意されている<br>
 * オブジェクトデータアクセスクラスから取得し、<br>
 * それをユーザ一覧情報メッセージに設定する。<br>
 * このプロシージャを起動するとき利用するオブジェクトデータアクセスクラスは<br>
 * ユーザ群情報、ユーザ情報を持っている必要がある。<br>
 * FcmMonitorMsgオブジェクトのサブメッセージとしては<br>
 * vic.jft.client.message.FcmUserListMsg<br>
 * を受信する。</p>
 */
public class FcpUserList extends FcpClientManager{
	/**
	 * 本プログラムの実行.<br>
	 */
	@Override
	public boolean apExecute(FcaClientManager ao) {
		FcsAOMessage aomsg=ao.peekMessage();
		Object obj=aomsg.getBody();
		
		//コマンドのチェック
		if(obj instanceof FcmMonitorMsg){
			FcmMonitorMsg monimsg=(FcmMonitorMsg)obj;
			FcmBaseMsg msg=monimsg.getMsg();
			if(! (msg instanceof FcmUserListMsg) ) {
				//エラーコマンド
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
				return false;
			}
			FcmUserListMsg gmmsg=(FcmUserListMsg)msg;
			//ユーザ一覧取得
			try{
				Vector v = ao.getUserAxs().getUserModels();
				gmmsg.setUserModels(v);
				gmmsg.setComplete(true);
			}catch(NullAxsException e){
				// Missing data is logged only at debug level and reported to the client as an
				// incomplete result carrying the exception.
				ao.writeDLog("データがありませんでした。",null,e);
				gmmsg.setComplete(false);
				gmmsg.setError(e);
			}
			ao.getInputGate().send(aomsg);
			// Returns false even after a successful reply, the same value as the paths that send
			// nothing.
			return false;
		}
		//エラーコマンド
		ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+obj.getClass().getName());
		return false;
	}
}
