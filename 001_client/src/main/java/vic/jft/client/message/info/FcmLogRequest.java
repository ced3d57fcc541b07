package vic.jft.client.message.info;

import vic.jplan.util.InfoModel;

/**
 * <b><JA>ログメッセージリクエストクラス</JA></b>
 * <JA>ログの日付と時間範囲を保持するインフォメーションクラスです。</JA>
 * 
 */
public class FcmLogRequest extends InfoModel {
    /**
     * Date and time filters are kept as strings. The Full getters rely on their fixed character
     * positions.
     */
    static final long serialVersionUID = 7916339792887184009L;

    // Instance fields
    // ---------------------------------------------------------------
    /** ログ日付 */
    public String logDate;
    /** ログ開始時間 */
    public String fromLogTime;
    /** ログ終了時間 */
    public String toLogTime;

    /**
     * <b><JA>ログ日付を設定します。</JA>
     * <EN>Set the log date.</EN></b><br>
     * 
     * @param logDate
     *            <JA>ログ日付(YYYYMMDD)</JA>
     *            <EN>Log date(YYYYMMDD)</EN>
     **/
    public void setLogDate(String logDate) {
        // Expected as YYYYMMDD. Nothing checks the format here.
        this.logDate = logDate;
    }

    /**
     * <b><JA>ログ日付を返します。</JA>
     * <EN>Return the log date.</EN></b><br>
     * 
     * @return <JA>ログ日付(YYYYMMDD)</JA>
     *         <EN>Log date(YYYYMMDD).</EN>
     **/
    public String getLogDate() {
        return logDate;
    }

    /**
     * <b><JA>ログ日付を返します。</JA>
     * <EN>Return the log date.</EN></b><br>
     * 
     * @return <JA>ログ日付(YYYY-MM-DD)</JA>
     *         <EN>Log date(YYYY-MM-DD).</EN>
     **/
    public String getLogFullDate() {
        // Example: 12345678 becomes 1234-56-78. Needs at least 8 characters. A null date throws
        // NullPointerException and a shorter one throws StringIndexOutOfBoundsException.
        return logDate.substring(0, 4) + "-" +
                logDate.substring(4, 6) + "-" +
                logDate.substring(6, 8);
    }

    /**
     * <b><JA>ログ開始時間を設定します。</JA>
     * <EN>Set the start time of the log.</EN></b><br>
     * 
     * @param fromLogTime
     *            <JA>ログ開始時間(時時分分)</JA>
     *            <EN>Log start time(HHMM)</EN>
     */
    public void setFromLogTime(String fromLogTime) {
        this.fromLogTime = fromLogTime;
    }

    /**
     * <b><JA>ログ開始時間を返します。</JA>
     * <EN>Return the start time of the log.</EN></b><br>
     * 
     * @return <JA>ログ開始時間(時時分分)</JA>
     *         <EN>Log start time(HHMM)</EN>
     */
    public String getFromLogTime() {
        return fromLogTime;
    }

    /**
     * <b><JA>ログ開始時間を返します。</JA>
     * <EN>Return the start time of the log.</EN></b><br>
     * 
     * @return <JA>ログ開始時間(時時:分分:00)</JA>
     *         <EN>Log start time(HH:mm:00)</EN>
     */
    public String getFromLogFullTime() {
        // Seconds are fixed at 00 so the range starts at the beginning of the given minute, for
        // example 0930 gives 09:30:00. Needs at least 4 characters.
        return fromLogTime.substring(0, 2) + ":" +
                fromLogTime.substring(2, 4) + ":" +
                "00";
    }

    /**
     * <b><JA>ログ終了時間を設定します。</JA>
     * <EN>Set the end time of the log.</EN></b><br>
     * 
     * @param toLogTime
     *            <JA>ログ終了時間(時時分分)</JA>
     *            <EN>Log end time(HHMM)</EN>
     */
    public void setToLogTime(String toLogTime) {
        this.toLogTime = toLogTime;
    }

    /**
     * <b><JA>ログ終了時間を返します。</JA>
     * <EN>Return the end time of the log.</EN></b><br>
     * 
     * @return <JA>ログ終了時間(時時分分)</JA>
     *         <EN>Log end time(HHMM)</EN>
     */
    public String getToLogTime() {
        return toLogTime;
    }

    /**
     * <b><JA>ログ終了時間を返します。</JA>
     * <EN>Return the end time of the log.</EN></b><br>
     * 
     * @return <JA>ログ終了時間(時時:分分:59)</JA>
     *         <EN>Log end time(HH:mm:59)</EN>
     */
    public String getToLogFullTime() {
        // Seconds are fixed at 59 so the whole end minute is included, for example 1745 gives
        // 17:45:59. Needs at least 4 characters.
        return toLogTime.substring(0, 2) + ":" +
                toLogTime.substring(2, 4) + ":" +
                "59";
    }
}
