/*
 * Requests the communication log listing; its only addition over the log list message is fixing
 * the command.
 */
package vic.jft.client.message;

/**
 * 通信ログメッセージ。
 * 
 * 通信ログモデルの集合。
 * 
 */
public class FcmComLogListMsg extends FcmLogListMsg {
	
	public static final String CM_COMLOG_LIST = "通信ログ照会";
	
	
	/**
	 * コンストラクター。
	 *
	 */
	public FcmComLogListMsg() {
		setCommand(CM_COMLOG_LIST);
	}
	
	
	static final long serialVersionUID = 6982144891993716314L;
}
