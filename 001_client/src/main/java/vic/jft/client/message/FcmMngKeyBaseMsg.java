/*
 * Base message that carries a file-management key model. Subclasses and callers set the key model
 * with the setter and read it back with the getter; no command is set here.
 */
package vic.jft.client.message;

import vic.jft.client.repository.info.FcrFileMngKeyModel;

/**
 * ファイル管理キーベースメッセージ
 * 
 */
public class FcmMngKeyBaseMsg extends FcmBaseMsg {
    static final long serialVersionUID = 8547180094927705919L;

    /**
     * Public and starts as null; getters return the same reference that was stored.
     */
    public FcrFileMngKeyModel fileMngKeyModel;

    /**
     * ファイル管理キーモデルを設定します。
     * 
     * @param arg
     */
    public void setFileMngKeyModel(FcrFileMngKeyModel arg) {
        this.fileMngKeyModel = arg;
    }

    /**
     * ファイル管理キーモデルを取得します。
     * 
     * @return ファイル管理キーモデル
     */
    public FcrFileMngKeyModel getFileMngKeyModel() {
        return fileMngKeyModel;
    }

}
