package vic.jft.client.message.info;

import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrStatusModel;
import vic.jplan.util.InfoModel;

/**
 * <b><JA>ファイル管理メッセージリクエストクラス</JA></b>
 * <JA>ファイル管理の検索条件を保持するインフォメーションクラスです。</JA>
 */
public class FcmFileMngRequest extends InfoModel {
	/**
	 * Search conditions for file management. All fields are public and can be set directly,
	 * bypassing the setters.
	 */
	static final long serialVersionUID = -5737287284970413010L;
	/** パートナ名 */
    public String partnerName;
    /** ファイル名 */
    public String fileName;
    /** ファイルステータス */
    public FcrStatusModel fileSts;
    /** 保留ステータス */
    public FcrStatusModel holdSts;
    /** 登録日時FROM */
    public String fromRegDateTime;
    /** 登録日時TO */
    public String toRegDateTime;
    /** 開始日時FROM */
    public String fromActDateTime;
    /** 開始日時TO */
    public String toActDateTime;
    /** 完了日時FROM */
    public String fromComDateTime;
    /** 完了日時TO */
    public String toComDateTime;

    /**
     * <b><JA>コンストラクタ。</JA>
     * <EN>Constructor.</EN></b><br>
     **/
    public FcmFileMngRequest() {
        // The status holders are created up front so the int setters can update them in place.
        make();
    }

    /**
     * <b><JA>インスタンス保持を初期化します。</JA>
     * <EN>Initialise instance.</EN></b><br>
     **/
    protected void make(){
        // Runs from the constructor and from clear. A subclass override is called before that
        // subclass's own field initialisers have run.
        fileSts = new FcrFileStsInfo();
        holdSts = new FcrHoldStsInfo();
    }

    /**
     * <b><JA>パートナ名を設定します。</JA>
     * <EN>Set partner name.</EN></b><br>
     * @param      partnerName
     *            <JA>パートナ名</JA>
     *            <EN>Partner name.</EN>
     **/
    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * <b><JA>パートナ名を返します。</JA>
     * <EN>Return partner name.</EN></b><br>
     * @return <JA>パートナ名</JA>
     *         <EN>Partner name.</EN>
     **/
    public String getPartnerName() {
        return partnerName;
    }

    /**
     * <b><JA>ファイル名を設定します。</JA>
     * <EN>Set data file name.</EN></b><br>
     * @param      fileName
     *            <JA>ファイル名</JA>
     *            <EN>Data file name.</EN>
     **/
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * <b><JA>ファイル名を返します。</JA>
     * <EN>Return data file name.</EN></b><br>
     * @return <JA>ファイル名</JA>
     *         <EN>Data file name.</EN>
     **/
    public String getFileName() {
        return fileName;
    }

    /**
     * Stores the caller's object by reference. Later setFileSts(int) calls change that same
     * object.
     */
    public void setFileSts(FcrStatusModel fileSts){
        this.fileSts = fileSts;
    }

    public void setFileSts(int fileSts){
        // A new holder is built only when null was set through the object overload. Otherwise the
        // status is updated in place.
        if (this.fileSts == null) {
            setFileSts(new FcrFileStsInfo(fileSts));
        }
        else
            this.fileSts.setStatus(fileSts);
    }

    public FcrStatusModel getFileSts(){
        return fileSts;
    }

    /**
     * Stores the caller's object by reference. Later setHoldSts(int) calls change that same
     * object.
     */
    public void setHoldSts(FcrStatusModel holdStsModel){
        holdSts = holdStsModel;
    }

    public void setHoldSts(int holdSts){
        // A new holder is built only when null was set through the object overload. Otherwise the
        // status is updated in place.
        if (this.holdSts == null) {
            setHoldSts(new FcrHoldStsInfo(holdSts));
        }
        else
            this.holdSts.setStatus(holdSts);
    }

    public FcrStatusModel getHoldSts(){
        return holdSts;
    }

    /**
    * <b><JA>登録日時からを設定します。</JA>
    * <EN>Set the start of the registration date and time.</EN></b><br>
    * @param      fromRegDateTime
    *            <JA>登録日時からFROM</JA>
    *            <EN>From date and time of the registration.</EN>
    **/
    public void setFromRegDateTime(String fromRegDateTime) {
        // Date-time bounds are stored as given. No format or ordering check is made here.
        this.fromRegDateTime = fromRegDateTime;
    }

