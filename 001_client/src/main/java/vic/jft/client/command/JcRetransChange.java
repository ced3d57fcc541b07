/*
 * Changes the retransmission setting of a transfer file. jobinit reads five arguments at indices 0
 * to 4: partner, file, send/receive class, direction and the retransmission value. It also reads
 * the -c, -n, -v, -h, -ip and -port options, then installs an FccRetransChange editor over them.
 * main runs auto-exit, init and start, and exits with ERR_ELSE on any exception that escapes.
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
import vic.jft.client.command.arg.FccRetrans;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccRetransChange;
import vic.jft.client.sys.ClientSys;

public class JcRetransChange extends FccJobCmd {
	public JcRetransChange(String command, String[] argv) {
		super(command, argv);
	}
	public JcRetransChange(String command, String[] argv, String logdir) {
		super(command, argv, logdir);
	}
	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccJobCmd#jobinit()
	 */
	public void jobinit() {
		setInformation("再送区分の変更を行います。");

		FccParameter para = new FccParameter(getArgv());
		// 相手先名
		FccPartnerName partner = new FccPartnerName(0);
		// ファイル名
		FccFileName file = new FccFileName(1);
		// 送受信区分
		FccSndRcvKbn sndrcv = new FccSndRcvKbn(2);
		// 方向
		FccDirection direction = new FccDirection(3);
		// 再送
		FccRetrans retrans = new FccRetrans(4);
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
		para.addArg(partner);
		para.addArg(file);
		para.addArg(sndrcv);
		para.addArg(direction);
		para.addArg(retrans);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);

		setParameter(para);
		// -h prints usage, clears the output mask and reports NORMAL.
		if (para.isChooseOption(help)) {
			printUsage();
			setAutoExit();
			ClientSys.setMask(ClientSys.NONE);
			finished(FccExitCode.NORMAL);
		}
		// -v opens the ClientSys output mask to ALL.
		if (para.isChooseOption(verify))
		{
			ClientSys.setMask(ClientSys.ALL);
		}
		// The editor receives the same FccParameter and reads the parsed values from it.
		setReqEditor(new FccRetransChange(para));
	}

	/**
	 * コマンド起動メソッド
	 */
	public static void main(String[] argv) {
		// Auto-exit is set before init so that parameter errors take the auto-exit path.
		try {
			// ジョブフローコントロールインスタンス
			JcRetransChange cmd = new JcRetransChange("JcRetransChange", argv, "log/command");
			// 必ずシステムを抜けよう
			cmd.setAutoExit();
			// 初期化
			cmd.init();
			// メインスタート！！
			cmd.start();

		}
		catch(Exception e)
		{
			ClientSys.println(ClientSys.FATAL, "システムエラー" + e, null);
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}
}
