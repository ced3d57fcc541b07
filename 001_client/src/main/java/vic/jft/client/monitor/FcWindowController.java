/*
 * Builds and tears down the Swing parts that screens share: button rows and bold title labels
 * picked from the inherited command and currId, plus the window lifecycle of the frame this
 * controller owns. The constructor creates the FcFrame and registers this object as its window
 * listener, so close events reach windowDispose. Each panel builder creates its area and inner
 * panel once, fills them with buttons from lazy getters, and stores the listener it was given so
 * that removeBtn and windowDispose can later detach that same listener. send wraps the inherited
 * send between a wait cursor and the default cursor on the frame.
 */
package vic.jft.client.monitor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ウィンドウ管理に関するコントローラの抽象クラス.<br>
 * 各画面で共通するボタン・タイトルの生成とウィンドウ破棄の処理を行う。
 */

public abstract class FcWindowController extends FcMessageController implements WindowListener {
/*===========================================================*/
	protected FcFrame frame = null;
	
	/**
	 * Fetched once and reused by setWaitCursor and setDefaultCursor.
	 */
	private Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = Cursor.getDefaultCursor();

	/**
	 * Each button is built on its first getter call and the same instance is returned afterwards,
	 * so one button placed in a second container leaves the first one, as Swing allows a component
	 * only one parent.
	 */
	private JButton okBtn = null;
	private JButton resetBtn = null;
	private JButton addBtn = null;
	private JButton updateBtn = null;
	private JButton deleteBtn = null;
	private JButton referBtn = null;
	private JButton closeBtn = null;
	private JButton clearBtn = null;
	private JButton purchaseBtn = null;
	private JButton purchaseAddBtn = null;
	private JButton trialBtn = null; 
		
	/**
	 * Each area and panel pair is built on first use: the inner JPanel holds the buttons or label,
	 * and the outer FcPanel wrapping it is what the builder returns.
	 */
	private FcPanel childBtnArea = null;
	private JPanel childBtnPanel = null;
	
	private FcPanel childTitleArea = null;
	private JLabel childTitleLabel = null;
	
	private FcPanel btnArea = null;
	private JPanel btnPanel = null;

	private FcPanel titleArea = null;
	private JLabel titleLabel = null;
	
	private FcPanel frameBtnArea = null;
	private JPanel frameBtnPanel = null;
	
	/**
	 * Always four buttons, indexes 0 to 3, filled by getFrameBtns; the frame builder and
	 * windowDispose loop over that fixed range.
	 */
	private JButton[] frameBtns = null;
	
	private FcPanel frameTitleArea = null;
	private JLabel frameTitleLabel = null;

	/**
	 * These hold the listeners last passed to getBtnPanel, getFrameBtnPanel and getChildBtnPanel,
	 * so teardown removes exactly those; each is nulled once its row is emptied.
	 */
	private ActionListener l = null;
	private ActionListener frameL = null;
	private ActionListener childL = null;
	
