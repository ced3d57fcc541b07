/*
 * Base for a client command that runs as init, then start, then finished. init calls
 * createParameter, which is empty here, so parameter stays null unless a subclass sets it; a
 * parameter that is present is then analyzed. start loops through editor, messenger and analyzer,
 * sending each request and passing the reply on. finished records an FccResult, prints it, closes
 * the messenger and may exit the JVM. Once a result exists, start does nothing, so an earlier
 * finished call stops the run.
 */
package vic.jft.client.command;

import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import vic.jft.client.command.edit.FccReqEditor;
import vic.jft.client.command.res.FccResAnalyzer;
import vic.jft.client.net.FcnClientMessenger;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.TraceLog;

public class FccCommand {

	private String command;
	private String[] argv;

	private FccParameter parameter;
	private FccReqEditor editor;
	private FcnClientMessenger messenger;
	private FccResAnalyzer analyzer;
	private boolean autoExit = false;
	private FccResult result;
	private String info;

	private boolean loop = false; //Editorの要求ループを有効にするかどうか


	public FccCommand(String command, String[] argv) {
		this.command = command;
		this.argv = argv;
	}

	/**
	 * The log target is the vic.jftc.cmd.logdir property, then the logdir argument. With neither,
	 * trace goes to standard output, and if that setup fails the constructor returns without
	 * calling setupMask.
	 */
	public FccCommand(String command, String[] argv, String logdir) {
		this.command = command;
		this.argv = argv;

		// -Dvic.jftc.cmd.logdir=[logdirectory]
		String logd = System.getProperty("vic.jftc.cmd.logdir");
		if (logd == null) {
			logd = logdir;
		}

		if (logd == null) {
			try {
				// 標準ログに出力する設定を出来るようにしておく。
				TraceLog.setOut();
			} catch (Exception e) {
				System.out.println("トレースログ標準出力設定が出来ませんでした。");
				return;
			}
		} else {
			// Each command gets a log file named after it, e.g. logdir log/command and command
			// send give log/command/send.
			initLog(logd + "/" + command);
		}

		setupMask();
	}

	protected void initLog(String file) {
		try {
			ClientSys.makeLog2(file, true);
		} catch (Exception e) {
			ClientSys.println(ClientSys.WARNER, "トレースログファイルの作成に失敗しました。 ", this);
		}
	}
	
	// システムプロパティまたはリソースからトレースマスクを設定する。
	private void setupMask() {

		// The mask comes from the vic.jftc.cmd.mask property, then from TraceMask in
		// resource.monitor. If the bundle cannot be loaded, DEFAULT is set and the method returns.
		// A missing key, or any value not exactly eight characters long, falls back to 0000C0C0.
		String maskStr = System.getProperty("vic.jftc.cmd.mask");

		if (maskStr == null) {
			ResourceBundle bundle = null;
			try {
				bundle = ResourceBundle.getBundle("resource.monitor");

				if (bundle == null) {
					ClientSys.setMask(ClientSys.DEFAULT);
					return;
				}

			} catch (Exception ex) {
				ClientSys.setMask(ClientSys.DEFAULT);
				return;
			}
			try {
				maskStr = bundle.getString("TraceMask");
			} catch (MissingResourceException e) {
			}
		}
		
		if (maskStr == null || maskStr.length() != 8) {
			// 既定のマスク
			maskStr = "0000C0C0";
		}

		int mask = -1;
		try {
			// Parsed as hex, so 0000C0C0 gives 49344. Values above 7FFFFFFF, like any other parse
			// failure, end in DEFAULT.
			mask = Integer.parseInt(maskStr, 16);
			ClientSys.setMask(mask);
			
		} catch (Exception e) {
			ClientSys.setMask(ClientSys.DEFAULT);
		}

	}

	public String getCommand() {
		return command;
	}

	public String[] getArgv() {
		return argv;
	}

	public void setParameter(FccParameter parameter) {
		this.parameter = parameter;
	}

	public FccParameter getParameter() {
		return parameter;
	}

	public void setReqEditor(FccReqEditor editor) {
		this.editor = editor;
	}

	public FccReqEditor getReqEditor() {
		return editor;
	}

