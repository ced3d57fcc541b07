/*
 * A file-management message that re-registers a wait. It logs the message command and the key text
 * of the inherited file-management model.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * 待ち再登録メッセージ
 * 
 */
public class FcmRewaitRegiMsg extends FcmFileMngBaseMsg implements FcmOpeLogModel {
    static final long serialVersionUID = 5912628668582906351L;

    public static final String CM_REWAIT_REGI = "待ち再登録";

    /**
     * 待ち再登録メッセージを構築します。
     * 
     */
    public FcmRewaitRegiMsg() {
        this(CM_REWAIT_REGI);
    }

    /**
     * 待ち再登録メッセージを構築します。
     * 
     * @param arg コマンド
     */
    public FcmRewaitRegiMsg(String arg) {
        setCommand(arg);
    }

    public String getOpeCommand() {
        return getCommand();
    }

    public String getOpeDetail() {
        // Calls `toStringKey` on the base model with no cast; a null model throws
        // `NullPointerException`.
        return getFileMngModel().toStringKey();
    }

}
