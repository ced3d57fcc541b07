/*
 * Builds and drives the status-inquiry window. The constructor creates the search widgets and
 * result table, createReferPanel lays out the frame and requests partner and file lists, and
 * action turns button commands into a search request or a close. getInfo turns the chosen search
 * mode and date ranges into an FcmFileMngRequest, returning null on incomplete input. setInfo
 * routes incoming data into the combo boxes or the table. Double-clicking a result row opens a
 * detail dialog backed by a new FcFileMngViewCtrl in currCtrl; while it is set, action handles
 * only that dialog's CLOSE.
 */
package vic.jft.client.monitor.refer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.message.info.FcmFileMngRequest;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcCtrl;
import vic.jft.client.monitor.FcDialog;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcInfoComboBoxModel;
import vic.jft.client.monitor.FcPanel;
import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.monitor.FcSubActionBase;
import vic.jft.client.monitor.main.FcTreeClickListener;
import vic.jft.client.monitor.mainte.FcFileMngViewCtrl;
import vic.jft.client.monitor.mainte.FcFileMngViewPanel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.tree.NameSortTreeNode;

public class FcReferController extends FcSubActionBase
				implements FcTreeClickListener, MouseListener{

	// 検索条件
	protected JComboBox partnerEntry;
	protected JComboBox fileEntry;
	protected JComboBox statusEntry;
	protected JRadioButton allfileMngReferRadio;
	protected JRadioButton srchPartnerRadio;
	protected JRadioButton srchFileRadio;
	protected JRadioButton srchStatusRadio;
	// 登録日時
	protected FcValidDatePanel regDatePanel;
	protected FcValidDatePanel actDatePanel;
	protected FcValidDatePanel comDatePanel;
	protected SpinDatePanel startRegEntry;
	protected SpinDatePanel endRegEntry;
	protected JRadioButton allRegRadio;
	protected JRadioButton partlyRegRadio;
	// 起動日時
	protected SpinDatePanel startActEntry;
	protected SpinDatePanel endActEntry;
	protected JRadioButton allActRadio;
	protected JRadioButton partlyActRadio;
	// 通信日時
	protected SpinDatePanel startComEntry;
	protected SpinDatePanel endComEntry;
	protected JRadioButton allComRadio;
	protected JRadioButton partlyComRadio;

	// タブ
	protected JTabbedPane tab = new JTabbedPane();
	// テーブル
	protected JTable table;
	private FcReferTableModel tModel = new FcReferTableModel();
	protected JScrollPane tableScroll;

	// タブのインデックス値
	public static final int TABINDEX_SRCH = 0;
	public static final int TABINDEX_REGDATE = 1;
	public static final int TABINDEX_ACTDATE = 2;
	public static final int TABINDEX_COMDATE = 3;

	// 00分と59分に自動的に設定される
	private final String MINUTE_MIN = "00";
	private final String MINUTE_MAX = "59";

	// 個別状況照会情報表示用ダイアログ
	FcDialog dialog = null;

	// 個別状況照会操作用コントローラへの参照
	FcCtrl currCtrl = null;

	// 個別情報表示
	FcPanel btnArea = null;
	JPanel btnPanel = null;
	JButton closeBtn = null;
	FcPanel titleArea = null;
	JLabel titleLabel = null;

	// ステータスコンボボックス用データ(全ステータス, 起動待ち, …, ホールド)
	private Object[] statusItems = {
		"全ステータス", "起動待ち", "発信待ち", "着信待ち", "起動中",
		"通信中", "リトライ待ち", "リトライオーバー", "完了", "エラー", "中断", "障害", "ホールド"};

	public FcReferController(){

		/**
		 * テーブル列幅
		 */
		int dateWidth = 130;
		int nameWidth = 150;
		int stsWidth = 80;
		int longStsWidth = 120;
		int longTtlWidth = 100;
		// Fifteen widths, applied by column index below, so the table model must offer at least
		// this many columns.
		int[] columnWidth = {nameWidth, nameWidth, longStsWidth, longTtlWidth, stsWidth, stsWidth, dateWidth, dateWidth, dateWidth,
							longTtlWidth, longTtlWidth, stsWidth, longTtlWidth, dateWidth, dateWidth};
		setFiredInstance(this);

		try{
			// 検索条件
			partnerEntry = new JComboBox();
			fileEntry = new JComboBox();
			fileEntry.setRenderer(new vic.jft.client.monitor.FcFileInfoComboBoxRenderer());
			statusEntry = new JComboBox(statusItems);
			allfileMngReferRadio = new JRadioButton(FcReferConstants.SRCH_ALL);
			srchPartnerRadio = new JRadioButton(FcReferConstants.SRCH_PARTNER);
			srchFileRadio = new JRadioButton(FcReferConstants.SRCH_FILE);
			srchStatusRadio = new JRadioButton(FcReferConstants.SRCH_STS);
			// 登録日時
			regDatePanel = new FcValidDatePanel("SYSTEM_YYYYMMDD_BEGINNING", "SYSTEM_YYYYMMDD_END");
			actDatePanel = new FcValidDatePanel("SYSTEM_YYYYMMDD_BEGINNING", "SYSTEM_YYYYMMDD_END");
			comDatePanel = new FcValidDatePanel("SYSTEM_YYYYMMDD_BEGINNING", "SYSTEM_YYYYMMDD_END");
			allRegRadio = new JRadioButton(FcReferConstants.ALL_DAYTIME);
			partlyRegRadio = new JRadioButton(FcReferConstants.SPECIFY_DAYTIME);
			allActRadio = new JRadioButton(FcReferConstants.ALL_DAYTIME);
			partlyActRadio = new JRadioButton(FcReferConstants.SPECIFY_DAYTIME);
			allComRadio = new JRadioButton(FcReferConstants.ALL_DAYTIME);
			partlyComRadio = new JRadioButton(FcReferConstants.SPECIFY_DAYTIME);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		// 検索ボタンのグループ化
		ButtonGroup srchBtnGrp = new ButtonGroup();
		srchBtnGrp.add(allfileMngReferRadio);
		srchBtnGrp.add(srchPartnerRadio);
		srchBtnGrp.add(srchFileRadio);
		srchBtnGrp.add(srchStatusRadio);
		// 登録日時ボタンのグループ化
		ButtonGroup regBtnGrp = new ButtonGroup();
		regBtnGrp.add(allRegRadio);
		regBtnGrp.add(partlyRegRadio);
		// 起動日時ボタンのグループ化
		ButtonGroup actBtnGrp = new ButtonGroup();
		actBtnGrp.add(allActRadio);
		actBtnGrp.add(partlyActRadio);
		// 通信日時ボタンのグループ化
		ButtonGroup comBtnGrp = new ButtonGroup();
		comBtnGrp.add(allComRadio);
		comBtnGrp.add(partlyComRadio);

		// テーブル
		table = new JTable( tModel );
		table.addMouseListener(this);
		table.setPreferredScrollableViewportSize(new Dimension(400, 200));
		// With auto-resize off the preferred widths hold and the scroll pane scrolls sideways.
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		int colCnt = columnWidth.length;
		for(int i = 0; i < colCnt; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		FcStsConstants stsRenderer = new FcStsConstants();
		table.getColumnModel().getColumn(2).setCellRenderer(stsRenderer);
		table.getColumnModel().getColumn(3).setCellRenderer(stsRenderer);
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment( JLabel.CENTER );
		// Columns 4 and 5 are centred; 9, 10 and 12 are right-aligned.
		table.getColumn( table.getColumnName(4) ).setCellRenderer( centerRenderer );
		table.getColumn( table.getColumnName(5) ).setCellRenderer( centerRenderer );
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment( JLabel.RIGHT );
		table.getColumn( table.getColumnName(9) ).setCellRenderer( rightRenderer );
		table.getColumn( table.getColumnName(10) ).setCellRenderer( rightRenderer );
		table.getColumn( table.getColumnName(12) ).setCellRenderer( rightRenderer );

		// テーブルスクロール
		tableScroll = new JScrollPane();
		tableScroll.getViewport().add(table);
	}

	/**
	 * command stays REFER_CTRL while the frame is built and both list requests are sent, then is
	 * switched afterwards. The frame is packed and centred before the divider is placed and the
	 * frame shown.
	 */
	public void createReferPanel(){

		command = "REFER_CTRL";

		frame.addComponent(getReferFrameTitlePanel(), BorderLayout.NORTH);
		FcReferPanel referPanel = new FcReferPanel(this);
		frame.addComponent(referPanel, BorderLayout.CENTER);
		frame.addComponent(getReferFrameBtnPanel(), BorderLayout.SOUTH);
		frame.pack();
		frame.centering();
		// Placing the divider at the top pane's preferred height shows the whole search area; 200
		// is used when that height is 0.
		if(referPanel.topPane.getPreferredSize().height > 0)
			referPanel.basePane.setDividerLocation(referPanel.topPane.getPreferredSize().height);
		else
			referPanel.basePane.setDividerLocation(200);
		frame.setVisible(true);

		// The controller listens to the dialog's window events, so windowDispose runs when it
		// closes.
		dialog = new FcDialog(frame);
		dialog.addWindowListener(this);

		initMsg("相手先情報一覧", null);
		send(); // 相手先情報一覧を取得
		initMsg("ファイル情報一覧", null);
		send(); // ファイル情報一覧を取得

		command = "モニター開始";
	}

	/**
	 * The title and button panels are cached while the centre panel is new each time; this works
	 * only because windowDispose cleared the content pane before.
	 */
	private void showDialog(){
		dialog.addPanel(getDialogTitlePanel(), BorderLayout.NORTH);
		dialog.addPanel(new FcFileMngViewPanel((FcFileMngViewCtrl)currCtrl), BorderLayout.CENTER);
		dialog.addPanel(getDialogBtnPanel(), BorderLayout.SOUTH);
		dialog.packShow();
	}

	/**
	 * These buttons raise the commands 参照 and CLOSE handled in action; unlike the dialog's panels
	 * they are built anew on each call.
	 */
	private FcPanel getReferFrameBtnPanel(){
		FcPanel btnArea = new FcPanel();

		JPanel btnPanel = new JPanel();
		JButton referBtn = new JButton("照会");
		referBtn.setActionCommand("参照");
		referBtn.setPreferredSize( FcConstants.getBtnSize() );
		referBtn.addActionListener( this );
		btnPanel.add(referBtn);

		JButton closeBtn = new JButton("閉じる");
		closeBtn.setActionCommand("CLOSE");
		closeBtn.setPreferredSize( FcConstants.getBtnSize() );
		closeBtn.addActionListener( this );
		btnPanel.add(closeBtn);

		btnArea.addComponent(btnPanel);
		return btnArea;
	}

	private FcPanel getReferFrameTitlePanel(){
		FcPanel titleArea = new FcPanel();
		JLabel titleLabel = new JLabel("状況照会");
		titleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 16) );
		titleArea.addComponent(titleLabel);
		return titleArea;
	}

	/**
	 * The same closeBtn instance, with this as listener, is reused for every dialog.
	 */
	private FcPanel getDialogBtnPanel(){
		if(btnArea == null){
			btnArea = new FcPanel();

			btnPanel = new JPanel();
			closeBtn = new JButton("閉じる");
			closeBtn.setActionCommand("CLOSE");
			closeBtn.setPreferredSize( FcConstants.getBtnSize() );
			closeBtn.addActionListener( this );
			btnPanel.add(closeBtn);

			btnArea.addComponent(btnPanel);
		}
		return btnArea;
	}

	private FcPanel getDialogTitlePanel(){
		if(titleArea == null){
			titleArea = new FcPanel();
			titleLabel = new JLabel("個別状況照会");
			titleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
			titleLabel.setFont(new Font("Dialog", Font.BOLD, 16) );
			titleArea.addComponent(titleLabel);
		}
		return titleArea;
	}

	/**
	 * Clearing currCtrl on closing puts action back into frame mode; removing the dialog's
	 * components lets showDialog add its cached panels again.
	 */
	protected void windowDispose(Object window, boolean isClosing){
		if(isClosing){
			currCtrl = null;
		}
		if(window instanceof FcDialog)
			((FcDialog)window).getContentPane().removeAll();
		super.windowDispose(window, isClosing);
	}

	/**
	 * In frame mode both commands are tested in turn: CLOSE disposes the frame and 参照 runs a
	 * search. In dialog mode only CLOSE is handled, disposing the dialog.
	 */
	public void action(){
		if(currCtrl == null){

			if(command.equals("CLOSE")){
				frame.dispose();
			}

			if(command.equals("参照")){

				// The message is set up before validation; when getInfo returns null a warning is
				// shown and nothing is sent.
				initMsg("ファイル管理情報状況照会", null);

				Object info = getInfo();
				if(info == null){
					FcErrMsg.showWarningOpt(dialog, "入力項目が完全ではありません");
					return;
				}

				// Previous results are cleared and the view refreshed before the new request is
				// sent.
				tModel.removeInfo();
				tModel.fireTableDataChanged();

				setMessage(info);
				send();
			}
		}
		else{
			if(command.equals("CLOSE")){
				dialog.dispose();
				currCtrl = null;
				return;
			}
		}
	}

	/**
	 * Returns null after selecting the offending tab when input is incomplete, else a request
	 * holding only the filters set. A combo index below 0 means nothing chosen and is an error.
	 * Index 0 adds no filter, and with no search radio selected no name or status filter is set.
	 */
	public Object getInfo(){

		FcmFileMngRequest monitorInfo = new FcmFileMngRequest();

		if(srchPartnerRadio.isSelected()){
			if(partnerEntry.getSelectedIndex() < 0){
				tab.setSelectedIndex(TABINDEX_SRCH);
				partnerEntry.requestFocus();
				return null;
			}
			if(partnerEntry.getSelectedIndex() > 0)
				monitorInfo.setPartnerName((String)partnerEntry.getSelectedItem());
		}
		else if(srchFileRadio.isSelected()){
			if(fileEntry.getSelectedIndex() < 0){
				tab.setSelectedIndex(TABINDEX_SRCH);
				fileEntry.requestFocus();
				return null;
			}
			if(fileEntry.getSelectedIndex() > 0)
				monitorInfo.setFileName(fileEntry.getSelectedItem().toString());
		}
		else if(srchStatusRadio.isSelected()){
			if(statusEntry.getSelectedIndex() < 0){
				tab.setSelectedIndex(TABINDEX_SRCH);
				statusEntry.requestFocus();
				return null;
			}
			// Any other index goes out as the file status; for example "完了" at index 8 gives
			// setFileSts(8).
			if(statusEntry.getSelectedIndex() > 0){
				if(statusEntry.getSelectedItem().equals("ホールド"))
					monitorInfo.setHoldSts(FcrHoldStsInfo.HS_HOLD);
				else
					monitorInfo.setFileSts(statusEntry.getSelectedIndex());
			}
		}

		// Either a false checkDateValue or a DateValueException rejects the range; an empty from
		// or to value leaves that bound open.
		if(partlyRegRadio.isSelected()){
			try{
				if(!regDatePanel.checkDateValue()){
					tab.setSelectedIndex(TABINDEX_REGDATE);
					return null;
				}
				String dateValue = regDatePanel.getFromDateValue();
				if(!dateValue.equals(""))
					monitorInfo.setFromRegDateTime(dateValue + MINUTE_MIN);

				dateValue = regDatePanel.getToDateValue();
				if(!dateValue.equals(""))
					monitorInfo.setToRegDateTime(dateValue + MINUTE_MAX);
			}
			catch(DateValueException e){
				tab.setSelectedIndex(TABINDEX_REGDATE);
				return null;
			}
		}

		if(partlyActRadio.isSelected()){
			try{
				if(!actDatePanel.checkDateValue()){
					tab.setSelectedIndex(TABINDEX_ACTDATE);
					return null;
				}
				String dateValue = actDatePanel.getFromDateValue();
				if(!dateValue.equals(""))
					monitorInfo.setFromActDateTime(dateValue + MINUTE_MIN);

				dateValue = actDatePanel.getToDateValue();
				if(!dateValue.equals(""))
					monitorInfo.setToActDateTime(dateValue + MINUTE_MAX);
			}
			catch(DateValueException e){
				tab.setSelectedIndex(TABINDEX_ACTDATE);
				return null;
			}
		}

		if(partlyComRadio.isSelected()){
			try{
				// Same checks as the two ranges above, with the branches written the other way
				// round.
				if(comDatePanel.checkDateValue()){
					String dateValue = comDatePanel.getFromDateValue();
					if(!dateValue.equals(""))
						monitorInfo.setFromComDateTime(dateValue + MINUTE_MIN);

					dateValue = comDatePanel.getToDateValue();
					if(!dateValue.equals(""))
						monitorInfo.setToComDateTime(dateValue + MINUTE_MAX);
				}
				else{
					tab.setSelectedIndex(TABINDEX_COMDATE);
					return null;
				}
			}
			catch(DateValueException e){
				tab.setSelectedIndex(TABINDEX_COMDATE);
				return null;
			}
		}
		return monitorInfo;
	}

	/**
	 * A tree node labelled 相手先 feeds the partner combo and any other tree node feeds the file
	 * combo. A Vector arriving while command is 更新 is passed to the table element by element;
	 * anything else goes to the table whole.
	 */
	public void setInfo(Object infoModel){
		if(infoModel instanceof NameSortTreeNode){
			if("相手先".equals(((NameSortTreeNode)infoModel).toString()))
				partnerEntry.setModel(new FcInfoComboBoxModel((NameSortTreeNode)infoModel));
			else
				fileEntry.setModel(new FcInfoComboBoxModel((NameSortTreeNode)infoModel));
		}
		else if(infoModel instanceof Vector
			&& command.equals("更新")){
			for(Enumeration en = ((Vector)infoModel).elements(); en.hasMoreElements(); )
				table.setValueAt(en.nextElement(), 0, 0);
		}
		else
			table.setValueAt(infoModel, 0, 0);
	}

	// FcTreeClickListenerの実装
	// 照会対象相手先またはファイルを選択した場合
	public void treeClicked(Object obj, MutableTreeNode node, String command, Object id){
		// For 挿入, obj is a Vector of FcrFileMngInfo. It is handed to the table, the partner search
		// mode is clicked on, and the partner of the first record is selected.
		if(command.equals("挿入")){
			table.setValueAt(obj, 0, 0);
			srchPartnerRadio.doClick();
			partnerEntry.setSelectedItem(((FcrFileMngInfo)((Vector)obj).elementAt(0)).getPartnerName());
		}
	}

	// MouseListenerの実装
	// ファイル管理情報をダブルクリックした場合
	public void mouseClicked(MouseEvent e){

	}

	public void mouseEntered(MouseEvent e){ }
	public void mouseExited(MouseEvent e){ }

	public void mousePressed(MouseEvent e){
	}

	/**
	 * Releases outside any cell are ignored. A double click opens details for the first selected
	 * row, always with a fresh controller.
	 */
	public void mouseReleased(MouseEvent e){
		if(table.rowAtPoint(e.getPoint()) == -1 || table.columnAtPoint(e.getPoint()) == -1)
			return;
		if(e.getClickCount() >= 2){
			currCtrl = new FcFileMngViewCtrl();
			currCtrl.setInfo(tModel.getInfo(table.getSelectedRows()[0]));
			showDialog();
		}
	}
}
