/*
 * Services user-group maintenance requests. An update command stores the group model through the
 * user access object, and a refer command loads a group by name. Either way the result or error is
 * written into the maintenance message, which is sent back through the input gate. An I/O failure
 * during update is fatal: it logs, destroys the AO and returns without replying.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.NotUpdateAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmUserGrpMainteMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrUserGrpModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ユーザ群情報管理プロシージャ.<br>
 * <p>このプロシージャは、クライアントからユーザ群情報メンテナンスを行うことによって<br>
 * 起動される。このプロシージャはユーザ群情報をシステム別で用意されている<br>
 * オブジェクトデータアクセスクラスから取得し、<br>
 * それを情報メンテナンスメッセージに設定する。<br>
 * このプロシージャを起動するとき利用するオブジェクトデータアクセスクラスは<br>
 * ユーザ群情報、ユーザ情報を持っている必要がある。<br>
 * FcmMonitorMsgオブジェクトのサブメッセージとしては<br>
 * vic.jft.client.message.FcmUserGrpMainteMsg<br>
 * を受信する。</p>
 */
public class FcpUserGrpMainte extends FcpClientManager{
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
			if(! (msg instanceof FcmUserGrpMainteMsg) ) {
				//エラーコマンド
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
				return false;
			}
			FcmUserGrpMainteMsg gmmsg=(FcmUserGrpMainteMsg)msg;
			//ユーザ群情報メンテナンス
			ao.writeDLog("ユーザグループ情報メンテメッセージを受信しました。コマンド："+gmmsg.getCommand(),null);
			// Update is tested before refer, so a message reporting both is handled as an update.
			if(gmmsg.isUpdate()){
				FcrUserGrpModel model=gmmsg.getUserGrpModel();
				try{
					//処理された結果をレスポンスに設定
					//レポジトリへの保存処理
					ao.getUserAxs().set(model);
					gmmsg.setComplete(true);
				}catch(IOAxsException e){
					// This path sends no reply; destroyAO receives the causing exception.
					ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
					ao.destroyAO(e);
					return false;
				}catch(NotUpdateAxsException e){
					ao.writeWLog("更新不可エラーが発生しました。","ユーザグループ名:"+model.getUserGrpName(),e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}catch(NullAxsException e){
					ao.writeWLog("データなしエラーが発生しました。","ユーザグループ名:"+model.getUserGrpName(),e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}
				// Reached after success and after the not-updatable or no-data cases, so the
				// client gets a reply unless the I/O case has already returned.
				ao.getInputGate().send(aomsg);
				return true;
			}else if(gmmsg.isRefer()){
				String userGrp=gmmsg.getUserGrpName();
				try{
					//読み込み
					FcrUserGrpModel model=ao.getUserAxs().getUserGrp(userGrp);
					gmmsg.setUserGrpModel(model);
					gmmsg.setComplete(true);
				}catch(NullAxsException e){
					ao.writeDLog("データなしエラーが発生しました。","ユーザグループ名:"+userGrp,e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}
				ao.getInputGate().send(aomsg);
				// Refer replies to the client but returns false, while update returns true.
				return false;
			}
			// A command that is neither update nor refer is only logged as a warning and gets no
			// reply.
			ao.writeWLog("コマンドが不正です。","コマンド名:"+gmmsg.getCommand());
			return false;
		}
		//エラーコマンド
		ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+obj.getClass().getName());
		return false;
	}
}
