/*
 * Builds the command that asks the job-flow side to start transfers waiting to be sent. jobinit
 * registers option-flag arguments in an FccParameter, handles -h and the -p/-g conflict, raises
 * the log mask for -v, and installs an FccWaitStartRegi request editor over the same parameter
 * set. init adds a check on the file and send/receive options, and main runs init before start.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPartnerGrpName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccWaitStartRegi;
import vic.jft.client.sys.ClientSys;

public class JcJobWaitStart extends FccJobCmd {
	public JcJobWaitStart(String command, String[] argv) {
		super(command, argv);
	}
	public JcJobWaitStart(String command, String[] argv, String logdir) {
		super(command, argv, logdir);
	}
	/*
	 *  (non-Javadoc)
	 * @see FccJobCmd#jobinit()
	 */
	public void jobinit()
	{
		setInformation("発信待ちに対して起動を行います。");

		FccParameter para = new FccParameter(getArgv());
		// 相手先名
		FccPartnerName partner = new FccPartnerName("-p");
		// 相手先グループ名
		FccPartnerGrpName partnerGrp = new FccPartnerGrpName("-g");
		// ファイル名
		FccFileName file = new FccFileName("-f");
		// 送受信区分
		FccSndRcvKbn sndrcv = new FccSndRcvKbn("-t");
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
		para.addArg(partnerGrp);
		para.addArg(file);
		para.addArg(sndrcv);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);

		setParameter(para);

		// Help is checked first: usage is printed, the ClientSys mask is cleared to NONE and the
		// run is reported as NORMAL through finished.
		if (para.isChooseOption(help))
		{
			printUsage();
			setAutoExit();
			ClientSys.setMask(ClientSys.NONE);
			finished(FccExitCode.NORMAL);
		}
		// A partner and a partner group cannot both be targets; for example -p A -g G prints the
		// error and usage and reports ERR_PARA.
		if (para.isChooseOption(partner) && para.isChooseOption(partnerGrp)) {
			System.out.println(" パラメータエラー 相手先名と相手先グループ名は同時に指定できません。");
			System.out.print(para.usage(getCommand()));
			finished(FccExitCode.ERR_PARA);
		}

		// -v opens the ClientSys output mask to ALL; without it the mask stays as set elsewhere.
		if (para.isChooseOption(verify))
		{
			ClientSys.setMask(ClientSys.ALL);
		}

		// The editor receives the same FccParameter, so it reads the values parsed here.
		setReqEditor(new FccWaitStartRegi(para));
	}

	/*
	 *  (non-Javadoc)
	 * @see FccCommand#init()
	 */
	public void init()
	{
		// super.init() runs first; the lookups below rely on the parameter set it leaves in place.
		super.init();
		FccParameter para = getParameter();
		FccArg sndrcv = para.getArg(FccSndRcvKbn.NAME);
		FccArg file = para.getArg(FccFileName.NAME);

		// A file name that counts as voluntary needs -t as well: such a file given without -t
		// prints the error and usage and reports ERR_PARA, while a non-voluntary file, or any file
		// given with -t, passes.
		if (para.isChooseOption(file) && file.isVoluntary() && !para.isChooseOption(sndrcv)) {
			System.out.println(" パラメータエラー ファイル名を任意指定した場合、送受信区分を指定して下さい。");
			System.out.print(para.usage(getCommand()));
			finished(FccExitCode.ERR_PARA);
		}

	}

	/**
	 * コマンド起動メソッド
	 */
	public static void main(String[] argv) {
		// Auto-exit is set before init, so finished calls made while parsing take the auto-exit
		// path; any exception that escapes is logged as FATAL and the process exits with ERR_ELSE.
		try {
			// ジョブフローコントロールインスタンス
			JcJobWaitStart cmd = new JcJobWaitStart("JcJobWaitStart", argv, "log/command");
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
