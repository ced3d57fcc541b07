/*
 * Startup runs in a fixed order. main hands standard input and the arguments to the constructor.
 * The constructor first runs parse to fill NAIPAddress, InputAddress and Args, and only then
 * resolves a container address, because both lookup paths read those fields. The address is either
 * typed by the user (with -x) or found by getContainerAddress, which asks the agent for the server
 * list and then picks a container by the domain.server.number triple from -n or through the
 * lookupContainer and selectContainer menus. The command loop then maps each typed word to a
 * remote call on one channel. getCmd and getCmd_NULL are the only readers of input, and each ends
 * the process on 'q' or end of input.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.util.DateTimeObject;

/**
 * Interactive console client for one AOM container. It finds the container through the agent and
 * the AOM server, opens a "DBGC" channel to it, then reads commands until "quit", "stop", "q", the
 * end of input or a failed remote call ends the process.
 */
public class  AOMContainerDebug {

    /**
     * Host of the agent, set by parse from the positional argument or the local host;
     * getContainerAddress connects to it on the agent port.
     */
    private InetAddress NAIPAddress = null;
    /**
     * Either empty (no -n option) or exactly three strings from -n: domain name, server name and
     * container number, in that order. getContainerAddress uses its length to choose between
     * interactive and direct lookup.
     */
    private String[] Args;
    /**
     * Set by -x; when true the constructor asks for the container address directly and skips the
     * agent and server lookup.
     */
    private boolean InputAddress = false;
    /**
     * Trace viewer mode, toggled by the setm command. Because the field is static, the choice is
     * shared by every instance in the process.
     */
    private static boolean isWindow = true;
    private Random rd = new Random();
    /**
     * Exclusive upper bound, in seconds, for the random pause of the wait command.
     */
    private static final int maxWaitTimer = 30;
    /**
     * Holds the getVersion reply, which the id command prints again.
     */
    private String ContainerID;

    /**
     * Printed one entry per line by the help command; the resource keys supply the localized
     * descriptions.
     */
    private String[] helpinfo = {
        "  " + FrRes.getString("sys", "HLP_CONT_TITLE"),

        "  id               - " +FrRes.getString("sys", "HLP_CONT_ID"),

        "  getInfo          - " +FrRes.getString("sys", "HLP_CONT_INFO"),

        "  listThreads      - " +FrRes.getString("sys", "HLP_CONT_THRE"),

        "  gc               - " +FrRes.getString("sys", "HLP_CONT_GC"),

        "  startAO          - " +FrRes.getString("sys", "HLP_CONT_STARTAO"),

        "  stopAO           - " +FrRes.getString("sys", "HLP_CONT_STOPAO"),

        "  destroyAO        - " +FrRes.getString("sys", "HLP_CONT_DESTROYAO"),

        "  listAO           - " +FrRes.getString("sys", "HLP_CONT_LISTAO"),

        "  listAOR          - " +FrRes.getString("sys", "HLP_CONT_LISTAOR"),

        "  listMailFolder   - " +FrRes.getString("sys", "HLP_CONT_LISTMAILF"),

        "  listMail         - " +FrRes.getString("sys", "HLP_CONT_LISTMAIL"),

        "  getAOProperty    - " +FrRes.getString("sys", "HLP_CONT_AOP"),

        "  setTraceMask     - " +FrRes.getString("sys", "HLP_CONT_SETTRACEMASK"),

        "  tlist            - " +FrRes.getString("sys", "HLP_CONT_TNEXT"),

        "  tnext            - " +FrRes.getString("sys", "HLP_CONT_TNEXT"),

        "  reload           - " +FrRes.getString("sys", "HLP_CONT_RELOAD"),

        "  stop             - " +FrRes.getString("sys", "HLP_CONT_STOP"),

        "  trace            - " +FrRes.getString("sys", "HLP_CONT_TRACE"),

        "  setm             - " +FrRes.getString("sys", "HLP_CONT_SETM"),

        "  wait             - " +FrRes.getString("sys", "HLP_CONT_WAIT"),
        "                     " +FrRes.getString("sys", "HLP_CONT_WAIT_2"),

        "  quit/q           - " +FrRes.getString("sys", "HLP_QUIT"),

        "  help             - " +FrRes.getString("sys", "HLP_HELP"),
    };

