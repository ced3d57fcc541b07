/*
 * Maintenance request for file information; it feeds the operation log a command and a detail
 * built from the fields that match the maintenance kind. An add reads the single file model. An
 * update reads the file model together with the single file key model. A delete reads the Vector
 * of file key models. Callers must fill the fields matching the kind tested by isAdd, isUpdate and
 * isDelete.
 */
package vic.jft.client.message;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileModel;

/**
 * ファイル情報メンテナンスメッセージ。
 *
 */
public class FcmFileMainteMsg extends FcmMainteMsg implements FcmOpeLogModel {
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
	 * ファイルキーモデルの設定。
	 *
	 * @param fileKeyModels ファイルキーモデルのベクター
	 */
	public void setFileKeyModels(Vector fileKeyModels) {
		this.fileKeyModels = fileKeyModels;
	}
	
	/**
	 * ファイルキーモデルの取得。
	 *
	 * @return ファイルキーモデルのベクター
	 */
	public Vector getFileKeyModels() {
		return fileKeyModels;
	}
	
	/**
	 * ファイルキーモデルの設定。
	 *
	 * @param fileKeyModel ファイルキーモデル
	 */
	public void setFileKeyModel(FcrFileKeyModel fileKeyModel) {
		this.fileKeyModel = fileKeyModel;
	}
	
	/**
	 * ファイルキーモデルの取得。
	 *
	 * @return ファイルキーモデル
	 */
	public FcrFileKeyModel getFileKeyModel() {
		return fileKeyModel;
	}
	
	//////////////////////////////////////////
	// OPE操作ログ出力用
	//////////////////////////////////////////

	public String getMainteName() {
		return "ファイル情報";
	}
	
	/**
	 * 操作コマンドの取得（操作種別＋"("＋処理種別＋")"）。
	 * 
	 * @return 操作コマンド
	 */
	public String getOpeCommand() {
		// Puts the command in parentheses after the maintenance name; for example, a command X
		// gives "ファイル情報(X)".
		return getMainteName() + "(" + getCommand() + ")";
	}

	/**
	 * 操作詳細の取得。
	 * 
	 * @return 操作詳細（該当する処理種別がない場合はnull）
	 */
	public String getOpeDetail() {
		FcrFileKeyModel fileKeyModel;
		String detail = "";
		int counter = 0;
		// The checks run in the order add, update, delete, and the first that holds picks the
		// fields read.
		if (isAdd()) {
			return getFileModel().toStringKey();
		}
		// The update detail is the file model's key followed by the single file key model's key in
		// parentheses, e.g. "K1(K2)".
		if (isUpdate()) {
			// 情報更新時もファイルモデルをセットしてその詳細を指定する
			return fileModel.getFileKeyModel().toStringKey() + "("
					+ getFileKeyModel().toStringKey() + ")";		
		} else if (isDelete()) {
			// A delete joins each key with commas in Vector order; an empty Vector gives an empty
			// string.
			for (Enumeration e = getFileKeyModels().elements(); e.hasMoreElements();) {
				if (counter != 0) {
					detail += ",";
				}
				fileKeyModel = (FcrFileKeyModel) e.nextElement();
				detail += fileKeyModel.toStringKey();
				counter++;
			}		
			return detail;
		}
		// Any other kind gives null rather than an empty detail.
		return null;
	}
	
	static final long serialVersionUID = 4342539238800513795L;
	public FcrFileModel fileModel; // ファイル情報モデル
	
	////////////////////////////////////////
	// 複数ファイル対応
	////////////////////////////////////////
	public Vector fileKeyModels; // ファイルキーモデルベクター
	public FcrFileKeyModel fileKeyModel; // ファイルキーモデル
}
