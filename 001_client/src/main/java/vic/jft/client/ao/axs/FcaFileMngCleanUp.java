/*
 * Selects file management records for periodic clean-up. The constructor fixes a yyyyMMddHHmmss
 * cutoff by moving a DateTimeObject back keepDays days. executeFileMng returns true for records
 * last acted on before that cutoff when their partner or file key is no longer registered, or when
 * the status checker allows clean-up.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.sys.ClientSys;
import vic.jplan.util.DateTimeObject;

/**
 *
 * <p>タイトル: 定期クリアアップ処理(FconASchedule-1)</p>
 * <p>説明  : 定期クリアアップ処理(FconASchedule-1)</p>
 */
public class FcaFileMngCleanUp extends FcaFileMngRepeater {

    private String        deleteDateTime = null;
    private FcaFileAxs    fileAxs = null;
    private FcaPartnerAxs partnerAxs = null;

    public FcaFileMngCleanUp(
        FcaFileAxs    fileAxs,
        FcaPartnerAxs partnerAxs,
        int           keepDays){

        this.fileAxs    = fileAxs;
        this.partnerAxs = partnerAxs;
        DateTimeObject dto
            = new DateTimeObject("yyyyMMddHHmmss");
        dto.addDay(keepDays*-1);
        deleteDateTime = dto.getDateString();
        ClientSys.println(
            ClientSys.DEBUG1,
            "削除対象："+deleteDateTime+"以前",
            null);
    }

    protected boolean executeFileMng(){
        String lastDateTime = fileMngInfo.lastActDateTime();
        // A record with no last action date is never selected.
        if(lastDateTime==null) return false;
        // Fixed-width timestamps compare correctly as strings; a record whose last action equals
        // the cutoff gives 0 here and is kept.
        if(deleteDateTime.compareTo(lastDateTime)<=0) return false;
        if(!partnerAxs.containsKey(fileMngInfo.getPartnerName())) return true;
        if(!fileAxs.containsKey(fileMngInfo.getFileKeyModel())) return true;
        if(!checker.canCleanUp()) return false;
        return true;
    }
}
