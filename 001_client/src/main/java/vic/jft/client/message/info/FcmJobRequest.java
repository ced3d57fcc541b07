package vic.jft.client.message.info;

import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jplan.util.InfoModel;

/**
 * <b><JA>ＪＯＢ情報メッセージリクエストクラス</JA></b>
 * 
 */
public class FcmJobRequest extends InfoModel {
    /**
     * Describes one job. jobKbn selects a file job (JK_FILE) or a partner job (JK_PARTNER).
     */
    static final long serialVersionUID = 4338142289781056749L;

    // Instance fields
    // ---------------------------------------------------------------
    /** ＪＯＢ区分 */
    public int jobKbn;

    /** ファイルＪＯＢ */
    public static final int JK_FILE = 1;
    /** 相手先ＪＯＢ */
    public static final int JK_PARTNER = 2;

    /** ＪＯＢ情報 */
    public FcrActionJobInfo jobInfo;
    /** ファイル管理情報 */
    public FcrFileMngModel fileMngModel;
    /** 相手先名 */
    public String partnerName;
    /** 送受区分・実通信方向区分 */
    public int direction;

    /**
     * <b><JA>ＪＯＢ区分を設定します。</JA>
     * <EN>Set function.</EN></b><br>
     * 
     **/
    public void setJobKbn(int jobKbn){
        // There is no range check. Any value other than JK_FILE or JK_PARTNER makes both isFileJob
        // and isPartnerJob return false.
        this.jobKbn = jobKbn;
    }

    /**
     * <b><JA>ＪＯＢ区分を返します。</JA>
     * <EN>Return function.</EN></b><br>
     * 
     * @return <JA>ＪＯＢ区分</JA>
     *         <EN>Function kind.</EN>
     **/
    public int getJobKbn(){
        return jobKbn;
    }

    /**
     * <b><JA>ファイルＪＯＢか</JA>
     * <EN>Return whether the function is file or not.</EN></b><br>
     * <JA>現在のＪＯＢ種別がファイルか返します。</JA>
     * <EN>Return whether the present kind of the function is file or not.</EN></b>
     * @return <JA>
     *              true：ファイルのＪＯＢです。<br>
     *              false：異なります。</JA>
     *         <EN>true:It is a file function.<br>
     *             false:It differs.</EN>
     **/
    public boolean isFileJob(){
        // An unset jobKbn is 0, which is neither kind.
        return jobKbn == JK_FILE;
    }

    /**
     * <b><JA>相手先ＪＯＢか</JA>
     * <EN>Return whether the function is partner or not.</EN></b><br>
     * <JA>現在のＪＯＢ種別が相手先か返します。</JA>
     * <EN>Return whether the present kind of the function is partner or not.</EN></b>
     * @return <JA>
     *              true：相手先のＪＯＢです。<br>
     *              false：異なります。</JA>
     *         <EN>true:It is a partner function.<br>
     *             false:It differs.</EN>
     **/
    public boolean isPartnerJob(){
        return jobKbn == JK_PARTNER;
    }

    /**
     * <b><JA>ＪＯＢ情報を設定します。</JA>
     * <EN>Set function information.</EN></b><br>
     * 
     **/
    public void setJobInfo(FcrActionJobInfo jobInfo){
        this.jobInfo = jobInfo;
    }

    /**
     * <b><JA>ＪＯＢ情報を返します。</JA>
     * <EN>Return function information.</EN></b><br>
     * 
     * @return <JA>ＪＯＢ情報</JA>
     *         <EN>Function information.</EN>
     **/
    public FcrActionJobInfo getJobInfo(){
        return jobInfo;
    }

    /**
    * <b><JA>ファイル管理情報を設定します。</JA>
    * <EN>Set file managed information.</EN></b><br>
    * 
    **/
    public void setFileMngModel(FcrFileMngModel fileMngModel){
    	// Stores the reference as given. Changes made to the model elsewhere show through here.
    	this.fileMngModel = fileMngModel;
    }

    /**
    * <b><JA>ファイル管理情報を返します。</JA>
    * <EN>Return file managed information.</EN></b><br>
    * 
    * @return <JA>ファイル管理情報</JA>
    *         <EN>File managed information.</EN>
    **/
    public FcrFileMngModel getFileMngModel(){
    	return fileMngModel;
    }

    /**
     * <b><JA>パートナ名を設定します。</JA>
     * <EN>Set partner name.</EN></b><br>
     * 
     **/
    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * <b><JA>パートナ名を返します。</JA>
     * <EN>Return partner name.</EN></b><br>
     * 
     * @return <JA>パートナ名</JA>
     *         <EN>Partner name.</EN>
     **/
    public String getPartnerName() {
        return partnerName;
    }

    /**
     * <b><JA>実通信方向区分を設定します。</JA>
     * <EN>Set direction sent or received.</EN></b><br>
     * 
     **/
    public void setDirection(int direction) {
        // Stored as given. This class gives the values no meaning and checks nothing.
        this.direction = direction;
    }

    /**
     * <b><JA>実通信方向区分を返します。</JA>
     * <EN>Return direction sent or received.</EN></b><br>
     * 
     * @return <JA>実通信方向区分</JA>
     *         <EN>Direction sent or received.</EN>
     **/
    public int getDirection() {
        return direction;
    }

    /**
     * <b><JA>クラス内容をすべてクリアします。</JA>
     * <EN>Clear all class contents.</EN></b><br>
     * 
     */
    public void clear() {
        // Only delegates to the superclass and resets nothing of its own.
        super.clear();
    }
}
