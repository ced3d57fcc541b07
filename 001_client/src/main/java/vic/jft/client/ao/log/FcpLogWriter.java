/*
 * Writes one log record from a log service message. It looks up the writer registered for the
 * message's service category and sets that writer's deletion days from system info, or 20 when
 * none is held. It then writes the record. For the communication category the message is pushed
 * onto the atomic object's stock and true is returned, so a later piece can use it. An unknown
 * category, a write failure (which destroys the atomic object) or an unexpected message all return
 * false.
 */
package vic.jft.client.ao.log;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.sys.FcsAOMessage;

/***
 * ログ出力アトミックピース
 */
public class FcpLogWriter extends FcpLogManager {

	/*--- public メソッド ---*/
	
	/***
	 * アトミックピースを実行する
	 * 
	 * @param   ao     アトミックオブジェクト
	 * @return  false なら最終的アトミックピース
	 *          true なら次のアトミックピース
	 */
	@Override
	public boolean apExecute(FcaLogManager ao){
		FcsAOMessage aomsg = ao.peekMessage();
		Object msg = aomsg.getBody();
		if (msg instanceof FcmLogSrvcMsg) {
			FcmLogSrvcMsg gmmsg = (FcmLogSrvcMsg)msg;
			// ログサービス区分からロガーを引き出して
			FcaLogWriter lw = ao.getLogMngInfo().getLogWriter(gmmsg.getServiceKbn());
			// A null writer means no writer is registered for this category, so nothing is
			// written.
			if (lw == null) {
				//displayへ流す
				ao.writeWLog(gmmsg.getCommand()+" ログサービス区分に誤りがあります。","ログサービス区分:"+gmmsg.getServiceKbn());
				return false;
			}
			// Used only when system info is null; otherwise it is replaced by the kept days.
			int day = 20;
			//ログの世代管理を取得してみる
			FcrSystemInfo systemInfo = ao.getSystemInfo();
			if (systemInfo == null) {//情報が保持されていない場合
				//displayへ流す
				ao.writeWLog(gmmsg.getCommand(),"システム情報が保持されていません。");
				//それでもログは吐かれるのだ
			}else {
				//なんとかみつかった
				day = systemInfo.getLogFileKeepDays();
			}
			try {
				//通常の流れではこの処理は終わりである
				lw.setLogDeleteDay(day);
				lw.writeLog(gmmsg.getLogSrvcInfo());
				ao.writeILog(gmmsg.getCommand()+" 正常に処理されました。","ログサービス区分:"+gmmsg.getServiceKbn()+",ログサービス情報:"+gmmsg.getLogSrvcInfo());
				//ここでログの報告先を識別
				if(!FcaLogManager.COMMUNICATION.equals(gmmsg.getServiceKbn())) {
					return false;
				}
				else{//COMMUNICATIONのときだけはStockしてもらう！
					//->返信したいのでスタック
					ao.pushStock(aomsg);
					return true;
				}
			} catch (IOLogException e) {
				//ここでおこるってのはいったいどういうことだ・・・
				ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。","ログサービス区分:"+gmmsg.getServiceKbn(),e);
				ao.destroyAO(e);
				//そして破棄。
			}
		}else{
			ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
			//どうやら予期せぬメッセージを受信したようだ
		}
		return false;
	}

}
