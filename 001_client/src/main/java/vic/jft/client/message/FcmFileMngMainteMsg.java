/*
 * Maintenance request for file management information, with single and Vector forms of both the
 * model and its key. The operation log gets a command and a detail from it. getOpeDetail reads the
 * model Vector for an add or update and the key Vector for a delete, joining entries with commas
 * in Vector order. The single-model and single-key fields are not read there. Any kind other than
 * those three gives null.
 */
package vic.jft.client.message;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;

/**
 * ファイル管理情報メンテナンスメッセージ。
 * 
 */
public class FcmFileMngMainteMsg extends FcmMainteMsg implements FcmOpeLogModel {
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
	 * ファイル管理情報キーモデルベクターの設定。
	 *
	 * @param fileMngKeyModels ファイル管理情報キーモデルベクター
	 */
	public void setFileMngKeyModels(Vector fileMngKeyModels) {
		this.fileMngKeyModels = fileMngKeyModels;
	}
	
	/**
	 * ファイル管理情報キーモデルベクターの取得。
	 *
	 * @return ファイル管理情報キーモデルベクター
	 */
	public Vector getFileMngKeyModels() {
		return fileMngKeyModels;
	}
	
	/**
	 * ファイル管理情報キーモデルの設定。
	 *
	 * @param fileMngKeyModel ファイル管理情報キーモデル
	 */
	public void setFileMngKeyModel(FcrFileMngKeyModel fileMngKeyModel) {
		this.fileMngKeyModel = fileMngKeyModel;
	}
	
	/**
	 * ファイル管理情報キーモデルの取得。
	 *
	 * @return ファイル管理情報キーモデル
	 */
	public FcrFileMngKeyModel getFileMngKeyModel() {
		return fileMngKeyModel;
	}
	
	//////////////////////////////////////////
	// OPE操作ログ出力用
	//////////////////////////////////////////

	public String getMainteName() {
		return "ファイル管理情報";
	}
	
	/**
	 * 操作コマンドの取得（操作種別＋"("＋処理種別＋")"）。
	 * 
	 * @return 操作コマンド
	 */
	public String getOpeCommand() {
		// For a command X this yields "ファイル管理情報(X)".
		return getMainteName() + "(" + getCommand() + ")";
	}
	
	/**
	 * 操作詳細の取得。
	 * 
	 * @return 操作詳細（該当する処理種別がない場合はnull）
	 */
	public String getOpeDetail() {
		FcrFileMngModel fileMngModel;
		FcrFileMngKeyModel fileMngKeyModel;
		String detail = "";
		int counter = 0;
		// Add entries also show the physical file name in parentheses; for example, keys K1 and K2
		// with names a and b give "K1(a),K2(b)".
		if (isAdd()) {
			for (Enumeration e = getFileMngModels().elements(); e.hasMoreElements();) {
				if (counter != 0) {
					detail += ",";
				}
				fileMngModel = (FcrFileMngModel) e.nextElement();
				// This cast requires each element of the Vector to be a FcrFileMngInfo; any other
				// FcrFileMngModel throws ClassCastException here.
				String phsFileName=((FcrFileMngInfo)fileMngModel).getPhsFileName();
				detail += fileMngModel.getFileMngKeyModel().toStringKey() + "(" + phsFileName +")";
				counter++;
			}
		} else if (isUpdate()) {
			// Update entries give the key string alone, without the physical file name.
			for (Enumeration e = getFileMngModels().elements(); e.hasMoreElements();) {
				if (counter != 0) {
					detail += ",";
				}
				fileMngModel = (FcrFileMngModel) e.nextElement();
				detail += fileMngModel.getFileMngKeyModel().toStringKey();
				counter++;
			}
		} else if (isDelete()) {
			// A delete reads key models rather than full models, so only setFileMngKeyModels need
			// be called before logging a delete.
			for (Enumeration e = getFileMngKeyModels().elements(); e.hasMoreElements();) {
				if (counter != 0) {
					detail += ",";
				}
				fileMngKeyModel = (FcrFileMngKeyModel) e.nextElement();
				detail += fileMngKeyModel.toStringKey();
				counter++;
			}
		} else {
			return null;
		}
		// An empty Vector in any of the three branches yields an empty string, not null.
		return detail;
	}

	static final long serialVersionUID = 1472964015125338146L;
	public Vector fileMngModels; // ファイル管理情報モデルベクター
	public FcrFileMngModel fileMngModel; // ファイル管理情報モデル
	public Vector fileMngKeyModels; // ファイル管理情報キーモデルベクター
	public FcrFileMngKeyModel fileMngKeyModel; // ファイル管理情報キーモデル

}
