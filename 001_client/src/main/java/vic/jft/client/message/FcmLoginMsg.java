/*
 * The login message carries the user and user-group models, the flag that starts the
 * arrival-detection service, and the licence information. It also implements the operation-log
 * model. For the log, the command is the login command and the detail is always empty. Both
 * constructors set the command through `setCommand`, and the default one passes `CM_LOGIN`. All
 * other members only store or return fields.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.repository.info.FcrUserGrpModel;
import vic.jft.client.repository.info.FcrUserModel;

/**
 * ログインメッセージ
 * 
 */
public class FcmLoginMsg extends FcmBaseMsg implements FcmOpeLogModel {
    static final long serialVersionUID = -2029000202016727437L;

    public static final String CM_LOGIN = "ログイン";

    /**
     * ユーザー情報モデル
     */
    public FcrUserModel userModel;

    /**
     * ユーザーグループ情報モデル
     */
    public FcrUserGrpModel userGrpModel;

    /**
     * 到着検知サービス開始フラグ ＜true＞開始する、＜false＞開始しない
     */
    public boolean arrivalSrvc;

    /**
     * ライセンス情報
     */
    public FcrPurchaseInfo info;

    /**
     * ログインメッセージを構築します。
     */
    public FcmLoginMsg() {
        // Delegates to the String constructor so that both ways of building the message set the
        // command in the same way.
        this(CM_LOGIN);
    }

    /**
     * ログインメッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmLoginMsg(String arg) {
        // The command is taken as given; it is not checked against `CM_LOGIN`.
        setCommand(arg);
    }

    /**
     * ユーザー情報モデルを設定します。
     * 
     * @param arg
     */
    public void setUserModel(FcrUserModel arg) {
        userModel = arg;
    }

    /**
     * ユーザー情報モデルを取得します。
     * 
     * @return ユーザー情報モデル
     */
    public FcrUserModel getUserModel() {
        return userModel;
    }

    /**
     * ユーザーグループ情報モデルを設定します。
     * 
     * @param arg
     */
    public void setUserGrpModel(FcrUserGrpModel arg) {
        userGrpModel = arg;
    }

    /**
     * ユーザーグループ情報モデルを取得します。
     * 
     * @return ユーザーグループ情報モデル
     */
    public FcrUserGrpModel getUserGrpModel() {
        return userGrpModel;
    }

    /**
     * 到着検知サービス開始フラグを設定します。
     * 
     * @param arg
     *            ＜true＞開始する、＜false＞開始しない
     */
    public void setArrivalSrvc(boolean arg) {
        arrivalSrvc = arg;
    }

    /**
     * 到着検知サービス開始フラグを取得します。
     * 
     * @return ＜true＞開始する、＜false＞開始しない
     */
    public boolean getArrivalSrvc() {
        // Returns the same field as `isArrivalSrvcStarted`, so the two methods always agree.
        return arrivalSrvc;
    }

    /**
     * 到着検知サービス開始を判定します。
     * 
     * @return ＜true＞開始する、＜false＞開始しない
     */
    public boolean isArrivalSrvcStarted() {
        // Only reports the flag carried by the message; it does not check whether the service is
        // actually running.
        return arrivalSrvc;
    }

    /**
     * ライセンス情報を設定します。
     * 
     * @param arg
     */
    public void setPurchseInfo(FcrPurchaseInfo arg) {
        // Fills the same `info` field that `getPurchaseInfo` returns.
        info = arg;
    }

    /**
     * ライセンス情報を取得します。
     * 
     * @return ライセンス情報
     */
    public FcrPurchaseInfo getPurchaseInfo() {
        return info;
    }

    public String getOpeCommand() {
        return getCommand();
    }

    /**
     * Login entries in the operation log carry an empty detail string, never null.
     */
    public String getOpeDetail() {
        return "";
    }
}
