/*
 * Handles a cleanup request inside a monitor message by deleting old log files. It takes the
 * keep-days value from the system info held by the atomic object and calls remove(days) on each
 * registered log remover. After each remover it logs a comma-separated list of the deleted files.
 * It returns true once cleanup runs, even after an IOLogException. It returns false when no system
 * info is held or the message is not a cleanup request.
 */
package vic.jft.client.ao.log;

import java.util.Enumeration;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.repository.info.FcrSystemInfo;

/***
 * ログクリーンナップアトミックピース
 */
public class FcpLogCleanup extends FcpLogManager {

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
		//不当なmsgは来ないだろうけど
		Object monimsg = ao.peekMessage().getBody();
		if (monimsg instanceof FcmMonitorMsg) {
			FcmBaseMsg climsg = ((FcmMonitorMsg)monimsg).getMsg();
			if (climsg instanceof FcmCleanupMsg) {
				FcmCleanupMsg gmmsg = (FcmCleanupMsg)climsg;
				//ログの世代管理を取得する
				try {
					FcrSystemInfo systemInfo = ao.getSystemInfo();
					// Without system info there is no retention period, so nothing is deleted and
					// false ends the chain.
					if (systemInfo == null) {
						//displayへ流す
						ao.writeWLog(gmmsg.getCommand()+" 処理出来ませんでした。","システム情報が保持されていません。");
						return false;
					}
					//世代管理日数
					int days = systemInfo.getLogFileKeepDays();
					//LogRemover ごとに掃除する
					Enumeration en = ao.getLogMngInfo().elementsLogRemover();
					while(en.hasMoreElements()) {
						FcaLogRemover lrm = (FcaLogRemover)en.nextElement();
						//掃除
						lrm.remove(days);
						//消したファイルをLogに書く
						String[] delfiles = lrm.getDeleteFiles();
						// Joins the names, so ["a.log","b.log"] becomes "a.log,b.log" and an empty
						// array gives "".
						String dellist = "";
						for(int i=0;i<delfiles.length;i++) {
							if(i != 0) {
								dellist += ",";
							}
							dellist += delfiles[i];
						}
						ao.writeILog(gmmsg.getCommand()+" 正常に処理されました。","削除リスト:"+dellist);
					}
					return true;
				} catch (IOLogException e) {
					//システムの一部が壊れていたとしても先には進む
					ao.writeFLog(gmmsg.getCommand()+" 削除出来ないファイルがありました。",null,e);
					return true;
				}
			}else{
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+climsg.getClass().getName());
				//どうやら予期せぬメッセージを受信したようだ
				return false;
			}
		}else{
			ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+monimsg.getClass().getName());
			//どうやら予期せぬメッセージを受信したようだ
			return false;
		}
	}

}
