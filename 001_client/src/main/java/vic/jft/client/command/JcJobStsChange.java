/*
 * Changes the status of a job. jobinit declares partner name, file name, send/receive
 * classification, file transition direction and target status, created with the integers 0 through
 * 4, plus the shared -c, -n, -v, -h, -ip and -port options. It installs an FccJobStsChange request
 * editor holding the full parameter set. Help prints usage and finishes NORMAL with output masked,
 * and -v unmasks all output. main constructs the command with the log directory, enables auto
 * exit, then calls init and start.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccJobSts;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccJobStsChange;
import vic.jft.client.sys.ClientSys;

/**
 * <p>JOB STATUS CHANGE コマンド</p>
 * <p>Description: JOBのステータス変更を行う</p>
 */
public class JcJobStsChange extends FccJobCmd {
    public JcJobStsChange(String command, String[] argv) {
        super(command, argv);
    }
    public JcJobStsChange(String command, String[] argv, String logdir) {
        super(command, argv, logdir);
    }

    public void jobinit() {
        setInformation("JOBのステータスを変更します。");
        //パラメータ
        FccParameter para = new FccParameter(getArgv());
        //契約パートナー名
        FccPartnerName partner = new FccPartnerName(0);
        //ファイル名
        FccFileName file = new FccFileName(1);
        //送受区分
        FccSndRcvKbn sndrcv = new FccSndRcvKbn(2);
        //ファイル遷移方向
        FccDirection direction = new FccDirection(3);
        //遷移後ステータス
        FccJobSts jobsts = new FccJobSts(4);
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

        // The parameter set knows only what is added here; the five integer-built arguments and
        // the six flag options are all registered.
        para.addArg(ip);
        para.addArg(port);
        para.addArg(partner);
        para.addArg(file);
        para.addArg(sndrcv);
        para.addArg(direction);
        para.addArg(jobsts);
        para.addArg(cmdid);
        para.addArg(cmdname);
        para.addArg(verify);
        para.addArg(help);
        setParameter(para);
//-----------------------------------------------------
//ヘルプが指定されている
        if (para.isChooseOption(help)) {
            // Help prints usage, silences output with mask NONE and finishes with NORMAL.
            printUsage();
            setAutoExit();
            ClientSys.setMask(ClientSys.NONE);
            finished(FccExitCode.NORMAL);
        }
        //出力マスク設定
        if (para.isChooseOption(verify)) {
            // -v opens the output mask to ALL.
            ClientSys.setMask(ClientSys.ALL);
        }
        setReqEditor(new FccJobStsChange(para));
    }

    public static void main(String[] argv) {
        // Any exception during construction, init or start is logged as FATAL with its stack
        // trace, and the VM exits with ERR_ELSE.
        try {
            JcJobStsChange cmd = new JcJobStsChange("JcJobStsChange", argv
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
