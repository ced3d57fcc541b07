package vic.jplan.file;

/**
 * テキスト行単位での指定を行う場合の情報クラスです.
 * <br>
 *
 */
public class TextPosition
{


    /**
     * テキスト上の行位置
     */
    private int textPosition = 0;

    /**
     * レコード上の行位置
     */
    private int recordPosition = 0;

    /**
     * 置き換え値   (レコードに対して置き換えに使用する空白やダミーを表示に対して
     *    表わさない場合の空白行等をカウントするための値です）
     */
    private int recordAdjustmentValue = 0;

    /**
     * テキスト上の最終行位置
     */
    private int endTextPosition = 0;

    /**
     * レコード上の最終行位置
     */
    private int endRecordPosition = 0;


    /**
     * テキスト上の行位置
     * @param textPosition テキスト上の行位置
     */
    public void setTextPosition(int textPosition)
    {
        // No setter checks its value; negative or out-of-order positions are stored as given.
        this.textPosition = textPosition;
    }

    /**
     * テキスト上の行位置
     * @return textPosition テキスト上の行位置
     */
    public int getTextPosition()
    {
        return this.textPosition;
    }

    /**
     * レコード上の行位置
     * @param recordPosition レコード上の行位置
     */
    public void setRecordPosition(int recordPosition)
    {
        this.recordPosition = recordPosition;
    }

    /**
     * レコード上の行位置
     * @return recordPosition レコード上の行位置
     */
    public int getRecordPosition()
    {
        return this.recordPosition;
    }

    /**
     * 置き換え値  (レコードに対して置き換えに使用する空白やダミーを表示に対して
     *    表わさない場合の空白行等をカウントするための値です）
     * @param recordAdjustmentValue 置き換え値  (レコードに対して置き換えに使用..
     */
    public void setRecordAdjustmentValue(int recordAdjustmentValue)
    {
        this.recordAdjustmentValue = recordAdjustmentValue;
    }

    /**
     * 置き換え値  (レコードに対して置き換えに使用する空白やダミーを表示に対して
     *    表わさない場合の空白行等をカウントするための値です）
     * @return recordAdjustmentValue 置き換え値  (レコードに対して置き換えに使用..
     */
    public int getRecordAdjustmentValue()
    {
        return this.recordAdjustmentValue;
    }

    /**
     * テキスト上の最終行位置
     * @param endTextPosition テキスト上の最終行位置
     */
    public void setEndTextPosition(int endTextPosition)
    {
        // End positions are not kept in step by up(); callers must set them.
        this.endTextPosition = endTextPosition;
    }

    /**
     * テキスト上の最終行位置
     * @return endTextPosition テキスト上の最終行位置
     */
    public int getEndTextPosition()
    {
        return this.endTextPosition;
    }

    /**
     * レコード上の最終行位置
     * @param endRecordPosition レコード上の最終行位置
     */
    public void setEndRecordPosition(int endRecordPosition)
    {
        this.endRecordPosition = endRecordPosition;
    }

    /**
     * レコード上の最終行位置
     * @return endRecordPosition レコード上の最終行位置
     */
    public int getEndRecordPosition()
    {
        return this.endRecordPosition;
    }

    /**
     * テキスト上の行位置を1つ進め、レコード上の行位置を指定数進めます.
     * @param recordUpCount レコード上で進める行数
     */
    public void up(int recordUpCount)
    {
        // Each call moves the text line by exactly one and the record line by the given count:
        // up(2) from text 5, record 7 gives 6 and 9. The end positions and the adjustment value
        // are left alone, and no bounds are checked.
        this.textPosition++;
        this.recordPosition += recordUpCount;
    }

}
