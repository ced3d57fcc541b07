/*
 * Command-line entry for controlling the arrival service. jobinit registers one positional on/off
 * value at index 0 plus the address, port, command id, command name, verify and help options, then
 * installs a request editor built from those parameters. main creates the command with a fixed
 * name and log directory and calls setAutoExit, init and start in that order. Any exception
 * becomes a fatal log line, a stack trace and an ERR_ELSE exit status.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccOnOff;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccArrivalService;
import vic.jft.client.sys.ClientSys;

/**
 * 着信サービスの制御を行います。
 */
public class JcArrivalService extends FccJobCmd {

	/**
	 * コンストラクタ
	 * @param command
	 */
	public JcArrivalService(String command, String[] argv) {

		super(command, argv);
	}

	/**
	 * コンストラクタ
	 * @param command
	 */
	public JcArrivalService(String command, String[] argv, String logdir) {

		super(command, argv, logdir);
	}

	/**
	 * パラメータを設定します。（主にで具象クラスで実装します。）
	 * <br>
	 */
	@Override
	public void jobinit() {

		// コマンドの説明を行います。
		this.setInformation("着信サービスの制御を行います。");

		FccParameter para = new FccParameter(getArgv());
		FccOnOff onoff = new FccOnOff(0);
		FccCmdId  cmdid = new FccCmdId("-c");
		FccCmdName cmdname = new FccCmdName("-n");
		FccVerify verify = new FccVerify("-v");
		FccHelp	help = new FccHelp("-h");
		FccIPAddr ip = new FccIPAddr("-ip");
		FccPort port = new FccPort("-port");
		para.addArg(ip);
		para.addArg(port);
		para.addArg(onoff);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);

		// パラメータの設定
		setParameter(para);

		// HelpOption指定の場合は、非経由で終了
		if (para.isChooseOption(help)) {
			// isChooseOption scans the raw tokens, so help is found even if the remaining
			// arguments would not parse; output and logging are muted before the command finishes
			// with NORMAL.
			printUsage();
			setAutoExit();

			// メッセージの表示とロギイングを抑止
			ClientSys.setMask(ClientSys.NONE);
			this.finished(FccExitCode.NORMAL);
		}

		// ベリファイオプションが指定された場合は、詳細メッセージを表示
		if (para.isChooseOption(verify)) {
			// With -v given, the message mask is widened to all levels so detailed messages are
			// shown.
			ClientSys.setMask(ClientSys.ALL);
		}

		// 処理の具象化
		setReqEditor(new FccArrivalService(para));
	}

	/**
	 * エントリポイントです。
	 * <br>
	 * @param argv
	 */
	public static void main(String[] argv) {

		try {
			// 処理の開始
			JcArrivalService cmd = new JcArrivalService("JcArrivalService", argv, "log/command");
			cmd.setAutoExit();
			cmd.init();
			cmd.start();
		} catch (Exception e) {
			ClientSys.println(
				ClientSys.FATAL,
				"システムエラー" + e,
				null);
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}
}
