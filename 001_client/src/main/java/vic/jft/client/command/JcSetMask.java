/*
 * Command-line job that sets a trace mask value. jobinit parses the arguments into an FccParameter
 * that holds one required positional mask plus the -ip, -port, -c, -n, -v and -h options, then
 * hands that parameter to an FccSetMask request editor. main builds the job with log directory
 * log/command, enables auto exit, then calls init before start.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccMask;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccSetMask;
import vic.jft.client.sys.ClientSys;

public class JcSetMask extends FccJobCmd {
	
	/**
	 * コンストラクタ．
	 * <p>
	 * @param	String jobname JOB名
	 * 			String argv[] 引数
	 */
	public JcSetMask(String jobname, String[] argv) {
		super(jobname, argv);
	}
	
	/**
	 * コンストラクタ．
	 * <p>
	 * @param	String jobname JOB名
	 * 			String argv[] 引数
	 * 			String logdir ログ出力先のパス
	 */
	public JcSetMask(String jobname, String[] argv, String logdir) {
		super(jobname, argv, logdir);
	}
	
	/**
	 * JOBの初期化を行います。
	 * @param	なし
	 * @return	なし
	 */
	@Override
	public void jobinit() {
		setInformation("トレースマスクの設定を行います。");
		FccParameter para = new FccParameter(getArgv());		
		// Necessary number 0 makes the mask the first required positional argument. FccMask
		// accepts only exactly 8 bytes of unsigned hex, such as 0000FFFF.
		FccMask mask = new FccMask(0);

		FccCmdId	cmdid = new FccCmdId("-c");		// オプション
		FccCmdName	cmdname= new FccCmdName("-n");	// オプション
		FccVerify	verify= new FccVerify("-v");	// オプション
		FccHelp	help= new FccHelp("-h");			// オプション
		
		FccIPAddr ip = new FccIPAddr("-ip");
		FccPort port = new FccPort("-port");
		
		para.addArg(ip);
		para.addArg(port);
		para.addArg(mask);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);
				
		setParameter(para);		
				
		// With -h, usage is printed, the trace mask is set to NONE and the job finishes with the
		// normal exit code; -v instead sets the mask to ALL.
		if(para.isChooseOption(help)) {
			printUsage();
			setAutoExit();
			ClientSys.setMask( ClientSys.NONE );
			finished(FccExitCode.NORMAL);
		}
		if(para.isChooseOption(verify)) {
			ClientSys.setMask( ClientSys.ALL );
		}
		
		setReqEditor(new FccSetMask(para));
	}
	
	/**
	 * JcSetMaskのmainメソッド
	 * <p>
	 * JcSetMaskの実行を行います。起動時間例外は
	 * システムエラーを返します。
	 * @param	String[] argv コマンドライン引数
	 */
	public static void main(String[] argv) {
		try {
			JcSetMask cmd = new JcSetMask(
					"JcSetMask", argv, "log/command");
			cmd.setAutoExit();
			cmd.init();
			cmd.start();
		} catch (Exception e) {
			// Any exception from construction, init or start is logged as FATAL and ends the
			// process with ERR_ELSE.
			ClientSys.println(ClientSys.FATAL, "システムエラー" + e, null);
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}
}
