/*
 * Drives a file-management dialog: a partner table, a table of that partner's files, and status
 * buttons that edit copies of file-management records. setInfo groups the incoming records by
 * partner name in beforeHash and builds fresh parallel copies in afterHash. Every edit goes to the
 * afterHash copy at a row index, while enable checks read the beforeHash original at the same
 * index. Button and selection events flow into changeTable, changePhsFileName and setStatusPanel,
 * which treat an empty selection as every row. getInfo returns either every copy after a duplicate
 * physical-name check (mode true) or only the copies whose file or hold status changed.
 */
package vic.jft.client.monitor.mainte;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.client.monitor.FcDialog;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jplan.swing.SpinDatePanel;

public class FcFileMngAction implements ActionListener, ListSelectionListener {
	protected JRadioButton immediateAct;
	protected JRadioButton timerAct;
	protected SpinDatePanel timerEntry;
	protected JRadioButton waitAct;
	protected JCheckBox holdAct;
	protected JButton phsReferBtn;
	protected JTable pTable;
	private FcFileMngPartnerTableModel pTableModel;
	private DefaultListSelectionModel pSelectionModel; 

	protected JTable fmTable;
	protected FcFileMngFileTableModel fmTableModel;
	private DefaultListSelectionModel fmSelectionModel;
	protected JRadioButton dummyAct;

	private JFileChooser fileChooser = null;

	private FcDialog dialog = null;

	/**
	 * True selects the registration path: the hold box stays disabled, the reference button can be
	 * used, and getInfo returns every copy; false selects the status-change path.
	 */
	private boolean mode = true;
     	
	// 相手先名をキーに、ファイル管理情報のベクターをバリューとするハッシュ //
	private Hashtable beforeHash = new Hashtable();   
	/**
	 * Holds the same keys as beforeHash, and each vector keeps the same length and order as its
	 * beforeHash partner, because both are always read at the same row index.
	 */
	private Hashtable afterHash  = new Hashtable(); 

	/**
	 * コンストラクター
	 */
	public FcFileMngAction() {
		int nameWidth = 150;
		int stsWidth  = 70;
		int shortNameWidth = 120;
		int fileNameWidth  = 500;

		// Widths follow the file table's column order, so the loop below needs a model with at
		// least these five columns.
		int[] columnWidth = {
					shortNameWidth		//相手先名
					,stsWidth			//ファイルスタータス
					,stsWidth			//ホールドスタータス
					,stsWidth			//集配信区分
					,fileNameWidth		//ファイル名
		};

		// ラジオボタン(起動待ち、待ち、ホールド、時刻起動) //
		immediateAct = new JRadioButton("即時起動");
		immediateAct.addActionListener(this);
		timerAct = new JRadioButton("時刻起動");
		timerAct.setEnabled(false);

		try{
			timerEntry = new SpinDatePanel(5, "SYSTEM_YYYYMMDDHHMI");
		}catch(Exception e){
		}
		timerEntry.setDatePanelEnabled(false);

		waitAct = new JRadioButton("待ち");
		waitAct.addActionListener(this);
		holdAct = new JCheckBox("ホールド");
		holdAct.addActionListener(this);

		// 物理ファイル参照ボタン //
		phsReferBtn = new JButton("参照");
		phsReferBtn.addActionListener(this);
		
        //相手先テーブル
		pTableModel = new FcFileMngPartnerTableModel();
		pTable = new JTable(pTableModel);
		
		pSelectionModel = new DefaultListSelectionModel();
		pSelectionModel.addListSelectionListener(this);
		pTable.setSelectionModel(pSelectionModel); 
		pTable.setPreferredScrollableViewportSize(new Dimension(120, 200));
		pTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		pTable.getColumnModel().getColumn(0).setPreferredWidth(nameWidth);

		//ファイルテーブル
		fmTableModel = new FcFileMngFileTableModel();
		fmTable = new JTable(fmTableModel);
		
		fmSelectionModel = new DefaultListSelectionModel();
		fmSelectionModel.addListSelectionListener(this);
		fmTable.setSelectionModel(fmSelectionModel); 
		fmTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		fmTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		int colCnt = columnWidth.length;
		for (int i = 0; i < colCnt; i++) {
			fmTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		}

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Centers columns 1 and 2, the file status and hold status columns per the width list
		// above.
		fmTable.getColumn(fmTable.getColumnName(1)).setCellRenderer(centerRenderer);
		fmTable.getColumn(fmTable.getColumnName(2)).setCellRenderer(centerRenderer);

		// ステータス表示をラジオボタン化するためのダミー //
		dummyAct = new JRadioButton();
	}