    /**
     * Returns a random pause length from 0 to 29 seconds. The remainder of nextInt by 30 lies
     * between -29 and 29, and its sign is dropped, e.g. -47 % 30 = -17 gives 17.
     */
    private int getWaitTimer() {
        int t = rd.nextInt() % maxWaitTimer;
        if (t < 0)
            return -t;
        else
            return t;
    }

    // AOMAOInfoを入手する
    private AOMAOInfo getAOInfo(BufferedReader in) {
        // Both prompts accept an empty answer. Empty group and empty name build the no-argument
        // info. A name alone, or a name with a group, builds an info from the name only. A group
        // alone builds an info from the group with an empty second argument. listAO, startAO,
        // stopAO and destroyAO send the result in slot 0.
        String grp = getCmd_NULL(in, FrRes.getString("sys", "CMD_AO_GRP_NAME"));
        String aon = getCmd_NULL(in, FrRes.getString("sys", "CMD_AO_NAME"));
        if (grp.equals("") && aon.equals(""))
                return new AOMAOInfo();
        if (grp.equals("") && !aon.equals(""))
                return new AOMAOInfo(aon);
        if (!grp.equals("") && aon.equals(""))
                return new AOMAOInfo(grp,"");
        return new AOMAOInfo(aon);
    }

    // AO名だけ入手する
    private AOMAOInfo getAOName(BufferedReader in) {
        // Unlike getAOInfo, this uses getCmd, which re-prompts until a non-empty name is typed.
        String aon = getCmd(in, FrRes.getString("sys", "CMD_AO_NAME"));
        return new AOMAOInfo(aon);
    }

    // AOフォルダを入手する
    private AOMAOInfo getFolderName(BufferedReader in) {
        // The folder name is carried in an AOMAOInfo built the same way as an AO name; listMail
        // sends it as its only parameter.
        String aon = getCmd(in, FrRes.getString("sys", "CMD_AO_FOLDER"));
        return new AOMAOInfo(aon);
    }

    // "stop"メソッド呼び出し前にStopタイプを設定する
    private String getStopFlag(BufferedReader in) {
        String cmd = "";

        // Only 1, 2 or 3 leaves the loop, mapped to normal, force and destroy; any other answer
        // repeats the prompt.
        while (true) {
            cmd = getCmd(in, FrRes.getString("sys", "CMD_AO_STOP_TYPE"));
            if (cmd.equals("1"))
                return "normal";
            if (cmd.equals("2"))
                return "force";
            if (cmd.equals("3"))
                return "destroy";
        }
    }

    /**
     * Menu over a property set fetched from the container and edited in place. Choice 1 adds a
     * parsed property, 2 lists the properties numbered from 1, and 3 changes one value. Choice 4
     * returns true so the caller sends the edited set, and 5 returns false so nothing is sent. Any
     * other answer shows the menu again.
     */
    private boolean getAOProperty(AOProperties aops, BufferedReader in) {

        String cmd, ps;

        for ( ; ; ) {
            cmd = getCmd(in, FrRes.getString("sys", "CMD_ADD_LIST_CANCEL"));
            if (cmd.equals("1")) {
                AOMProperty ap  = new AOMProperty();
                for ( ; ; ) {
                    // A negative result from parse means the text was rejected; the prompt repeats
                    // until it is accepted, so only parsed properties are added.
                    ps = getCmd(in, FrRes.getString("sys", "CMD_AOM_PROPERTY"));
                    if (ap.parse(ps) >= 0)
                        break;
                    System.out.println(FrRes.getString("sys", "OUT_FORMAT_ERR"));
                }
                aops.addAOMProperty(ap);
                continue;
            }
            if (cmd.equals("2")) {
                AOMProperty[] aomp = aops.getAOMProperties();
                for (int i = 0; i < aomp.length; i++)
                    System.out.println("[" + Integer.toString(i + 1) + "]" + aomp[i]);
                continue;
            }
            if (cmd.equals("3")) {
                String PN = null;
                String PV = null;
                for ( ; ; ) {
                    // The loop repeats until a known name is given and setProperty accepts its new
                    // value. An unknown name asks for the name again; a rejected value asks for
                    // both name and value again.
                    PN = getCmd(in, FrRes.getString("sys", "CMD_AOM_PROPERTY_NAME"));
                    AOMProperty aomp = aops.getAOMProperty(PN);
                    if (aomp == null) {
                        System.out.println(FrRes.getString("sys", "OUT_NOT_FOUND"));
                        continue;
                    }
                    PV = getCmd(in, FrRes.getString("sys", "CMD_PROPETY"));
                    try {
                        aomp.setProperty(PV);
                        break;
                    }
                    catch (Exception e) {
                        System.out.println(FrRes.getString("sys", "OUT_BAD_VALUE"));
                    }
                }
                continue;
            }
            if (cmd.equals("4"))
                return true;
            if (cmd.equals("5"))
                return false;
        }
    }

