/*
 * Requests a hold on one or more files, carried as a Vector of file management models, and
 * describes itself to the operation log. The log detail joins the key string of each model's key
 * model with commas in Vector order. So setFileMngModels must have been called before
 * getOpeDetail.
 */
package vic.jft.client.message;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngModel;

/**
 * ファイルホールド情報メッセージ。
 * 
 */
public class FcmFileHoldMsg extends FcmBaseMsg implements FcmOpeLogModel {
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
		FcrFileMngModel fileMngModel;
		String detail = "";
		// counter only marks whether an element was already written, so a comma goes before every
		// element but the first. For example, keys A and B give "A,B", and an empty Vector gives
		// "".
		int counter = 0;
		for (Enumeration e = getFileMngModels().elements(); e.hasMoreElements();) {
			if (counter != 0) {
				detail += ",";
			}
			fileMngModel = (FcrFileMngModel) e.nextElement();
			detail += fileMngModel.getFileMngKeyModel().toStringKey();
			counter++;
		}
		return detail;
	}

	// 定数
	public static final String CM_FILE_HOLD = "ファイルホールド";

	/**
	 * コンストラクター。
	 *
	 */
	public FcmFileHoldMsg() {
		this(CM_FILE_HOLD);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmFileHoldMsg(String command) {
		setCommand(command);
	}
	
	/**
	 * ファイル管理モデルの設定。
	 *
	 * @param fileMngModels ファイル管理モデルのベクター
	 */
	public void setFileMngModels(Vector fileMngModels) {
		this.fileMngModels = fileMngModels;
	}
	
	/**
	 * ファイル管理モデルの取得。
	 *
	 * @return ファイル管理モデルのベクター
	 */
	public Vector getFileMngModels() {
		return fileMngModels;
	}
	
	static final long serialVersionUID = -7761863941575582233L;
	public Vector fileMngModels; // ファイル管理情報モデルベクター
}
