/*
 * Carries the partner list as a Swing tree node. The default constructor uses `CM_PARTNER_LIST`,
 * and the String constructor takes any command. The tree is set and read through the setter and
 * getter.
 */
package vic.jft.client.message;

import javax.swing.tree.MutableTreeNode;

/**
 * 相手先リストメッセージ
 * 
 */
public class FcmPartnerListMsg extends FcmBaseMsg {
    static final long serialVersionUID = -600450047412644234L;

    public static final String CM_PARTNER_LIST = "相手先情報一覧";

    /**
     * The node that represents the partner list tree; it is null until `setPartnerList` is called.
     */
    public MutableTreeNode partnerList;

    /**
     * 相手先リストメッセージを構築します。
     * 
     */
    public FcmPartnerListMsg() {
        // Goes through the String constructor so that every instance sets its command through
        // `setCommand`.
        this(CM_PARTNER_LIST);
    }

    /**
     * 相手先リストメッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmPartnerListMsg(String arg) {
        setCommand(arg);
    }

    /**
     * 相手先一覧を設定します。
     * 
     * @param arg
     *            ツリーモデル
     */
    public void setPartnerList(MutableTreeNode arg) {
        partnerList = arg;
    }

    public MutableTreeNode getPartnerList() {
        return partnerList;
    }
}
