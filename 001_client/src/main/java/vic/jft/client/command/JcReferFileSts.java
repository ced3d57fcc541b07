/*
 * Queries the status of a transfer file. jobinit takes the partner, file, send/receive class and
 * direction at indices 0 to 3, plus the option flags and -j, then installs an FccReferFileSts
 * request editor. init adds an FccFileStsAnalyzer bound to this command as the response analyzer.
 * main sets auto-exit, then calls init and start, and turns any exception that escapes into a
 * FATAL log line and ERR_ELSE.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccJobFlg;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccReferFileSts;
import vic.jft.client.command.res.FccFileStsAnalyzer;
import vic.jft.client.sys.ClientSys;

public class JcReferFileSts extends FccJobCmd {
	public JcReferFileSts(String command, String[] argv) {
		super(command, argv);
	}
	public JcReferFileSts(String command, String[] argv, String logdir) {
		super(command, argv, logdir);
	}
	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccJobCmd#jobinit()
	 */
	public void jobinit() {
		setInformation("ファイルのステータス照会を行います。");
		FccParameter para = new FccParameter(getArgv());
		// 相手先名
		FccPartnerName partner = new FccPartnerName(0);
		// ファイル名
		FccFileName file = new FccFileName(1);
		// 送受信区分
		FccSndRcvKbn sndrcv = new FccSndRcvKbn(2);
		// 方向
		FccDirection direction = new FccDirection(3);
		// コマンドＩＤ
		FccCmdId cmdid = new FccCmdId("-c");
		// コマンド名
		FccCmdName cmdname = new FccCmdName("-n");
		// 内容検証
		FccVerify verify = new FccVerify("-v");
		// 次のジョブ
		FccJobFlg jobflg = new FccJobFlg("-j");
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
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(jobflg);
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
		if (para.isChooseOption(verify)) {
			ClientSys.setMask(ClientSys.ALL);
		}
		// The editor shares this FccParameter, so it sees every value parsed above.
		setReqEditor(new FccReferFileSts(para));
	}
	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccCommand#init()
	 */
	public void init() {
		super.init();
		// Set after super.init and before start, so the analyzer is in place when start runs; it
		// receives this command instance.
		setResAnalyzer(new FccFileStsAnalyzer(this));
	}
	/**
	 * コマンド起動メソッド
	 */
	public static void main(String[] argv) {
		// Unlike the other commands here, this one also installs an analyzer during init.
		try {
			// ジョブフローコントロールインスタンス
			JcReferFileSts cmd = new JcReferFileSts("JcReferFileSts", argv, "log/command");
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
