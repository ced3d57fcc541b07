package vic.jft.client.ao.log;

import java.util.Enumeration;

import vic.jft.client.ao.FcaLogManager;

/***
 * ログクローズ
 */
public class FcpLogClose extends FcpLogManager {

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
		//すべての LogWriter を close する
		FcaLogMngInfo logMngInfo = ao.getLogMngInfo();
		// The info is null when loading never set it. Then only the closing message is logged.
		if(logMngInfo != null) {
			Enumeration en = logMngInfo.elementsLogWriter();
			while(en.hasMoreElements()) {
				FcaLogWriter lw = (FcaLogWriter)en.nextElement();
				lw.close();
			}
		}
		ao.writeILog("ログファイルクローズ 正常に処理されました。",null);
		// This step always continues the chain.
		return true;
	}

}
