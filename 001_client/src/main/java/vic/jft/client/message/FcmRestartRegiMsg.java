/*
 * A file-management message that registers a restart. It writes the message command and the key
 * text of the inherited file-management model to the operation log.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * 再起動登録メッセージ
 * 
 */
public class FcmRestartRegiMsg extends FcmFileMngBaseMsg implements FcmOpeLogModel {
	static final long serialVersionUID = -8227279197046506931L;

	public static final String CM_RESTART_REGI = "再起動登録";

	/**
	 * 再起動登録メッセージを構築します。
	 * 
	 */
	public FcmRestartRegiMsg() {
		this(CM_RESTART_REGI);
	}

	/**
	 * 再起動登録メッセージを構築します。
	 * 
	 * @param arg コマンド
	 */
	public FcmRestartRegiMsg(String arg) {
		setCommand(arg);
	}

    public String getOpeCommand() {
        return getCommand();
    }

    public String getOpeDetail() {
        // Calls `toStringKey` on the model type the base returns, with no cast; a null model
        // throws `NullPointerException`.
        return getFileMngModel().toStringKey();
    }

}
