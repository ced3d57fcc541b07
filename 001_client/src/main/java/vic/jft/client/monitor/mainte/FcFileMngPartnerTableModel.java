package vic.jft.client.monitor.mainte;

import javax.swing.table.AbstractTableModel;

/**
 * ファイル管理相手先テーブル(FcTable)モデル
 */
public class FcFileMngPartnerTableModel
	extends AbstractTableModel
{

//*****************************************************************************
// local variables
//*****************************************************************************

	// 相手先名配列を保持するバッファー
	private String[] info = null;


//*****************************************************************************
// override AbstractTableModel
//*****************************************************************************


	/*
	 * テーブルモデルのカラム数を返します。
	 * @return int		カラム数
	 */
	@Override
	public int getColumnCount(){
		return 1;
	}


	/*
	 * テーブルモデルの行数を返します。
	 * @return int		行数
	 */
	@Override
	public int getRowCount(){
		// Until an array is set, the table has no rows.
		return (this.info == null)? 0:info.length;
	}


	/*
	 * テーブルのヘッダータイトルを返します。
	 * @param col		列番号
	 * @return String	ヘッダータイトル
	 */
	@Override
	public String getColumnName(int col){
		return "相手先名";
	}


	/*
	 * テーブルモデルの値を返します。
	 * @param row		行番号
	 * @param col       列番号
	 * @return Object	テーブルの値
	 */
	@Override
	public Object getValueAt(int row, int col){
		// With an array set, row must be below its length.
		return (this.info == null)? "":info[row];
	}


	/*
	 * テーブルモデルのクラスを返します。
	 * @param col		列番号
	 * @return Class	クラス
	 */
	@Override
	public Class getColumnClass(int col){
		return String.class;
	}


	/*
	 * テーブルモデルのセルが編集可能かチェックし、所定の値を返します。
	 * @param row		行番号
	 * @param col       列番号
	 * @return boolean	result
	 */
	@Override
	public boolean isCellEditable(int row, int col){
		return false;
	}


	/*
	 * テーブルモデルの値を設定します。
	 * @param obj		相手先名配列
	 * @param row		行番号
	 * @param col       列番号
	 */
	@Override
	public void setValueAt(Object obj, int row, int col){
		// The whole array is replaced; row and col are ignored. The value must be a String[] or
		// null, or a ClassCastException is thrown. No table event is fired here.
		this.info = (String[])obj;
	}


//*****************************************************************************
// own methods
//*****************************************************************************


	/*
	 * テーブルモデルを初期化します。
	 */
	public void init(){
		// 相手先名配列がなければ何もしない
		if(info == null){ return; }

		// 各要素を初期化する
		int count = info.length;
		// getInfo hands out this same array, so a caller still holding it sees every element as
		// null after init.
		for(int i=0; i<count; i++){
			info[i] = null;
		}

		// 相手先名配列を初期化する
		info = null;
	}


	/*
	 * テーブルモデルから相手先配列を取得します。
	 * @return String[]	相手先名配列
	 */
	public String[] getInfo(){
		// Returns the internal array itself, not a copy.
		return info;
	}
}
