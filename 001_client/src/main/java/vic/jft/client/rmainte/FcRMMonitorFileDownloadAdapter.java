/*
 * Monitor adapter for downloading files: on any error it logs a warning through the parent, then
 * ends the download as fatal with a message chosen by the exception type. After that it restores
 * backups with recover, logs the abnormal end and closes the download frame.
 */
package vic.jft.client.rmainte;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

import vic.jft.client.sys.ClientSys;

public class FcRMMonitorFileDownloadAdapter 
	extends FcRMMonitorDownloadAdapter {

	/**
	 * constract
	 */
	public FcRMMonitorFileDownloadAdapter() {
		this(null);
	}

	/**
	 * constract
	 */
	public FcRMMonitorFileDownloadAdapter(FcRMTargetList rmTargetList) {
		super(rmTargetList);
	}
	
	/**
	 * ダウンロードエラー処理
	 */
	public void downloadError(Exception exception) {
	
		super.downloadError(exception);

		// An unknown host and a missing file get the same file-not-found message; every other
		// exception is reported as a system failure.
		if (exception instanceof UnknownHostException ||
			exception instanceof FileNotFoundException) {

			// 終了(ファイル未発見)
			rmMonitorController.exitDownload(
							EXIT_FATAL,
							this.FTL_FILENOTFOUND);
		}
		else {
			// 終了(システム障害)
			rmMonitorController.exitDownload(
							EXIT_FATAL,
							this.FTL_SYSTEMERROR);
		}

		// リカバリ処理
		super.recover();

		// 事後処理
		ClientSys.println(ClientSys.FATAL,
						  FTL_ABEND+exception,
						  this);

		// メンテナンスフレームクローズ処理
		rmMonitorController.closeDownloadFrame();
	}
}
