/*
 * Command-line job that sends a shutdown request. jobinit registers the -ip, -port, -c, -n, -v and
 * -h options, with no positional argument, and passes the resulting FccParameter to an FccShutdown
 * request editor. main constructs the job with log directory log/command, enables auto exit, then
 * runs init and start in that order.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccShutdown;
import vic.jft.client.sys.ClientSys;

public class JcStop extends FccJobCmd {
	
	/**
	 * コンストラクタ．
	 * <p>
	 * @param	String jobname JOB名
	 * 			String argv[] 引数
	 */
	public JcStop(String jobname, String[] argv) {
		super(jobname, argv);
		// Both constructors set this flag, so it is on whichever constructor creates the job.
		setIgnoreDiscExp(true);
	}
	
	/**
	 * コンストラクタ．
	 * <p>
	 * @param	String jobname JOB名
	 * 			String argv[] 引数
	 * 			String logdir ログ出力先のパス
	 */
	public JcStop(String jobname, String[] argv, String logdir) {
		super(jobname, argv, logdir);
		setIgnoreDiscExp(true);
	}
	
	/**
	 * JOBの初期化を行います。
	 * @param	なし
	 * @return	なし
	 */
	@Override
	public void jobinit() {
		setInformation("JFT/Liteの停止を行います。");
		FccParameter para = new FccParameter(getArgv());		
		
		FccCmdId	cmdid = new FccCmdId("-c");		// オプション
		FccCmdName	cmdname= new FccCmdName("-n");	// オプション
		FccVerify	verify= new FccVerify("-v");	// オプション
		FccHelp	help= new FccHelp("-h");			// オプション
		
		FccIPAddr ip = new FccIPAddr("-ip");
		FccPort port = new FccPort("-port");
		
		para.addArg(ip);
		para.addArg(port);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);
				
		setParameter(para);		
				
		// With -h, usage is printed, the trace mask is set to NONE and the job finishes with the
		// normal code; -v sets the mask to ALL.
		if(para.isChooseOption(help)) {
			printUsage();
			setAutoExit();
			ClientSys.setMask( ClientSys.NONE );
			finished(FccExitCode.NORMAL);
		}
		if(para.isChooseOption(verify)) {
			ClientSys.setMask( ClientSys.ALL );
		}
		
		setReqEditor(new FccShutdown(para));
	}
	
	/**
	 * JcStopのmainメソッド
	 * <p>
	 * JcStopの実行を行います。起動時間例外は
	 * システムエラーを返します。
	 * @param	String[] argv コマンドライン引数
	 */
	public static void main(String[] argv) {
		try {
			JcStop cmd = new JcStop(
					"JcStop", argv, "log/command");
			cmd.setAutoExit();
			cmd.init();
			cmd.start();
		} catch (Exception e) {
			// Failures during construction, init or start are printed with a stack trace and end
			// the process with ERR_ELSE.
			ClientSys.println(ClientSys.FATAL, "システムエラー" + e, null);
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}
}
