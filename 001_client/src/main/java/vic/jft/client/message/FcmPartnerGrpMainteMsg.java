/*
 * A maintenance request for partner groups that adds a fifth command, `APPEND`, to the four
 * inherited ones. It carries the group model, the new and previous group names, and a list of
 * partner names. For the operation log it builds the command as the maintenance name plus the
 * command in parentheses. It builds the detail from different fields depending on which command is
 * set.
 */
package vic.jft.client.message;

import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrPartnerGrpModel;

/**
 * 相手先グループメッセージ
 * 
 */
public class FcmPartnerGrpMainteMsg extends FcmMainteMsg implements FcmOpeLogModel {
    static final long serialVersionUID = 9049191610707352711L;
    
    /**
     * A separate command from the inherited `ADD`: `isAdd` and `isAppend` never both return true.
     */
    public static final String APPEND = "追加";

    /**
     * 相手先グループモデル
     */
    public FcrPartnerGrpModel partnerGrpModel;

    /**
     * 相手先グループ名
     */
    public String partnerGrpName;

    /**
     * 変更前相手先グループ名
     */
    public String oldPartnerGrpName;
    
    /**
     * 相手先名一覧
     */
    public Vector partnerNames;

    /**
     * 相手先グループメッセージを構築します。
     * 
     */
    public FcmPartnerGrpMainteMsg() {
    }

    /**
     * 相手先グループメッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmPartnerGrpMainteMsg(String arg) {
        setCommand(arg);
    }

	/**
	 * 追加判定します
	 * 
	 * @return ＜true＞追加、＜false＞追加以外
	 */
	public boolean isAppend(){
		// The constant is the receiver of `equals`, so a null command returns false.
		return APPEND.equals(getCommand());
	}

    /**
     * 相手先グループモデルを設定します。
     * 
     * @param arg
     */
    public void setPartnerGrpModel(FcrPartnerGrpModel arg) {
        partnerGrpModel = arg;
    }

    /**
     * 相手先グループモデルを返します。
     * 
     * @return 相手先グループモデル
     */
    public FcrPartnerGrpModel getPartnerGrpModel() {
        return partnerGrpModel;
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
     * 変更前相手先グループ名を設定します。
     * 
     * @param arg
     *            変更前相手先グループ名
     */
    public void setOldPartnerGrpName(String arg) {
        this.oldPartnerGrpName = arg;
    }

    /**
     * 変更前相手先グループ名を取得します。
     * 
     * @return 変更前相手先グループ名
     */
    public String getOldPartnerGrpName() {
        return oldPartnerGrpName;
    }

    /**
     * 相手先名一覧を設定します。	
     * 
     * @param names 相手先名一覧
     */
    public void setPartnerNames(Vector names){
    	 this.partnerNames = names;
    }

    /**
     * 相手先名一覧を返します。	
     * 
     * @return 相手先名一覧
     */
    public Vector getPartnerNames(){
        return partnerNames;
    }

    public String getMainteName() {
        return "相手先グループ情報";
    }

    public String getOpeCommand() {
        // For example, an update produces "相手先グループ情報(更新)".
        return getMainteName() + "(" + getCommand() + ")";
    }

    /**
     * Add and delete log the group name. Update logs the new name with the old one in parentheses;
     * for example, "G2" and "G1" give "G2(G1)". Append logs "group.partner" taken from the group
     * model. Refer and any other command return null.
     */
    public String getOpeDetail() {
        if(isAdd()||isDelete()){
            return getPartnerGrpName();
        }else if (isUpdate()) {
            // Reads the field directly, which gives the same value as `getPartnerGrpName()`.
            return partnerGrpName + "(" + getOldPartnerGrpName() + ")";
        }else if (isAppend()){
        	// Append requires `partnerGrpModel` to be set; a null model throws
        	// `NullPointerException` here.
        	return partnerGrpModel.getPartnerGrpName() + "." + partnerGrpModel.getPartnerName();
		}else{
			return null;
        }
    }
}
