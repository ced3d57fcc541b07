package vic.jft.client.message;

import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jft.client.repository.info.FcrPartnerModel;

/**
 * 通信情報依頼メッセージ。
 * 
 */
public class FcmCommunicationMsg extends FcmMngKeyBaseMsg {
	
	// 定数
	public static final String CM_COMMUNICATION = "通信情報";
	
	/**
	 * コンストラクター。
	 *
	 */
	public FcmCommunicationMsg() {
		// Defaults the command to CM_COMMUNICATION.
		this(CM_COMMUNICATION);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmCommunicationMsg(String command) {
		setCommand(command);
	}
	
	/**
	 * 相手先モデルの設定。
	 *
	 * @param partnerModel 相手先モデル
	 */
	public void setPartnerModel(FcrPartnerModel partnerModel) {
		// partnerModel, fileModel and fileMngModel are set independently and start null; nothing
		// here checks that they belong together.
		this.partnerModel = partnerModel;
	}
	
	/**
	 * 相手先モデルの取得
	 *
	 * @return 相手先モデル
	 */
	public FcrPartnerModel getPartnerModel() {
		return partnerModel;
	}
	
	/**
	 * ファイルモデルの設定。
	 *
	 * @param fileModel ファイルモデル
	 */
	public void setFileModel(FcrFileModel fileModel) {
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
	 * ファイル管理情報モデルの設定。
	 *
	 * @param fileMngModel ファイル管理情報モデル
	 */
	public void setFileMngModel(FcrFileMngModel fileMngModel) {
		// This class holds its own file management model instead of inheriting one from
		// FcmFileMngBaseMsg.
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
	
	static final long serialVersionUID = 7055974499336976694L;
	public FcrPartnerModel partnerModel; // 相手先モデル
	public FcrFileModel fileModel; // ファイルモデル
	public FcrFileMngModel fileMngModel; // ファイル管理モデル
}
