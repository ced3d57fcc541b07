/*
 * Filters operation log records from one log file by time window. readLog calls the parent's
 * single-record readLog, passing a fresh FcmOpeLogInfo each time, until it returns null. It keeps
 * each record whose log time lies between the request's from and to times. The public static Lock
 * object is there for callers that need to serialize access. The main method writes two records,
 * reads them back with a fixed window and prints each one with its error flag.
 */
package vic.jft.client.ao.log;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogInfo;
import vic.jft.client.message.info.FcmOpeLogRequest;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.sys.ClientSys;

/***
 * ログ照会オブジェクト
 */
public class FcaOpeLogReader extends FcaLogReader {

	/*--- メンバ変数 ---*/
	/* ロック変数 */
	static public Object Lock = new Object();

	/*--- コンストラクタ ---*/

	public FcaOpeLogReader(String file) throws LogFileNotFoundException {
		super(file);
	}
	
	/***
	 * ログを読み込む
	 * 
	 * @param req リクエスト
	 * @return FcmOpeLogInfo を Vector にまとめたもの
	 */	
	public Vector readLog(FcmOpeLogRequest req) throws IOLogException {
		Vector v = new Vector();
		String from = req.getFromLogFullTime();
		String to = req.getToLogFullTime();
		
		//一行読む
		FcmOpeLogInfo info;
		// A new FcmOpeLogInfo is passed on every pass, so each record kept in the Vector is a
		// separate object.
		while( (info = (FcmOpeLogInfo)readLog(new FcmOpeLogInfo())) != null) {
			String time = info.getLogTime();
			ClientSys.println(ClientSys.DEBUG1,"通信ログ照会 info:"+info+" time:"+time+" from:"+from+" to :"+to,this);
			//ログ時刻が開始日付以降&& 終了日付以前であればVectorに入れる
			if(time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
				v.addElement(info);
			}
		}
		// The Vector is empty when the file has no records or none fall inside the window.
		return v;
	}
	
	/*--- TEST ---*/
	static public void main(String[] args) {
		if(args.length != 1) {
			System.out.println("usage : java FcaOpeLogReader YYYY-MM-DD");
			return;
		}
		try {
			String ofile = "test/TEST_out";
			// The file read back is named from the output path, the YYYY-MM-DD argument and
			// ".log". The argument must therefore match the date under which the two records were
			// written.
			String ifile = "test/TEST_out." +  args[0] + ".log";
			//まずはテスト用にログを書き込みましょう
			//ディレクトリ作成
			FcaLogWriter.makeDirectory(ofile);
			FcaLogWriter lw = new FcaLogWriter(ofile);
			FcmOpeLogInfo oinfo = new FcmOpeLogInfo();
			oinfo.setLog(new FcrUserInfo("TestUser1","テストユーザ1"),"TEST","1",false); 
			lw.writeLog(oinfo);
			//2行必要
			oinfo.setLog(new FcrUserInfo("TestUser2","テストユーザ2"),"TEST","2",true); 
			lw.writeLog(oinfo);
			
			//ログ照会のテスト
			FcaOpeLogReader lr = new FcaOpeLogReader(ifile);
			FcmOpeLogRequest req = new FcmOpeLogRequest();
			req.setFromLogTime("1219");
			req.setToLogTime("2000");
			
			
			//読み込みテスト
			Vector v;
			try {
				v = lr.readLog(req);
			} finally {
				// Closing in finally releases the file even when readLog throws IOLogException.
				lr.close();
			}
			
			Enumeration e = v.elements();
			while(e.hasMoreElements()) {
				FcmOpeLogInfo rinfo = (FcmOpeLogInfo)e.nextElement();
				System.out.println(rinfo.isError());
				System.out.println(rinfo);
			}
		} catch (Exception e) {
			System.out.println("[ERROR] "+e); 
		}
	}



}
