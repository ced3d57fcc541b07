/*
 * Scans one partner's file management records and keeps, separately for sending and receiving, the
 * active record with the smallest action date string. Its state builds up across calls through
 * execute. getFirstModel prefers the send candidate over the receive one and returns null when
 * neither has a date.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.info.FcrFileMngModel;

/**
 *
 * <p>タイトル: 通信順チェック処理(FconA2-1-1)</p>
 * <p>説明  : 通信順チェック処理(FconA2-1-1)</p>
 */
public class FcaFindFirstActive
    extends  FcaFileMngPartnerRepeater {

    private String           actDateTime = null;
    private String           actSend = null;
    private String           actRecv = null;
    private FcrFileMngModel  searchSend = null;
    private FcrFileMngModel  searchRecv = null;

    public FcaFindFirstActive(String partnerName){
        super(partnerName);
    }

    protected boolean executePartner(){
        if(checker.isActive()){
            if(fileMngInfo.isSend()){
                // The first active record is taken even if its date is null, and that leaves
                // actSend null, so the next active record takes its place. Later records replace
                // the stored one only when they have a non-null date that is earlier: "200"
                // followed by "100" keeps the second.
                if(actSend==null){
                    actSend = fileMngInfo.getActDateTime();
                    searchSend = fileMngInfo;
                }else if(fileMngInfo.getActDateTime()!=null){
                    if(actSend.compareTo(
                        fileMngInfo.getActDateTime())>0){
                        actSend = fileMngInfo.getActDateTime();
                        searchSend = fileMngInfo;
                    }
                }
            }else{
                if(actRecv==null){
                    actRecv = fileMngInfo.getActDateTime();
                    searchRecv = fileMngInfo;
                }else if(fileMngInfo.getActDateTime()!=null){
                    if(actRecv.compareTo(
                        fileMngInfo.getActDateTime())>0){
                        actRecv = fileMngInfo.getActDateTime();
                        searchRecv = fileMngInfo;
                    }
                }
            }
            return true;
        }else{
            return false;
        }
    }

    public FcrFileMngModel getFirstModel(){
        // Chosen by the stored dates, so a candidate kept with a null date is skipped in favour of
        // the receive side or null.
        if(actSend!=null){
            return searchSend;
        }else{
            if(actRecv!=null){
                return searchRecv;
            }else{
                return null;
            }
        }
    }
}
