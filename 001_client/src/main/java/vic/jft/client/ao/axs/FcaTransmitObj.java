/*
 * Carries one transmission request: the partner name and the list of file management records made
 * active, both fixed at construction, plus a partner model that stays null until setPartnerModel
 * is called. Being Serializable, it can be written only if the list's elements and the model are
 * serializable as well.
 */
package vic.jft.client.ao.axs;

import java.io.Serializable;
import java.util.Vector;

import vic.jft.client.repository.info.FcrPartnerModel;

/**
 *
 * <p>タイトル: 発信用オブジェクト</p>
 * <p>説明  : 発信する相手先と、アクティブに変更したファイル管理情報のリスト</p>
 */
public class FcaTransmitObj implements Serializable {

    private String          partnerName;
    private FcrPartnerModel partnerModel = null;
    private Vector          fileMngList;

    public FcaTransmitObj(String partnerName, Vector fileMngList){
        this.partnerName = partnerName;
        this.fileMngList = fileMngList;
    }

    public String getPartnerName(){
        return partnerName;
    }
    public void setPartnerModel(FcrPartnerModel partnerModel){
        this.partnerModel = partnerModel;
    }
    public FcrPartnerModel getPartnerModel(){
        return partnerModel;
    }
    public Vector getFileMngModels(){
        return fileMngList;
    }
}
