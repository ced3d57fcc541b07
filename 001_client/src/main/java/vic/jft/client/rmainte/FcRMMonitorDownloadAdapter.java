/*
 * Base download listener for the remote-maintenance monitor. It adds a controller reference and
 * the message strings its subclasses pass to that controller when they end a download. A finished
 * download is handed to FcDownloadAdapter unchanged, and errors are only logged here as warnings.
 * Subclasses call methods on rmMonitorController from downloadError, so setMonitorController must
 * be called before a download can fail.
 */
package vic.jft.client.rmainte;

import java.io.IOException;

import vic.jft.client.sys.ClientSys;

public class FcRMMonitorDownloadAdapter 
	extends FcDownloadAdapter implements FcRMConstants {

	/**
	 * Starts null and is only set through setMonitorController; the subclasses' error paths use
	 * it.
	 */
	protected FcRMMonitorController rmMonitorController = null;

	protected String ERR_INVALIDHOST = "指定されたホストが見つかりません";
	protected String ERR_PROPNOTFOUND = "プロパティファイルが見つかりません";	
	protected String FTL_STOP = "リモートメンテナンス処理を中断します";
	/**
	 * Field initializers run top to bottom, so FTL_STOP must stay declared above the two messages
	 * that append it.
	 */
	protected String FTL_FILENOTFOUND = "ファイルが見つかりません\nリカバリ処理を行った後、"
									   +FTL_STOP;
	protected String FTL_SYSTEMERROR = "システム障害が発生しました\nリカバリ処理を行った後、"
									  +FTL_STOP;

	protected String FTL_ERROR = "ダウンロード異常終了. ";
	protected String FTL_ABEND = "リモートメンテナンス処理異常終了. ";

	/**
	 * constract
	 */
	public FcRMMonitorDownloadAdapter() {
		// Passes a null target list on to the one-argument constructor.
		this(null);
	}

	/**
	 * constract
	 */
	public FcRMMonitorDownloadAdapter(FcRMTargetList rmTargetList) {
		super(rmTargetList);
	}
	
	/**
	 * Mintor Controller設定
	 */
	public void setMonitorController(FcRMMonitorController ctrl) {

		rmMonitorController = ctrl;
	}
	
	/**
	 * ダウンロード完了処理
	 */
	public void downloadFinished(FcRMTarget rmTarget) {

		// Only the parent's completion handling runs; the downloaded local file is kept.
		super.downloadFinished(rmTarget);

		// ローカルファイル削除は無し.
	}

	/**
	 * ダウンロードエラー処理
	 */
	public void downloadError(Exception exception) {
	
		// Error message
		ClientSys.println(ClientSys.WARNER,
						  FTL_ERROR+exception,
						  this);
	}

	/**
	 * リカバリエラー処理
	 */
	protected void recoverError(IOException exception) {
	
		// Error message
		ClientSys.println(ClientSys.WARNER,
						  "リカバリ失敗. "+exception,
						  this);
	}
}
