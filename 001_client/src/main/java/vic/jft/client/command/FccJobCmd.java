/*
 * Server-backed command built on FccCommand's init and start. init turns an
 * IllegalArgumentException from parameter analysis into a parameter-error finish, then installs
 * FccMsgAnalyzer and resolves the server address. start connects a messenger, runs the base loop
 * and maps the cause of any FccCmdException to an exit code. execute runs init and start, then
 * returns the result. Subclasses supply parameters through jobinit.
 */
package vic.jft.client.command;

import java.io.EOFException;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import vic.jft.client.ao.axs.FileMngNullAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.edit.FccCsvException;
import vic.jft.client.command.res.FccMsgAnalyzer;
import vic.jft.client.net.FcnClientMessenger;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.util.ClientException;

public abstract class FccJobCmd extends FccCommand {

	// コマンドログの出力先ディレクトリ
	public static final String LOGDIR = "log/command";

	private ResourceBundle bundle = null;
	private String ip;
	private int port = -1;
	
	// 切断例外を無視して正常終了とするかどうか
	private boolean ignore;

	public FccJobCmd(String command, String[] argv) {
		super(command, argv);
	}

	/**
	 * FccCommandと同じ
	 * 
	 * @param command
	 * @param argv
	 */
	public FccJobCmd(String command, String[] argv, String logdir) {
		super(command, argv, logdir);
	}

	// ジョブ別の初期処理（パラメータ生成）
	public abstract void jobinit();

	/**
	 * FccCommand.initをオーバーライド
	 */
	@Override
	public void init() {
		try {
			super.init();
		} catch (IllegalArgumentException e) {
			FccCmdException fce = new FccCmdException("パラメータエラーです。", e);
			finished(FccExitCode.ERR_PARA, fce);
		}
		// A parameter error has already recorded a result here, so no analyzer or address is set
		// up.
		if (getResult() != null) {
			return;
		}

		setResAnalyzer(new FccMsgAnalyzer());

		setServerIpAddress();
	}

	// 環境ファイルからIPアドレス・ポート情報を取得
	private void setServerIpAddress() {
		// -Dvic.jftc.cmd.ip=[serverip]
		this.ip = System.getProperty("vic.jftc.cmd.ip");

		// -Dvic.jftc.cmd.port=[serverport]
		try {
			// A missing or non-numeric property leaves port at -1, which marks it as unresolved.
			this.port = Integer.parseInt(System.getProperty("vic.jftc.cmd.port"));
		} catch (Exception e) {
			// 特にログ出力はしない
		}

		if (this.ip == null) {
			// getParameter must return non-null here, or this throws NullPointerException.
			FccArg paraip = getParameter().getArg(FccIPAddr.NAME);
			if (paraip != null) {
				this.ip = paraip.getValue();
			}
		}

		if (this.port == -1) {
			FccArg paraport = getParameter().getArg(FccPort.NAME);
			if (paraport != null) {
				try {
					this.port = Integer.parseInt(paraport.getValue());
				} catch (Exception e) {
					// 特にログ出力はしない
				}
			}
		}

		if (this.ip != null && this.port != -1) {
			// システムプロパティかパラメータ指定で取得できたということ
			return;
		}

		// Reached only when the address or the port is still missing. getBundle throws
		// MissingResourceException if resource.monitor cannot be found, and that exception escapes
		// this method.
		bundle = ResourceBundle.getBundle("resource.monitor");

		if (bundle != null) {
			try {
				// ServerIP is tried first, and ServerIP1 is used when ServerIP is absent or empty.
				if (this.ip == null) {
					this.ip = bundle.getString("ServerIP");
				}
				if (this.ip == null || this.ip.length() == 0) {
					this.ip = bundle.getString("ServerIP1");
				}
			} catch (MissingResourceException e) {
				if (this.ip == null) {
					ip = bundle.getString("ServerIP1");
				}
			}

			if (this.port == -1) {
				try {
					// A missing or non-numeric ServerPort leaves port at -1.
					this.port = Integer.parseInt(bundle.getString("ServerPort"));
				} catch (Exception e) {
					// 特にログ出力はしない
				}
			}
		}

	}

	/**
	 * FccCommand.startをオーバーライド
	 */
	@Override
	public void start() {
		if (getResult() != null) {
			// パラメータ解析時点で、エラーとなっている場合は何もせず処理終了
			return;
		}

		FcnClientMessenger messenger = null;
		try {
			ClientSys.println(ClientSys.DEFAULT, "サーバに接続します." + this.ip + ":" + this.port, this);
			// If connecting fails, finished records ERR_ELSE and execution goes on with a null
			// messenger. The base start then returns at once because the result is already set.
			messenger = new FcnClientMessenger(this.ip, this.port, true);
		} catch (IOException e) {
			finished(FccExitCode.ERR_ELSE, new FccCmdException("サーバとの接続に失敗しました。", e));
		}
		setMessenger(messenger);

		try {
			super.start();
		} catch (FccCmdException e) {
			// The exit code follows the cause, and the first match wins. InvalidStatus,
			// FileMngNull and Duplicate give ERR_STS. NullAxsException and FccCsvException give
			// ERR_ENV. Other causes give ERR_ELSE, unless ignoring is enabled and the cause is an
			// EOFException.
			Exception ex = e.getException();
			if (ex instanceof ClientException) {
				ClientException ce = (ClientException) ex;
				
				if (ex instanceof InvalidStatusAxsException) {
					finished(FccExitCode.ERR_STS, e);
					
				} else if (ex instanceof FileMngNullAxsException) {
					finished(FccExitCode.ERR_STS, e);
					
				} else if (ex instanceof DuplicateAxsException) {
					finished(FccExitCode.ERR_STS, e);
					
				} else if (ex instanceof NullAxsException) {
					finished(FccExitCode.ERR_ENV, e);

				} else {
					finished(FccExitCode.ERR_ELSE, e);
				}
			} else if (ex instanceof FccCsvException) {
				finished(FccExitCode.ERR_ENV, e);
			} else {
				//コマンドにより切断例外の発生を無視する場合には、正常として終了する。
				if(isIgnoreDiscExp() && ex instanceof EOFException) {
					finished(FccExitCode.NORMAL);
				} else {
					finished(FccExitCode.ERR_ELSE, e);
				}
			}
		}

		if (getResult() != null) {
			// FccCommandの処理は終わっているはずなので、何もしなくてよいねん
			return;
		}

		// このレベルまで落ちてきているんだから、正常終了しとくで
		finished(FccExitCode.NORMAL);
	}

	public void setIgnoreDiscExp(boolean ignore){
		this.ignore = ignore;
	}
	public boolean isIgnoreDiscExp(){
		return ignore;
	}
	
	
	/**
	 * FccCommandを継承し、パラメータ生成をAbstractにする。
	 */
	@Override
	public void createParameter() {
		// The base init calls this, so jobinit runs before the parameter is analyzed.
		jobinit();
	}

	/**
	 * FccCmdにある初期処理を行うinit、start、finishedをまとめて実行する。
	 */
	public FccResult execute() {
		// The result is non-null after start, because every path through start ends in finished.
		init();
		start();
		return getResult();
	}

}
