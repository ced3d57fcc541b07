/*
 * Queries the state of file management information. The caller supplies a file management request,
 * and the resulting file management models come back as a Vector in the same message. The only
 * constructor sets the command to the state-query constant.
 */
package vic.jft.client.message;

import java.util.Vector;

import vic.jft.client.message.info.FcmFileMngRequest;

/**
 * ファイル管理情報状況一覧メッセージ。
 * 
 */
public class FcmFileMngStateListMsg extends FcmBaseMsg {
	/**
	 * ファイル管理リクエストの設定。
	 *
	 * @param fileMngRequest ファイル管理リクエスト
	 */
	public void setFileMngRequest(FcmFileMngRequest fileMngRequest) {
		this.fileMngRequest = fileMngRequest;
	}
	
	/**
	 * ファイル管理リクエストの取得。
	 *
	 * @return ファイル管理リクエスト
	 */
	public FcmFileMngRequest getFileMngRequest() {
		return fileMngRequest;
	}
	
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
	
	public static final String CM_FILEMNG_STATE_LIST = "ファイル管理情報状況照会";

	/**
	 * コンストラクター。
	 *
	 */
	public FcmFileMngStateListMsg() {
		setCommand(CM_FILEMNG_STATE_LIST);
	}
	
	static final long serialVersionUID = -7678400799656720494L;
	public FcmFileMngRequest fileMngRequest; // ファイル管理リクエスト
	/**
	 * Stays null until setFileMngModels is called, so readers of a message not yet answered get
	 * null.
	 */
	public Vector fileMngModels; // ファイル管理情報モデルベクター
}
