/*
 * Narrows FcaFileMngRepeater to the records of one partner. Records of other partners return
 * false, and matching ones are delegated to executePartner. isEmpty stays true until at least one
 * matching record has been seen.
 */
package vic.jft.client.ao.axs;

public abstract class FcaFileMngPartnerRepeater
    extends FcaFileMngRepeater {

    private String  partnerName = null;
    private boolean isEmpty = true;

    public FcaFileMngPartnerRepeater(String partnerName){
        setPartnerName(partnerName);
    }

    protected boolean executeFileMng(){
        // partnerName must be non-null here; a record with a null partner name simply does not
        // match.
        if(partnerName.equals(fileMngInfo.getPartnerName())){
           isEmpty = false;
           return executePartner();
        }else{
            return false;
        }
    }

    protected abstract boolean executePartner();

    public void setPartnerName(String partnerName){
        this.partnerName = partnerName;
    }

    public String getPartnerName(){
        return partnerName;
    }

    public boolean isEmpty(){
        return isEmpty;
    }
}
