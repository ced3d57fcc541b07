package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * Holds a two-character detail code whose first digit gives the group: 0x overall, 1x control, 2x
 * data, 30 reply file, 99 other. New and cleared objects hold "00".
 */
public class FcrDetailCodeInfo extends InfoModel {

    static final long serialVersionUID = 2793302512935650146L;

    public String detailCode;
      
    //全体
    public static final String DC_NORMAL = "00";            //正常終了
    public static final String DC_NO_FILE = "01";           //正常終了(ファイルなし)

    //制御形
    public static final String DC_LINE_HANGUP = "10";       //回線切断
    public static final String DC_RESULT_ERROR = "11";      //結果コードエラー
    public static final String DC_SEQ_ERROR = "12";         //シーケンスエラー

    //データ形(vic形，cmjt形，hts形)
    public static final String DC_FILE_ACCESS_ERROR = "20"; //FLGエラー(DISK/MTエラー)
    public static final String DC_RECID_ERROR = "21";       //内容エラー(レコード形式エラー)
    public static final String DC_RECLEN_ERROR = "22";      //レコード長エラー

    //応答ファイル(PPR,MPF/MTF/MTK/SPAM/NXT/MKN形)
    public static final String DC_REPLY_ERROR = "30";

    //その他(エラー)
    public static final String DC_ELSE_ERROR = "99";

    public FcrDetailCodeInfo() {
        this(DC_NORMAL);
    }

    public FcrDetailCodeInfo(String code) {
        this.detailCode = code;
    }

    public void setCode(String code) {
        this.detailCode = code;
    }

    public String getCode() {
        return this.detailCode;
    }

    /**
     * エラー状態であるか
     * @return true エラー状態
     *         false 正常
     */
    public boolean isError() {
        // Any code other than "00" counts as an error, including "01" (normal end, no file) and a
        // null code.
        return !DC_NORMAL.equals( this.detailCode );
    }

    /**
     * 正常であるか
     * @return true 正常状態
     *         false 異常
     */
    public boolean isNormal() {
        // Comparing from the constant side makes a null code give false instead of throwing.
        // setCode accepts any string, and an unknown code matches none of the specific checks
        // below.
        return DC_NORMAL.equals( this.detailCode );
    } 

    /**
     * (送信・受信)ファイルが存在しないか
     * @return true ファイルなし
     *         false ファイルあり
     */
    public boolean isNoFile() {
        return DC_NO_FILE.equals( this.detailCode );
    }    

    /**
     * 回線切断エラー状態であるか
     * @return true 回線切断状態
     */
    public boolean isLineHangup() {
        return DC_LINE_HANGUP.equals( this.detailCode );
    }    

    /**
     * 結果コードエラーであるか
     * @return true 結果コードエラー状態
     */
    public boolean isResultError() {
        return DC_RESULT_ERROR.equals( this.detailCode );
    }

    /**
     * シーケンスエラーであるか
     * @return true シーケンスエラー状態
     */
    public boolean isSeqError() {
        return DC_SEQ_ERROR.equals( this.detailCode );
    }    

    /**
     * (DISK/MT)ファイルアクセスエラーであるか
     * @return true アクセスエラー状態
     */
    public boolean isFileAccessError() {
        return DC_FILE_ACCESS_ERROR.equals( this.detailCode );
    }

    /**
     * レコード長エラー状態であるか
     * @return true レコード長エラー状態
     */
    public boolean isRecLenError() {
        return DC_RECLEN_ERROR.equals( this.detailCode );
    }

    /**
     * 内容(レコードフォーマット)エラー状態であるか
     * @return true 内容エラー状態
     */
    public boolean isRecIdError() {
        return DC_RECID_ERROR.equals( this.detailCode );
    }    

    /**
     * 応答ファイルエラー状態であるか
     * @return true 応答ファイルエラー状態
     */
    public boolean isReplyError() {
        return DC_REPLY_ERROR.equals( this.detailCode );
    }    

    /**
     * その他のエラー状態であるか
     * @return true その他エラー状態
     */
    public boolean isElseError() {
        return DC_ELSE_ERROR.equals( this.detailCode );
    }

    public void clear() {
        super.clear();
        this.detailCode  = DC_NORMAL;
    }
}
