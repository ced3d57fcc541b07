/*
 * Announces the end of a communication. It carries the file management model from its parent plus
 * the file status model the file should take afterwards.
 */
package vic.jft.client.message;

import vic.jft.client.repository.info.FcrStatusModel;

/**
 * 通信終了メッセージ。
 * 
 */
public class FcmComEndMsg extends FcmFileMngBaseMsg {
	
	/**
	 * 変更後ファイル状態モデルの設定。
	 * 
	 * @param fileStsModel 変更後ファイル状態モデル
	 */
	public void setFileSts(FcrStatusModel fileStsModel) {
		this.fileSts = fileStsModel;
	}
	
	/**
	 * 変更後ファイル状態モデルの取得。
	 *
	 * @return 変更後ファイル状態モデル
	 */
	public FcrStatusModel getFileSts() {
		return fileSts;
	}
	
	public static final String CM_COM_END = "通信終了";

	/**
	 * コンストラクター。
	 *
	 */
	public FcmComEndMsg() {
		// Defaults the command to the communication-end constant, so callers need only set the two
		// models.
		this(CM_COM_END);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmComEndMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = -2741217468343727083L;
	public FcrStatusModel fileSts; // 変更後ファイル状態モデル
}
