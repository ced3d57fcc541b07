/*
 * Japanese caption strings for the user group information dialog and its columns, covering monitor
 * mode, file timing, procedure, retransmission, compression and retry settings.
 */
package vic.jft.client.monitor.mainte;

public interface FcUserGrpConstants {
	final static String DIALOG_TITLE = "ユーザグループ情報";
	
	/**
	 * Holds the same text as COL_USERGRPNAME in the user constants, so both show one caption.
	 */
	final static String COL_USERGRPNAME = "ユーザグループ名";
	final static String COL_INITMONITORMODE = "初期画面表示モード";
	final static String COL_FILEEXISTTIMING = "ファイル成立タイミング";
	final static String COL_PROCEDURETYPE = "手順タイプ";
	final static String COL_STATIONCODE = "デフォルト当方センタコード";
	final static String COL_RETRANSMIT = "再送区分";
	final static String COL_COMPRESS = "圧縮区分";
	final static String COL_MULTIFILE = "マルチファイル区分";
	final static String COL_MAXRETRYCNT = "MAXリトライ回数";
	final static String COL_RETRYINTERVAL = "再送インターバル時間";
}
