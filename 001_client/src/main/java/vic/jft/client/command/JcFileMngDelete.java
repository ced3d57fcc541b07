/*
 * Command-line entry that deletes file management information. jobinit takes four positional
 * values (partner, file name, send/receive kind and direction) together with the address, port,
 * command id and name, verify and help options, and passes them to the delete request editor. main
 * creates the command with a fixed name and log directory, calls setAutoExit, init and start in
 * turn, and on any exception logs a fatal message, prints the stack trace and exits with ERR_ELSE.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccFileMngDelete;
import vic.jft.client.sys.ClientSys;

/**
 * ファイル管理情報の削除を行います。
 */
public class JcFileMngDelete extends FccJobCmd {

	/**
	 * コンストラクタ
	 * @param command
	 */
	public JcFileMngDelete(String command, String[] argv) {

		super(command, argv);
	}

	/**
	 * コンストラクタ
	 * @param command
	 */
	public JcFileMngDelete(String command, String[] argv, String logdir) {

		super(command, argv, logdir);
	}

	/**
	 * パラメータを設定します。（主にで具象クラスで実装します。）
	 * <br>
	 */
	@Override
	public void jobinit() {

		// コマンドの説明を行います。
		this.setInformation("ファイル管理情報の削除を行います。");

		FccParameter para = new FccParameter(getArgv());
		// Four positional indexes 0 to 3 mean exactly four bare tokens are required; e.g. "A B C"
		// leaves the direction descriptor empty, so the final check in analyze fails.
		FccPartnerName partner = new FccPartnerName(0);
		FccFileName file = new FccFileName(1);
		FccSndRcvKbn	  sndrcv = new FccSndRcvKbn(2);
		FccDirection	  direction = new FccDirection(3);
		FccCmdId		  cmdid = new FccCmdId("-c");
		FccCmdName	  cmdname = new FccCmdName("-n");
		FccVerify		  verify = new FccVerify("-v");
		FccHelp			  help = new FccHelp("-h");
		FccIPAddr		  ip = new FccIPAddr("-ip");
		FccPort			  port = new FccPort("-port");
		para.addArg(ip);
		para.addArg(port);
		para.addArg(partner);
		para.addArg(file);
		para.addArg(sndrcv);
		para.addArg(direction);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);

		// パラメータの設定
		setParameter(para);

		// HelpOption指定の場合は、非経由で終了
		if (para.isChooseOption(help)) {
			// Help prints usage, mutes messages and logging, and finishes with the normal code.
			printUsage();
			setAutoExit();

			// メッセージの表示とロギイングを抑止
			ClientSys.setMask(ClientSys.NONE);
			this.finished(FccExitCode.NORMAL);
		}

		// ベリファイオプションが指定された場合は、詳細メッセージを表示
		if (para.isChooseOption(verify)) {
			// Verify opens the mask to all messages.
			ClientSys.setMask(ClientSys.ALL);
		}

		// 処理の具象化
		setReqEditor(new FccFileMngDelete(para));
	}

	/**
	 * エントリポイントです。
	 * <br>
	 * @param argv
	 */
	public static void main(String[] argv) {

		try {
			// 処理の開始
			JcFileMngDelete cmd = new JcFileMngDelete("JcFileMngDelete", argv, "log/command");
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
