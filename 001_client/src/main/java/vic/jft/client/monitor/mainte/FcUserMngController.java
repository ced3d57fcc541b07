/*
 * Drives the user list screen. The constructor builds the table and its selection listener.
 * createUserMngPanel then builds the frame, hands the update and delete buttons to that listener
 * and sends the list request. action handles button commands in two modes, keyed on currCtrl. With
 * no edit dialog open, insert and update open a dialog from FcMainPanelFactory, and delete asks
 * for confirmation and then sends the selected rows. With a dialog open, RESET and CLOSE are
 * handled locally, and other commands check the edited info and send it. setInfo applies each
 * server reply according to the current command.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import vic.jft.client.monitor.FcCtrl;
import vic.jft.client.monitor.FcDialog;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcSubActionBase;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.monitor.main.FcMainPanelFactory;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jplan.util.J2Thread;

/**
 * ユーザ情報一覧（権限あり） メインコントローラ
 */
public class FcUserMngController extends FcSubActionBase
{
	protected	JTable				table;
	private		FcUserMngTableModel	tModel;
	protected	JScrollPane			tableScroll;
	private		FcUserMngAction	userMngAction;

	/**
	 * The dialog is created once and reused for every edit; currCtrl is non-null only while an
	 * edit dialog is active, and action() and error() branch on it.
	 */
	FcDialog dialog = null;
	FcCtrl currCtrl = null;

	/**
	 * コンストラクタ
	 */
	public FcUserMngController()
	{
		super();

		setFiredInstance( this );
		setId( new Integer( USER_MNG ) );	// 一覧表示部分

		tModel = new FcUserMngTableModel();
		table = new JTable( tModel );
		table.setPreferredScrollableViewportSize(new Dimension(500, 300));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Widths 120 + 150 + 227 = 497 fit the 500-pixel viewport, since auto-resize is off and
		// columns keep these widths.
		table.getColumnModel().getColumn(0).setPreferredWidth(120);		// ユーザID
		table.getColumnModel().getColumn(1).setPreferredWidth(150);		// ユーザ名
		table.getColumnModel().getColumn(2).setPreferredWidth(227);		// 説明

		table.revalidate();
		table.repaint();

		tableScroll = new JScrollPane();
		tableScroll.getViewport().add(table);

		// マウス、キーリスナー 設定
		userMngAction = new FcUserMngAction();
		// The listener gets the table now but its buttons only in createUserMngPanel, once the
		// frame's buttons exist.
		userMngAction.setTable( table, tModel );
		table.addKeyListener( userMngAction );
		table.addMouseListener( userMngAction );
	}

	/**
	 * ユーザ情報一覧パネル作成
	 */
	public void createUserMngPanel()
	{
		// コマンド
		this.command = "USERMNG_CTRL";	// ユーザ管理 コントローラ作成コマンド

		// タイトル
		frame.addComponent( getFrameTitlePanel(), BorderLayout.NORTH );

		// メイン
		FcUserMngInfoPanel mainPanel = new FcUserMngInfoPanel( this );
		// The panel reads tableScroll from this controller, so the constructor's table setup must
		// come first.
		frame.addComponent( mainPanel, BorderLayout.CENTER );

		// ボタン
		frame.addComponent( getFrameBtnPanel(this), BorderLayout.SOUTH );

		// 更新、削除ボタンをアクションハッシュに登録
		Hashtable btnHash = new Hashtable();
		// Only buttons whose action command is update or delete go into the table, under the same
		// keys FcUserMngAction.setButton looks up.
		JButton[] buttons = getFrameBtns();
		int btnCnt = buttons.length;

		for( int i = 0; i < btnCnt; i++ )
		{
			String actCmd = buttons[i].getActionCommand();
			if( actCmd.equals("更新") || actCmd.equals("削除") )
				btnHash.put( actCmd, buttons[i] );
		}

		userMngAction.setButton( btnHash );

		frame.packShow();

		// ダイアログ
		dialog = new FcDialog( frame );
		dialog.addWindowListener( this );

		this.command = "ユーザ情報一覧";	// ユーザ情報取得 コマンド
		initMsg();
		// command still holds the list value when the reply comes back, which selects setInfo's
		// list branch.
		send();	// レスポンス取得
	}

	/**
	 * ダイアログボックス オープン
	 */
	private void showDialog()
	{
		dialog.addPanel( getTitlePanel(), BorderLayout.NORTH );
		dialog.addPanel( FcMainPanelFactory.getPanel(), BorderLayout.CENTER );
		dialog.addPanel( getBtnPanel( (ActionListener)currCtrl ), BorderLayout.SOUTH );

		new DialogOpener().start();

		dialog.packShow();
	}

	/**
	 * メッセージダイアログ　レスポンス受信時の処理
	 * @param errMsg エラーメッセージ
	 */
	public void error( String errMsg )
	{
		// Errors show over the edit dialog while one is open, otherwise over the list frame.
		if( currCtrl == null )
			FcErrMsg.showErrorOpt( frame, errMsg );
		else
			FcErrMsg.showErrorOpt( dialog, errMsg );
	}

	/**
	 * Dispose の実装
	 * @param window ダイアログボックス
	 * @param isClosing Closeコマンドによるダイアログ終了か否か
	 */
	protected void windowDispose( Object window, boolean isClosing )
	{
		// Clearing currCtrl when the dialog is closed returns action() to list mode, so the next
		// button press opens a fresh dialog.
		if( isClosing )
			currCtrl = null;

		super.windowDispose( window, isClosing );
	}

