/*
 * Japanese display strings for the status-inquiry dialog: its title, the search modes, the
 * all-status entry, the date-range choices and section labels.
 */
package vic.jft.client.monitor.refer;

public interface FcReferConstants{

	String DIALOG_TITLE = "状況照会";

	String ALL_STS = "全ステータス";
	String SRCH_ALL = "全て検索";
	String SRCH_PARTNER = "相手先別検索";
	String SRCH_FILE = "ファイル別検索";
	String SRCH_STS = "ステータス別検索";

	String ALL_DAYTIME = "全ての日時";
	String SPECIFY_DAYTIME = "日時指定";

	String LBL_SRCHINFO = "検索条件";
	String LBL_REGDATE = "登録日時";
	String LBL_ACTDATE = "起動日時";
	String LBL_COMDATE = "通信日時";
}
