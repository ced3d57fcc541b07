/*
 * Handles a login request carried inside a monitor message. It authenticates the user through the
 * user access object, then reads purchase and evaluation state through the purchase access object.
 * It fills the login message with the outcome and sends the same AO message back through the input
 * gate. Each path that replies returns true, while an unexpected message type is only logged and
 * returns false. When an unpurchased copy has expired, a background thread started at most once
 * shuts the AO down after a delay.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaLoginObj;
import vic.jft.client.ao.axs.FcaPurchaseAxs;
import vic.jft.client.ao.axs.InvalidAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;
import vic.jplan.util.J2Thread;

/**
 * ユーザ確認プロシージャ.<br>
 * <p>このプロシージャは、クライアントから認証依頼のを行うことによって<br>
 * 起動される。このプロシージャはユーザ群情報とユーザ情報、購入/評価情報を<br>
 * システム別で用意されているオブジェクトデータアクセスクラスから取得し、<br>
 * それを認証依頼メッセージに設定する。<br>
 * このプロシージャを起動するとき利用するオブジェクトデータアクセスクラスは<br>
 * ユーザ群情報とユーザ情報、購入/評価情報を持っている必要がある。<br>
 * FcmMonitorMsgオブジェクトのサブメッセージとしては<br>
 * vic.jft.client.message.FcmLoginMsg<br>
 * を受信する。</p>
 */
public class FcpUserConfirm extends FcpClientManager{
	/**
	 * Static, so it is shared by every FcpUserConfirm instance and never reset; only the first
	 * expired login starts the shutdown thread.
	 */
	static boolean destory=false;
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
			if(! (msg instanceof FcmLoginMsg) ) {
				//エラーコマンド
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
				return false;
			}
			FcmLoginMsg gmmsg=(FcmLoginMsg)msg;
			FcrUserModel model=gmmsg.getUserModel();
			//ログイン要求の確認をする
			try{
				//ログイン情報をデータアクセスオブジェクトから取得する
				if(ao.getUserAxs() == null || ao.getPurchaseAxs() == null){
					// Either access object being null is treated as a repository that has not
					// finished loading, so login is refused with an error carrying the user ID and
					// login() is never called.
					gmmsg.setComplete(false);
					gmmsg.setError(new InvalidAxsException(null,"しばらくしてからログインし直してください",model.getUserID()));
					ao.getInputGate().send(aomsg);
					//ログ出力
					ao.writeWLog("リポジトリロードが完了していないため、ユーザ認証できません。",
								"ユーザＩＤ:"+model.getUserID());
					return true;
				}
				FcaLoginObj userObj = ao.getUserAxs().login(model);
				gmmsg.setUserGrpModel(userObj.getUserGrpModel());
				gmmsg.setUserModel(userObj.getUserModel());
				//購入情報の取得
				FcaPurchaseAxs axs = ao.getPurchaseAxs();
				FcrPurchaseInfo info = axs.get();
				// Refusal needs both conditions, so an unpurchased copy still inside its period,
				// or a purchased copy past expiry, is let through.
				if(!info.isPurchase() && info.isExpired()){
					gmmsg.setComplete(false);
					gmmsg.setError(new InvalidAxsException("評価期間を過ぎました。"));
					ao.getInputGate().send(aomsg);
					//ログ出力
					ao.writeWLog("評価期間を過ぎたためログイン拒否しました。","ユーザＩＤ:"+model.getUserID());
					if(!destory){
						destory = true;
						_DestoryAO dao = new _DestoryAO(ao);
						dao.start();
					}
					return true;
				}
				gmmsg.setPurchseInfo(info);
				gmmsg.setComplete(true);
				gmmsg.setArrivalSrvc(ao.isArrivalSrvcStarted());
				// Only on success is the authenticated user model also copied onto the outer
				// monitor message.
				monimsg.setUserModel(userObj.getUserModel());
				ao.getInputGate().send(aomsg);
				//ログ出力
				ao.writeILog("ユーザ認証に成功しました。","ユーザＩＤ:"+model.getUserID());
				return true;
			}catch(InvalidAxsException e){
				gmmsg.setComplete(false);
				gmmsg.setError(e);
				ao.getInputGate().send(aomsg);
				//ログ出力
				ao.writeWLog("ユーザ認証に失敗しました。","ユーザＩＤ:"+model.getUserID(),e);
				return true;
			}
		}
		//エラーコマンド
		ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+obj.getClass().getName());
		return false;
	}
	
	/**
	 * Logs a fatal notice, sleeps 30 seconds and then calls destroyAO; any exception during the
	 * sleep, including an interrupt, is swallowed, so destroyAO still runs, just sooner.
	 */
	class _DestoryAO extends J2Thread{
		FcaClientManager ao;
		_DestoryAO(FcaClientManager ao){
			this.ao = ao;
		}
		public void run(){
			ao.writeFLog("評価期間が過ぎたため30秒後に強制的に終了します。",null,null);
			try{
				//30秒待って停止
				Thread.sleep(30000);
			}catch(Exception e){}
			ao.destroyAO();
		}
	}
}
