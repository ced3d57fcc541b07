/*
 * Requests a table cleanup. It holds no data beyond the command from the base message, and it
 * gives the operation log that command with an empty detail.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * テーブルクリーンナップメッセージ。
 *
 */
public class FcmCleanupMsg extends FcmBaseMsg implements FcmOpeLogModel {
	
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
		// No detail applies to a cleanup, so the log gets an empty string rather than null.
		return "";
	}

	
	/*定数*/
	public static final String CM_CLEANUP = "クリーンナップ";
	
	
	/**
	 * コンストラクター。
	 *
	 */
	public FcmCleanupMsg() {
		this(CM_CLEANUP);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmCleanupMsg(String command) {
		setCommand(command);
	}

	static final long serialVersionUID = 8777576070710107246L;
	
}