	protected ImageIcon frameIcon = null;
/*===========================================================*/			
	
/**************************
 * コンストラクタ
 */
	public FcWindowController() {
		frame = new FcFrame();
		// ImageIcon(String) reads a file path, so this one is resolved against the process working
		// directory.
		frameIcon = new ImageIcon("images/jftc.gif");
		frame.setIconImage(frameIcon.getImage());
		// Registering here is what routes the frame's close events to windowDispose.
		frame.addWindowListener(this);
	}
	
/**************************
 *  プログラム名 : getBtnPanel
 *  説明        : ボタンの設置
 */
	protected JPanel getBtnPanel(ActionListener l) {
		// The listener is stored first so that removeBtn and windowDispose detach the same object
		// that is wired below.
		this.l = l;
		if(btnPanel == null) {
			btnArea = new FcPanel();
			btnPanel = new JPanel();
			btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		}
		// The OK button's action command is the current command, so its handler receives, for
		// example, "ログイン" or "更新" rather than a fixed OK string.
		getOkBtn().setActionCommand(command);	
		// The command picks the row: login gets OK, clear and close; update or insert gets OK,
		// close and reset, except that LICENSE gets the register and trial buttons; view gets
		// close only.
		if("ログイン".equals(command)) {
			btnPanel.add(getOkBtn());
			btnPanel.add(getClearBtn());
			btnPanel.add(getCloseBtn());
			getOkBtn().addActionListener(l);
			getClearBtn().addActionListener(l);
			getCloseBtn().addActionListener(l);
		} else if ("更新".equals(command) || "挿入".equals(command)) {
			// currId is cast to Integer and unboxed for the switch; a null currId throws
			// NullPointerException here.
			switch ((Integer)currId) {
			case LICENSE:	// ユーザ登録画面
				btnPanel.add(getPurchaseAddBtn());
				btnPanel.add(getTrialBtn());
				getPurchaseAddBtn().addActionListener(l);
				getTrialBtn().addActionListener(l);
				break;
			default:
				btnPanel.add(getOkBtn());
				btnPanel.add(getCloseBtn());
				btnPanel.add(getResetBtn());
				getOkBtn().addActionListener(l);
				getCloseBtn().addActionListener(l);
				getResetBtn().addActionListener(l);
				break;
			}
		} else if("参照".equals(command)) {
			switch ((Integer)currId) {
			case VERSION:	// バージョン情報画面
				//  購入用
				if (FcUserMng.isPurchase()) {
					btnPanel.add(getCloseBtn());
					getCloseBtn().addActionListener(l);
				} else {
					btnPanel.add(getPurchaseBtn());
					btnPanel.add(getCloseBtn());
					getPurchaseBtn().addActionListener(l);
					getCloseBtn().addActionListener(l);
				};
				break;
			default:
				btnPanel.add(getCloseBtn());
				getCloseBtn().addActionListener(l);
				break;
			}
		} else {
			// Only reached when the command matched none of the literals above; any command other
			// than USERMNG_CTRL adds no buttons.
			if(command.equals("USERMNG_CTRL")) {
				btnPanel.add(getAddBtn());
				btnPanel.add(getUpdateBtn());
				btnPanel.add(getDeleteBtn());
				btnPanel.add(getCloseBtn());
				getAddBtn().addActionListener(l);
				getUpdateBtn().addActionListener(l);
				getDeleteBtn().addActionListener(l);
				getCloseBtn().addActionListener(l);
			}
		}
		// The inner panel is placed in the area on every call, including repeat calls on the same
		// panel.
		btnArea.addComponent(btnPanel);
		return btnArea;
	}
	
