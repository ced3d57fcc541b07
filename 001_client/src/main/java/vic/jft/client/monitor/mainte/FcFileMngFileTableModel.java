package vic.jft.client.monitor.mainte;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 * ファイル管理ファイルテーブル(FcFileTable)モデル
 */
public class FcFileMngFileTableModel
	extends AbstractTableModel
	implements FcFileMngConstants
{
//*****************************************************************************
// loacl variables
//*****************************************************************************

	// テーブルモデルのヘッダー名を保持するバッファー
	private String columnNames[]={"ファイル名","起動方向","集配信区分","ステータス","物理ファイル名"};

	// 変更モードを保持するバッファー
	private boolean mode = true;

	// 選択された相手先ファイル管理情報のVectorを保持するvector
	private Vector selected = null;

	// 更新後のデータを保持するバッファー
	private Hashtable afterHash = null;

//*****************************************************************************
// override AbstractTableModel
//*****************************************************************************


	/*
	 * テーブルモデルのカラム数を返します。
	 * @return int		カラム数
	 */
	@Override
	public int getColumnCount(){
		// The column count comes from the header array, so adding a header name adds a column;
		// getValueAt then needs a matching case.
		return columnNames.length;
	}


	/*
	 * テーブルモデルの行数を返します。
	 * @return int		行数
	 */
	@Override
	public int getRowCount(){
		// Before setValueAt supplies a Hashtable, or after init clears it, the table shows no
		// rows.
		if(afterHash == null){
			return 0;
		}

		// ファイル管理情報Vectorの保有数を返す
		// The row count is the size of the selected partner's Vector, which getValueAt reads
		// from. With no selected Vector the table shows no rows.
		return (selected != null)? selected.size():0;
	}


	/*
	 * テーブルのヘッダータイトルを返します。
	 * @param col		列番号
	 * @return String	ヘッダータイトル
	 */
	@Override
	public String getColumnName(int col){
		return columnNames[col];
	}


	/*
	 * テーブルモデルの値を返します。
	 * @param row		行番号
	 * @param col       列番号
	 * @return Object	テーブルの値
	 */
	@Override
	public Object getValueAt(int row, int col){
		// setSelectedPartner must have run first. If it has not, or the partner name had no entry,
		// selected is null and this line throws NullPointerException.
		FcrFileMngInfo info = (FcrFileMngInfo)selected.elementAt(row);
		switch(col){
			case 0:return info.getFileName();
			// The direction code is used directly as an array index. A code outside the array
			// throws ArrayIndexOutOfBoundsException.
			case 1:return FcConstants.direction[info.getDirection()];
			case 2:return FcConstants.sndRcvKbn[info.getSndRcvKbn()];
			case 3:return FcStsConstants.getFileSts(info);
			case 4:return info.getPhsFileName();
		}
		// Any column outside 0 to 4 shows an empty string.
		return "";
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
	 * @param obj		設定する値
	 * @param row		行番号
	 * @param col       列番号
	 */
	@Override
	public void setValueAt(Object obj, int row, int col){
		// Only a Hashtable replaces the data; row and col are ignored and other values are dropped
		// without notice. No table event is fired here.
		if(obj instanceof Hashtable){
			// 更新後のデータを取得する
			afterHash = (Hashtable)obj;
		}
	}


//*****************************************************************************
// own methods
//*****************************************************************************


	/*
	 * ファイル管理ファイルテーブル(FcFileTable)モデルの相手先を選択します。
	 * @param pName		相手先名
	 */
	public void setSelectedPartner(String pName){
		// 選択された相手先のファイル管理情報Vectorを取得する
		selected = (Vector)afterHash.get(pName);
	}


	/**
	 * テーブルモデルを初期化する
	 */
	public void init(boolean mode){
		// ファイル管理情報ハッシュを初期化する
		afterHash = null;

		// 変更モードを設定する
		this.mode = mode;
	}


	/**
	 * ファイル管理情報テーブル(FcFileMngInfoTable)モデルをリセットする(キャンセルされた時に状態を復旧させる)
	 *
	 * @param beforeHash	ファイル管理情報ハッシュ
	 */
	public void reset(Hashtable beforeHash){

		// afterHash must not be null. Only partners in afterHash are restored.
		Enumeration en = afterHash.keys();
		while(en.hasMoreElements()){

			// 相手先名を取得する
			String pName = (String)en.nextElement();

			// 相手先に対するファイル管理情報Vectorを取得する
			Vector av = (Vector)afterHash.get(pName);
			// beforeHash must hold every partner key of afterHash, with a Vector at least as long.
			// Entries are matched by position, so index i must mean the same file in both.
			Vector bv = (Vector)beforeHash.get(pName);
			int count = av.size();
			// The Vector objects in afterHash are changed in place. selected points to one of
			// them, so the visible rows show the restored values.
			for(int i=0; i<count; i++){
				// ファイル管理情報を取得する
				FcrFileMngInfo aInfo = (FcrFileMngInfo)av.elementAt(i);
				FcrFileMngInfo bInfo = (FcrFileMngInfo)bv.elementAt(i);

				// 物理ファイル名を設定する
				aInfo.setPhsFileName(bInfo.getPhsFileName());

				// ファイル状態を設定する
				aInfo.getFileSts().setStatus(bInfo.getFileSts().getStatus());

				// 保留状態を設定する
				aInfo.getHoldSts().setStatus(bInfo.getHoldSts().getStatus());

				// 再送日時を設定する
				aInfo.setActDateTime(bInfo.getActDateTime());
			}
		}

		// テーブルを更新する
		fireTableRowsUpdated(0, getRowCount());
	}
}