	/**
	 * アクション
	 * @param e アクションイベント
	 */
	public void actionPerformed( ActionEvent e )
	{
		// The list phase uses the USER_MNG id; button actions switch to USER, and the message is
		// rebuilt with the same id.
		this.setId( new Integer( USER ) );
		this.initMsg( command, new Integer( USER ) );	// ダイアログボックスで Id変更するので

		super.actionPerformed( e );
	}

	/**
	 * 実処理
	 */
	public void action()
	{
		if( currCtrl == null )
		{
			// 継続ダイアログ関連
			if( command.equals( "CLOSE" ) )
				frame.dispose();

			// 挿入、更新にかかわらず、以下のメソッドを呼びだす
			if( command.equals("挿入") || command.equals("更新") )
			{
				initMsg();
				// A new edit controller is made for each insert or update; for update it is
				// preloaded with the selected row.
				currCtrl = FcMainPanelFactory.getCtrl( this.mainteId, null );
				currCtrl.init( command );

				if( command.equals("更新") )
					currCtrl.setInfo( getInfo() );

				showDialog();
			}
			else if( command.equals("削除") )
			{
				// Any answer other than OK cancels the delete without sending.
				int result = FcErrMsg.showConfirmOpt(frame, "削除してもよろしいですか？");
				if( result != JOptionPane.OK_OPTION ) return;

				initMsg();
				// Because command is delete here, getInfo returns a Vector of every selected row.
				setMessage( getInfo() );
				send();
			}
		}
		else
		{
			if( command.equals("RESET") )
			{
				currCtrl.reset();
				return;
			}
			else if( command.equals("CLOSE") )
			{
				dialog.dispose();
				currCtrl = null;
				return;
			}

			// A null result means incomplete input, and a String is a validation message shown as
			// a warning; only other objects are sent.
			Object info = currCtrl.getInfo();
			if( info == null )
			{
				FcErrMsg.showWarningOpt( dialog, "入力項目が完全ではありません" );
				return;
			}
			else if( info instanceof String )
			{
				FcErrMsg.showWarningOpt( dialog, (String)info );
				return;
			}

			if( command.equals("挿入") )
				setMessage( info );
			else if( command.equals("更新") )
			{
				// 更新の場合、すでに登録済みなので リセット
				resetMsg();
				// For update the message is reset and the edited info goes through setWindowMsg,
				// while insert uses setMessage.
				setWindowMsg( info );
			}
			send();
		}
	}


	/**
	 * インフォメーションモデルの吸い上げ
	 */
	public Object getInfo()
	{
		// Update is only enabled with exactly one selected row, so index 0 is that row; delete
		// collects all selected rows in order.
		if( this.command.equals("削除") )
		{
			// Vectorでリターンする
			Vector infoData = new Vector();
			int[] selRow = table.getSelectedRows();
			int selRowCnt = selRow.length;

			for( int i = 0; i < selRowCnt; i++ )
				infoData.addElement( tModel.getInfo(selRow[i]) );

			return infoData;
		}
		else
			return tModel.getInfo(table.getSelectedRows()[0]);
	}

	/**
	 * インフォメーションモデルのセット
	 * @param infoModel 共通メッセージ
	 */
	public void setInfo(Object infoModel)
	{
		// モデルのセット
		if( this.command.equals("ユーザ情報一覧") )
		{
			// The whole reply Vector is handed to the model through setValueAt at cell 0,0.
			table.setValueAt( infoModel, 0, 0 );

			// 管理者情報をクライアントレポジトリにキャッシュ
			Vector infoData = (Vector)infoModel;
			int infoCnt = infoData.size();
			// Only the first admin entry in the reply is cached, then the loop stops.
			for( int i = 0; i < infoCnt; i++ )
			{
				FcrUserInfo info = (FcrUserInfo)infoData.elementAt(i);
				if( info.isAdmin() )
				{
					FcUserMng.setUserInfo( info );
					break;
				}
			}

			// ボタン動作指定
			userMngAction.setButtonEnabled();
			table.validate();
			// The list branch returns early, so the dialog disposal and currCtrl reset below do
			// not run for the initial load.
			return;
		}
		else if( this.command.equals("挿入") )
		{
			tModel.addInfo( infoModel );
			// The row index is looked up after adding so the new row can be announced and
			// selected.
			int selRowIdx = tModel.getRow( infoModel );
			tModel.fireTableRowsInserted( selRowIdx, selRowIdx );
			table.setRowSelectionInterval( selRowIdx, selRowIdx );
		}
		else if( this.command.equals("更新") )
		{
			// If the updated user is the one held by FcUserMng, that cached copy is replaced too.
			tModel.updateInfo( infoModel );

			// クライアントレポジトリの更新
			if( ((FcrUserInfo)infoModel).getUserID().equals( FcUserMng.getUserInfo().getUserID() ) )
			{
				FcUserMng.setUserInfo( (FcrUserInfo)infoModel );
			}

			int selRowIdx = tModel.getRow( infoModel );
			tModel.fireTableRowsUpdated( selRowIdx, selRowIdx );
			table.setRowSelectionInterval( selRowIdx, selRowIdx );
		}
		else if( this.command.equals("削除") )
		{
			// The Vector of deleted entries is removed, and the selection is cleared because the
			// old row indices no longer match.
			tModel.deleteInfo( infoModel );	// Vectorを渡す
			tModel.fireTableDataChanged();
			table.clearSelection();
		}

		// After an insert, update or delete reply, the dialog closes, list mode resumes and the
		// buttons follow the new selection.
		dialog.dispose();
		currCtrl = null;
		userMngAction.setButtonEnabled();
		table.validate();
	}

	/**
	 * ダイアログオープン
	 */
	class DialogOpener extends J2Thread
	{
		public void run() {}
	}
}
