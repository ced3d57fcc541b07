/*
 * Notice that the state of file management information changed; it carries the affected file
 * management models as a Vector under the change-notice command.
 */
package vic.jft.client.message;

import java.util.Vector;

/**
 * ファイル管理情報状態変更通知メッセージ。
 * 
 */
public class FcmFileMngChangedMsg extends FcmBaseMsg {
	/**
	 * ファイル管理情報モデルベクターの設定。
	 *
	 * @param fileMngModels ファイル管理情報モデルベクター
	 */
	public void setFileMngModels(Vector fileMngModels) {
		this.fileMngModels = fileMngModels;
	}
	
	/**
	 * ファイル管理情報モデルベクターの取得。
	 *
	 * @return ファイル管理情報モデルベクター
	 */
	public Vector getFileMngModels() {
		return fileMngModels;
	}
	
	
	public static final String CM_FILEMNG_CHGED = "ファイル管理情報状態変更通知";

	/**
	 * コンストラクター。
	 *
	 */
	public FcmFileMngChangedMsg() {
		// The default constructor fixes the change-notice command, so a caller need only attach
		// the Vector.
		this(CM_FILEMNG_CHGED);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmFileMngChangedMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = -3247093230209274043L;
	public Vector fileMngModels; // ファイル管理情報モデルベクター
}