	/**
	 * ダイアログを設定する。
	 */
	public void setDialog(FcDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 初期化
	 */
	public void init(boolean mode) {
		this.mode = mode;
		pTableModel.init();
		fmTableModel.init(mode);
		
        //ベクター内オブジェクトの削除
        if (beforeHash != null && !beforeHash.isEmpty()) {
			// Empties each vector before dropping the keys, so the next setInfo starts from empty
			// maps.
			Enumeration en = beforeHash.elements();
			while(en.hasMoreElements()) {
				((Vector)en.nextElement()).removeAllElements();
			}
			Enumeration keyEnum = beforeHash.keys();
			while(keyEnum.hasMoreElements()) {
				beforeHash.remove(keyEnum.nextElement());
			}
		}
        
        if (afterHash != null && !afterHash.isEmpty()) {
			Enumeration en = afterHash.elements();
			while(en.hasMoreElements()) {
				((Vector)en.nextElement()).removeAllElements();
			}
			Enumeration keyEnum = afterHash.keys();
			while(keyEnum.hasMoreElements()) {
				afterHash.remove(keyEnum.nextElement());
			}
        }
	}

	/**
	 * 画面に情報を設定する。
	 */
	protected void setInfo(Vector fmInfo) {
		// fmInfo must hold at least one record, since pNames[0] is read below; records keep their
		// input order within each partner.
		int count = fmInfo.size();
		for(int i = 0; i < count; i++) {
			FcrFileMngInfo info = (FcrFileMngInfo)fmInfo.elementAt(i);
			String pName = info.getPartnerName();
			Vector bv = null;
			Vector av = null;
			if (beforeHash.containsKey(pName)) {
				bv = (Vector)beforeHash.get(pName);
				av = (Vector)afterHash.get(pName);
			}
			else {
				// Both vectors are created together for a new partner, which keeps the two maps
				// keyed identically.
				bv = new Vector();
				beforeHash.put(pName, bv);
				av = new Vector();
				afterHash.put(pName, av);
			}
			bv.addElement(info);
			
			// 変更後用に新しいオブジェクトを作成
			FcrFileMngInfo newInfo = new FcrFileMngInfo(
										pName
										,info.getFileName()
										,info.getSndRcvKbn()
										,info.getDirection()
										);
			// The copy is built from partner, file name, send/receive code and direction only;
			// edits land here and the original in bv stays for comparison.
			av.addElement(newInfo);
		}
		
		//テーブルに設定
		String[] pNames = new String[afterHash.size()];
		Enumeration en = afterHash.keys();
		int i=0;
		while (en.hasMoreElements()) {
			pNames[i] = (String)en.nextElement();
			i++;
		}
		
		pTable.setValueAt(pNames, 0, 0);
		fmTable.setValueAt(afterHash, 0, 0);
		// The first partner's files are shown until the selection changes.
		fmTableModel.setSelectedPartner(pNames[0]);
		
		//状態パネルの設定
		reset();
	}

	/**
	 * 情報を返す
	 */
	public Vector getInfo() {
		Vector v     = new Vector();
		Vector check = new Vector();
		Vector bv    = null;
		FcrFileMngInfo oldFm = null;
		// While dupResult is still INIT no duplicate has been met, so the user is asked at most
		// once and that answer applies to every later duplicate.
		final int INIT = -99;
		int dupResult  = INIT;
		String newPFN = null;

		//変更後のファイル管理情報を走査
		Enumeration en = afterHash.keys();
		int partnerIndex = 0;		// pTableのRowに対応
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			Vector av = (Vector)afterHash.get(key);
			if (!mode) {
				bv = (Vector)beforeHash.get(key);
			}
			int size = av.size();
			for (int i = 0; i < size; i++) {
			    FcrFileMngInfo newFm = (FcrFileMngInfo)av.elementAt(i);
				if (mode) {               // 登録管理の時
					if (newFm.isRecv()) { // 受信のデータのみ物理ファイル名をチェック //
						newPFN = newFm.getPhsFileName();
						// Only receive records are checked, e.g. two receive files both named
						// a.dat trigger the prompt on the second one.
						if (dupResult == INIT && check.contains(newPFN)) {
							dupResult = FcErrMsg.showConfirmCancelOpt(dialog
										,"重複する物理ファイル名が存在します"				
										+"\n物理ファイル名にユニークとなる文字列を自動付加しますか？"
										+"\n  "
										+"\n　　<はい>　　全ての重複ファイル名に文字列を付加し、登録処理を行います"	
                                        +"\n　　<いいえ>　全ての重複ファイル名を変更せずに、登録処理を行います" 
										+"\n　　<取消し>　登録管理画面に戻ります"
										);
						}
						
						if (dupResult == JOptionPane.YES_OPTION) {
							// 重複するファイル名にユニークな文字列を付加 //
							if (check.contains(newPFN)) {
								// With check holding a.dat and a.dat1, appNum skips to 2 and the
								// name becomes a.dat2.
								int appNum = 1;
								while (check.contains(newPFN + appNum)) appNum++;
								newPFN = newPFN+appNum;
								newFm.setPhsFileName(newPFN);
							}
							check.addElement(newPFN);
						}
						else if (dupResult != JOptionPane.NO_OPTION) {
							if (dupResult == JOptionPane.CANCEL_OPTION || dupResult == JOptionPane.CLOSED_OPTION) {
								// 重複物理ファイル名があって、キャンセルであれば、再入力のため該当行を選択してnullを返す //
								pTable.setRowSelectionInterval(partnerIndex, partnerIndex);
								fmTable.setRowSelectionInterval(i,i);
								return null;
							}
							check.addElement(newPFN);
						}
					}
					v.addElement(newFm);
				}
				else {
					// Index i pairs the copy with its original because setInfo filled both vectors
					// in step.
					oldFm = (FcrFileMngInfo)bv.elementAt(i);
					if ((oldFm.getFileSts().getStatus() != newFm.getFileSts().getStatus())
					|| (oldFm.getHoldSts().getStatus() != newFm.getHoldSts().getStatus())
					) {
						v.addElement(newFm);
					}
				}
			}
			partnerIndex = partnerIndex + 1;		// pTableのRowに対応
		}
		return v;
	}

