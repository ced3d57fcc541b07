/*
 * Builds a maintenance form for one file definition by arranging input components owned by the
 * controller: a header row with the file name and send/receive category sits above a tab set
 * holding protocol, file attribute and follow-up command pages. All five grid pages share one
 * GridBagLayout and one GridBagConstraints object that is changed step by step, so each component
 * takes whatever width, fill, insets and padding were set just before it. Each grid starts with a
 * row of empty labels that fixes its column count, and each later row ends with an empty REMAINDER
 * cell. After layout, the panel listens to three select components, writing a chosen file path
 * into the matching text field, and to the record attribute combo box, turning the record length
 * fields on or off.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcPanel;

/**
 * ファイル定義のパネルクラス
 */
public class FcFileInfoPanel extends FcPanel implements FcFileConstants, ActionListener, ItemListener{

	/**
	 * Supplies every input component and the tab set placed by this panel; the listeners read and
	 * write the same components through it after construction.
	 */
	private FcFileInfoCtrl ctrl;

	/**
	 * ファイルチューザー
	 */
	private JFileChooser fileChooser = null;


	/**
	 * コンストラクタ
	 * @param ctrl ファイル情報のコントローラ
	 */
	public FcFileInfoPanel(FcFileInfoCtrl ctrl){

		// Column counts for the dummy header rows: 25 is shared by the file attribute, normal and
		// error grids, 34 by the file key grid and 31 by the protocol grid.
		int COLCNT = 25;  //GridBagLayoutの最大列数
		int COLCNT_KEY = 34;  //GridBagLayoutの最大列数（ファイル識別キー用）
		int COLCNT_ZEN = 31;  //GridBagLayoutの最大列数（全銀手順用）
		int COMMAND_ROW = 2;  //GridBagLayoutのコマンドの基本行数
		int IPADX = 10;  //コンポーネントの横方向のパディング
		int IPADY = 3;  //コンポーネントの縦方向のパディング
		int IPADX_DMY = 3;  //コンポーネントの横方向のパディング（余白用）
		int IPADY_DMY = 0;  //コンポーネントの縦方向のパディング（余白用）
		int GRIDWIDTH_DATE = 6;
		int GRIDWIDTH_TTLKEY = 5; //コンポーネントの占有幅（見出し・ファイル識別キー用）
		int GRIDWIDTH_TTLZEN = 8; //コンポーネントの占有幅（見出し・全銀手順用）
		int GRIDWIDTH_TXTZEN = 15; //コンポーネントの占有幅（テキスト・全銀手順用）
		int GRIDWIDTH_HEXZEN = 6; //コンポーネントの占有幅（ヘキサ・全銀手順用）
		int GRIDWIDTH_TTLFILE = 5; //コンポーネントの占有幅（見出し・ファイル属性用）
		int GRIDWIDTH_TXTFILE = 6; //コンポーネントの占有幅（テキスト・ファイル属性用）
		int GRIDWIDTH_TTLFWD = 5; //コンポーネントの占有幅（見出し・後続連携用）
		int GRIDWIDTH_RADIOFWD = 7; //コンポーネントの占有幅（ラジオ・後続連携用）
		int GRIDWIDTH_PANEFWD = 19; //コンポーネントの占有幅（テキストパネル・後続連携用）
		// INSETS adds a 5 pixel left gap and 2 pixel top and bottom gaps for content cells;
		// INSETS_DMY drops the vertical gaps so the dummy rows add almost no height.
		Insets INSETS = new Insets(2,5,2,0);  //コンポーネントの外側の空間
		Insets INSETS_DMY = new Insets(0,5,0,0);  //コンポーネントの外側の空間（余白用）

		// Kept in the field so actionPerformed and itemStateChanged can reach the same components
		// later.
		this.ctrl = ctrl;

		/* --------------------------------------------------
         * GridBagLayoutの作成
         * -------------------------------------------------- */
		GridBagLayout dmyGBLayout = new GridBagLayout();
		// setConstraints stores a copy of the constraints for each component, so later changes to
		// dmyGBCon do not move components already placed, but every setting carries forward to the
		// next component until it is changed again.
		GridBagConstraints dmyGBCon = new GridBagConstraints();
		// Anchor and horizontal padding are set once here and hold for every cell in all five
		// grids.
		dmyGBCon.anchor = GridBagConstraints.WEST;
		dmyGBCon.ipadx = IPADX;

		JPanel keyGBPanel = new JPanel(dmyGBLayout);  //ファイル識別キー
		JPanel zenGBPanel = new JPanel(dmyGBLayout);  //全銀手順
		JPanel fileGBPanel = new JPanel(dmyGBLayout);  //ファイル属性
		JPanel norGBPanel = new JPanel(dmyGBLayout);  //正常時
		JPanel errGBPanel = new JPanel(dmyGBLayout);  //異常時

		/* --------------------------------------------------
		 * ボーダーレイアウトの作成
         * -------------------------------------------------- */
		JPanel keyBdrPanel = new JPanel(new BorderLayout());  //ファイル識別キー
		JPanel zenBdrPanel = new JPanel(new BorderLayout());  //全銀手順
		JPanel fileBdrPanel = new JPanel(new BorderLayout());  //ファイル属性
		JPanel norBdrPanel = new JPanel(new BorderLayout());  //正常時
		JPanel errBdrPanel = new JPanel(new BorderLayout());  //異常時

		/* --------------------------------------------------
		 * ボーダーの作成
         * -------------------------------------------------- */
		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border emptyBorder = BorderFactory.createEmptyBorder(0,2,0,2);

		/* --------------------------------------------------
		 * 見出しを囲むパネルの作成
         * -------------------------------------------------- */
		FcPanel keyBorderPanel = new FcPanel();  //ファイル識別キー
		keyBorderPanel.setBorder(emptyBorder);
		FcPanel zenBorderPanel = new FcPanel();  //全銀手順
		zenBorderPanel.setBorder(etchedBorder);
		FcPanel fileBorderPanel = new FcPanel();  //ファイル属性
		fileBorderPanel.setBorder(etchedBorder);
		JPanel norBorderPanel = createTitlePanel(0, 0);  //正常時
		norBorderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "正常時"));
		JPanel errBorderPanel = createTitlePanel(0, 0);  //異常時
		errBorderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "異常時"));

		/* --------------------------------------------------
		 * コンポーネント回りの余白を囲むパネルの作成
         * -------------------------------------------------- */
		JPanel zenMarginPanel = createMarginPanel(0, 0);  //全銀手順
		JPanel fileMarginPanel = createMarginPanel(0, 0);  //ファイル属性
		JPanel fwdMarginPanel = createMarginPanel(0, 0);  //後続連携

		//ボックスレイアウトの作成
		JPanel fwdBoxPanel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(fwdBoxPanel, BoxLayout.Y_AXIS);
		fwdBoxPanel.setLayout(boxLayout);

		/* --------------------------------------------------
		 * 基本パネルのボーダーレイアウト作成
         * -------------------------------------------------- */
		JPanel baseBdrPanel = new JPanel(new BorderLayout());

		/* --------------------------------------------------
		 * 見出しコンポーネントの作成
         * -------------------------------------------------- */
		//ファイル識別キー
		JLabel ttlFileName = new JLabel("ファイル名");
		JLabel ttlSndRcvKbn = new JLabel("集配信区分",SwingConstants.CENTER);
		//全銀手順
		JLabel ttlPrtFileName = new JLabel("プロトコル上ファイル名");
		JLabel ttlPrtFileInfo = new JLabel("ファイル名補助情報");
		JLabel ttlCompress = new JLabel("圧縮区分");
		JLabel ttlAccessKey = new JLabel("ファイルアクセスキー");
		//ファイル属性
		JLabel ttlFileAttribute = new JLabel("ファイル属性");
		JLabel ttlRecAttribute = new JLabel("レコード属性");
		JLabel ttlRecLen = new JLabel("レコード長");
		JLabel ttlPhsFileName = new JLabel("物理ファイル名");
		//後続連携
		JLabel ttlNorTiming = new JLabel("実行タイミング");
		JLabel ttlNorCommand = new JLabel("コマンド");
		JLabel ttlNorParameter = new JLabel("パラメータ");
		JLabel ttlErrCommand = new JLabel("コマンド");
		JLabel ttlErrParameter = new JLabel("パラメータ");

		/* --------------------------------------------------
		 * ファイル識別キーパネル
         * -------------------------------------------------- */
		dmyGBCon.weightx = 1.0;
		dmyGBCon.weighty = 1.0;
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		//ダミーコンポーネントの作成（幅の調整）
		JLabel dmyKey[] = new JLabel[COLCNT_KEY];
		// Row 0 gets one empty label per column, and the last one carries REMAINDER to close the
		// row; without this row the later gridwidths would have no fixed columns to span.
		for(int index=0; index < COLCNT_KEY ;index++){
			dmyKey[index] = new JLabel("");
			dmyKey[index].setBorder(emptyBorder);
			if(index == (COLCNT_KEY-1)){
				// REMAINDER stays in effect after the loop until gridwidth is set back to 1 below.
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyKey[index], dmyGBCon);
			keyGBPanel.add(dmyKey[index]);
		}

		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		// An empty one-column cell indents the file name heading by one column.
		JLabel dmyTtlFileName = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyTtlFileName, dmyGBCon);
		keyGBPanel.add(dmyTtlFileName);
		//見出しコンポーネントの設定
		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY - 1;
		dmyGBLayout.setConstraints(ttlFileName, dmyGBCon);
		keyGBPanel.add(ttlFileName);
		dmyGBCon.gridwidth = 20;
		//名称コンポーネントの設定
		dmyGBLayout.setConstraints(ctrl.fileNameEntry, dmyGBCon);
		keyGBPanel.add(ctrl.fileNameEntry);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY - 1;
		dmyGBLayout.setConstraints(ttlSndRcvKbn, dmyGBCon);
		keyGBPanel.add(ttlSndRcvKbn);
		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY - 1;
		dmyGBLayout.setConstraints(ctrl.sndRcvKbnEntry, dmyGBCon);
		keyGBPanel.add(ctrl.sndRcvKbnEntry);

		JLabel lstSndRcvKbn = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstSndRcvKbn, dmyGBCon);
		keyGBPanel.add(lstSndRcvKbn);

		keyBdrPanel.add(keyGBPanel, BorderLayout.NORTH);

		keyBorderPanel.addComponent(keyBdrPanel);

		/* --------------------------------------------------
		 * 全銀手順パネル
         * -------------------------------------------------- */
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		//ダミーコンポーネントの作成（幅の調整）
		JLabel dmyZen[] = new JLabel[COLCNT_ZEN];
		for(int index=0; index < COLCNT_ZEN ;index++){
			dmyZen[index] = new JLabel("");
			dmyZen[index].setBorder(emptyBorder);
			if(index == (COLCNT_ZEN-1)){
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyZen[index], dmyGBCon);
			zenGBPanel.add(dmyZen[index]);
		}

		// Unlike the other grids, the protocol content keeps the dummy insets and zero vertical
		// padding, so its rows sit tighter.
		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;
		//プロトコル上ファイル名
		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlPrtFileName, dmyGBCon);
		zenGBPanel.add(ttlPrtFileName);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileNameEntry, dmyGBCon);
		zenGBPanel.add(ctrl.prtFileNameEntry);

		// Empty one-column cell separating the text field from the radio group.
		JLabel dmyPrtFileName = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPrtFileName, dmyGBCon);
		zenGBPanel.add(dmyPrtFileName);

		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileNameRButtonEntry, dmyGBCon);
		zenGBPanel.add(ctrl.prtFileNameRButtonEntry);

		JLabel lstPrtFileNameRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPrtFileNameRButton, dmyGBCon);
		zenGBPanel.add(lstPrtFileNameRButton);

		//ファイル名補助情報
		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlPrtFileInfo, dmyGBCon);
		zenGBPanel.add(ttlPrtFileInfo);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		//テキストの長さを補正
		ctrl.prtFileInfoEntry.setColumns(ctrl.prtFileInfoEntry.getColumns() - 10);
		dmyGBLayout.setConstraints(ctrl.prtFileInfoEntry, dmyGBCon);
		zenGBPanel.add(ctrl.prtFileInfoEntry);

		JLabel dmyPrtFileInfo = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPrtFileInfo, dmyGBCon);
		zenGBPanel.add(dmyPrtFileInfo);

		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileInfoRButtonEntry, dmyGBCon);
		zenGBPanel.add(ctrl.prtFileInfoRButtonEntry);

		JLabel lstPrtFileInfoRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPrtFileInfoRButton, dmyGBCon);
		zenGBPanel.add(lstPrtFileInfoRButton);

		//ファイルアクセスキー
		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlAccessKey, dmyGBCon);
		zenGBPanel.add(ttlAccessKey);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.accessKeyEntry, dmyGBCon);
		zenGBPanel.add(ctrl.accessKeyEntry);

		JLabel dmyAccessKey = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyAccessKey, dmyGBCon);
		zenGBPanel.add(dmyAccessKey);

		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.accessKeyRButtonEntry, dmyGBCon);
		zenGBPanel.add(ctrl.accessKeyRButtonEntry);

		JLabel lstAccessKeyRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstAccessKeyRButton, dmyGBCon);
		zenGBPanel.add(lstAccessKeyRButton);

		//各コンポーネントの枠を作成
		zenBdrPanel.add(zenGBPanel, BorderLayout.NORTH);
		zenBorderPanel.addComponent(zenBdrPanel);

		/* --------------------------------------------------
		 * ファイル属性パネル
         * -------------------------------------------------- */
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		//ダミーコンポーネントの作成（幅の調整）
		JLabel dmyFile[] = new JLabel[COLCNT];
		for(int index=0; index < COLCNT ;index++){
			dmyFile[index] = new JLabel("");
			dmyFile[index].setBorder(emptyBorder);
			if(index == (COLCNT-1)){
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyFile[index], dmyGBCon);
			fileGBPanel.add(dmyFile[index]);
		}

		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;
		//ファイル属性
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlFileAttribute, dmyGBCon);
		fileGBPanel.add(ttlFileAttribute);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE;
		dmyGBLayout.setConstraints(ctrl.fileAttributeEntry, dmyGBCon);
		fileGBPanel.add(ctrl.fileAttributeEntry);

		JLabel dmyFileAttribute = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyFileAttribute, dmyGBCon);
		fileGBPanel.add(dmyFileAttribute);

		//レコード属性
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlRecAttribute, dmyGBCon);
		fileGBPanel.add(ttlRecAttribute);

		// One extra column makes the right pair 5 + 7 = 12 wide, matching the left pair plus its
		// gap, 5 + 6 + 1 = 12.
		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE + 1;
		dmyGBLayout.setConstraints(ctrl.recAttributeEntry, dmyGBCon);
		fileGBPanel.add(ctrl.recAttributeEntry);

		JLabel lstRecAttribute = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstRecAttribute, dmyGBCon);
		fileGBPanel.add(lstRecAttribute);

		//圧縮区分
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlCompress, dmyGBCon);
		fileGBPanel.add(ttlCompress);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE;
		dmyGBLayout.setConstraints(ctrl.compressEntry, dmyGBCon);

		fileGBPanel.add(ctrl.compressEntry);

		JLabel dmyCompress = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyCompress, dmyGBCon);
		fileGBPanel.add(dmyCompress);

		//レコード長
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlRecLen, dmyGBCon);
		fileGBPanel.add(ttlRecLen);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE + 1;
		dmyGBLayout.setConstraints(ctrl.recLenEntry, dmyGBCon);
		fileGBPanel.add(ctrl.recLenEntry);

		JLabel lstRecLen = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstRecLen, dmyGBCon);
		fileGBPanel.add(lstRecLen);

		//物理ファイル名
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlPhsFileName, dmyGBCon);
		fileGBPanel.add(ttlPhsFileName);

		// Placing the select component at NORTH of its own BorderLayout keeps it at its preferred
		// height instead of stretching to the row; the outer layout's 5 pixel gap and empty WEST
		// panel part it from the text field, which takes the rest of the width in CENTER.
		JPanel phsFileNameSelectBdrPanel = new JPanel(new BorderLayout());
		phsFileNameSelectBdrPanel.add(ctrl.phsFileNameSelect, BorderLayout.NORTH);
		JPanel phsFileNameSelectPanel = new JPanel(new BorderLayout(5,0));
		phsFileNameSelectPanel.add(phsFileNameSelectBdrPanel, BorderLayout.CENTER);
		phsFileNameSelectPanel.add(new JPanel(), BorderLayout.WEST);

		JPanel phsFileNamePanel = new JPanel(new BorderLayout());
		phsFileNamePanel.add(ctrl.phsFileNameEntry, BorderLayout.CENTER);
		phsFileNamePanel.add(phsFileNameSelectPanel, BorderLayout.EAST);

		// Physical file name row: 5 + 19 = 24 of 25 columns.
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(phsFileNamePanel, dmyGBCon);
		fileGBPanel.add(phsFileNamePanel);

		JLabel lstPhsFileNameSelect = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPhsFileNameSelect, dmyGBCon);
		fileGBPanel.add(lstPhsFileNameSelect);

		//各コンポーネントの枠を作成
		fileBdrPanel.add(fileGBPanel, BorderLayout.NORTH);
		fileBorderPanel.addComponent(fileBdrPanel);

		/* --------------------------------------------------
		 * 正常時パネル
         * -------------------------------------------------- */
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		//ダミーコンポーネントの作成（幅の調整）
		JLabel dmyNor[] = new JLabel[COLCNT];
		for(int index=0; index < COLCNT ;index++){
			dmyNor[index] = new JLabel("");
			dmyNor[index].setBorder(emptyBorder);
			if(index == (COLCNT-1)){
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyNor[index], dmyGBCon);
			norGBPanel.add(dmyNor[index]);
		}

		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;
		//実行タイミング
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlNorTiming, dmyGBCon);
		norGBPanel.add(ttlNorTiming);

		// Both timing radio entries use this same width of 7, so the row spans 5 + 7 + 7 = 19
		// columns and the REMAINDER label covers the last 6.
		dmyGBCon.gridwidth = GRIDWIDTH_RADIOFWD;
		dmyGBLayout.setConstraints(ctrl.timingFcrRadioEntry, dmyGBCon);
		norGBPanel.add(ctrl.timingFcrRadioEntry);

		dmyGBLayout.setConstraints(ctrl.timingDcnRadioEntry, dmyGBCon);
		norGBPanel.add(ctrl.timingDcnRadioEntry);

		JLabel lstNorTiming = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstNorTiming, dmyGBCon);
		norGBPanel.add(lstNorTiming);

		//コマンド
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlNorCommand, dmyGBCon);
		norGBPanel.add(ttlNorCommand);

		// Same nesting as the physical file name row: text field in CENTER, select component
		// pinned at NORTH on the EAST side.
		JPanel nCommandSelectBdrPanel = new JPanel(new BorderLayout());
		nCommandSelectBdrPanel.add(ctrl.nCommandSelect, BorderLayout.NORTH);
		JPanel nCommandSelectPanel = new JPanel(new BorderLayout(5,0));
		nCommandSelectPanel.add(nCommandSelectBdrPanel, BorderLayout.CENTER);
		nCommandSelectPanel.add(new JPanel(), BorderLayout.WEST);

		JPanel nCommandPanel = new JPanel(new BorderLayout());
		nCommandPanel.add(ctrl.nCommandEntry, BorderLayout.CENTER);
		nCommandPanel.add(nCommandSelectPanel, BorderLayout.EAST);

		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(nCommandPanel, dmyGBCon);
		norGBPanel.add(nCommandPanel);

		JLabel lstNorCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstNorCommand, dmyGBCon);
		norGBPanel.add(lstNorCommand);

		//パラメータ
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlNorParameter, dmyGBCon);
		norGBPanel.add(ttlNorParameter);

		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		// Vertical padding triples to 9 pixels to make the parameter field taller; it also applies
		// to the trailing empty label and holds until the error section resets it.
		dmyGBCon.ipady = IPADY * 3;
		dmyGBLayout.setConstraints(ctrl.nParameterEntry, dmyGBCon);
		norGBPanel.add(ctrl.nParameterEntry);

		JLabel lstNorParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstNorParameter, dmyGBCon);
		norGBPanel.add(lstNorParameter);

		//各コンポーネントの枠を作成
		norBdrPanel.add(norGBPanel, BorderLayout.NORTH);
		// The title panel already pads SOUTH, WEST and EAST, so the grid goes into CENTER inside
		// the titled etched border.
		norBorderPanel.add(norBdrPanel, BorderLayout.CENTER);

		/* --------------------------------------------------
		 * 異常時パネル
         * -------------------------------------------------- */
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		//ダミーコンポーネントの作成（幅の調整）
		JLabel dmyErr[] = new JLabel[COLCNT];
		for(int index=0; index < COLCNT ;index++){
			dmyErr[index] = new JLabel("");
			dmyErr[index].setBorder(emptyBorder);
			if(index == (COLCNT-1)){
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyErr[index], dmyGBCon);
			errGBPanel.add(dmyErr[index]);
		}

		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;
		//コマンド
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlErrCommand, dmyGBCon);
		errGBPanel.add(ttlErrCommand);

		// Error command row repeats the normal command layout with its own components, 5 + 19
		// columns plus a REMAINDER cell.
		JPanel aCommandSelectBdrPanel = new JPanel(new BorderLayout());
		aCommandSelectBdrPanel.add(ctrl.aCommandSelect, BorderLayout.NORTH);
		JPanel aCommandSelectPanel = new JPanel(new BorderLayout(5,0));
		aCommandSelectPanel.add(aCommandSelectBdrPanel, BorderLayout.CENTER);
		aCommandSelectPanel.add(new JPanel(), BorderLayout.WEST);

		JPanel aCommandPanel = new JPanel(new BorderLayout());
		aCommandPanel.add(ctrl.aCommandEntry, BorderLayout.CENTER);
		aCommandPanel.add(aCommandSelectPanel, BorderLayout.EAST);

		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(aCommandPanel, dmyGBCon);
		errGBPanel.add(aCommandPanel);

		JLabel lstErrCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstErrCommand, dmyGBCon);
		errGBPanel.add(lstErrCommand);

		//パラメータ
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlErrParameter, dmyGBCon);
		errGBPanel.add(ttlErrParameter);

		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBCon.ipady = IPADY * 3;
		dmyGBLayout.setConstraints(ctrl.aParameterEntry, dmyGBCon);
		errGBPanel.add(ctrl.aParameterEntry);

		JLabel lstErrParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstErrParameter, dmyGBCon);
		errGBPanel.add(lstErrParameter);

		//各コンポーネントの枠を作成
		errBdrPanel.add(errGBPanel, BorderLayout.NORTH);
		errBorderPanel.add(errBdrPanel, BorderLayout.CENTER);

		/* --------------------------------------------------
		 * パネルの配置、設定
         * -------------------------------------------------- */
		//各コンポーネントのボーダーパネルを設定
		zenMarginPanel.add(zenBorderPanel, BorderLayout.CENTER);
		// Each page is wrapped in a margin panel and appended to the controller's tab set in this
		// order: protocol, file attributes, follow-up.
		ctrl.tab.addTab("全銀手順", zenMarginPanel);
		fileMarginPanel.add(fileBorderPanel, BorderLayout.CENTER);
		ctrl.tab.addTab("ファイル属性", fileMarginPanel);

		fwdBoxPanel.add(norBorderPanel);
		// An empty JPanel between the normal and error sections serves as a vertical spacer in the
		// Y_AXIS box.
		fwdBoxPanel.add(new JPanel());
		fwdBoxPanel.add(errBorderPanel);
		fwdMarginPanel.add(fwdBoxPanel, BorderLayout.CENTER);
		ctrl.tab.addTab("後続連携", fwdMarginPanel);

		//各コンポーネントのボーダーパネルを設定
		baseBdrPanel.add(keyBorderPanel, BorderLayout.NORTH);
		baseBdrPanel.add(ctrl.tab, BorderLayout.CENTER);

		addComponent(baseBdrPanel);


		/* --------------------------------------------------
         * アクションリスナー、アイテムリスナーの設定
         * -------------------------------------------------- */
		//物理ファイル名の選択
		ctrl.phsFileNameSelect.addActionListener(this);
		//後続連携コマンドの設定
		ctrl.nCommandSelect.addActionListener(this);
		// All three select components share actionPerformed, which tells them apart by event
		// source; the record attribute combo box is the only item listener registered here.
		ctrl.aCommandSelect.addActionListener(this);

		//レコード長の操作設定
		ctrl.recAttributeEntry.addItemListener(this);

	}

	/**
	 * タイトル枠用のパネルの作成
	 * @param hgap 横方向の間隔（未使用）
	 * @param vgap 縦方向の間隔（未使用）
	 * @return パネル
	 */
	private JPanel createTitlePanel(int hgap,int vgap){
		// Empty panels on three sides pad the content; NORTH and CENTER are left free, and the
		// caller puts the content in CENTER.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);

		return panel;
	}
	/**
	 * コンポーネント回りの余白を設定したパネルの作成
	 * @param hgap 横方向の間隔（未使用）
	 * @param vgap 縦方向の間隔（未使用）
	 * @return パネル
	 */
	private JPanel createMarginPanel(int hgap,int vgap){
		// Empty panels on all four sides pad whatever the caller places in CENTER.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);

		return panel;
	}

	/************************************************************************
	 *  アクション
	 ************************************************************************/
	/**
	 * アクションの実行
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Only events whose source is a JButton are handled; any other source is ignored.
		Object source = e.getSource();

		//参照ボタン押下時のファイル選択
		if( source instanceof JButton) {
			// The chooser is created on first use, starting in the process working directory, and
			// then reused, so later dialogs open in the directory last shown.
			if( fileChooser == null){
				fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
			}
			fileChooser.setDialogTitle("ファイルの選択");
			// Modal open dialog over the controller's dialog; cancel, close or error returns
			// without changing any field.
			int btn = fileChooser.showOpenDialog(ctrl.getDialog());
			if(btn != JFileChooser.APPROVE_OPTION){
				return;
			}
			String filePath;
			try{
				// The canonical path resolves "." and ".." and links; if it throws, for example an
				// IOException, the absolute path is used instead.
				filePath = fileChooser.getSelectedFile().getCanonicalPath();
			}catch(Exception ex){
				filePath = fileChooser.getSelectedFile().getAbsolutePath();
			}
			// The path goes to the text field paired with the component that fired; a JButton
			// source matching none of the three still shows the dialog but writes nothing.
			if( source.equals(ctrl.phsFileNameSelect)){
				ctrl.phsFileNameEntry.setText(filePath);
			}else if( source.equals(ctrl.nCommandSelect)){
				ctrl.nCommandEntry.setText(filePath);
			}else if( source.equals(ctrl.aCommandSelect)){
				ctrl.aCommandEntry.setText(filePath);
			}
		}
	}

	/**
	 * アイテムリスナー
	 */
	@Override
	public void itemStateChanged(ItemEvent e){
		// Changing a combo selection fires DESELECTED for the old item and SELECTED for the new
		// one; handling only SELECTED runs the update once per change.
		if( e.getStateChange() == ItemEvent.SELECTED){
			// The cast assumes a JComboBox source, which holds for the one component registered
			// with this listener.
			String recAttr = (String)((JComboBox)e.getSource()).getSelectedItem();
			// A missing selection becomes an empty string so the equals call below cannot throw.
			recAttr = (recAttr == null) ? "" : recAttr;

			// The record length fields are disabled only while the selection equals the third
			// entry of FcConstants.recAttribute; choosing it sets both to disabled, and switching
			// to any other entry re-enables them. The state changes only on selection events, so a
			// selection already made before registration is not applied here.
			boolean varformat = recAttr.equals(FcConstants.recAttribute[2]);
			ctrl.recLenEditEntry.setEnabled(! varformat);
			ctrl.recLenEntry.setEnabled(! varformat);
		}
	}

}
