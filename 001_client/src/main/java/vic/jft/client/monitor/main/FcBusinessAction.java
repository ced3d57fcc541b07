/*
 * Keeps the enabled state of the business-operation toolbar buttons, menu bar items and popup
 * items in step with what the user has selected, and passes their action events to the base action
 * class. The components are looked up by their label keys in the tables given to setButton,
 * setMenu and setPopup, and the file management panel comes from setPanel. These setters must run
 * before any event arrives, since the handlers use the fields without null checks. Partner and
 * file list clicks drive the two registration commands through treeClicked. Selection changes in
 * the file management tree drive the rest through valueChanged.
 */
package vic.jft.client.monitor.main;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.ao.axs.FcaStatusChecker;
import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcCommands;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;

public class FcBusinessAction
	extends		FcActionBase
	implements	FcTreeClickListener, TreeSelectionListener, FcCommands {

   /***************************************************
    *
    * フィールド
    *
    ***************************************************/
    // ファイル管理情報表示パネル
    private FcFileMngPanel fileMngPanel = null;
    /**
     * The popup is shown over the file management panel, and its items are enabled together with
     * the matching menu bar items.
     */
    private JPopupMenu     popup = null;
    private JMenuItem      fmReferMenuItem = null;
    private JMenuItem      fmDeleteMenuItem = null;
    private JMenuItem      stsUpdMenuItem = null;
	private JMenuItem      itrptMenuItem = null;
	private JMenuItem      rtryCanMenuItem = null;
	private JMenuItem      jstsRstMenuItem = null;
	private JMenuItem      retransMenuItem = null;
	private JMenuItem      logSearchMenuItem = null;

    private JButton        arvRegBtn = null;
    private JButton        trsRegBtn = null;
    private JButton        stsUpdBtn = null;

    private JMenuItem      arvRegMenu = null;
    private JMenuItem      trsRegMenu = null;
    private JMenuItem      stsUpdMenu = null;
    private JMenuItem      fmDeleteMenu = null;
	private JMenuItem      asStartMenu = null;
	private JMenuItem      asStopMenu = null;
	private JMenuItem      itrptMenu = null;
	private JMenuItem      rtryCanMenu = null;
	private JMenuItem      jstsRstMenu = null;
	private JMenuItem      retransMenu = null;

    /**
     * These hold the last selection flags reported by the partner and file edit actions; both must
     * be true for the registration commands to be enabled.
     */
    private Boolean        pFlag = Boolean.FALSE;
    private Boolean        fFlag = Boolean.FALSE;

    /**
     * This id is passed to the base class for the commands that work on file management entries.
     */
    private Integer        fmId = new Integer(FILE_MNG);

   /***************************************************
    *
    * メソッド(public)
    *
    ***************************************************/
    /*
    * ファイル管理情報表示パネルを設定する。
    *
    * @param fileMngPanel FcFileMngPanelインスタンス
    */
    public void setPanel(FcFileMngPanel fileMngPanel) {
        this.fileMngPanel = fileMngPanel;
    }

    /*
    * ボタンを設定する。
    *
    * @param btnHash 設定するボタン達
    */
    public void setButton(Hashtable btnHash) {
        arvRegBtn = (JButton)btnHash.get("着信登録");
        trsRegBtn = (JButton)btnHash.get("発信登録");
        stsUpdBtn = (JButton)btnHash.get("ステータス更新");
    }

    /*
    * メニューを設定する。
    *
    * @param menuHash 設定するメニュー達
    */
    public void setMenu(Hashtable menuHash) {
        arvRegMenu = (JMenuItem)menuHash.get("業務運用(B)着信登録");
        trsRegMenu = (JMenuItem)menuHash.get("業務運用(B)発信登録");
        stsUpdMenu = (JMenuItem)menuHash.get("業務運用(B)ステータス更新(U)");
        fmDeleteMenu = (JMenuItem)menuHash.get("業務運用(B)登録ファイル削除");
		asStartMenu = (JMenuItem)menuHash.get("業務運用(B)着信サービス開始");
		asStopMenu = (JMenuItem)menuHash.get("業務運用(B)着信サービス停止");
		itrptMenu = (JMenuItem)menuHash.get("業務運用(B)通信中断");
		rtryCanMenu = (JMenuItem)menuHash.get("業務運用(B)リトライキャンセル");
		jstsRstMenu = (JMenuItem)menuHash.get("業務運用(B)JOBステータスリセット");
		retransMenu = (JMenuItem)menuHash.get("業務運用(B)再送区分の変更");

		// Called here because it needs the start and stop items just fetched; it aligns them with
		// the arrival service state that FcUserMng reports.
		changeArrivalSrvc(FcUserMng.isArrivalSrvcStarted());
    }

    /*
    * ポップアップメニューを設定する。
    *
    * @param popup 設定するポップアップメニュー
    */
    public void setPopup(Object popup, Hashtable items) {
		this.popup = (JPopupMenu)popup;
		fmReferMenuItem = (JMenuItem)items.get("状況照会");
		fmDeleteMenuItem = (JMenuItem)items.get("登録ファイル削除");
		stsUpdMenuItem = (JMenuItem)items.get("ステータス更新");
		logSearchMenuItem = (JMenuItem)items.get("ログ検索");
		itrptMenuItem = (JMenuItem)items.get("通信中断");
		rtryCanMenuItem = (JMenuItem)items.get("リトライキャンセル");
		jstsRstMenuItem = (JMenuItem)items.get("JOBステータスリセット");
		retransMenuItem = (JMenuItem)items.get("再送区分の変更");
	}

    /*
    * ポップアップメニューを表示する。
    *
    * @param x X軸の位置
    * @param y Y軸の位置
    */
    public void showPopup(int x,int y) {
		// Coordinates are relative to the file management panel, so setPanel and setPopup must
		// have run first.
		popup.show(fileMngPanel, x, y);
	}

	/**
	 * 通信中断のメニューを変更する。
	 *
	 * @param state	true:有効化 false:無効化
	 */
	public void changeInterrupt(boolean state) {
		// Each change method sets the menu bar item and the popup item together, so the two never
		// disagree.
		itrptMenu.setEnabled(state);
		itrptMenuItem.setEnabled(state);
	}

	/**
	 * リトライキャンセルのメニューを変更する。
	 *
	 * @param enabled	true:有効化 false:無効化
	 */
	public void changeRetryCancelEnabled(boolean enabled) {
		rtryCanMenu.setEnabled(enabled);
		rtryCanMenuItem.setEnabled(enabled);
	}

	/**
	 * JOBステータスリセットのメニューを変更する。
	 *
	 * @param enabled	true:有効化 false:無効化
	 */
	public void changeJobStsResetEnabled(boolean enabled) {
		jstsRstMenu.setEnabled(enabled);
		jstsRstMenuItem.setEnabled(enabled);
	}

	/**
	 * 再送区分の変更のメニューを変更する。
	 *
	 * @param enabled	true:有効化 false:無効化
	 */
	public void changeRetransEnabled(boolean enabled) {
		retransMenu.setEnabled(enabled);
		retransMenuItem.setEnabled(enabled);
	}

	/**
	 * 着信サービスのメニューの表示を変更する。
	 *
	 * @param arrivalSrvc	着信サービスが開始されているか引数をセットする
	 */
	public void changeArrivalSrvc(boolean arrivalSrvc) {
		// Records the new state in FcUserMng first. Start is enabled only while the service is
		// stopped, and stop only while it runs.
		FcUserMng.setArrivalSrvc(arrivalSrvc);
		asStartMenu.setEnabled(!arrivalSrvc);
		asStopMenu.setEnabled(arrivalSrvc);
	}

	/**
	 *	処理振分け
	 */
	public void actionPerformed(ActionEvent e) {
		// Registration, status change and delete carry the file management id to the base class.
		// Every other command clears the id, so no earlier id is reused.
		String cmd =((AbstractButton)e.getSource()).getActionCommand();
		if (cmd.equals("着信登録") || cmd.equals("発信登録") ||
			cmd.equals("ファイルステータス変更") || cmd.equals("削除")) {
			setId(fmId);
		} else {
			setId(null);
		}
		super.actionPerformed(e);

		// command is set by the base class during the call above. Reopening the list resets both
		// registration flags by calling treeClicked with no action.
		if ("ファイル管理情報一覧".equals(command)) {
			// 登録ボタン・メニューの選択フラグをリセットする
			treeClicked(null,null,null,null);
		}

		// After a status-changing command the table selection is cleared, so the next command
		// needs a fresh selection.
		if (cmd.equals("ファイルステータス変更") || cmd.equals("通信中断") ||
			cmd.equals("リトライキャンセル") || cmd.equals("ＪＯＢステータス変更") ||
			cmd.equals("再送区分変更")) {
			// TreeTableの選択Rowを解除
			fileMngPanel.treeTable.clearSelection();
		}
	}

	public void treeClicked(Object act,
							MutableTreeNode node,
							String cmd,
							Object flag) {
		// A partner click updates only pFlag and a file click only fFlag, so each keeps the
		// other's last value; any other source, including null, clears both. Example: partner
		// selected (TRUE), then file selected (TRUE) gives regFlag true; deselecting the file
		// (FALSE) turns it false again.
		if (act instanceof FcPartnerEditAction) {
			pFlag = (Boolean)flag;
		}
		else if (act instanceof FcFileEditAction) {
			fFlag = (Boolean)flag;
		} else {
			pFlag = Boolean.FALSE;
			fFlag = Boolean.FALSE;
		}
		boolean regFlag = pFlag.booleanValue() && fFlag.booleanValue();
		/*
		* ツールバーの「発信登録」「着信登録」ボタン、「業務運用」メニューの
		* [発信登録]、[着信登録]メニューの表示を
		* 取引先リストの選択状態、ファイルリスト選択状態によって制御する。
		* 取引先およびファイルが選択されている時に有効にする。
		*/
		// ツールバー
		arvRegBtn.setEnabled(regFlag);
		trsRegBtn.setEnabled(regFlag);
		// メニューバー
		arvRegMenu.setEnabled(regFlag);
		trsRegMenu.setEnabled(regFlag);
	}

	public void valueChanged(TreeSelectionEvent e) {
		// A null array is treated as no selection.
		MutableTreeNode[] nodes = fileMngPanel.getSelectionNodes();
		int count = 0;
		if (nodes == null) {
			count = 0;
		} else {
			count = nodes.length;
		}
		boolean selectFolder = false;
		boolean selectFM = false;
		for (int i = 0; i < count; i++) {
			// Nodes that allow children are folders. Any folder in the selection disables the
			// record commands below.
			if (nodes[i].getAllowsChildren()) {
				selectFolder = true;
			} else {
				selectFM = true;
			}
		}

		// True only for a non-empty selection of records that contains no folder.
		boolean flag = (count != 0 && !selectFolder);
		/*
		* ファイル管理リストの状態及び選択状況によるメニュー制御
		* ・「登録ファイル削除」はファイル管理リストのレコードが
		*   選択されている時のみ有効
		*/
        fmDeleteMenu.setEnabled(flag);
		fmDeleteMenuItem.setEnabled(flag);
		/*
		* ・「ステータス更新」はファイル管理リストのレコードが
		*   選択されている時のみ有効
		*/
        stsUpdBtn.setEnabled(flag);
        stsUpdMenu.setEnabled(flag);
        stsUpdMenuItem.setEnabled(flag);
		/*
		* ・「通信中断」「リトライキャンセル」はファイル管理リストの
		*   全レコードが条件を満たす時のみ有効
		* ・「JOBステータスリセット」「再送区分の変更」はレコードが
		*   １件のみで条件を満たす時のみ有効
		*/
		boolean itrrptEnabled = false;
		boolean rtryCanEnabled = false;
		boolean jstsRstEnabled = false;
		boolean retransEnabled = false;
		if (count > 0) {
			itrrptEnabled = true;
			rtryCanEnabled = true;
			jstsRstEnabled = true;
			retransEnabled = true;
			// ファイル管理リスト
			Vector fmData = fileMngPanel.getFileMngList();
			int    fmCnt = fmData.size();
			FcrFileMngInfo info;
			if (fmCnt == 0) {
				itrrptEnabled = false;
				rtryCanEnabled = false;
				jstsRstEnabled = false;
				retransEnabled = false;
			} else {
				// Interrupt and retry cancel stay enabled only if every entry passes. Reset and
				// retransmission need the first entry to pass and are turned off by any second
				// entry, so they need exactly one. Example: two entries both in communication keep
				// interrupt enabled but disable reset and retransmission at i = 1.
				for (int i = 0; i < fmCnt; i++) {
					info = (FcrFileMngInfo)fmData.elementAt(i);
					if (!checkInterrupt(info)) {
						itrrptEnabled = false;
					}
					if (!checkRetryCancel(info)) {
						rtryCanEnabled = false;
					}
					if (!(i == 0 && checkRetrans(info))) {
						retransEnabled = false;
					}
					if (!(i == 0 && checkJobStsReset(info))) {
						jstsRstEnabled = false;
					}
				}
			}
		}
		changeInterrupt(itrrptEnabled);
		changeRetryCancelEnabled(rtryCanEnabled);
		changeJobStsResetEnabled(jstsRstEnabled);
		changeRetransEnabled(retransEnabled);
		/*
		* ログ検索はファイル管理リストのレコードが１つだけ選択されている時のみ有効
		*/
		logSearchMenuItem.setEnabled((count==1) && !selectFolder);
	}

	private boolean checkInterrupt(FcrFileMngInfo info) {
		return (info.getFileSts().getStatus() == FcrFileStsInfo.FS_COMMUNICATION) ? true : false;
	}

	/**
	 * Retry cancel needs the hold status to be idle and the file to be waiting for a retry.
	 */
	private boolean checkRetryCancel(FcrFileMngInfo info) {
		return ((info.getHoldSts().getStatus() == FcrHoldStsInfo.HS_IDLE &&
				 info.getFileSts().getStatus() == FcrFileStsInfo.FS_WAIT_RETRY)) ?
			   true : false;
	}

	/**
	 * Reset needs the hold status to be idle and the job to be finished, in error or unknown.
	 */
	private boolean checkJobStsReset(FcrFileMngInfo info) {
		return (info.getHoldSts().getStatus() == FcrHoldStsInfo.HS_IDLE &&
				(info.getJobSts().getStatus() == FcrJobStsInfo.JS_FINISHED ||
				 info.getJobSts().getStatus() == FcrJobStsInfo.JS_ERROR ||
				 info.getJobSts().getStatus() == FcrJobStsInfo.JS_UNKNOWN)) ?
			   true : false;
	}

	/**
	 * Retransmission rules are left to FcaStatusChecker, built fresh for each entry.
	 */
	private boolean checkRetrans(FcrFileMngInfo info) {
		FcaStatusChecker checker = new FcaStatusChecker(info);
		return checker.canChangeRetrans();
	}
}
