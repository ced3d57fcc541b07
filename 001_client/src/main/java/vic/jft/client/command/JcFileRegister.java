/*
 * Registers file information read from a CSV file that is named by the -csv option, and runs as a
 * looping job command. jobinit builds the option set, handles -h and a missing -csv by printing
 * usage, and installs an FccFileRegister request editor. init turns looping on, opens the CSV file
 * and hands the shared reader to that editor. finished closes the reader before the base class
 * completes the run. main ties these together: it constructs the command with a log directory,
 * enables auto exit, then calls init and start.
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
import vic.jft.client.command.edit.FccFileRegister;
import vic.jft.client.sys.ClientSys;

/**
 * <p>FILE REGISTER コマンド</p>
 * <p>Description: ファイル情報の登録を行う</p>
 */
public class JcFileRegister extends FccJobCmd {
    /**
     * Stays null until init opens the CSV file, and finished closes it only when it has been set.
     */
    private BufferedReader br = null;
    
    public JcFileRegister(String command, String[] argv) {
        super(command, argv);
    }
    public JcFileRegister(String command, String[] argv, String logdir) {
        super(command, argv, logdir);
    }
    
    public void jobinit() {
        setInformation("ファイル情報の登録を行います。");
        //パラメータ
        FccParameter para = new FccParameter(getArgv());
        //CSVファイル(必須)
        FccCSV csv = new FccCSV("-csv");
        //16進数で登録
        FccHex hex = new FccHex("-hex");
        //空ファイルの登録強制
        FccForce force = new FccForce("-force");
        //文字コード変換の指定
        FccEncode encode = new FccEncode("-encode");
        //社内コード
        FccCmdId cmdid = new FccCmdId("-c");
        FccCmdName cmdname = new FccCmdName("-n");
        //詳細表示
        FccVerify verify = new FccVerify("-v");
        //ヘルプ表示
        FccHelp help = new FccHelp("-h");
        //IPアドレス
        FccIPAddr ip = new FccIPAddr("-ip");
        //ポート番号
        FccPort port = new FccPort("-port");
        
        // The parameter set knows only the options added here; init later looks up the -csv one by
        // FccCSV.NAME, so that option must stay registered.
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
//-----------------------------------------------------
//ヘルプが指定されている
        if (para.isChooseOption(help)) {
            // Help prints usage, masks all output with NONE and finishes with NORMAL.
            printUsage();
            setAutoExit();
            ClientSys.setMask(ClientSys.NONE);
            finished(FccExitCode.NORMAL);
        }
        // -csv is the one mandatory option here; without it the message and usage are printed and
        // the run finishes with ERR_PARA.
        if (!para.isChooseOption(csv)) {
            System.out.println("パラメータエラーです。 CSVファイルオプションが設定されていません。option = -csv");
            printUsage();
            setAutoExit();
            ClientSys.setMask(ClientSys.NONE);
            finished(FccExitCode.ERR_PARA);
        }
        //出力マスク設定
        if (para.isChooseOption(verify)) {
            // -v raises the output mask to ALL; otherwise the mask is left as it was.
            ClientSys.setMask(ClientSys.ALL);
        }
        // The editor type set here is the one that init casts getReqEditor() to.
        setReqEditor(new FccFileRegister(para));
    }
    
    public void init() {
        super.init();
        //繰り返し処理設定
        FccParameter para = getParameter();
        // Relies on jobinit having stored the parameter set through setParameter.
        FccArg csv = para.getArg(FccCSV.NAME);
        setLoopEnabled(true);
        try {
            // The path is the -csv value; a missing or unreadable file throws here and goes to the
            // catch below.
            br = new BufferedReader(new FileReader(csv.getValue()));
            //CSVリーダーをエディタに設定
            ((FccFileRegister)getReqEditor()).setBufferedReader(br);
        }
        //エラー時はVMごと終了する
        catch (Exception e) {
            // Any failure while opening the file or attaching the reader is logged as FATAL, and
            // the VM exits with ERR_ELSE instead of returning.
            ClientSys.println(ClientSys.FATAL, "CSVファイル処理エラー" + e, null);
            e.printStackTrace();
            System.exit(FccExitCode.ERR_ELSE);
        }
    }

    //繰り返し処理完了設定
    public void finished(int exitcode, FccCmdException e) {
        //ストリームクローズ
        if (br != null) {
            try {
                // Errors from close are swallowed so that super.finished still runs with the given
                // exit code and exception.
                br.close();
            }
            catch (Exception ex) {
            }
        }
        super.finished(exitcode, e);
    }

    /**
     * Any exception from construction, init or start is logged as FATAL with its stack trace, and
     * the VM exits with ERR_ELSE.
     */
    public static void main(String[] argv) {
        try {
            JcFileRegister cmd = new JcFileRegister("JcFileRegister", argv
                    , "log/command");
            cmd.setAutoExit();
            cmd.init();
            cmd.start();
        }
        catch (Exception e) {
            ClientSys.println(ClientSys.FATAL, "システムエラー" + e, null);
            e.printStackTrace();
            System.exit(FccExitCode.ERR_ELSE);
        }
    }
}
