/*
 * A monitor message type for external messages. It keeps the parent's user model and wrapped
 * message with no added state.
 */
package vic.jft.client.message;

import vic.jft.client.repository.info.FcrUserModel;

/**
 * 外部メッセージ
 * 
 */
public class FcmOuterMsg extends FcmMonitorMsg {
    static final long serialVersionUID = -7038283463765302115L;

    /**
     * 外部メッセージを構築します。
     * 
     */
    public FcmOuterMsg() {
        // Both the user model and the wrapped message stay null until their setters are called.
        super(null, null);
    }

    /**
     * 外部メッセージをユーザー情報資源で構築します。
     * 
     * @param res
     *            ユーザー情報資源
     * @param msg 対象メッセージ
     */
    public FcmOuterMsg(FcrUserModel res, FcmBaseMsg msg) {
        super(res, msg);
    }
}