    /**
     * Any exception not caught inside a command branch reaches the outer catch, which prints it
     * and exits the process, so a failed remote call ends the session.
     */
    AOMContainerDebug(BufferedReader in, String[] Args) {
        this.Args = parse(Args);
        AOMChannel ch = null;
        // One parameter array is reused by every command. Each command sets only the slots it
        // needs, so values from an earlier command stay in the other slots; only getAOProperty
        // fills slot 1.
        Object[] para = new Object[3];

        String cmd   = null;     // サーバー操作を代行するクライアントが受け取るコマンド
        String d     = null;
        String ss    = null;
        String CInfo = null;

        try {
            AOMInetAddress s;
            // With -x the address is typed by the user; otherwise it is found through the agent
            // and a server, and that lookup may exit the process before returning.
            if (!InputAddress)
                s = getContainerAddress(in);
            else
                s = getAOMInetAddress(FrRes.getString("sys", "OUT_CONT_ADDR"), in);

            // The command loop below uses only this channel, and the trace command in console mode
            // closes it.
            ch = new AOMChannel(s, "DBGC");
            // The getVersion reply serves as the container identity: it is printed now, shown by
            // id and used in the trace window title.
            ContainerID = CInfo = (String)ch.call("getVersion", null);

            System.out.println(CInfo);
            for ( ; ; ) {
                // getCmd never returns an empty string and ends the process itself on 'q', so only
                // 'quit' needs handling here.
                cmd = getCmd(in, "cmd: ");

                if (cmd.equals("getInfo")) {
                    String info = (String)ch.call("getInfo", null);
                    System.out.println(info);
                    continue;
                }

                if (cmd.equals("id")) {
                    System.out.println(ContainerID);
                    continue;
                }

                if (cmd.equals("quit")) {
                    System.exit(0);
                }

                if (cmd.equals("help")) {
                    for (int i = 0; i < helpinfo.length; i++)
                        System.out.println(helpinfo[i]);
                    continue;
                }

              if (cmd.equals("listAO")) {

                    para[0] = getAOInfo(in);
                    // Each entry is printed on its own line; an entry that reports an exception
                    // gets that text appended after a comma.
                    AOMAOInfo[] infos = (AOMAOInfo[])ch.call("listAO", para);
                    for (int i = 0; i < infos.length; i++) {
                        String ei = infos[i].getException();
                        if (ei != null)
                            System.out.println(infos[i] + "," + ei);
                        else
                            System.out.println(infos[i]);
                    }
                    continue;
                }

                if (cmd.equals("listAOR")) {
                    String[] infos = (String[])ch.call("listAORuntime", null);
                    for (int i = 0; i < infos.length; i++)
                        System.out.println(infos[i]);
                    continue;
                }

                if (cmd.equals("startAO")) {
                    para[0] = getAOInfo(in);
                    ch.call("startAO", para);
                    continue;
                }

                if (cmd.equals("stopAO")) {
                    para[0] = getAOInfo(in);
                    ch.call("stopAO", para);
                    continue;
                }

                if (cmd.equals("destroyAO")) {
                    para[0] = getAOInfo(in);
                    ch.call("destroyAO", para);
                    continue;
                }

                // The sequence is fetch, show, edit, then optionally write back. The properties
                // are read with the AO name in slot 0 and edited locally through the menu. They
                // are then sent with setAOProperty, with the same name still in slot 0 and the
                // edited set in slot 1.
                if (cmd.equals("getAOProperty")) {
                    AOProperties aops = null;
                    para[0] = getAOName(in);
                    try {
                        aops = (AOProperties)ch.call("getAOProperty", para);
                    }
                    catch (AOMPropertyException e) {
                        System.out.println(FrRes.getString("sys", "OUT_NOT_GET"));
                        continue;
                    }
                    if (aops == null) {
                        System.out.println(FrRes.getString("sys", "OUT_NOT_GET"));
                        continue;
                    }

                    AOMProperty[] aomp = aops.getAOMProperties();
                    for (int i = 0; i < aomp.length; i++)
                        System.out.println("[" + Integer.toString(i + 1) + "]" + aomp[i]);

                    if (getAOProperty(aops, in)) {
                        para[1] = aops;
                        ch.call("setAOProperty", para);
                    }
                    continue;
                }

                if (cmd.equals("reload")) {
                    // Only AOMPropertyException is reported here and the loop goes on; any other
                    // failure ends the session.
                    try {
                        ch.call("reload", null);
                    }
                    catch (AOMPropertyException e) {
                        System.out.println("Reload failes. [Exception:" + e + "]");
                    }
                    continue;
                }

                if (cmd.equals("listMail")) {
                    para[0] = getFolderName(in);
                    AOMMailHeader[] x;
                    // An AOMPropertyException from listMail is reported as an unknown folder; the
                    // headers are printed numbered from 1.
                    try {
                        x = (AOMMailHeader[])ch.call("listMail", para);
                    }
                    catch (AOMPropertyException e) {
                        System.out.println(FrRes.getString("sys", "OUT_NOT_FOLDER"));
                        continue;
                    }
                    for (int i = 0; i < x.length; i++) {
                        System.out.println(Integer.toString(i + 1) + ":" + x[i]);
                    }
                    continue;
                }

                if (cmd.equals("listMailFolder")) {
                    System.out.println((String)ch.call("listMailFolder", null));
                    continue;
                }

                if (cmd.equals("stop")) {
                    // The process exits after sending stop, whether the call succeeds or throws.
                    para[0] = getStopFlag(in);
                    try {
                        ch.call("stop", para);
                    }
                    catch (Exception e) {}
                    System.exit(0);
                }

                if (cmd.equals("setTraceMask")) {
                    // The current mask is read first so it can be shown with every prompt. A new
                    // mask must be exactly eight characters that parse as hexadecimal, e.g.
                    // 0000ffff; anything else is rejected and asked for again. Only the accepted
                    // string is sent, in slot 0.
                    String oldMask = (String)ch.call("getTraceMask", null);
                    for ( ; ; ) {
                        System.out.println(FrRes.getString("sys", "OUT_CURRENT_TRACER_MASK") + oldMask);
                        cmd = getCmd(in, FrRes.getString("sys", "OUT_NEW_TRACER_MASK"));
                        if (cmd.length() != 8) {
                            System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_DATA"));
                            continue;
                        }
                        para[0] = cmd;
                        try {
                            Integer.parseInt((String)para[0], 16);
                        }
                        catch (Exception e) {
                            System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_DATA"));
                            continue;
                        }
                        break;
                    }
                    ch.call("setTraceMask", para);
                    continue;
                }

                if (cmd.equals("trace")) {
                    // isWindow chooses one of two viewer modes. Window mode creates the console
                    // while this thread runs one priority step higher, then returns to the command
                    // loop. Console mode passes true, closes this channel, clears ch and waits on
                    // this object's monitor, so no further commands are read while it waits. Any
                    // exception, including setPriority rejecting a value above the maximum, prints
                    // the failure message and continues.
                    String title = FrRes.getString("sys", "OUT_AOM_SERVER_TOOL_TITLE") + " (" + CInfo + ")";
                    try {
                        if (isWindow) {
                            int p = Thread.currentThread().getPriority();
                            Thread.currentThread().setPriority(p + 1);
                            new AOMTraceConsole(ch.getRemote().getListenerAddress(), title);
                            Thread.currentThread().setPriority(p);
                            continue;
                        }
                        else {
                            new AOMTraceConsole(ch.getRemote().getListenerAddress(), title, true);
                            ch.close();
                            ch = null;
                            synchronized (this) {
                                try {
                                    wait();
                                }
                                catch (Exception e) {}
                            }
                        }
                    }
                    catch (Exception e) {
                        System.out.println(FrRes.getString("sys", "OUT_FAILED_AOM_CONSOL"));
                    }
                    continue;
                }

                // Accepted even though help does not list it; prints a header line and then each
                // class name returned by the container.
                if (cmd.equals("getClasses")) {
                    String[] cls = (String[])ch.call("getClasses", null);
                    System.out.println("classes loaded by AOMContainer:");
                    for (int i = 0; i < cls.length; i++)
                        System.out.println(cls[i]);
                    continue;
                }

                if (cmd.equals("listThreads")) {
                    System.out.println((String)ch.call("listThreads", null));
                    continue;
                }

                if (cmd.equals("setm")) {
                    // Toggles the static isWindow after a y or Y answer, and any other answer
                    // keeps the mode. The choice only affects later trace commands.
                    if (isWindow) {
                        System.out.println(FrRes.getString("sys", "OUT_CURRENT_MODE_WINDOWS"));
                        String m = getCmd(in,	 FrRes.getString("sys", "QUES_CHANGE_CONSOLE_MODE"));
                        if (m.equals("y") || m.equals("Y"))
                            isWindow = false;
                    }
                    else {
                        System.out.println(FrRes.getString("sys", "OUT_CURRENT_MODE_CONSOLE"));
                        String m = getCmd(in,	 FrRes.getString("sys", "QUES_CHANGE_WINDOWS_MODE"));
                        if (m.equals("y") || m.equals("Y"))
                            isWindow = true;
                    }
                    continue;
                }

                if (cmd.equals("gc")) {
                    System.out.println((String)ch.call("gc", null));
                    continue;
                }

                if (cmd.equals("tlist")) {
                    // Any exception from tlist is reported as a missing file and the loop goes on;
                    // a null reply means there is no trace data for the request.
                    para[0] = getTraceRequest(in);
                    String[] ts = null;
                    try {
                        ts = (String[])ch.call("tlist", para);
                    }
                    catch (Exception e) {
                        String errMsg = "File not found [" +e + "]";
                        System.out.println(errMsg);
                        continue;
                    }
                    if (ts != null) {
                        for (int i = 0; i < ts.length; i++) {
                            System.out.println(ts[i]);
                        }
                    }
                    else {
                        System.out.println(FrRes.getString("sys", "OUT_NOT_DATA"));
                    }
                    continue;
                }

                if (cmd.equals("tnext")) {
                    // Unlike tlist, a failure here is not caught locally, so it ends the session.
                    String[] ts = (String[])ch.call("tnext", null);
                    if (ts != null) {
                        for (int i = 0; i < ts.length; i++) {
                            System.out.println(ts[i]);
                        }
                    }
                    else {
                        System.out.println(FrRes.getString("sys", "OUT_NOT_DATA" ));
                    }
                    continue;
                }

                // Handles any command that starts with wait. Plain wait sleeps for a random 0 to
                // 29 seconds. Otherwise the rest is trimmed and read as seconds, e.g. 'wait 5'
                // sleeps 5000 ms, and text that is not a number falls back to the random pause.
                if (cmd.length() >= 4 && cmd.substring(0, 4).equals("wait")) {
                    if (cmd.length() == 4) {
                        try {
                            Thread.sleep(getWaitTimer() * 1000);
                        }
                        catch (Exception e) {}
                        continue;
                    }

                    // The initial 3 is replaced either by the parsed number or by getWaitTimer.
                    int tt = 3;
                    try {
                        tt = (new Integer(cmd.substring(4).trim())).intValue();
                    }
                    catch (Exception e) {
                        tt = getWaitTimer();
                    }

                    try {
                        Thread.sleep(tt * 1000);
                    }
                    catch (Exception e) {}
                    continue;
                }

                // Any other text is reported as an unknown command, and the prompt returns.
                System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_COMMAND"));
            }
        }
        catch (Exception e) {
            System.out.println("program stops." +e);
            System.exit(0);
        }
    }

