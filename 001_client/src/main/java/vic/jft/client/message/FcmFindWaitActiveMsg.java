/*
 * Requests a search for files waiting to be started, with a boolean flag beside the command; here
 * the flag is only stored and returned.
 */
package vic.jft.client.message;

/**
 * 起動待ちファイル検索メッセージ。
 * 
 */
public class FcmFindWaitActiveMsg extends FcmBaseMsg {
	/**
	 * 起動待ちファイル検索フラグの設定。
	 *
	 * @param isFindWaitActiveMsg 起動待ちファイル検索フラグ
	 */
	public void setFindWaitActiveMsg(boolean isFindWaitActiveMsg) {
		this.isFindWaitActiveMsg = isFindWaitActiveMsg;
	}
	
	
	/**
	 * 起動待ちファイル検索フラグの取得。
	 *
	 * @return 起動待ちファイル検索フラグ
	 */
	public boolean isFindWaitActiveMsg() {
		return isFindWaitActiveMsg;
	}
	
	public static final String CM_FIND_WAIT_ACTIVE = "起動待ちファイル検索";
	
	public FcmFindWaitActiveMsg() {
		this(CM_FIND_WAIT_ACTIVE);
	}
	
	public FcmFindWaitActiveMsg(String command) {
		setCommand(command);
	}
	
	/**
	 * Defaults to false, since neither constructor sets it.
	 */
	public boolean isFindWaitActiveMsg;
	static final long serialVersionUID = 5727914766716341322L;
}
