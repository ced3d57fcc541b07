/*
 * Holds the system information dialog title and the column caption for each system setting, from
 * encoding type through log file retention days. As interface constants they are implicitly static
 * and final, and any implementing class can use them unqualified.
 */
package vic.jft.client.monitor.mainte;

 /**
  * 【コンスタント】 システム情報コンスタント定数クラス
  * 
  */

public interface FcSystemConstants
{
    public static final String DIALOG_TITLE = "システム情報";

    //カラム名
    public static final String COL_ENCODE         = "エンコードタイプ";
    public static final String COL_MAXTEXTLEN       = "最大テキスト長";
    public static final String COL_SUBLAYER       = "通信サブレイヤ仕様";
    public static final String COL_WINDOWSIZE       = "連続受信回数";
    public static final String COL_SESSIONCLOSETIMER  = "セッション切断タイマ値";
    public static final String COL_NOCOMMUNICATIONTIMER = "無通信監視タイマ値";
    public static final String COL_BINDADDR         = "バインドアドレス";
    public static final String COL_SERVERPORT       = "取引先ポート番号";
    public static final String COL_ARRIVALSERVICE     = "着信サービス";
    public static final String COL_FILEMNGKEEPDAYS    = "ファイル管理保管日数";
    public static final String COL_LOGFILEKEEPDAYS    = "ログファイル保管日数";

}
