/*
 * Sends a log-output request. jobinit registers one string argument at index 0 along with the -c,
 * -n, -v, -h, -ip and -port options, then installs an FccLogService editor over the same parameter
 * set. main sets auto-exit and runs init and start; any exception that escapes becomes a FATAL log
 * line and exit code ERR_ELSE.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccString;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccLogService;
import vic.jft.client.sys.ClientSys;

public class JcLogService extends FccJobCmd {
	public JcLogService(String command, String[] argv) {
		super(command, argv);
	}
	public JcLogService(String command, String[] argv, String logdir) {
		super(command, argv, logdir);
	}
	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccJobCmd#jobinit()
	 */
	public void jobinit() {
		setInformation("ログの出力を行います。");
		FccParameter para = new FccParameter(getArgv());
		// ログ出力
		FccString str = new FccString(0);
		// コマンドＩＤ
		FccCmdId cmdid = new FccCmdId("-c");
		// コマンド名
		FccCmdName cmdname = new FccCmdName("-n");
		// 内容検証
		FccVerify verify = new FccVerify("-v");
		// ヘルプ
		FccHelp help = new FccHelp("-h");
		// IPアドレス
		FccIPAddr ip = new FccIPAddr("-ip");
		// ポート番号
		FccPort port = new FccPort("-port");

		// パラメータセットの元追加（順序は問わない）
		para.addArg(ip);
		para.addArg(port);
		para.addArg(str);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);

		setParameter(para);
		// -h prints usage, clears the output mask and reports NORMAL before the verify check.
		if (para.isChooseOption(help)) {
			printUsage();
			setAutoExit();
			ClientSys.setMask(ClientSys.NONE);
			finished(FccExitCode.NORMAL);
		}
		// -v opens the ClientSys output mask to ALL.
		if (para.isChooseOption(verify)) {
			ClientSys.setMask(ClientSys.ALL);
		}

		// The editor gets the same FccParameter, so it reads these parsed values.
		setReqEditor(new FccLogService(para));
	}
	/**
	 * コマンド起動メソッド
	 */
	public static void main(String[] argv) {
		try {
			// ジョブフローコントロールインスタンス
			JcLogService cmd = new JcLogService("JcLogService", argv, "log/command");
			// 必ずシステムを抜けよう
			cmd.setAutoExit();
			// 初期化
			cmd.init();
			// メインスタート！！
			cmd.start();

		}
		catch(Exception e) {
			ClientSys.println(ClientSys.FATAL, "システムエラー" + e, null);
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}
}
