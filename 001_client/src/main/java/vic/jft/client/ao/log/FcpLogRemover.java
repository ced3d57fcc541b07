/*
 * Deletes expired log files using the keep-days value from the held system info. It runs each
 * registered log remover and logs what that remover deleted. Unlike the cleanup piece, it reads no
 * incoming message. It returns true on every path, including missing system info and
 * IOLogException, so the chain always continues.
 */
package vic.jft.client.ao.log;

import java.util.Enumeration;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.repository.info.FcrSystemInfo;

/***
 * ログクリーナーアトミックピース
 */
public class FcpLogRemover extends FcpLogManager {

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
		//ログの世代管理を取得する
		try {
			// システム情報を取得
			FcrSystemInfo systemInfo = ao.getSystemInfo();
			if (systemInfo == null) {//情報が保持されていない場合
				//displayへ流す
				ao.writeWLog("ログ削除 処理出来ませんでした。","システム情報が保持されていません。");
				// Missing system info is not treated as an error; deletion is skipped and the
				// chain goes on.
				return true;
				//！！特にエラーではない
			}
			//世代管理日数
			int days = systemInfo.getLogFileKeepDays();
			Enumeration en = ao.getLogMngInfo().elementsLogRemover();
			while(en.hasMoreElements()) {
				FcaLogRemover lrm = (FcaLogRemover)en.nextElement();
				//掃除
				lrm.remove(days);
				//消したファイルをLogに書く
				String[] delfiles = lrm.getDeleteFiles();
				String dellist = "";
				for(int i=0;i<delfiles.length;i++) {
					if(i != 0) {
						dellist += ",";
					}
					dellist += delfiles[i];
				}
				ao.writeILog("ログ削除 正常に処理されました。","削除リスト:"+dellist);
			}
		} catch (IOLogException e) {
			//!!!!どうやらファイルが残ってしまったようだ？
			ao.writeFLog("ログ削除 削除できないファイルがありました。",null,e);
		}
		return true;
	}

}
