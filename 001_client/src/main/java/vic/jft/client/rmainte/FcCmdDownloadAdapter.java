/*
 * Command-line download listener that logs a finished target at debug level. On a download error
 * it restores every target through the inherited recover and then ends the process. The exit code
 * is the environment-error code only when no restore failed and the error was a missing file or an
 * unknown host; every other case exits with the generic error code.
 */
package vic.jft.client.rmainte;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;

import vic.jft.client.command.FccExitCode;
import vic.jft.client.sys.ClientSys;

public class FcCmdDownloadAdapter extends FcDownloadAdapter {
	/**
	 * Set by recoverError, which recover calls for each target whose restore throws, and read only
	 * after recover has returned.
	 */
	private boolean recoverFailed = false;

	public FcCmdDownloadAdapter(){
		this(null);
	}

	public FcCmdDownloadAdapter(FcRMTargetList list){
		super(list);
	}

	public void downloadFinished(FcRMTarget t){
		ClientSys.println(ClientSys.DEBUG1, "ダウンロード完了. " + t, this);
	}

	public void downloadError(Exception ex){
		ClientSys.println(ClientSys.WARNER, "ダウンロード異常終了. " + ex, this);
		ClientSys.println(ClientSys.DEBUG1, "リカバリを行っています. ", this);
		super.recover();
		if (!recoverFailed && (ex instanceof FileNotFoundException
				||  ex instanceof UnknownHostException)){
			ClientSys.println(ClientSys.FATAL, "コマンドが終了しました. exitcode:-2", this);
			System.exit(FccExitCode.ERR_ENV);
		}
		ClientSys.println(ClientSys.FATAL, "コマンドが終了しました. exitcode:-9", this);
		System.exit(FccExitCode.ERR_ELSE);
	}

	protected void recoverError(IOException e){
    	ClientSys.println(ClientSys.WARNER, "リカバリ失敗. " + e, this);
		recoverFailed = true;
	}


}
