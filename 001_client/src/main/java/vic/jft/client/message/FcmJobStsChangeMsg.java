/*
 * A file-management message that requests a job status change and describes itself for the
 * operation log. The log command is the message command, and the log detail is the key text of the
 * file-management model held by the base class.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngInfo;

public class FcmJobStsChangeMsg extends FcmFileMngBaseMsg implements FcmOpeLogModel {
    static final long serialVersionUID = -1377401965134878847L;

    public static final String CM_JOBSTS_CHANGE = "ＪＯＢステータス変更";

    /**
     * ＪＯＢステータス変更メッセージを構築します。
     */
    public FcmJobStsChangeMsg() {
        this(CM_JOBSTS_CHANGE);
    }

    /**
     * ＪＯＢステータス変更メッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmJobStsChangeMsg(String arg) {
        setCommand(arg);
    }

    public String getOpeCommand() {
        return getCommand();
    }

    public String getOpeDetail() {
        // The model must be an `FcrFileMngInfo` when the log is written; another type makes the
        // cast throw `ClassCastException`, and a null model throws `NullPointerException`.
        return ((FcrFileMngInfo) getFileMngModel()).toStringKey();
    }

}
