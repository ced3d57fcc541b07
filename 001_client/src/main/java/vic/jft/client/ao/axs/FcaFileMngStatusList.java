/*
 * Filters file management records for a status listing request. The constructor copies the
 * request's action, registration and communication date ranges, partner, file name and status
 * filters. executeFileMng returns true only for records that pass every filter that is set. When
 * the request is null, or sets nothing beyond idle status without hold, isAll makes every record
 * pass.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.message.info.FcmFileMngRequest;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;

/**
 *
 * <p>タイトル: 流通状況取得サブ処理(FconA3-1-2)</p>
 * <p>説明  : 流通状況取得サブ処理(FconA3-1-2)</p>
 */
public class FcaFileMngStatusList extends FcaFileMngRepeater {

    private String fromActDateTime = null;
    private String toActDateTime   = null;
    private String fromRegDateTime = null;
    private String toRegDateTime   = null;
    private String fromComDateTime = null;
    private String toComDateTime   = null;
    private String partnerName     = null;
    private String fileName        = null;

    private FcrFileStsInfo fileSts = null;
    private FcrHoldStsInfo holdSts = null;
    /**
     * Starts true, so a null request accepts every record.
     */
    private boolean        isAll = true;

    public FcaFileMngStatusList(FcmFileMngRequest request){
        setRequest(request);
    }

    protected boolean executeFileMng(){
        if(isAll()) return true;
        // 起動日
        if((fromActDateTime!=null)||(toActDateTime!=null)){
            // A record with no action date fails any action-date filter.
            String actDateTime = fileMngInfo.getActDateTime();
            if(actDateTime==null) return false;
            // Both bounds are inclusive string comparisons: with from "10" and to "20", "10", "15"
            // and "20" pass, while "09" and "21" fail. Either bound alone checks only its own
            // side.
            if((fromActDateTime!=null)&&(toActDateTime!=null)){
                if((fromActDateTime.compareTo(actDateTime)>0)
                   ||(toActDateTime.compareTo(actDateTime)<0)){
                    return false;
                }
            }else if(fromActDateTime==null){
                if(toActDateTime.compareTo(actDateTime)<0) return false;
            }else if(toActDateTime==null){
                if(fromActDateTime.compareTo(actDateTime)>0) return false;
            }
        }
        // 登録日
        if((fromRegDateTime!=null)||(toRegDateTime!=null)){
            // Same inclusive range test, applied to the registration date.
            String regDateTime = fileMngInfo.getRegDateTime();
            if((fromRegDateTime!=null)&&(toRegDateTime!=null)){
                if((fromRegDateTime.compareTo(regDateTime)>0)
                   ||(toRegDateTime.compareTo(regDateTime)<0)){
                    return false;
                }
            }else if(fromRegDateTime==null){
                if(toRegDateTime.compareTo(regDateTime)<0) return false;
            }else if(toRegDateTime==null){
                if(fromRegDateTime.compareTo(regDateTime)>0) return false;
            }
        }
        // 通信日
        if((fromComDateTime!=null)||(toComDateTime!=null)){
            String comDateTime = fileMngInfo.getComStartDateTime();
            // A record with no communication start date fails any communication-date filter.
            if(comDateTime==null) return false;
            if((fromComDateTime!=null)&&(toComDateTime!=null)){
                if((fromComDateTime.compareTo(comDateTime)>0)
                   ||(toComDateTime.compareTo(comDateTime)<0)){
                    return false;
                }
            }else if(fromComDateTime==null){
                if(toComDateTime.compareTo(comDateTime)<0) return false;
            }else if(toComDateTime==null){
                if(fromComDateTime.compareTo(comDateTime)>0) return false;
            }
        }
        // パートナー
        if(partnerName!=null){
            // Exact, case-sensitive match; a record without a partner name fails.
            String name = fileMngInfo.getPartnerName();
            if(!partnerName.equals(name)) return false;
        }
        // ファイル名
        if(fileName!=null){
            String name = fileMngInfo.getFileName();
            if(!fileName.equals(name)) return false;
        }
        // ステータス
        FcrHoldStsInfo hStatus = (FcrHoldStsInfo)fileMngInfo.getHoldSts();
        // With an idle requested status, only hold filters: a hold request keeps just held
        // records, otherwise all pass. Any other requested status rejects held records and
        // requires an equal file status.
        if(fileSts.isIdle()){
            if(holdSts.isHold()&&!hStatus.isHold()) return false;
        }else{
            FcrFileStsInfo status = (FcrFileStsInfo)fileMngInfo.getFileSts();
            if(hStatus.isHold()) return false;
            if(!fileSts.equals(status)) return false;
        }
        return true;
    }

    private void setRequest(FcmFileMngRequest request){
        // A null request leaves fileSts and holdSts unset; executeFileMng never reaches them
        // because isAll returns first.
        if(request==null){
            isAll = true;
            return;
        }
        fromActDateTime = request.getFromActDateTime();
        toActDateTime   = request.getToActDateTime();
        fromRegDateTime = request.getFromRegDateTime();
        toRegDateTime   = request.getToRegDateTime();
        fromComDateTime = request.getFromComDateTime();
        toComDateTime   = request.getToComDateTime();
        partnerName     = request.getPartnerName();
        fileName        = request.getFileName();
        // Missing status filters become fresh instances, so the isAll test below and
        // executeFileMng never call methods on null.
        if(request.getFileSts()==null){
            fileSts = new FcrFileStsInfo();
        }else{
            fileSts = (FcrFileStsInfo)request.getFileSts();
        }
        if(request.getHoldSts()==null){
            holdSts = new FcrHoldStsInfo();
        }else{
            holdSts = (FcrHoldStsInfo)request.getHoldSts();
        }
        // Unfiltered only when every field is null, the status is idle and hold is not requested;
        // a request that only asks for held records therefore sets isAll false.
        if((fromActDateTime==null)&&(toActDateTime==null)
           &&(fromRegDateTime==null)&&(toRegDateTime==null)
           &&(fromComDateTime==null)&&(toComDateTime==null)
           &&(partnerName==null)&&(fileName==null)
           &&(fileSts.isIdle())&&(!holdSts.isHold())){
            isAll = true;
        }else{
            isAll = false;
        }
    }

    private boolean isAll(){
        return isAll;
    }

}
