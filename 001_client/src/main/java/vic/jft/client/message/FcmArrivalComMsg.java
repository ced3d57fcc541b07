package vic.jft.client.message;

/**
 * 着信通信情報メッセージ。
 *
 */
public class FcmArrivalComMsg extends FcmComBaseMsg {
	
	public static final String CM_ARRIVAL_COM = "着信通信";
	
	/**
	 * 送受区分の設定。
	 * 1回の接続で行われる複数のファイルの送受における
	 * 各ファイルモデルの送受区分を設定する。
	 *
	 * @param sndRcvKbn 送受区分(0:受信<->1:送信)
	 */
	public void setSndRcvKbn(int sndRcvKbn) {
		this.sndRcvKbn = sndRcvKbn;
	}
	
	/**
	 * 送受区分の取得。
	 *
	 * @return 送受区分
	 */
	public int getSndRcvKbn() {
		return sndRcvKbn;
	}
	
	/**
	 * 送信かどうかの判定。
	 *
	 * @return true:送信<->false:受信
	 */
	public boolean isSend() {
		// Only 1 counts as send and only 0 as receive, so any other value makes both isSend and
		// isRecv false.
		return sndRcvKbn == 1;
	}
	
	/**
	 * 受信かどうかの判定。
	 *
	 * @return true:受信<->false:送信
	 */
	public boolean isRecv() {
		return sndRcvKbn == 0;
	}
	
	/**
	 * プリントファイル名の設定。
	 * 
	 * @param prtFileName プリントファイル名
	 */
	public void setPrtFileName(String prtFileName) {
		this.prtFileName = prtFileName;
	}
	
	/**
	 * プリントファイル名の取得。
	 *
	 * @return プリントファイル名
	 */
	public String getPrtFileName() {
		return prtFileName;
	}
	
	/**
	 * アクセスキーの設定。
	 * 
	 * @param accessKey アクセスキー
	 */
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	
	/**
	 * アクセスキーの取得。
	 *
	 * @return アクセスキー
	 */
	public String getAccessKey() {
		return accessKey;
	}
	
	/**
	 * Only ever sets the flag to true; nothing in this class clears it, so a reused message stays
	 * marked as retransmitting.
	 */
	public void setRetransmitting() {
		retransmit = true;
	}
	
	public boolean isRetransmitting() {
		return retransmit;
	}
	
	
	/**
	 * コンストラクター。
	 */
	public FcmArrivalComMsg() {
		// Defaults the command to CM_ARRIVAL_COM; the other constructor tags the same fields with
		// any command.
		this(CM_ARRIVAL_COM);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmArrivalComMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = -7250752672415883909L;
	public int sndRcvKbn; // 送受区分(0:受信<->1:送信)
	public String prtFileName; // プリントファイル名
	public String accessKey; // アクセスキー
	
	
	/**
	 * 再送を試みた場合にtrueになる。
	 */
	public boolean retransmit = false;
}
