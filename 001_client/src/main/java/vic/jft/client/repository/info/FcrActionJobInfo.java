/*
 * Describes one job to run: a command, its parameter, whether to wait for it to end, and whether
 * its result is ignored or set aside. The wait flag can be read and written either as a boolean or
 * as an int 0/1. isExecutable only checks that a command is set.
 */
package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

public class FcrActionJobInfo extends InfoModel {

    static final long serialVersionUID = -931113850687052260L;

    public String command;               //実行コマンド
    public String parameter;             //パラメタ
    public boolean waitEnd;              //実行待ち
    /**
     * Meant to hold RH_IGNORE or RH_DISC. Any other value makes both isResultIgnore and
     * isResultDisc return false.
     */
    public int resultHandle;             //結果ハンドル

    public static final int RH_IGNORE = 0;       //結果無視
    public static final int RH_DISC = 1;         //結果退避

    //メソッド
    public FcrActionJobInfo() {
        // The default job has no command, does not wait and ignores its result, so isExecutable
        // returns false.
        this(null,null,false,RH_IGNORE);
    }

    public FcrActionJobInfo(String command,String arg) {
        this(command,arg,false,RH_IGNORE);
    }

    public FcrActionJobInfo(String command,String arg,boolean waitEnd,int resultHandle) {
        this.command = command;
        this.parameter = arg;
        this.waitEnd = waitEnd;
        this.resultHandle = resultHandle;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return this.command;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return this.parameter;
    }

    public void setWaitEndEnabled(boolean waitEnd) {
        this.waitEnd = waitEnd;
    }

    public boolean isWaitEnd() {
        return this.waitEnd;
    }

    /**
     * Any non-zero value counts as true. For example, 2 is stored as true and getWaitEnd then
     * returns 1.
     */
    public void setWaitEnd(int waitEnd) {
        this.waitEnd = (waitEnd != 0);
    }

    public int getWaitEnd() {
        return (waitEnd) ? 1 : 0; 
    }

    public void setResultHandle(int resultHandle) {
        this.resultHandle = resultHandle;
    }

    public int getResultHandle() {
        return this.resultHandle;
    }

    public boolean isResultIgnore() {
        return (this.resultHandle == RH_IGNORE);
    }

    public boolean isResultDisc() {
        return (this.resultHandle == RH_DISC);
    }

    public void clear() {
        super.clear();
        // waitEnd is reset to false after the base clear has run.
        this.waitEnd = false;
    }

    public boolean isExecutable() {
        boolean executable = true;
        if( command == null ) executable = false; 

        return executable;
    }
}