    /**
     * <b><JA>登録日時からを返します。</JA>
     * <EN>Return the start of the registration date and time.</EN></b><br>
     * @return <JA>登録日時からFROM</JA>
     *         <EN>From date and time of the registration.</EN>
     **/
    public String getFromRegDateTime() {
        return fromRegDateTime;
    }

    /**
     * <b><JA>登録日時までを設定します。</JA>
     * <EN>Set the end of the registration date and time.</EN></b><br>
     * @param      toRegDateTime  <JA>登録日時までTO</JA>
     *            <EN>To date and time of the registration.</EN>
     **/
    public void setToRegDateTime(String toRegDateTime) {
        this.toRegDateTime = toRegDateTime;
    }

    /**
     * <b><JA>登録日時までを返します。</JA>
     * <EN>Return the end of the regitration date and time.</EN></b><br>
     * @return <JA>登録日時までTO</JA>
     *         <EN>To date and time of the registration.</EN>
     **/
    public String getToRegDateTime() {
        return toRegDateTime;
    }

    /**
     * <b><JA>開始日時からを設定します。</JA>
     * <EN>Set the start of the start date and time.</EN></b><br>
     * @param      fromActDateTime
     *            <JA>開始日時からFROM</JA>
     *            <EN>From date and time of the start.</EN>
     **/
    public void setFromActDateTime(String fromActDateTime) {
        this.fromActDateTime = fromActDateTime;
    }

    /**
     * <b><JA>開始日時からを返します。</JA>
     * <EN>Return the start of the start date and time.</EN></b><br>
     * @return <JA>開始日時からFROM</JA>
     *         <EN>From date and time of the start.</EN>
     **/
    public String getFromActDateTime() {
        return fromActDateTime;
    }

    /**
     * <b><JA>開始日時までを設定します。</JA>
     * <EN>Set the end of the start date and time.</EN></b><br>
     * @param      toActDateTime  <JA>開始日時までTO</JA>
     *            <EN>To date and time of the start.</EN>
     **/
    public void setToActDateTime(String toActDateTime) {
        this.toActDateTime = toActDateTime;
    }

    /**
     * <b><JA>開始日時までを返します。</JA>
     * <EN>Return the end of the start date and time.</EN></b><br>
     * @return <JA>開始日時までTO</JA>
     *         <EN>To date and time of the start.</EN>
     **/
    public String getToActDateTime() {
        return toActDateTime;
    }

    /**
     * <b><JA>完了日時からを設定します。</JA>
     * <EN>Set the start of the ended date and time.</EN></b><br>
     * @param      fromComDateTime
     *            <JA>完了日時からFROM</JA>
     *            <EN>From date and time of the ended date and time.</EN>
     **/
    public void setFromComDateTime(String fromComDateTime) {
        this.fromComDateTime = fromComDateTime;
    }

    /**
     * <b><JA>完了日時からを返します。</JA>
     * <EN>Return the start of the ended date and time.</EN></b><br>
     * @return <JA>完了日時からFROM</JA>
     *         <EN>From date and time of the ended date and time.</EN>
     **/
    public String getFromComDateTime() {
        return fromComDateTime;
    }

    /**
     * <b><JA>完了日時までを設定します。</JA>
     * <EN>Set the end of the ended date and time.</EN></b><br>
     * @param      toComDateTime  <JA>完了日時までTO</JA>
     *            <EN>To date and time of the ended date and time.</EN>
     **/
    public void setToComDateTime(String toComDateTime) {
        this.toComDateTime = toComDateTime;
    }

    /**
     * <b><JA>完了日時までを返します。</JA>
     * <EN>Return the end of the ended date and time.</EN></b><br>
     * @return <JA>完了日時までTO</JA>
     *         <EN>To date and time of the ended date and time.</EN>
     **/
    public String getToComDateTime() {
        return toComDateTime;
    }

    public void clear(){
        // make runs after super.clear(), so both status holders are new objects afterwards,
        // whatever the superclass did to them.
        super.clear();
        make();
    }
}
