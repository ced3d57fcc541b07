/*
 * Builds a new FcaLogMngInfo from AO properties OutputLog1, OutputLog2 and so on. Each property's
 * value is a file name and the first colon-separated token of its comment is the service category.
 * For each entry it creates the directory before registering the pair. The finished info is stored
 * on the atomic object. A directory failure destroys the atomic object and ends the chain.
 */
package vic.jft.client.ao.log;

import java.util.StringTokenizer;

import vic.jft.client.ao.FcaLogManager;
import vic.jplan.sys.AOMProperty;

/***
 * ログファイルローダアトミックピース
 */
public class FcpLogFileLoader extends FcpLogManager {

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
		FcaLogMngInfo logmng = new FcaLogMngInfo();
		AOMProperty p = null;
		// The loop stops at the first missing index. With OutputLog1 and OutputLog3 defined, the
		// gap at 2 means OutputLog3 is never read.
		for(int i=1;(p = ao.getAOMProperty("AO","OutputLog"+i)) != null;i++) {
			String filename;
			String srvckbn;
			StringTokenizer st = null;
			if( (filename = ao.getStringAOMProperty(p)) != null
				&& (srvckbn = p.getComment()) != null) {
				// Entries with no value or no comment are skipped.
				st = new StringTokenizer(srvckbn,":");
				//コメントの最初のトークンをサービス区分とする
				srvckbn = st.nextToken();
				try {
					//ディレクトリ作成
					FcaLogWriter.makeDirectory(filename);
					logmng.addSrvcList(srvckbn,filename);
					ao.writeILog("ログファイルロード"," サービス区分:"+srvckbn+" ファイル名:"+filename);
				} catch (IOLogException e) {
					//ここでおこるってのはいったいどういうことだ・・・
					ao.writeFLog("ログファイルロード 異常が発生しました。","サービス区分:"+srvckbn+" ファイル名:"+filename,e);
					//そして破棄。
					ao.destroyAO(e);
					return false;
				}
				
			}
		}
		// The info is stored only after every entry succeeds, so a failure leaves no partial info
		// on the atomic object.
		ao.setLogMngInfo(logmng);
		ao.writeILog("ログファイルロード 正常に処理されました。",null);
		return true;
	}



}
