package vic.jft.client.message.info;

/**
 * <b><JA>実通信ログメッセージリクエストクラス</JA></b>
 *
 */
public class FcmComLogRequest
        extends FcmLogRequest {
    /**
     * Adds partner and file name filters to the date and time range inherited from FcmLogRequest.
     */
    static final long serialVersionUID = 6039333183131706976L;

    // Instance fields
    // ---------------------------------------------------------------
    /** パートナ名 */
    public String partnerName;
    /** ファイル名 */
    public String fileName;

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
     * <b><JA>ファイル名を設定します。</JA>
     * <EN>Set data file name.</EN></b><br>
     * 
     **/
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * <b><JA>ファイル名を返します。</JA>
     * <EN>Return data file name.</EN></b><br>
     * 
     * @return <JA>ファイル名</JA>
     *         <EN>Data file name.</EN>
     **/
    public String getFileName() {
        return fileName;
    }

}