    /**
     * リセット
     */
	protected void reset() {
		fmTableModel.reset(beforeHash);
		setStatusPanel(true);
		// Clearing fires valueChanged, so setStatusPanel(false) runs again with no selection,
		// meaning every row counts as chosen.
		pTable.clearSelection();
		fmTable.clearSelection();

		if (mode) {
			// In registration the first file of the first partner decides the default button:
			// arrival records default to wait, others to immediate start.
			String pName = (String)pTable.getValueAt(0,0);
			Vector infoData = (Vector)beforeHash.get(pName);
			FcrFileMngInfo fileMngInfo = (FcrFileMngInfo)infoData.elementAt(0);
			if (fileMngInfo.isArrival()){
				waitAct.setSelected(true);
			} else {
				immediateAct.setSelected(true);
			}
		}
	}

	/**
	 * 画面選択状態に応じたのステータスに変更
	 * @param info    変更対象FileMngInfo
	 * @param state   変更後ステータス
	 */
	private void changeStatus(FcrFileMngInfo info,String state){
		//ホールドの場合				
		if("ホールド".equals(state)){
			// Uses the checkbox state at the moment of the click, so clicking toggles hold on or
			// off.
			if(holdAct.isSelected()){
				info.getHoldSts().setStatus(FcrHoldStsInfo.HS_HOLD);
			}else{
				info.getHoldSts().setStatus(FcrHoldStsInfo.HS_IDLE);
			}				
		}else{
			//ホールド状態の場合は、変更しない
			if(!((FcrHoldStsInfo)info.getHoldSts()).isHold()){
				int status = 0;
				if("起動待ち".equals(state)){
					status = 1;
				}else{
					// Status 1 is used for immediate start; otherwise a transmitting record gets 2
					// and a receiving one 3.
					status = info.isTransmit() ? 2 : 3; 
				}
				info.getFileSts().setStatus(status);				           				
			}
		}
	}
    
