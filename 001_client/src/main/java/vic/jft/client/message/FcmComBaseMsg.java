package vic.jft.client.message;

import vic.jft.client.repository.info.FcrFileModel;

/**
 * 通信モジュールへの通信に関するベースメッセージ。
 *
 */
public class FcmComBaseMsg extends FcmFileMngBaseMsg {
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
	
	/**
	 * ファイルモデルの設定。
	 *
	 * @param fileModel ファイルモデル
	 */
	public void setFileModel(FcrFileModel fileModel) {
		// Stores the caller's model by reference; it is not copied.
		this.fileModel = fileModel;
	}
	
	/**
	 * ファイルモデルの取得。
	 *
	 * @return ファイルモデル
	 */
	public FcrFileModel getFileModel() {
		return fileModel;
	}
	
	/**
	 * コンストラクター。
	 *
	 */
	public FcmComBaseMsg() {
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmComBaseMsg(String command) {
		// The no-argument constructor above leaves the command null, so subclasses such as
		// FcmArrivalComMsg set it themselves.
		setCommand(command);
	}
	
	static final long serialVersionUID = 4873562030491952249L;
	public String partnerName; // 相手先名
	public FcrFileModel fileModel; // ファイルモデル
}
