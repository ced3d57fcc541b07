/*
 * A maintenance request for partners. It carries a partner model, a list of partner-group models,
 * a group name and the changed partner name. It supports the inherited add, update, delete and
 * refer commands. For the operation log, the command is the maintenance name plus the command in
 * parentheses. The detail is built from different fields for each command, and for delete it joins
 * every group membership into one string.
 */
package vic.jft.client.message;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrPartnerGrpModel;
import vic.jft.client.repository.info.FcrPartnerModel;

/**
 * 相手先メッセージ
 * 
 */
public class FcmPartnerMainteMsg extends FcmMainteMsg implements FcmOpeLogModel {
    static final long serialVersionUID = -1743947495676095324L;

    /**
     * 相手先モデル
     */
    public FcrPartnerModel partnerModel;

    /**
     * 相手先グループモデル一覧
     */
    public Vector partnerGrpModels;
    
    /**
     * 相手先グループ名
     */
    public String partnerGrpName;

    /**
     * （変更後）相手先名
     */
    public String partnerName;

    /**
     * 相手先メッセージを構築します。
     * 
     */
    public FcmPartnerMainteMsg() {
    }

    /**
     * 相手先メッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmPartnerMainteMsg(String arg) {
        setCommand(arg);
    }

    /**
     * 相手先モデルを設定します。
     * 
     * @param arg
     */
    public void setPartnerModel(FcrPartnerModel arg) {
        partnerModel = arg;
    }

    /**
     * 相手先モデルを返します。
     * 
     * @return 相手先モデル
     */
    public FcrPartnerModel getPartnerModel() {
        return partnerModel;
    }

    /**
     * 相手先グループモデル一覧を設定します。	
     * 
     * @param newGrpModels 相手先グループモデル一覧
     */
    public void setPartnerGrpModels(Vector newGrpModels){
        this.partnerGrpModels = newGrpModels;
    }

    /**
     * 相手先グループモデル一覧を返します。	
     * 
     * @return 相手先グループモデル一覧
     */
    public Vector getPartnerGrpModels(){
        return partnerGrpModels;
    }

    /**
     * 相手先グループ名を設定します。	
     * 
     * @param name 相手先グループ名
     */
    public void setPartnerGrpName(String name){
        this.partnerGrpName = name;
    }
    
    /**
     * 相手先グループ名を取得します。	
     * 
     * @return 相手先グループ名
     */
    public String getPartnerGrpName(){
        return partnerGrpName;
    }

    /**
     * 変更後相手先名を設定します。	
     * 
     * @param partnerName 変更後相手先名
     */
    public void setPartnerName(String partnerName) {
    	this.partnerName = partnerName;
    }

    /**
     * 変更後相手先名を取得します。	
     * 
     * @return 変更後相手先名
     */
    public String getPartnerName() {
        return partnerName;
    }


    public String getMainteName() {
        return "相手先情報";
    }

    public String getOpeCommand() {
        return getMainteName() + "(" + getCommand() + ")";
    }

    /**
     * Turns null into an empty string, so an add without a group logs "name()" instead of
     * "name(null)".
     */
    private String convNull(String str){
    	if(str==null)	 return "";
    	else return str;
    }

    /**
     * Add logs the model's partner name with the group name, for example "P1(G1)". Update logs the
     * model's name with the changed name, for example "P1(P2)". Delete joins the group
     * memberships. Refer and any other command return null.
     */
    public String getOpeDetail() {
        if (isAdd()) {
            // Requires `partnerModel` to be set; otherwise this line throws
            // `NullPointerException`.
            return partnerModel.getPartnerName() + "(" + convNull(getPartnerGrpName()) + ")";
        }else if(isUpdate()){
			return partnerModel.getPartnerName() + "(" + getPartnerName() + ")";
        }else if(isDelete()){
            String info = "";
            int i = 0;
            // Requires `partnerGrpModels` to be non-null; an empty vector gives an empty string.
            for (Enumeration e = getPartnerGrpModels().elements(); e.hasMoreElements();) {
				// The counter puts a comma before every entry except the first; for example,
				// groups G1 and G2 for partner P give "G1.P,G2.P".
				if (i !=0) info += ",";
                FcrPartnerGrpModel model = (FcrPartnerGrpModel)e.nextElement();
				String str = model.getPartnerGrpName()+"." + model.getPartnerName();
                info += str;
                i++;
            }
            return info;
		}else{
			return null;
		}
    }
}