	/**
	 * 選択されているテーブル行に対し、選択されているステータスに変更
	 * @param state     変更後ステータス
	 */
	private void changeTable(String state){

		// パートナーテーブルの選択行 ///
		int pCount = pTable.getSelectedRowCount();
		// ファイルテーブルの選択行 //
		int fmCount = fmTable.getSelectedRowCount();
    
		// 選択行の取得 //
        int[] sp = pTable.getSelectedRows();
        int[] sfm = fmTable.getSelectedRows();

		// パートナーテーブルで未選択の場合は全行選択とみなす //
		if (pCount == 0) {
			// No selected partner means every partner row is affected.
			pCount = pTable.getRowCount();
			//全選択用のint配列に値を格納
			sp = new int[pCount];
			for(int i = 0; i < pCount; i++){
				sp[i] = i;
			}	
		}

		// ファイル管理テーブルで未選択の場合は全行選択とみなす //
		if (fmCount ==0) {
			fmCount = fmTable.getRowCount();      
			//全選択用のint配列に値を格納
			sfm = new int[fmCount];
			for(int i = 0; i < fmCount; i++){
				sfm[i] = i;
			}	
		}

		// 変更前の状況を取得
		String reqState = state;
		for(int p = 0; p < pCount; p++) {
			// The selected file row indexes are applied to each chosen partner, which assumes
			// every such partner has at least that many files.
			String pName = (String)pTable.getValueAt(sp[p],0);
			Vector bv = (Vector)beforeHash.get(pName);
			Vector av = (Vector)afterHash.get(pName);
			
			for(int fm=0; fm<fmCount; fm++){				
				FcrFileMngInfo aInfo = (FcrFileMngInfo)av.elementAt(sfm[fm]);
				FcrFileMngInfo bInfo = (FcrFileMngInfo)bv.elementAt(sfm[fm]);

				//変更前情報チェック後にステータス変更(変更後が引数で受け取られない場合はの変更後は変更前由来）
				state = reqState;
				if(state == null){
					if(bInfo.isTransmit()){
						state = "発信待ち";
					}else{
						state = "着信待ち";
					}					
				}
				// Changeability is judged on the original record, not the edited copy.
				if(FcStsConstants.isChangeable(bInfo,state)){
					changeStatus(aInfo,state);			
				}															
			}
			// テーブルのリフレッシュ(行単位)
			fmTableModel.fireTableRowsUpdated(0,fmTable.getRowCount());
		}
	}
     	
	/**
	 * 物理ファイル名の変更
	 */
	private void changePhsFileName(String phsFileName) {
		// パートナーテーブルの選択行 ///
		int pCount = pTable.getSelectedRowCount();

		 // 選択行の取得 //
        int[] sp = pTable.getSelectedRows();

		// パートナーテーブルで未選択の場合は全行選択とみなす //
		if (pCount == 0) {
			pCount = pTable.getRowCount();
			//全選択用のint配列に値を格納
			sp = new int[pCount];
			for(int i = 0; i < pCount; i++){
				sp[i] = i;
			}	
		}

		// Uses one file row only; in registration the reference button is enabled only when
		// exactly one file row is selected.
		int row = fmTable.getSelectedRow();

		// 選択行の変更後情報に物理ファイル名を設定
		for(int p = 0; p < pCount; p++) {
			String pName = (String)pTable.getValueAt(sp[p],0);
			Vector v = (Vector)afterHash.get(pName);
			FcrFileMngInfo info = (FcrFileMngInfo)v.elementAt(row);
			info.setPhsFileName(phsFileName);
		}

		// テーブルのリフレッシュ(行単位)
		fmTableModel.fireTableRowsUpdated(0,fmTable.getRowCount());
	}

