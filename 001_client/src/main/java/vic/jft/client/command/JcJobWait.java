/*
 * Registers a job that waits for outgoing or incoming transfer. jobinit declares a partner list,
 * file name, send/receive classification and file transition direction, created with the integers
 * 0 through 3. It also declares -f alternate name, -u user info, -d force-publish and -q unique
 * number, next to the shared -c, -n, -v, -h, -ip and -port. It installs an FccWaitRegi request
 * editor holding the parameter set. Help finishes NORMAL with output masked, and -v unmasks
 * output. main builds the command with the log directory, enables auto exit, then runs init and
 * start.
 */
package vic.jft.client.command;

import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccForce;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccIPAddr;
import vic.jft.client.command.arg.FccPartnerList;
import vic.jft.client.command.arg.FccPhsFileName;
import vic.jft.client.command.arg.FccPort;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.command.arg.FccUniqueNo;
import vic.jft.client.command.arg.FccUserInfo;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.command.edit.FccWaitRegi;
import vic.jft.client.sys.ClientSys;

/**
 * <p>JOB WAIT コマンド</p>
 * <p>Description: 発信／着信待ち登録を行う</p>
 */
public class JcJobWait extends FccJobCmd {
    public JcJobWait(String command, String[] argv) {
        super(command, argv);
    }
    public JcJobWait(String command, String[] argv, String logdir) {
        super(command, argv, logdir);
    }

    public void jobinit() {
        setInformation("発信／着信待ち登録を行います。");
        //パラメータ
        FccParameter para = new FccParameter(getArgv());
        //契約パートナー名
        FccPartnerList partner = new FccPartnerList(0);
        //ファイル名
        FccFileName file = new FccFileName(1);
        //送受区分
        FccSndRcvKbn sndrcv = new FccSndRcvKbn(2);
        //ファイル遷移方向
        FccDirection direction = new FccDirection(3);
        //別名
        FccPhsFileName phsfile = new FccPhsFileName("-f");
        //社内コード
        FccCmdId cmdid = new FccCmdId("-c");
        FccCmdName cmdname = new FccCmdName("-n");
        //詳細表示
        FccVerify verify = new FccVerify("-v");
        //ヘルプ表示
        FccHelp help = new FccHelp("-h");
        //ユーザ情報
        FccUserInfo userinfo = new FccUserInfo("-u");
        //公開強制指定
        FccForce force = new FccForce("-d");
        //ユニークNo指定
        FccUniqueNo unique = new FccUniqueNo("-q");
        //IPアドレス
        FccIPAddr ip = new FccIPAddr("-ip");
        //ポート番号
        FccPort port = new FccPort("-port");

        // All fourteen declared options are added here, and the editor sees only these through the
        // parameter set.
        para.addArg(ip);
        para.addArg(port);
        para.addArg(partner);
        para.addArg(file);
        para.addArg(sndrcv);
        para.addArg(direction);
        para.addArg(phsfile);
        para.addArg(cmdid);
        para.addArg(cmdname);
        para.addArg(verify);
        para.addArg(help);
        para.addArg(userinfo);
        para.addArg(force);
        para.addArg(unique);
        setParameter(para);
//-----------------------------------------------------
//ヘルプが指定されている
        if (para.isChooseOption(help)) {
            // Help prints usage, sets the output mask to NONE and finishes with NORMAL.
            printUsage();
            setAutoExit();
            ClientSys.setMask(ClientSys.NONE);
            finished(FccExitCode.NORMAL);
        }
        //出力マスク設定
        if (para.isChooseOption(verify)) {
            // -v raises the output mask to ALL.
            ClientSys.setMask(ClientSys.ALL);
        }
        // The whole parameter set is handed to the editor, which builds the request from it.
        setReqEditor(new FccWaitRegi(para));
    }

    public static void main(String[] argv) {
        try {
            // Any exception during construction, init or start is logged as FATAL with its stack
            // trace, and the VM exits with ERR_ELSE.
            JcJobWait cmd = new JcJobWait("JcJobWait", argv, "log/command");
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