	/**
	 * Only the "ライセンス登録" command maps to a button, purchaseBtn; any other command, or a purchase
	 * button never created, returns with nothing changed.
	 */
	protected void removeBtn(String btnCommand){
		JButton btn = null;
		// ライセンス登録
		if (btnCommand.equals("ライセンス登録")) {
			btn = purchaseBtn;
		}
		if (btn == null) {
			return;
		}
		// リスナの解除
		btn.removeActionListener(l);
		// ボタンの削除
		btnPanel.remove(btn);
		// Repaint and validate make the row lay itself out again without the removed button.
		btnPanel.repaint();;
		btnPanel.validate();
		// Once the row is empty, its stored listener is dropped, matching what windowDispose does.
		if (btnPanel.getComponentCount() == 0) {
			l = null;
		}
		return;
	}
/**************************
 *  プログラム名 : getFrameBtnPanel
 *  説明         : フレームのボタンの設置
 */
	protected JPanel getFrameBtnPanel(ActionListener frameL) {
		this.frameL = frameL;
		if(frameBtnPanel == null) {
			frameBtnArea = new FcPanel();
			frameBtnPanel = new JPanel();
			frameBtnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		}
		getFrameBtns();
		// The bound 4 matches the array size set in getFrameBtns.
		for(int i = 0;i < 4;i++) {
			frameBtns[i].addActionListener(frameL);
			frameBtnPanel.add(frameBtns[i]);
		}
		frameBtnArea.addComponent(frameBtnPanel);
		return frameBtnArea;
	}
	
/**************************
 *  プログラム名 : getChildBtnPanel
 *  説明        : 子画面のボタンの設置
 */
	protected JPanel getChildBtnPanel(ActionListener childL) {
		this.childL = childL;
		
		if(childBtnPanel == null) {
			childBtnArea = new FcPanel();
			childBtnPanel = new JPanel();
			childBtnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		}
	
		// Only LICENSE adds buttons; for other ids the child row stays empty, which windowDispose
		// treats as having no child buttons.
		switch ((Integer)currId) {
		case LICENSE:	// ユーザ登録画面
			childBtnPanel.add(getPurchaseAddBtn());
			childBtnPanel.add(getTrialBtn());
			getPurchaseAddBtn().addActionListener(childL);
			getTrialBtn().addActionListener(childL);
			break;
		default:
			//		    ボタンなし
			break;
		}
	
		childBtnArea.addComponent(childBtnPanel);
		return childBtnArea;
	}
	
/**************************
 *  プログラム名 : getTitlePanel
 *  説明         : 画面のタイトル設置
 */
	protected JPanel getTitlePanel() {
		// The label is created once, but its text is reset on each call; an id not listed, or
		// FILE_MNG with another command, keeps the previous text.
		if(titleLabel == null) {
			titleArea = new FcPanel();
			titleLabel = new JLabel();
			titleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
		switch((Integer)currId) {
		case PARTNER:
			titleLabel.setText("相手先情報");
			break;
		case PARTNER_GRP:
			titleLabel.setText("相手先グループ情報");
			break;
		case FILE:
			titleLabel.setText("ファイル情報");
			break;
		case FILE_MNG:	
			// For example, FILE_MNG with "挿入" gives "登録管理" and with "参照" gives "個別状況照会".
			if(command.equals("参照")) {
				titleLabel.setText("個別状況照会");
			} else if(command.equals("挿入")) {
				titleLabel.setText("登録管理");
			} else if(command.equals("更新")) {
				titleLabel.setText("ファイルステータス変更");
			}
			break;
		case USER:
			if(command.equals("USERMNG_CTRL")) {
				titleLabel.setText("ユーザ管理");
			} else {
				titleLabel.setText("ユーザ情報");
			}
			break;
		case USER_GRP:
			titleLabel.setText("ユーザグループ情報");
			break;
		case SYSTEM:
			titleLabel.setText("システム情報");
			break;
		case VERSION:
			titleLabel.setText("JFT/Liteのバージョン情報");
			break;
		case LICENSE:
			titleLabel.setText("ユーザ登録");
			break;
		}
		titleLabel.setFont(new Font("Dialog",Font.BOLD,16));
		titleArea.addComponent(titleLabel);
		return titleArea;
	}
	
/**************************
 *  プログラム名 : getFrameTitlePanel
 *  説明         : 画面のフレームタイトル設置
 */
	protected JPanel getFrameTitlePanel() {
		if(frameTitleLabel == null) {
			frameTitleArea = new FcPanel();
			frameTitleLabel = new JLabel();
			frameTitleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
		// The frame title is the same text whatever currId is.
		frameTitleLabel.setText("ユーザ管理");
		frameTitleLabel.setFont(new Font("Dialog",Font.BOLD,16));
		frameTitleArea.addComponent(frameTitleLabel);
		return frameTitleArea;
	}
	
/**************************
 *  プログラム名 : getChildTitlePanel
 *  説明         : 子画面タイトル設置
 */
	protected JPanel getChildTitlePanel() {
		if(childTitleLabel == null) {
			childTitleArea = new FcPanel();
			childTitleLabel = new JLabel();
			childTitleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
		// Only LICENSE sets text; other ids leave the label as it was.
		switch((Integer)currId) {
		case LICENSE:	// ユーザ登録画面
			childTitleLabel.setText("ユーザ登録");
			break;
		}
		childTitleLabel.setFont(new Font("Dialog",Font.BOLD,16));
		childTitleArea.addComponent(childTitleLabel);
		return childTitleArea;
	}
	
/**************************
 *  プログラム名 : windowDispose
 *  説明         : ウィンドウを消す際に呼ばれる
 */
	protected void windowDispose(Object window, boolean isClosing) {
		if(childBtnPanel!= null) {
			int count = childBtnPanel.getComponentCount();
			// If child buttons exist, they are removed from the last index down, so the indexes
			// still to be removed stay valid; with a count of 2, index 1 goes, then index 0. The
			// method then returns without touching the main or frame rows or throwing DISPOSE.
			// Each component is cast to JButton.
			if(count > 0) {
				for(int i = count-1;i >= 0;i--) {
					((JButton)childBtnPanel.getComponent(i)).removeActionListener(this.childL);
					childBtnPanel.remove(i);
				}
				childL = null;
				return;
			}
		}
		// The main row's listener comes off each button before the button is removed, and the
		// content pane is emptied only when at least one of these two panels was ever built.
		if(btnPanel != null || frameBtnPanel != null) {
			if(btnPanel != null) {
				int count = btnPanel.getComponentCount();
				for(int i = count-1;i >= 0;i--) {
					((JButton)btnPanel.getComponent(i)).removeActionListener(this.l);
					btnPanel.remove(i);
				}
				l = null;
			}
			if(window instanceof FcFrame) {
				if(frameBtnPanel != null) {
					// The fixed range 3 to 0 assumes all four frame buttons are still in the
					// panel.
					for(int i = 3;i >= 0;i--) {
						frameBtns[i].removeActionListener(this.frameL);
						frameBtnPanel.remove(i);
					}
					frameL = null;
				}
				((FcFrame)window).getContentPane().removeAll();
				((FcFrame)window).removeWindowListener(this);
			} else {
				((FcDialog)window).getContentPane().removeAll();
			}
		}
		
		// DISPOSE is sent for a frame even when neither button row was built, but never after the
		// early return for child buttons.
		if(window instanceof FcFrame) {
			throwCommand("DISPOSE");
		}
	}
	
/**************************
 *  プログラム名 : send
 *  説明         : メッセージ送信
 */
	public void send() {
		// The cursor goes back to default only if super.send returns normally, as there is no
		// finally block.
		setWaitCursor(null);
		super.send();
		setDefaultCursor(null);
	}
	
/**************************
 *  プログラム名 : error
 *  説明         : エラーの表示
 */
	public void error(String errMsg) {
		// The error display is given the frame as its owner component.
		FcErrMsg.showErrorOpt(frame, errMsg);
	}
	
	protected void setWaitCursor(Component comp) {
		// A null component means the controller's own frame.
		if(comp == null) {
			frame.setCursor(waitCursor);
		} else {
			comp.setCursor(waitCursor);
		}
	}
	
	protected void setDefaultCursor(Component comp) {
		if(comp == null) {
			frame.setCursor(defaultCursor);
		} else {
			comp.setCursor(defaultCursor);
		}
	}
	
/**************************
 *  プログラム名 : okBtnを生成して返すメソッド
 */
	protected JButton getOkBtn() {
		// No action command is set here; getBtnPanel assigns one on each call.
		if(okBtn == null) {
			okBtn = new JButton("OK");
			okBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return okBtn;
	}
	
/**************************
 *  プログラム名 : resetBtnを生成して返すメソッド
 */
	protected JButton getResetBtn() {
		if(resetBtn == null) {
			resetBtn = new JButton("リセット");
			// These action commands are the strings the attached listeners receive from the
			// buttons.
			resetBtn.setActionCommand("RESET");
			resetBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return resetBtn;
	}
	
/**************************
 *  プログラム名 : addBtnを生成して返すメソッド
 */
	protected JButton getAddBtn() {
		if(addBtn == null) {
			addBtn = new JButton("登録");
			addBtn.setActionCommand("挿入");
			addBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return addBtn;
	}
/**************************
 *  プログラム名 : updateBtnを生成して返すメソッド
 */
	protected JButton getUpdateBtn() {
		if(updateBtn == null) {
			updateBtn = new JButton("更新");
			updateBtn.setActionCommand("更新");
			updateBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return updateBtn;
	}
	
/**************************
 *  プログラム名 : deleteBtnを生成して返すメソッド
 */
	protected JButton getDeleteBtn() {
		if(deleteBtn == null) {
			deleteBtn = new JButton("削除");
			deleteBtn.setActionCommand("削除");
			deleteBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return deleteBtn;
	}
	
/**************************
 *  プログラム名 : referBtnを生成して返すメソッド
 */
	protected JButton getReferBtn() {
		if(referBtn == null) {
			referBtn = new JButton("照会");
			referBtn.setActionCommand("参照");
			referBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return referBtn;
	}
/**************************
 *  プログラム名 : getCloseBtn
 *  説明        : 閉じるボタンの作成と返却
 */
	protected JButton getCloseBtn() {
		if(closeBtn == null) {
			closeBtn = new JButton("閉じる");
			closeBtn.setActionCommand("CLOSE");
			closeBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return closeBtn;
	}
	protected JButton getClearBtn() {
		if(clearBtn == null) {
			clearBtn = new JButton("クリア");
			clearBtn.setActionCommand("CLEAR");
			clearBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return clearBtn;
	}
	/**
	 *   購入用
	 */
	protected JButton getPurchaseBtn() {
		if (purchaseBtn == null) {
			purchaseBtn = new JButton("ユーザ登録");
			// The registration and purchase-add buttons share this command, so removeBtn, which
			// checks only this string, removes purchaseBtn alone.
			purchaseBtn.setActionCommand("ライセンス登録");
			purchaseBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return purchaseBtn;
	}
	/**************************
	 *  プログラム名 : getPurchaseAddBtn
	 *  説明        : 登録ボタンの作成と返却
	 */
	protected JButton getPurchaseAddBtn() {
		if(purchaseAddBtn == null) {
			purchaseAddBtn= new JButton("登録");
			purchaseAddBtn.setActionCommand("ライセンス登録");
			purchaseAddBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return purchaseAddBtn;
	}

	protected JButton getTrialBtn() {
		if(trialBtn == null) {
			trialBtn= new JButton("トライアル");
			trialBtn.setActionCommand("TRIAL");
			trialBtn.setPreferredSize(FcConstants.getBtnSize());
		}
		return trialBtn;
	}

/**************************
 *  プログラム名 : getFrameBtns
 *  説明        : 配列化されたボタンの作成と返却をするメソッド
 */
	protected JButton[] getFrameBtns() {
		// The array is built once with fixed commands for insert, update, delete and close, in
		// that index order.
		if(frameBtns == null) {
			frameBtns = new JButton[4];
			frameBtns[0] = new JButton("登録");
			frameBtns[0].setActionCommand("挿入");
			frameBtns[1] = new JButton("更新");
			frameBtns[1].setActionCommand("更新");
			frameBtns[2] = new JButton("削除");
			frameBtns[2].setActionCommand("削除");
			frameBtns[3] = new JButton("閉じる");
			frameBtns[3].setActionCommand("CLOSE");
			for(int i = 0;i < 4;i++) {
				frameBtns[i].setPreferredSize(FcConstants.getBtnSize());
			}
		}

		return frameBtns;
	}

/**************************
 * WindowListener
 */
	public void windowActivated(WindowEvent e) {}
	/**
	 * Both the closed and closing events route into windowDispose.
	 */
	public void windowClosed(WindowEvent e) {
		windowDispose(e.getSource(),false);
	}
	public void windowClosing(WindowEvent e) {
		windowDispose(e.getSource(),true);
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {
		// Only windows that are not dialogs are brought to the front on opening.
		if(!(e.getSource() instanceof JDialog)) {
			e.getWindow().toFront();
		}
	}
	
	/**
	 *  dispose。
	 */
	public void dispose() {
		// Only the frame is disposed; the panels and stored listeners are left as they are.
		if(frame != null) {
			frame.dispose();
		}
	}

}
/* end of FcWindowController.java */
