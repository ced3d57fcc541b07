package vic.jft.client.message.info;

import vic.jplan.util.InfoModel;

/**
 * <b><JA>集配信開始待ちメッセージリクエストクラス</JA></b>
 * <JA>
 * 送受信可能状態にセットするためのインフォメーションクラスです。<br>
 * </JA>
 * 
 */
public class FcmWaitStartRequest extends InfoModel {
	/**
	 * Settings for putting a partner or file into the send/receive ready state. All fields are
	 * public and may be set directly.
	 */
	static final long serialVersionUID = -915111570126119070L;

    // Instance fields
    // ---------------------------------------------------------------
    /** パートナ名 */
    public String partnerName;
    /** ファイル名 */
    public String fileName;
    /** 集配区分 */
    public int sndRcvKbn;

    /** 集配区分未選択 */
    public static final int SR_NO_CHOOSE = -1;

    /** 実通信の方向 */
    public int direction;

    /** パートナグループ名 */
    public String partnerGrpName;

    /** 任意指定 */
    public boolean voluntary = false;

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

    /**
     * <b><JA>集配区分を設定します。</JA>
     * 
     **/
    public void setSndRcvKbn(int sndRcvKbn) {
        // 1 means send and 0 means receive, as isSend and isRecv read it, and SR_NO_CHOOSE (-1)
        // means none chosen. The field defaults to 0, which reads as receive, so "no choice" must
        // be set explicitly.
        this.sndRcvKbn = sndRcvKbn;
    }

    /**
     * <b><JA>集配区分を返します。</JA>
     * 
     * @return <JA>集配区分</JA>
     **/
    public int getSndRcvKbn() {
        return sndRcvKbn;
    }

    /**
     * <b><JA>送信かを返します。</JA>
     * <EN>Return whether it is transmission or not.</EN></b><br>
     * <JA>現在の集配区分が送信(1)かを返します。</JA>
     * 
     * @return <JA>真:送信、偽:送信以外</JA>
     *         <EN>True:Transmission, False:Otherwise.</EN>
     */
    public boolean isSend() {
        return sndRcvKbn == 1;
    }

    /**
     * <b><JA>受信かを返します。</JA>
     * <EN>Return whether it is receipt or not.</EN></b><br>
     * <JA>現在の集配区分が受信(0)かを返します。</JA>
     * 
     * @return <JA>真:受信、偽:受信以外</JA>
     *         <EN>True:Receipt, False:Otherwise.</EN>
     */
    public boolean isRecv() {
        return sndRcvKbn == 0;
    }

    /**
     * <b><JA>集配区分が選択されているかを返します。</JA>
     * 
     * @return <JA>真:選択されている、偽:選択されていない</JA>
     */
    public boolean isSndRcvChoose() {
        // Any value other than -1 counts as chosen, including values that are neither send nor
        // receive.
        return sndRcvKbn != SR_NO_CHOOSE;
    }

    /**
     * <b><JA>実通信の方向を設定します。</JA>
     * 
     **/
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * <b><JA>実通信の方向を返します。</JA>
     * 
     * @return <JA>実通信の方向</JA>
     **/
    public int getDirection() {
        return direction;
    }

    /**
     * <b><JA>パートナグループ名を設定します。</JA>
     * <EN>Set partner group name.</EN></b><br>
     * 
     **/
    public void setPartnerGrpName(String partnerGrpName) {
        this.partnerGrpName = partnerGrpName;
    }

    /**
     * <b><JA>パートナグループ名を返します。</JA>
     * <EN>Return partner group name.</EN></b><br>
     * 
     * @return <JA>パートナグループ名</JA>
     *         <EN>Partner group name.</EN>
     **/
    public String getPartnerGrpName() {
        return partnerGrpName;
    }

    /**
     * <b><JA>任意指定フラグを設定します。</JA>
     * <EN>Set voluntary flag.</EN></b><br>
     **/
    public void setVoluntary(boolean voluntary) {
        this.voluntary = voluntary;
    }

    /**
     * <b><JA>任意指定フラグを返します。</JA>
     * <EN>Return voluntary flag.</EN></b><br>
     **/
    public boolean isVoluntary() {
        return voluntary;
    }

    /**
     * <b><JA>キー文字列を返します。</JA>
     * <EN>Return the key character string.</EN></b><br>
     * <JA>キーとなる文字列を返します。</JA>
     * 
     * @return <JA>キー文字列</JA>
     *         <EN>The key character string.</EN>
     **/
    public String toStringKey() {
        // Null names are left out and every part ends with a space. Example: partner P, file F,
        // send, not voluntary gives 相手先名:P ファイル名:F 集配信区分:配信 ファイル名任意指定:false with a trailing space.
        String str = "";
        if (partnerName != null)
            str += "相手先名:" + partnerName + " ";
        if (fileName != null)
            str += "ファイル名:" + fileName + " ";
        if (partnerGrpName != null)
            str += "相手先グループ名:" + partnerGrpName + " ";

        // A direction label is added only for 1 or 0. Any other value, -1 included, adds nothing.
        if (isSend())
            str += "集配信区分:配信 ";
        else if (isRecv())
            str += "集配信区分:集信 ";

        // The voluntary flag is always included, as true or false.
        str += "ファイル名任意指定:" + voluntary + " ";

        return str;
    }

    /**
     * <b><JA>クラス内容をすべてクリアします。</JA>
     * <EN>Clear all class contents.</EN></b><br>
     * 
     */
    public void clear() {
        // Only delegates to the superclass. The fields declared here get no reset of their own.
        super.clear();
    }
}
