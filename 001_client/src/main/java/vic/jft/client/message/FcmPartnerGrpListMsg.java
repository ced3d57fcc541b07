/*
 * Carries a partner-group name and the list of partner models that belong to it. The no-argument
 * constructor leaves the command unset. The String constructor sets the caller's command.
 */
package vic.jft.client.message;

import java.util.Vector;

/**
 * 相手先グループメッセージ
 * 
 */
public class FcmPartnerGrpListMsg extends FcmBaseMsg {
    static final long serialVersionUID = 7194836232438331131L;
    
    public String partnerGrpName;

    /**
     * Raw `Vector` whose element type is up to the sender and receiver; it stays null until
     * `setPartnerModels` is called.
     */
    public Vector partnerModels;

    /**
     * 相手先グループメッセージを構築します。
     * 
     */
    public FcmPartnerGrpListMsg() {
    }

    /**
     * 相手先グループメッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmPartnerGrpListMsg(String arg) {
        // Sets only the command; the group name and the model list stay null.
        setCommand(arg);
    }


    /**
     * 相手先グループ名を設定します。
     * 
     * @param arg
     */
    public void setPartnerGrpName(String arg) {
        partnerGrpName = arg;
    }

    /**
     * 相手先グループ名を返します。
     * 
     * @return 相手先グループ
     */
    public String getPartnerGrpName() {
        return partnerGrpName;
    }

    /**
     * 相手先モデル一覧を設定します。
     * 
     * @param arg
     */
    public void setPartnerModels(Vector arg) {
        this.partnerModels = arg;
    }

    /**
     * 相手先モデル一覧を取得します。
     * 
     * @return 相手先モデル一覧
     */
    public Vector getPartnerModels() {
        return partnerModels;
    }

}
