/*
 * Displays HTML help pages in a read-only editor pane, with back, forward, home and print buttons
 * and a browser-like history. historyData holds the visited URLs and historyPos the index of the
 * one shown, or -1 when the history is empty. updateHistoryData records a visit and drops any
 * forward entries, and setHistoryButtonEnabled derives the button states from these two fields.
 * The home page is a help file under the working directory, and a page must load, as setIndexPage
 * does, before packShow will show the frame.
 */
package vic.jft.client.monitor.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcFrame;
import vic.jft.client.sys.ClientSys;

/**
 * ヘルプフレーム
 * 
 */
public class FcHelpFrame extends FcFrame implements ActionListener
{
	private JToolBar		toolBar;
	private JButton			btnBack;
	private JButton			btnFwd;
	private JButton			btnHome;

	private JEditorPane		helpPane;
	private JScrollPane		helpScroll;

	/**
	 * Stays null if the start URL cannot be built.
	 */
	private URL				homeURL = null;
	/**
	 * Visited URLs in visit order; entries after historyPos are the forward history.
	 */
	private Vector			historyData = new Vector();
	private int				historyPos;		// history の要素Noを示す


	/**
	 * These labels double as action commands: getButton sets them on the buttons and
	 * actionPerformed compares against them.
	 */
	private String BTN_BACK = "戻る";
	private String BTN_FWD  = "進む";
	private String BTN_HOME = "ホーム";
	private String BTN_PRINT= "印刷";
	private String[] BTNTEXTS = {BTN_BACK,BTN_FWD,BTN_HOME,BTN_PRINT};

	private String ICON_FRAME	= "images/helpframe.gif";
	private String ICON_BACK	= "images/back.gif";
	private String ICON_FWD		= "images/fwd.gif";
	private String ICON_HOME	= "images/home.gif";
	private String ICON_PRINT	= "images/print.gif";

	private String HELPFILE		= "help/index.html";

	private String ERR_NOTFOUND= "ヘルプファイルが見つかりません";


	/**
	 * コンストラクタ
	 * 
	 */
	public FcHelpFrame()
	{
		// スタートURLの取得
		final String SEPARATOR = "/";
		String dir = System.getProperty( "user.dir" );
		String fileSeparator = System.getProperty( "file.separator" );
		String currDir = "file:///"
					+ dir.replace( fileSeparator.charAt(0), SEPARATOR.charAt(0) );
		if ( !currDir.endsWith(SEPARATOR) )
		{
			currDir += SEPARATOR;
		}

		// ヘルプ表示ペイン
		helpPane = new JEditorPane();
		helpPane.setEditable( false );
		helpPane.addHyperlinkListener( new _HyperlinkAdapter() );
		helpScroll = new JScrollPane( helpPane );
		helpScroll.setPreferredSize( new Dimension(580,430) );

		// ツールバーとヘルプ表示の配置
		addComponent( getToolBar(), BorderLayout.NORTH );
		addComponent( helpScroll, BorderLayout.CENTER );

		// フレームアイコン
		setIconImage( new ImageIcon(ICON_FRAME).getImage() );

		// スタートファイルを設定
		try
		{
			homeURL = new URL( currDir + HELPFILE );
		}
		catch ( MalformedURLException e )
		{
			ClientSys.println(ClientSys.WARNER, ERR_NOTFOUND+". "+e, this);
			FcErrMsg.showWarningOpt( this, ERR_NOTFOUND );
		}
		// Must run after getToolBar has created the buttons; with an empty history, back and
		// forward end up disabled and home enabled.
		clearHistory();
	}


	/**
	 * ツールバー取得
	 * 
	 */
	private JToolBar getToolBar()
	{
		toolBar = new JToolBar();

		btnBack = getButton( BTN_BACK, ICON_BACK );
		btnFwd  = getButton( BTN_FWD,  ICON_FWD  );
		btnHome = getButton( BTN_HOME, ICON_HOME );
		
		toolBar.add( btnBack );
		toolBar.add( btnFwd );
		toolBar.addSeparator();
		toolBar.add( btnHome );
		toolBar.addSeparator();
		toolBar.add( getButton( BTN_PRINT, ICON_PRINT ) );
        return toolBar;
	}

	/**
	 * ボタン取得
	 * 
	 */
	private JButton getButton( String text, String iconFile )
	{
		JButton button = new JButton();
		// The label is used only as the action command and tooltip; no button text is set, so only
		// the icon shows.
		button.setActionCommand( text );
		button.setToolTipText( text );
		button.setMargin( new Insets(0, 0, 0, 0) );
		button.setHorizontalTextPosition( SwingConstants.CENTER );
		button.setVerticalTextPosition( SwingConstants.BOTTOM );
		button.setIcon( new ImageIcon(iconFile) );
		button.addActionListener( this );
		return button;
	}


//------------------------------------------------- 基本メソッドのオーバロード
	/**
	 * 表示
	 * 
	 */
	public void packShow()
	{
		// 画面構築失敗
		if ( helpPane.getPage() == null )
		{
			// getPage stays null until a setPage call succeeds, so the frame is not shown when no
			// page has loaded.
			return;
		}

		setResizable( false );
		pack();
		centering();
		setVisible( true );
	}


	/**
	 * インデックスページ設定
	 * 
	 */
	public void setIndexPage()
	{
		// Unlike the hyperlink path, home is recorded before loading, so the button update inside
		// setPage already sees the new position. On failure the position steps back one while the
		// inserted entry stays in the list; with a single entry the position stays at 0.
		updateHistoryData( homeURL );
		if ( !setPage(homeURL) && historyData.size() > 1 )
		{
			historyPos--;
		}
	}


