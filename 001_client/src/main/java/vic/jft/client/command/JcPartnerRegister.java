/*
 * Registers partner records from a CSV file, feeding the file to a request editor. jobinit
 * requires -csv and installs an FccPartnerRegister editor. init then opens the named file and
 * hands its BufferedReader to that editor, with the loop flag turned on. finished closes the
 * reader before passing control to the parent. The br field stays null until init opens the file,
 * and the cast in init relies on jobinit having installed an FccPartnerRegister.
 */
package vic.jft.client.command;

import java.io.BufferedReader;
import java.io.FileReader;

import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccCSV;
import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccEncode;
import vic.jft.client.command.arg.FccForce;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccHex;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccPartnerRegister;
import vic.jft.client.sys.ClientSys;

/**
 * 相手先の登録をします。
 *
 */
public class JcPartnerRegister extends FccJobCmd {
	// ＣＳＶファイル読込バッファ
	private BufferedReader br = null;

	public JcPartnerRegister(String command, String[] argv) {
		super(command, argv);
	}
	public JcPartnerRegister(String command, String[] argv, String logdir) {
		super(command, argv, logdir);
	}

	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccJobCmd#jobinit()
	 * 動的にパラメータクラスを生成します。
	 */
	public void jobinit() {
		setInformation("相手先情報の登録を行います。");

		FccParameter para = new FccParameter(getArgv());
		// CSVファイル名
		FccCSV csv = new FccCSV("-csv");
		// 16進データ返送
		FccHex hex = new FccHex("-hex");
		// 強制返送
		FccForce force = new FccForce("-force");
		// データ返送エンコード
		FccEncode encode = new FccEncode("-encode");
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
		para.addArg(csv);
		para.addArg(hex);
		para.addArg(force);
		para.addArg(encode);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(verify);
		para.addArg(help);

		setParameter(para);

		if (para.isChooseOption(help))
		{
			printUsage();
			setAutoExit();
			ClientSys.setMask(ClientSys.NONE);
			finished(FccExitCode.NORMAL);
		}
		// -csv is mandatory because init opens the file it names; without it, usage is printed and
		// ERR_PARA is reported.
		if (!para.isChooseOption(csv)) {
			System.out.println("パラメータエラーです。 CSVファイルオプションが設定されていません。option = -csv");
			printUsage();
			setAutoExit();
			ClientSys.setMask(ClientSys.NONE);
			finished(FccExitCode.ERR_PARA);
		}
		if (para.isChooseOption(verify)) {
			ClientSys.setMask(ClientSys.ALL);
		}

		// init later casts this editor to FccPartnerRegister to give it the CSV reader.
		setReqEditor(new FccPartnerRegister(para));
	}

	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccCommand#init()
	 */
	public void init() {
		super.init();

		FccParameter para = getParameter();
		// Looked up by NAME; its value is the file path opened below.
		FccArg csv = para.getArg(FccCSV.NAME);

		// ループを有効化
		setLoopEnabled(true);

		try { // CSVファイルを読み込みの準備をします。
			// The reader opened here is closed in finished.
			br = new BufferedReader(new FileReader(csv.getValue()));
			// 上位レイヤーへ設定
			((FccPartnerRegister)getReqEditor()).setBufferedReader(br);
		} catch (Exception e) {
			// 読み込みエラー
			ClientSys.println(ClientSys.FATAL, "CSVファイル処理エラー" + e, null);
			// An unreadable or missing file logs FATAL and exits with ERR_ELSE at once, bypassing
			// finished, so br stays null.
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}

	/**
	 * 後処理
	 */
	public void finished(int exitcode, FccCmdException e) {
		// Close first and ignore any close error, so the exit code and exception passed on are the
		// ones given here.
		if (br != null) {
			try {br.close();} catch(Exception e1) {}
		}
		super.finished(exitcode, e);
	}

	/**
	 * コマンド起動メソッド
	 */
	public static void main(String[] argv) {
		// Same launch order as the other commands: auto-exit, init to parse and open the CSV, then
		// start.
		try {
			// ジョブフローコントロールインスタンス
			JcPartnerRegister cmd = new JcPartnerRegister("JcPartnerRegister", argv, "log/command");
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