    /**
     * Builds two parallel lists from every normal server. wk0 holds display labels of the form
     * domain.server.container and wk1 the matching container infos, so one index picks both. The
     * process exits when no container is found. Otherwise the user picks until an active container
     * is chosen, or 'r' returns null.
     */
    AOMInetAddress lookupContainer(AOMServerProperty[] s, BufferedReader in) {
        Vector wk0 = new Vector();
        Vector wk1 = new Vector();
        AOMChannel ch;
        AOMContainerInfo[] cinfos  = null;

        // Servers of other types are skipped. A server that cannot be reached or listed is reported
        // and skipped.
        for (int i = 0; i < s.length; i++) {
            if (s[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) {
                // Label prefix, also used to identify the server when its listing fails.
                String c_s = s[i].getDomainName() + "." + s[i].getName() + ".";
                ch = null;
                try {
                    ch = new AOMChannel(s[i].getAOMServerAddress(), "UN");
                    cinfos = (AOMContainerInfo[])ch.call("listAOMContainers",  null);
                    ch.close();
                    ch = null;
                    for (int j = 0; j < cinfos.length; j++) {
                        String c_ss = c_s + cinfos[j].toString();
                        wk0.addElement(c_ss);
                        wk1.addElement(cinfos[j]);
                    }
                }
                catch (Exception e){
                    // ch is still set only when the failure came after the channel opened and
                    // before it was closed; it is closed before the next server is tried.
                    if (ch != null)
                        ch.close();
                    System.err.println(c_s + " " + e);
                }
            }
        }

        if (wk1.size() == 0) {
            System.out.println(FrRes.getString("sys", "OUT_NOT_AOM_CONT"));
            System.exit(0);
        }

        // The vectors are copied into arrays in the same order, so label i and info i stay
        // together.
        cinfos = new AOMContainerInfo[wk1.size()];
        wk1.copyInto(cinfos);

        String[] list = new String[wk0.size()];
        wk0.copyInto(list);
        int pos;

        for ( ; ; ) {
            pos = selectContainer(list, in);
            if (pos == -1)
                    return null;
            // An inactive choice prints a notice, and the menu is offered again.
            if (cinfos[pos].getStatus() == AOMContainerInfo.ACTIVE)
                    return cinfos[pos].getContainerAddress();
            System.out.println(FrRes.getString("sys", "OUT_CONT_NOT_RUN"));
        }
    }

    /**
     * Prints the list numbered from 1 once and returns a zero-based index, or -1 for 'r'.
     * Non-numeric or out-of-range input re-prompts without reprinting the list; with three
     * entries, 2 returns 1 and 4 asks again.
     */
    int selectContainer(String[] list, BufferedReader in) {
        String inp = null;
        for (int i = 0; i < list.length; i++)
            System.out.println("[" + (i + 1) + "] " + list[i]);

        for ( ; ; ) {
            inp = getCmd(in, FrRes.getString("sys", "OUT_CHOICE_CONT"));
            if (inp.equals("r"))
                return -1;
            int pos;
            try {
                pos = Integer.parseInt(inp);
            }
            catch (Exception e) {
                continue;
            }
            if (pos > list.length || pos <= 0)
                continue;
            return pos - 1;
        }
    }

    /**
     * Each pass of the loop fetches the server list from the agent anew. Without -n the
     * interactive lookup runs, and a null from it ('r') starts another pass. With -n the loop ends
     * after one fetch and the direct path below runs.
     */
    AOMInetAddress getContainerAddress(BufferedReader din) {
        AOMChannel ch = null;
        AOMInetAddress s = null;
        AOMContainerInfo[] cinfos  = null;
        AOMContainerInfo info = null;
        AOMServerProperty[] servers = null;
        AOMInetAddress addr = null;

        for ( ; ; ) {
            // パラメータが入力されてないとき
            if (Args.length == 0)
              System.out.println(FrRes.getString("sys", "OUT_GET_CONT_DATA"));

            try {
              // Any failure to reach the agent or fetch the list exits the process; a null server
              // list exits with status 9.
              ch = new AOMChannel(new AOMInetAddress(NAIPAddress, AOM.AOM_NORMAL_AGENT_PORT),
                                "N_AGENT");
              servers = listServers(ch);
              if (servers == null) {
                  System.out.println(FrRes.getString("sys", "OUT_AOM_SERVER_NOT_REG"));
                  System.exit(9);
              }
              ch.close();
            }
            catch (Exception e) {
                System.out.println(FrRes.getString("sys", "OUT_NOT_CONNECT_NA"));
                System.exit(0);
            }

            if (Args.length != 0)
                    break;

            AOMInetAddress x = null;
            x = lookupContainer(servers, din);
            if (x != null)
                    return x;
        }

        AOMServerProperty sp = null;
        // The server must match both the domain name and the server name from -n; when several
        // match, the last one wins.
        for (int i = 0; i < servers.length; i++) {
            if (servers[i].getDomainName().equals(Args[0])
                        && servers[i].getName().equals(Args[1]))
                    sp = servers[i];
        }

        if (sp == null) {
            System.out.println(FrRes.getString("sys", "OUT_AOM_SERVER_NOT_REG"));
            System.exit(0);
        }
        s = sp.getAOMServerAddress();

        // Connection failures and listing failures each exit with the same message.
        try {
            ch = new AOMChannel(s, "UN");
        }
        catch (Exception e) {
            System.out.println(FrRes.getString("sys", "OUT_NOT_CONNECT_AOM_SERVER"));
            System.exit(0);
        }

        try {
            cinfos = (AOMContainerInfo[])ch.call("listAOMContainers",  null);
        }
        catch (Exception e) {
            System.out.println(FrRes.getString("sys", "OUT_NOT_CONNECT_AOM_SERVER"));
            System.exit(0);
        }

        boolean f = false;
        // The match is textual, so the number from -n must be written as Integer.toString writes
        // it, e.g. 3 and not 03. When several containers match, the last one is used.
        for (int i = 0; i < cinfos.length; i++) {
            String c_no = Integer.toString(cinfos[i].getContainerNo());
            if (c_no.equals(Args[2])) {
                f = true;
                info = cinfos[i];
            }
        }

        if (f == false) {
            System.out.println(FrRes.getString("sys", "OUT_NOT_DEF_CONT"));
            System.exit(0);
        }

        // Only an active container is accepted; the server channel is closed once the checks pass.
        if (info.getStatus() != AOMContainerInfo.ACTIVE) {
            System.out.println(FrRes.getString("sys", "OUT_CONT_NOT_RUN"));
            System.exit(0);
        }

        ch.close();

        return info.getContainerAddress();
    }

    public static void main(String[] args) {

        // -help is recognized only as the first argument; all other arguments are left to parse.
        if (args.length > 0) {
            if (args[0].equals("-help")) {
                System.out.println(FrRes.getString("sys", "OUT_DEBUG_C_1"));
                System.out.println("        -x " +FrRes.getString("sys", "OUT_DEBUG_C_2"));
                System.exit(0);
            }
        }

        // All prompts share this one reader. The constructor runs the whole session, and the
        // session ends through System.exit.
        BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
        new AOMContainerDebug(din, args);
    }

    /**
     * A null root property from the agent is returned as null, which getContainerAddress treats as
     * meaning no server is registered.
     */
    private AOMServerProperty[] listServers(AOMChannel ch) throws Exception {
        AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers", null);
        if (rp == null)
                return null;
        return rp.getAOMServerProperties();
    }

    /**
     * Accepts at most one positional agent address, at most one -n value and any number of -x
     * flags. A second address, a second -n, or -n without a value prints the usage and exits.
     */
    private String[] parse(String[] ss) {
        int i;
        int len = ss.length;

        String a_addr = null;
        String c_name = null;

        // オプションのチェックなど
        boolean err = false;
        for (i = 0; i < len; i++) {
            if (ss[i].equals("-n")) {
                if (c_name != null) {
                    err = true;
                    break;
                }
                if (i + 1 >= len) {
                    err = true;
                    break;
                }
                c_name = ss[++i];
            }
            else if (ss[i].equals("-x")) {
                InputAddress = true;
            }
            else {
                if (a_addr != null) {
                    err = true;
                    break;
                }
                a_addr = ss[i];
            }
        }
        if (err) {
            System.out.println(FrRes.getString("sys", "OUT_DEBUG_C_1"));
            System.out.println("        -x " + FrRes.getString("sys", "OUT_DEBUG_C_2"));
            System.exit(0);
        }

        // Without a positional argument the local host is used as the agent address; a name that
        // cannot be resolved exits the process.
        try {
            if (a_addr != null)
                    NAIPAddress = InetAddress.getByName(a_addr);
            else
                    NAIPAddress = AOMInetAddress.getLocalHost();
        }
        catch (Exception e) {
            System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_NA_ADDR"));
            System.exit(0);
        }

        // MessageFormat splits the -n value into three dot-separated parts, e.g. dom.srv.3 gives
        // dom, srv and 3. Each part must be non-empty and the third must parse as an integer. The
        // three strings are returned unchanged for getContainerAddress to match.
        if (c_name != null) {
            Object[] para = null;
            MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");
            try {
                para = fmt.parse(c_name);
            }
            catch (Exception e) {
                System.out.println(FrRes.getString("sys", "OUT_FORMAT_INVALID"));
                System.exit(0);
            }
            String x0 = (String)para[0];
            String x1 = (String)para[1];
            String x2 = (String)para[2];
            if (x0.equals("") || x1.equals("") || x2.equals("")) {
                System.out.println(FrRes.getString("sys", "OUT_FORMAT_INVALID"));
                System.exit(0);
            }
            try {
                new Integer(x2);
            }
            catch (Exception e) {
                System.out.println(FrRes.getString("sys", "OUT_CONT_NO_ERR"));
                System.exit(0);
            }
            String[] xx = new String[3];
            xx[0] = x0;
            xx[1] = x1;
            xx[2] = x2;
            return xx;
        }
        return new String[]{};
    }

    /**
     * Prompts again after each blank line and returns the trimmed text. End of input or 'q' ends
     * the process, so callers only see non-empty answers other than 'q'.
     */
    private String getCmd(BufferedReader in, String p) {
        String cmd = "";

        for ( ; ; ) {
            System.out.print(p);
            for ( ; ; ) {
                try {
                    cmd = in.readLine();
                }
                catch (Exception e) {
                    // A read error is not accepted. Reading repeats without printing the prompt
                    // again. The end of input exits the program.
                    continue;
                }
                if (cmd == null)
                    System.exit(0);
                break;
            }

            cmd = cmd.trim();
            if (cmd.equals(""))
                    continue;

            if (cmd.equals("q"))
                System.exit(0);

            break;
        }
        return cmd;
    }

    /**
     * Like getCmd, but prints the prompt once and returns an empty string for a blank line;
     * getAOInfo and getTraceRequest use that as 'not given'.
     */
    private String getCmd_NULL(BufferedReader in, String p) {
        String cmd = "";

        System.out.print(p);
        for ( ; ; ) {
            try {
                cmd = in.readLine();
            }
            catch (Exception e) {
                continue;
            }
            if (cmd == null)
                System.exit(0);
            break;
        }

        cmd = cmd.trim();
        if (cmd.equals("q"))
            System.exit(0);

        return cmd;
    }

    /**
     * Keeps asking until AOMInetAddress.parse accepts the text with a non-negative result; the
     * same address object is filled and returned.
     */
    private AOMInetAddress getAOMInetAddress(String msg, BufferedReader in) {
        String ip;
        AOMInetAddress addr = new AOMInetAddress();
        for ( ; ; ) {
            ip = getCmd(in, msg);
            if (addr.parse(ip) >= 0)
                    return addr;
            System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_IP" ));
        }
    }

    /**
     * Builds the trace start point. A blank date means today in the default time zone; a typed
     * date is read at midnight. A blank time or 'first' returns the request with mode first,
     * 'last' returns mode last, and a typed time returns that moment with an empty mode.
     */
    private AOMTraceRequest getTraceRequest(BufferedReader in) {
        Date dd = null;
        String date = null;
        String time;

        for ( ; ; ) {
            date = getCmd_NULL(in, FrRes.getString("sys", "OUT_DATE" ) + "(yyyy-mm-dd): ");
            if (!date.equals("")) {
                try {
                    // Date and time are joined with no separator, so the pattern has none between
                    // dd and HH; midnight is appended to a typed date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
                    dd = sdf.parse(date + "00:00:00");

                }
                catch (Exception e) {
                    System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_FORMAT"));
                    continue;
                }
            }
            else {
                // date is rebuilt as text here so that a time typed next can be appended to it.
                dd = new Date();                                   // 現在時刻にセットする
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
                date = sdf.format(dd);
            }
            for ( ; ; ) {
                time = getCmd_NULL(in, FrRes.getString("sys", "OUT_START_TIME") + "(hh:mm:ss): ");
                if (time.equals("first"))
                        return new AOMTraceRequest(dd, "first");
                if (time.equals("last"))
                        return new AOMTraceRequest(dd, "last");
                if (time.equals(""))
                        return new AOMTraceRequest(dd, "first");
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
                    dd = sdf.parse(date + time);
                }
                catch (Exception e) {
                    System.out.println(FrRes.getString("sys", "OUT_ILLEGITIMATE_FORMAT"));
                    continue;
                }
                return new AOMTraceRequest(dd, "");
            }
        }
    }
}
