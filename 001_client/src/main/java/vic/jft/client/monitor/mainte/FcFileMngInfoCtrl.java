/*
 * Adapts the file management action to the maintenance controller base class. It registers under
 * the FILE_MNG id and passes dialog setup, initialization, info reads and writes, and reset
 * straight to the FcFileMngAction given to the constructor. init passes true only when the command
 * equals the string "挿入", so any other command, including null, gives false.
 */
package vic.jft.client.monitor.mainte;

import java.util.Vector;

import vic.jft.client.monitor.FcDialog;
import vic.jft.client.monitor.FcMainteCtrlBase;

/**
 * ファイル管理情報コントローラー
 */
public class FcFileMngInfoCtrl extends FcMainteCtrlBase {

//*****************************************************************************
// local variable
//*****************************************************************************

	// ファイル管理アクションを保持するバッファー
	private FcFileMngAction fmAction = null;


//*****************************************************************************
// constructor
//*****************************************************************************


	/**
	 * コンストラクタ
	 *
	 * @param fmAction	ファイル管理アクション
	 */
	public FcFileMngInfoCtrl(FcFileMngAction fmAction){
		// IDを設定する
		setId( new Integer(FILE_MNG) );

		// fileMngActionを取得する
		this.fmAction = fmAction;
	}


//*****************************************************************************
// override
//*****************************************************************************


	/**
	 * 保守ダイアログを設定する
	 *
	 * @param dialog	保守ダイアログ
	 */
	@Override
	public void setDialog(FcDialog dialog){
		// 保守ダイアログを設定する
		fmAction.setDialog(dialog);
	}


	/**
	 * 保守ダイアログを初期化する
	 *
	 * @param cmd				コマンド
	 */
	@Override
	public void init(Object cmd){
		// コマンドが「挿入」かどうかで、取得するデータを切り替える
		fmAction.init("挿入".equals(cmd));
	}


	/**
	 * 表示している情報を返す
	 *
	 * @return Object			情報
	 */
	@Override
	public Object getInfo(){
		// Returns whatever the action holds for the current screen; this controller keeps no data
		// of its own.
		return fmAction.getInfo()	;
	}


	/**
	 * 情報を設定する
	 *
	 * @param infoModel	設定する情報
	 */
	@Override
	public void setInfo(Object infoModel){
		// The caller must pass a Vector; any other type throws ClassCastException at this cast
		// before the action sees it.
		fmAction.setInfo((Vector)infoModel);
	}

	/**
	 * コントローラをリセットする
	 */
	@Override
	public void reset(){
		// Reset is left entirely to the action, which holds all the state.
		fmAction.reset();
	}
}
