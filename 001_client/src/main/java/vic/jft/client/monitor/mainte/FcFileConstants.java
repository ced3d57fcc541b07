/*
 * Collects the Japanese display strings for the file-information maintenance dialog: its title,
 * COL_ names for the fields of a stored file entry, and LBL_ captions for update count, the 全銀
 * procedure, file attribute and follow-up settings. As interface constants they can be used
 * unqualified by any class that implements the interface.
 */
package vic.jft.client.monitor.mainte;

/**
 * ファイル関連メンテナンス系パネル定数。
 */
public interface FcFileConstants
{
    public static final String DIALOG_TITLE     = "ファイル情報";


    /**
     * The COL_ texts name fields such as registration and update timestamps, transfer direction,
     * protocol-side file name, compression, record attribute and length, physical file name, and
     * the command, parameters, wait mode and exit-code handling of a follow-up command.
     */
    public static final String COL_NEWREGDATE   = "新規登録日時";
    public static final String COL_LASTUPDDATE  = "最終更新日時";
    public static final String COL_UPDCNT       = "更新カウンタ";
    public static final String COL_FILENAME     = "ファイル名";
    public static final String COL_SNDRCVKBN    = "集配信区分";
    public static final String COL_PRTFILENAME  = "プロトコル上ファイル名";
    public static final String COL_PRTFILEINFO  = "ファイル名補助情報";
    public static final String COL_COMPRESS     = "圧縮区分";
    public static final String COL_ACCESSKEY    = "ファイルアクセスキー";
    public static final String COL_FILEATTRIBUTE    = "ファイル属性";
    public static final String COL_RECATTRIBUTE = "レコード属性";
    public static final String COL_RECLEN       = "レコード長";
    public static final String COL_PHSFILENAME  = "物理ファイル名";
    public static final String COL_COMMAND       = "コマンド";
    public static final String COL_PARAMETER     = "パラメータ";
    public static final String COL_WAITEND       = "終了待ち区分";
    public static final String COL_RESULTHANDLE  = "終了コード扱い";

    /**
     * LBL_UPDCNT differs in text from COL_UPDCNT, while LBL_FILEATTR and COL_FILEATTRIBUTE share
     * the same text, so changing one leaves its pair unchanged.
     */
    public static final String LBL_UPDCNT       = "更新回数";
    public static final String LBL_ZENPROC      = "全銀手順";
    public static final String LBL_FILEATTR     = "ファイル属性";
    public static final String LBL_FOLLOWING    = "後続連携";
    public static final String LBL_NORMAL       = "正常時";
    public static final String LBL_TIMING       = "実行タイミング";
    public static final String LBL_EXIST        = "ファイル成立時";
    public static final String LBL_DISC         = "回線切断時";
    public static final String LBL_ERROR        = "異常時";
}
