/*
 * A file-management message that changes the retransmission setting. Its operation-log detail
 * combines the model's key text with its retransmission flag.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 * 再送区分変更メッセージ
 * 
 */
public class FcmRetransChangeMsg extends FcmFileMngBaseMsg implements FcmOpeLogModel {
	static final long serialVersionUID = -4182040389881082421L;

	public static final String CM_RETRANS_CHANGE = "再送区分変更";

	/**
	 * 再送区分変更メッセージを構築します。
	 * 
	 */
	public FcmRetransChangeMsg() {
		this(CM_RETRANS_CHANGE);
	}

	/**
	 * 再送区分変更メッセージを構築します。
	 * 
	 * @param arg コマンド
	 */
	public FcmRetransChangeMsg(String arg) {
		setCommand(arg);
	}

    public String getOpeCommand() {
        return getCommand();
    }

    public String getOpeDetail() {
        // The model must be an `FcrFileMngInfo`, or the cast throws. The boolean is printed as
        // text, for example "KEY 再送:true".
        return ((FcrFileMngInfo)getFileMngModel()).toStringKey() + " 再送:"
                + ((FcrFileMngInfo)getFileMngModel()).isRetransHandle();
    }

}
