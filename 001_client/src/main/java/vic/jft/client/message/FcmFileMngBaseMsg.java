package vic.jft.client.message;

import vic.jft.client.repository.info.FcrFileMngModel;

/**
 * ファイル管理情報メッセージ。
 * 
 */
public class FcmFileMngBaseMsg extends FcmBaseMsg {
	/**
	 * ファイル管理情報モデルの設定。
	 *
	 * @param fileMngModel ファイル管理情報モデル
	 */
	public void setFileMngModel(FcrFileMngModel fileMngModel) {
		this.fileMngModel = fileMngModel;
	}
	
	/**
	 * ファイル管理情報モデルの取得。
	 *
	 * @return ファイル管理情報モデル
	 */
	public FcrFileMngModel getFileMngModel() {
		return fileMngModel;
	}
	
	/**
	 * コンストラクター。
	 *
	 */
	public FcmFileMngBaseMsg() {
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmFileMngBaseMsg(String command) {
		// The no-argument constructor leaves the command null; subclasses such as FcmComEndMsg set
		// it in their own constructors.
		setCommand(command);
	}
	
	static final long serialVersionUID = 4100945403666286565L;
	public FcrFileMngModel fileMngModel; // ファイル管理情報モデル
}