	/**
	 * 履歴クリア
	 * 
	 */
	public void clearHistory()
	{
		// -1 marks that there is no current entry; setHistoryButtonEnabled reads the entry at
		// historyPos only when the list is non-empty.
		historyPos = -1;
		historyData.removeAllElements();
		
		setHistoryButtonEnabled();
	}


	/**
	 * ヘルプURL設定
	 * 
	 */
	private boolean setPage( URL url )
	{
		try
		{
			helpPane.setPage( url );
			setHistoryButtonEnabled();
			return true;
		}
		catch ( IOException e )
		{
			ClientSys.println(ClientSys.WARNER, ERR_NOTFOUND+". "+e, this);
			FcErrMsg.showWarningOpt( this, ERR_NOTFOUND );
			return false;
		}
	}


	/**
	 * ヒストリーデータ更新
	 * 
	 */
	private synchronized void updateHistoryData( URL url )
	{
		// 表示されるURLをヒストリーに追加
		historyPos++;
		// Places the URL right after the current entry, and the code below removes everything
		// after it. For example, history [A, B, C] at position 0 plus D gives [A, D, B, C];
		// indices 3 and 2 are then removed, leaving [A, D] at position 1.
		historyData.insertElementAt( url, historyPos );
	
		// もしも、表示されるURLより後ろに進む履歴がある場合は、削除する
		int historyMax = historyPos + 1;
		int historyCnt = historyData.size();
		if ( historyCnt > historyMax )
		{
			// Removes from the end backwards so the indices still to be removed do not shift.
			for ( int i = historyCnt-1; i > historyPos; i-- )
			{
				historyData.removeElementAt(i);
			}
		}
	}


	/**
	 * 戻る/進むボタンの有効無効判定
	 * 
	 */
	private void setHistoryButtonEnabled()
	{
		boolean backEnabled = false;
		boolean fwdEnabled = false;
		boolean homeEnabled = true;
	
		int historyCnt = historyData.size();
		if ( historyCnt > 0 )
		{
			// 戻る/進むはヒストリによる
			if ( historyPos > 0 )
			{
				backEnabled = true;
			}
			if ( historyCnt > historyPos+1 )
			{
				fwdEnabled = true;
			}
			URL url = (URL)historyData.elementAt( historyPos );
			// Home is disabled while the current page is the home file; URL.sameFile ignores the
			// fragment, so an anchor within the home page also counts.
			homeEnabled = !url.sameFile( homeURL );
		}
		btnBack.setEnabled( backEnabled );
		btnFwd.setEnabled( fwdEnabled );
		btnHome.setEnabled( homeEnabled );
	}


//---------------------------------------------------------------- リスナ関係
	/**
	 * ハイパーリンクリスナアダプタ
	 * 
	 */
	class _HyperlinkAdapter implements HyperlinkListener
	{
		public void hyperlinkUpdate( HyperlinkEvent e )
		{
			// Check event status
			if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
			{
				// ページ表示
				URL url = e.getURL();
				// Unlike setIndexPage, the URL is added to the history only after it loads.
				if ( setPage(url) )
				{
					updateHistoryData( url );
					setHistoryButtonEnabled();
				}
			}
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		String actCmd = e.getActionCommand();

		// 戻る.
		if      ( actCmd.equals(BTN_BACK) )
		{
			// histryのindexを変更
			historyPos--;
			// Relies on back being enabled only when historyPos > 0; if the page fails to load,
			// the position is restored.
			if ( !setPage((URL)historyData.elementAt(historyPos)) )
			{
				historyPos++;
			}
		}
		// 進む
		else if ( actCmd.equals(BTN_FWD) )
		{
			// histryのindexを変更
			historyPos++;
			// Relies on forward being enabled only when an entry exists after historyPos; on a
			// load failure the position is restored.
			if ( !setPage((URL)historyData.elementAt(historyPos)) )
			{
				historyPos--;
			}
		}
		// ホーム
		else if ( actCmd.equals(BTN_HOME) )
		{
           	// Appends home after the current entry and drops any forward history, rather than
           	// jumping back to an earlier home entry.
           	setIndexPage();
		}
		// 印刷
		else if ( actCmd.equals(BTN_PRINT) )
		{
			// getPrintJob shows the print dialog and returns null when it is cancelled.
			PrintJob printJob = helpPane.getToolkit().getPrintJob
												( this, "Java Print", null );
			if ( printJob == null )
			{
				return;
			}

			Dimension pageSize = printJob.getPageDimension();
			Dimension htmlSize = helpPane.getPreferredSize();
			int pageWidth = pageSize.width;
			int pageHeight = pageSize.height;
			int htmlWidth = htmlSize.width;
			int htmlHeight = htmlSize.height;

			int htmlX = 0;
			int htmlY = 0;
			// Each getGraphics call starts a new page, and the pane is drawn shifted up by htmlY
			// so each page shows the next slice. At least one page is always printed; for example,
			// htmlHeight 1000 and pageHeight 500 step htmlY through 0, 471 and 942, giving three
			// pages.
			while ( htmlY <= htmlHeight )
			{
				Graphics graphics = printJob.getGraphics();
				graphics.translate( htmlX*-1, htmlY*-1 );
				helpPane.print( graphics );
				// Disposing the graphics completes the current page before the next getGraphics
				// call.
				graphics.dispose();
				htmlY += pageHeight - 29;
			}
			printJob.end();
		}
	}

}
