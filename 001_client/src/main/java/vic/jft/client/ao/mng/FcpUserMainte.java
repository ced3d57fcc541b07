/*
 * Handles the add, update, delete and refer user maintenance commands, checked in that order. Each
 * one delegates to the user access object and records completion or an error in the maintenance
 * message before returning it through the input gate. For add, update and delete, an I/O failure
 * logs at fatal level, destroys the AO and returns false with no reply. Any other caught failure
 * becomes an incomplete reply. Add, update and delete return true after replying, while refer
 * returns false.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.NotUpdateAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmUserMainteMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ユーザ統括プロシージャ.<br>
 * <p>このプロシージャは、クライアントからユーザ情報メンテナンスを行うことによって<br>
 * 起動される。このプロシージャはユーザ情報を<br>
 * システム別で用意されているオブジェクトデータアクセスクラスから取得し、<br>
 * それを情報メンテナンスメッセージに設定する。<br>
 * このプロシージャを起動するとき利用するオブジェクトデータアクセスクラスは<br>
 * ユーザ群情報、ユーザ情報を持っている必要がある。<br>
 * FcmMonitorMsgオブジェクトのサブメッセージとしては<br>
 * vic.jft.client.message.FcmUserMainteMsg<br>
 * を受信する。</p>
 */
public class FcpUserMainte extends FcpClientManager{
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
			if(! (msg instanceof FcmUserMainteMsg) ) {
				//エラーコマンド
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
				return false;
			}
			FcmUserMainteMsg gmmsg=(FcmUserMainteMsg)msg;
			ao.writeDLog("ユーザ情報メンテメッセージを受信しました。コマンド："+gmmsg.getCommand(),null);
			if(gmmsg.isAdd()){
				//ユーザ情報追加
				FcrUserModel model=gmmsg.getUserModel();
				try{
					//処理された結果をレスポンスに設定
					//レポジトリへの保存処理
					ao.getUserAxs().add(model);
					gmmsg.setComplete(true);
				}catch(IOAxsException e){
					ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
					ao.destroyAO(e);
					return false;
				}catch(DuplicateAxsException e){
					ao.writeWLog("重複エラーが発生しました。","ユーザＩＤ:"+model.getUserID(),e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}catch(NullAxsException e){
					// The cast requires the added model to be an FcrUserInfo; it is done only so
					// the log can show the group name.
					ao.writeWLog("データなしエラーが発生しました。","ユーザグループ名:"+((FcrUserInfo)model).getUserGrpName(),e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}
				ao.getInputGate().send(aomsg);
				return true;
			}else if(gmmsg.isUpdate()){
				//ユーザ情報修正
				FcrUserModel model=gmmsg.getUserModel();
				// set receives the previous password first and the new model second, both taken
				// from the request.
				String oldpswd = gmmsg.getOldPassword();
				try{
					//処理された結果をレスポンスに設定
					//レポジトリへの保存処理
					ao.getUserAxs().set(oldpswd,model);
					gmmsg.setComplete(true);
				}catch(IOAxsException e){
					ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
					ao.destroyAO(e);
					return false;
				}catch(NotUpdateAxsException e){
					ao.writeWLog("更新不可エラーが発生しました。","ユーザＩＤ:"+model.getUserID(),e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}catch(NullAxsException e){
					ao.writeWLog("データなしエラーが発生しました。","ユーザＩＤ:"+model.getUserID(),e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}
				ao.getInputGate().send(aomsg);
				return true;
			}else if(gmmsg.isDelete()){
				//削除
				Vector v=gmmsg.getUserModels();
				try{
					//処理された結果をレスポンスに設定
					//レポジトリへの削除処理
					ao.getUserAxs().remove(v);
				}catch(IOAxsException e){
					ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
					ao.destroyAO(e);
					return false;
				}
				gmmsg.setComplete(true);
				ao.getInputGate().send(aomsg);
				return true;
			}else if(gmmsg.isRefer()){
				String userId=gmmsg.getUserID();
				try{
					//読み込み
					FcrUserModel model=ao.getUserAxs().get(userId);
					gmmsg.setUserModel(model);
					gmmsg.setComplete(true);
				}catch(NullAxsException e){
					// A missing user on refer is logged at debug level, unlike the warning level
					// used for add and update.
					ao.writeDLog("データなしエラーが発生しました。","ユーザＩＤ:"+userId,e);
					gmmsg.setComplete(false);
					gmmsg.setError(e);
				}
				ao.getInputGate().send(aomsg);
				return false;
			}
			// An unrecognised command gets only a warning and no reply.
			ao.writeWLog("コマンドが不正です。","コマンド名:"+gmmsg.getCommand());
			return false;
		}
		//エラーコマンド
		ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+obj.getClass().getName());
		return false;
	}
}
