package vic.jft.client.message;

import vic.jft.client.repository.info.FcrUserModel;
import vic.jplan.util.InfoModel;

/**
 * 監視メッセージ
 * 
 */
public class FcmMonitorMsg extends InfoModel {
    static final long serialVersionUID = 8459678833814979725L;

    public FcrUserModel userModel;

    /**
     * Wraps another message together with the user it concerns. This class extends InfoModel, not
     * FcmBaseMsg.
     */
    public FcmBaseMsg msg;

    /**
     * 監視メッセージを構築します。
     * 
     */
    public FcmMonitorMsg() {
        // Both the user and the wrapped message start as null and are filled later through the
        // setters.
        this(null, null);
    }

    /**
     * 監視メッセージをユーザー情報資源で構築します。
     * 
     * @param res
     *            ユーザー情報資源
     * @param msg 対象メッセージ
     */
    public FcmMonitorMsg(FcrUserModel res, FcmBaseMsg msg) {
        userModel = res;
        this.msg = msg;
    }


    /**
     * ユーザー情報資源を設定します。
     * 
     * @param arg
     *            ユーザー情報資源
     */
    public void setUserModel(FcrUserModel arg) {
        userModel = arg;
    }

    /**
     * ユーザー情報資源を返します。
     * 
     * @return ユーザー情報資源
     */
    public FcrUserModel getUserModel() {
        return userModel;
    }

    /**
     * メッセージを設定します。
     * 
     * @param arg
     *            メッセージ
     */
    public void setMsg(FcmBaseMsg arg) {
        msg = arg;
    }

    /**
     * メッセージを返します。
     * 
     * @return メッセージ
     */
    public FcmBaseMsg getMsg() {
        return msg;
    }
}
