package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * 通信中断メッセージ。
 * 
 */
public class FcmComDiscMsg extends FcmBaseMsg implements FcmOpeLogModel {
	
	///////////////////////////////////
	// OPE操作ログ出力用
	////////////////////////////////////

	/**
	 * 操作コマンドの取得。
	 * 
	 * @return 操作コマンド
	 */
	public String getOpeCommand() {
		return getCommand();
	}

	/**
	 * 操作詳細の取得。
	 * 
	 * @return 操作詳細
	 */
	public String getOpeDetail() {
		// The partner name is the only detail logged for an interruption; it is null until
		// setPartnerName is called.
		return partnerName;
	}
	
	
	/**
	 * 相手先名の設定。
	 *
	 * @param partnerName 相手先名
	 */
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	
	/**
	 * 相手先名の取得。
	 *
	 * @return 相手先名
	 */
	public String getPartnerName() {
		return partnerName;
	}
	
	
	public static final String CM_COM_DISC = "通信中断";
	
	/**
	 * コンストラクター。
	 *
	 */
	public FcmComDiscMsg() {
		this(CM_COM_DISC);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmComDiscMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = 6948340754427307444L;
	
	/**
	 * Declared here because this class extends FcmBaseMsg, not FcmComBaseMsg, which has its own
	 * partnerName.
	 */
	public String partnerName; // 相手先名
}