	/**
	 * アクションリスナー
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();


		// 参照ボタンの押下 //
		if (obj == phsReferBtn) {
			// Created on first use and kept, so later opens start from the last folder used
			// instead of the working directory.
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
			}
			int result = fileChooser.showOpenDialog(dialog);

			if (result == JFileChooser.APPROVE_OPTION ) {
				String filePath = null;

				// Falls back to the absolute path when the canonical path cannot be resolved.
				try {
					filePath = fileChooser.getSelectedFile().getCanonicalPath();
				} catch (Exception eee) {
					filePath = fileChooser.getSelectedFile().getAbsolutePath();
				}
				changePhsFileName(filePath);
			}
		}

		// ラジオボタンの選択 //
		else {
			// The wait button leaves state null, so changeTable picks transmit-wait or
			// arrival-wait for each record.
			String state = null;
			if(obj == immediateAct) {
				state = "起動待ち";
			}else if (obj == holdAct){
				state = "ホールド";
			}

			changeTable(state);
		}      
	}


	/**
	 * 選択行変更時のハンドラー
	 * @param e リスト選択時のイベント
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {

		setStatusPanel(false);

	}


	/**
	 * 状態パネルの設定
	 */
	private void setStatusPanel(boolean isInit) {

		//可・不可判定の準備
		boolean immediateActEnabled = true;
		boolean waitActEnabled      = true;
		// Hold can only be enabled on the status-change path.
		boolean holdActEnabled      = !mode;

		if(isInit){ 
			// Listeners are detached while forcing row 0 so the programmatic selection does not
			// re-enter this method through valueChanged.
			pSelectionModel.removeListSelectionListener(this);
			fmSelectionModel.removeListSelectionListener(this);
			pTable.setRowSelectionInterval(0,0); 
			fmTable.setRowSelectionInterval(0,0); 			
			pSelectionModel.addListSelectionListener(this);
			fmSelectionModel.addListSelectionListener(this);			
		}

		 // パートナーテーブルの選択行 ///
		int pCount = pTable.getSelectedRowCount();
		// ファイルテーブルの選択行 //
		int fmCount = fmTable.getSelectedRowCount();
		
		// Registration needs exactly one file row selected; on the status-change path the button
		// is always disabled.
		phsReferBtn.setEnabled(mode ? fmCount == 1 : mode);

		int pSelRowCnt;
		int[] pSelRows;   		

		// パートナーテーブルで未選択の場合は全行選択とみなす //
		if (pCount == 0) {
			pSelRowCnt = pTable.getRowCount();
			pSelRows = new int[pSelRowCnt];
			for(int i = 0; i < pSelRowCnt; i++){
				pSelRows[i] = i;
			}
		} else {
			pSelRowCnt = pTable.getSelectedRowCount();
			pSelRows = pTable.getSelectedRows();
		}

		int fmSelRowCnt;
		int[] fmSelRows;

		// ファイルテーブルで未選択の場合は全行選択とみなす //
		if (fmCount == 0) {
			fmSelRowCnt = fmTable.getRowCount();
			fmSelRows = new int[fmSelRowCnt];
			for(int i = 0; i < fmSelRowCnt; i++){
				fmSelRows[i] = i;
			}
		} else {
			fmSelRowCnt = fmTable.getSelectedRowCount();
			fmSelRows = fmTable.getSelectedRows();
		}

		//可・不可判定
		boolean isIdleDataExists = false; // ホールド解除になっているデータが存在するか
		boolean isHoldDataExists = false; // ホールドになっているデータが存在するか
		FcrFileMngInfo info = null;
		FcrFileMngInfo currInfo = null;
		for(int i = 0; i < pSelRowCnt; i++){
			String pName = (String)pTable.getValueAt(pSelRows[i],0);
			Vector infoData = (Vector)beforeHash.get(pName);
			Vector currInfoData = (Vector)afterHash.get(pName);				
			for(int j = 0; j < fmSelRowCnt; j++){
				info = (FcrFileMngInfo)infoData.elementAt(fmSelRows[j]);
				currInfo = (FcrFileMngInfo)currInfoData.elementAt(fmSelRows[j]); 
								
				// A single record that cannot change disables the button for the whole selection.
				if(!FcStsConstants.isChangeable(info,"起動待ち")){
					immediateActEnabled = false;
				}				
				String state = info.isTransmit() ? "発信待ち" : "着信待ち";				
				if(!FcStsConstants.isChangeable(info,state)){
					waitActEnabled = false;
				}

				if (!mode) {
					if(!FcStsConstants.isChangeable(info,"ホールド")){
						holdActEnabled = false;
					}

					// Held and idle records mixed in one selection disable all three controls;
					// held records alone disable immediate and wait.
					if (info.getHoldSts().getStatus() == FcrHoldStsInfo.HS_HOLD) {
						isHoldDataExists      = true;
						immediateActEnabled = false;
						waitActEnabled      = false;

						if (isIdleDataExists) {
							holdActEnabled      = false;
							immediateActEnabled = false;
							waitActEnabled      = false;
							// The break ends only the file loop; later partners cannot re-enable
							// anything because the flags are never set back to true.
							break;
						}
					} else {
						isIdleDataExists = true;

						if (isHoldDataExists) {
							holdActEnabled      = false;
							immediateActEnabled = false;
							waitActEnabled      = false;
							break;
						}
					}
				}
			}
		}

		//可・不可の設定
		immediateAct.setEnabled(immediateActEnabled);
		waitAct.setEnabled(waitActEnabled);
		holdAct.setEnabled(holdActEnabled);
															 
		//ファイルテーブルの設定
		int pNameRow = pSelRowCnt == 0 ? 0 : pSelRows[0];
		String pName = (String)pTable.getValueAt(pNameRow,0);
		fmTableModel.setSelectedPartner(pName);
		// テーブルのリフレッシュ(行単位)
		fmTableModel.fireTableRowsUpdated(0,fmTable.getRowCount());

		//項目単一の場合は該当ボタンを選択状態にする
		if (pSelRowCnt == 1 && fmSelRowCnt == 1) {
			if (!mode) {
				int currHoldSts = currInfo.getHoldSts().getStatus();
				if (currHoldSts == FcrHoldStsInfo.HS_HOLD) {
					// ホールド中のデータはホールドのみ選択状態にする //
					dummyAct.setSelected(true);
					holdAct.setSelected(true);
					return;
				}
			}

			holdAct.setSelected(false);
			int currDirection = currInfo.getDirection();
			int currSts = currInfo.getFileSts().getStatus();
			switch(currSts) {
			// A button is shown only when status and direction agree, e.g. transmit wait on a
			// transmitting record selects waitAct.
			case FcrFileStsInfo.FS_WAIT_ACTIVE:
				if (currDirection == FcrFileMngKeyModel.TRANSMIT) {
					immediateAct.setSelected(true);
				} else {
					dummyAct.setSelected(true);
				}
				break;
			case FcrFileStsInfo.FS_WAIT_TRANSMIT:
				if (currDirection == FcrFileMngKeyModel.TRANSMIT) {
					waitAct.setSelected(true);
				} else {
					dummyAct.setSelected(true);
				}
				break;
			case FcrFileStsInfo.FS_WAIT_ARRIVAL:
				if (currDirection == FcrFileMngKeyModel.ARRIVAL) {
					waitAct.setSelected(true);
				} else {
					dummyAct.setSelected(true);
				}
				break;
			default:
				dummyAct.setSelected(true);
			}
		} else {
			dummyAct.setSelected(true);
			// The hold box is checked for a multi-row selection only when every visited record is
			// held.
			holdAct.setSelected(isHoldDataExists && !isIdleDataExists);
		}
	}
}
