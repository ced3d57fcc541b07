/*
 * Mutable holder for one session's user model. The model may be null and can be replaced at any
 * time through setUserModel.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.repository.info.FcrUserModel;

/**
 * ユーザーのセッション情報を管理する。
 */
public class FcaSession {

    // セッションのユーザー情報
    private FcrUserModel userModel;

    /**
     * デフォルトコンストラクタ
     */
    public FcaSession() {
        // Delegates with null, so a default session has no user until setUserModel is called.
        this(null);
    }

    /**
     * コンストラクタ
     *
     * @param userModel 登録ユーザー情報
     */
    public FcaSession(FcrUserModel userModel) {
        // The model is stored as given, with no null check and no copy made here.
        this.userModel = userModel;
    }

    /**
     * セッションに格納するユーザーモデルを設定
     *
     * @param userModel ユーザーモデル
     */
    public void setUserModel(FcrUserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * セッションに格納されているユーザーモデルの取得
     *
     * @return セッションに格納されているユーザーモデル
     */
    public FcrUserModel getUserModel() {
        return this.userModel;
    }
}
