/*
 * Monitor adapter for downloading the properties file. A host or connection failure or a missing
 * file ends the download with EXIT_ERROR and a specific message, then restores backups. Any other
 * exception ends it as fatal, restores, logs the abnormal end and closes the download frame.
 */
package vic.jft.client.rmainte;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import vic.jft.client.sys.ClientSys;

public class FcRMMonitorPropertiesDownloadAdapter 
	extends FcRMMonitorDownloadAdapter {

	/**
	 * constract
	 */
	public FcRMMonitorPropertiesDownloadAdapter() {
		this(null);
	}

	/**
	 * constract
	 */
	public FcRMMonitorPropertiesDownloadAdapter(FcRMTargetList rmTargetList) {
		super(rmTargetList);
	}
	
	/**
	 * ダウンロードエラー処理
	 */
	public void downloadError(Exception exception) {
	
		super.downloadError(exception);

		// ConnectException and UnknownHostException both mean the site could not be reached;
		// FileNotFoundException is checked after them.
		if (exception instanceof ConnectException ||
			exception instanceof UnknownHostException) {

			// 終了(アクセス失敗)
			rmMonitorController.exitDownload(
							EXIT_ERROR,
							this.ERR_INVALIDHOST);
		}
		else if (exception instanceof FileNotFoundException){

			// 終了(プロパティファイル未発見)
			rmMonitorController.exitDownload(
							EXIT_ERROR,
							this.ERR_PROPNOTFOUND);
		}
		else {
			// 終了(システム障害)
			rmMonitorController.exitDownload(
							EXIT_FATAL,
							this.FTL_SYSTEMERROR);

			// リカバリ処理
			super.recover();

			// 事後処理
			ClientSys.println(ClientSys.FATAL,
							  FTL_ABEND+exception,
							  this);

			// メンテナンスフレームクローズ処理
			rmMonitorController.closeDownloadFrame();
			// Returning here keeps the recover call at the end of the method from running a second
			// time on the fatal path.
			return;
		}

		// リカバリ処理
		super.recover();
	}
}
