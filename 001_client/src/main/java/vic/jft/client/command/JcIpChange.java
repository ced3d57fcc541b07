/*
 * Switches an IP address as a job command. jobinit declares the partner name, created with the
 * integer 0 instead of a flag string, and the -i IP classification, alongside the shared -c, -n,
 * -v, -h, -ip and -port options. It handles -h and -v and then installs an FccIpChange request
 * editor built from the parameter set. init adds an FccIpChangeAnalyzer result analyzer after the
 * base init; among these commands, this is the only one that sets an analyzer. main constructs the
 * command with the log directory, enables auto exit, then runs init and start.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccIpKbn;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccIpChange;
import vic.jft.client.command.res.FccIpChangeAnalyzer;
import vic.jft.client.sys.ClientSys;

/**
 * <p>IP ADDRESS CHANGE コマンド</p>
 * <p>Description: IPアドレスの切り替えを行う</p>
 */
public class JcIpChange extends FccJobCmd {
    public JcIpChange(String command, String[] argv) {
        super(command, argv);
    }
    public JcIpChange(String command, String[] argv, String logdir) {
        super(command, argv, logdir);
    }

    public void jobinit() {
        setInformation("IPアドレスの切り替えを行います。");
        //パラメータ
        FccParameter para = new FccParameter(getArgv());
        //契約パートナー名
        FccPartnerName partner = new FccPartnerName(0);
        //IP区分
        FccIpKbn ipkbn = new FccIpKbn("-i");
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

        // Only options added to the parameter set here can be checked with isChooseOption or
        // handed on to the editor.
        para.addArg(ip);
        para.addArg(port);
        para.addArg(partner);
        para.addArg(ipkbn);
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
        setReqEditor(new FccIpChange(para));
    }

    public void init() {
        // The base init runs first, and the analyzer, which is given this command, is set only
        // after it returns.
        super.init();
        //結果リーダー設定
        setResAnalyzer(new FccIpChangeAnalyzer(this));
    }

    public static void main(String[] argv) {
        try {
            // Any exception from construction, init or start is logged as FATAL with its stack
            // trace, and the VM exits with ERR_ELSE.
            JcIpChange cmd = new JcIpChange("JcIpChange", argv, "log/command");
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