	public void setMessenger(FcnClientMessenger messenger) {
		this.messenger = messenger;
	}

	public void setResAnalyzer(FccResAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	public void setLoopEnabled(boolean loop) {
		this.loop = loop;
	}

	/**
	 * このメソッドで、FccParameterインスタンスを生成する。
	 */
	public void createParameter() {
		return;
	}

	public void init() {
		createParameter();
		if (parameter != null) {
			ClientSys.println(ClientSys.DEBUG1, "パラメータを解析しています.", this);
			parameter.analyze();
		}
	}

	public void start() {

		// パラメータ解析で終了している場合は処理しない。
		if (result != null) {
			return;
		}
		
		Object req = null;
		Object res = null;

		// The body runs once, or repeats while loop is true. It leaves only when req is null. With
		// no editor, req stays null and the body breaks on the first pass.
		do {

			if (editor != null) {
				req = editor.edit();
			}

			// editorにより要求メッセージが作成出来なかった場合は
			// 以降の処理は不要
			// 必要となるエラー処理は EditorからfinishedにExitCodeをセットすべき。
			if (req == null) {
				break;
			}

			if (messenger != null) {
				try {

					ClientSys.println(ClientSys.DEBUG1, "要求メッセージを送信します.", this);
					ClientSys.println(ClientSys.DEBUG1, "Request : " + req, this);

					res = messenger.callServer(req);

					ClientSys.println(ClientSys.DEBUG1, "回答メッセージを受信しました.", this);
					ClientSys.println(ClientSys.DEBUG1, "Response : " + res, this);

				} catch (IOException e) {

					// The IOException is kept as the cause of an unchecked FccCmdException, which
					// ends the loop.
					throw new FccCmdException("通信エラーが発生しました。", e);
				}
			}

			// 返値がない場合でも必要である。
			if (analyzer != null) {
				ClientSys.println(ClientSys.DEBUG1, "回答メッセージを解析しています.", this);
				analyzer.analyze(res);
			}

		} while (loop);
	}

	public void finished(int exitcode) {
		finished(exitcode, null);
	}
	
	protected void setAutoExit(){
		autoExit = true;
	}

	public void finished(int exitcode, FccCmdException e) {
		// The result is set first, so start's guard and getResult both see the command as done.
		// For a parameter error with an exception, the detail, information and usage go to
		// standard output instead of the trace log. getParameter must then be non-null.
		result = new FccResult(command, exitcode, e);
		if (e == null) {
			ClientSys.println(ClientSys.DEBUG1, result.getResultInfo()
					+ " " + result.getResultDetail(), this);
			ClientSys.println(ClientSys.DEFAULT, "コマンドが終了しました. exitcode:"
					+ result.getExitCode(), this);
		} else {
			// パラメータエラーのみ例外的なエラー表示とする。
			if (result.getExitCode() == FccExitCode.ERR_PARA) {
				System.out.println("");
				System.out.println(result.getResultDetail());
				System.out.println(getInformation());
				System.out.print(getParameter().usage(getCommand()));
				System.out.println("");
				
			} else {
				ClientSys.println(ClientSys.FATAL, result.getResultInfo()
						+ " " + result.getResultDetail(), this);
				ClientSys.println(ClientSys.FATAL, "コマンドが終了しました. exitcode:"
						+ result.getExitCode(), this);
			}
		}
		
		if (messenger != null) {
			messenger.closeStream();
		}
		// autoExit is set only through setAutoExit. It ends the JVM with the exit code after the
		// stream has been closed.
		if (autoExit){
			System.exit(result.getExitCode());
		}
	}
	
	public FccResult getResult(){
		return result;
	}
	
	public void setInformation(String info){
		this.info = info;
	}
	public String getInformation(){
		if (info == null) return "";
		return info;
	}
	
	/**
	 * コマンドの使用方法を表示する。
	 */
	public void printUsage() {
		System.out.println("");
		if (getInformation() != null && getInformation().length() != 0) {
			System.out.println(getInformation());
		}
		// parameter must be set, e.g. by init, before this is called.
		System.out.print(parameter.usage(getCommand()));
		System.out.println("");
	}
	
	
}
