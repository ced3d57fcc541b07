/*
 * Builds a Swing panel that only positions the entry components and the tabbed pane owned by the
 * FcFileViewCtrl passed in: a fixed header grid sits above ctrl.tab, which receives three tabs
 * (全銀手順, ファイル属性, 後続連携). All work happens in the constructor, so every ctrl entry field and
 * ctrl.tab must already exist when it runs. Six grid panels share one GridBagLayout and one
 * GridBagConstraints that is changed between placements. Each grid first gets a row of empty
 * labels that fixes its column count, so later gridwidth values act as column spans. The two
 * private helpers wrap content in BorderLayout panels padded by empty filler panels.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
 * FCコントロールファイルの参照パネル。
 */
public class FcFileViewPanel extends FcPanel implements FcFileConstants
{

	/**
	 * FCコントロールファイルの参照パネルのコンストラクタ。<br>
	 * @param ctrl FCコントロールファイル参照処理 コントローラクラス
	 */
	public FcFileViewPanel(FcFileViewCtrl ctrl)
	{
		// 文言定義
		String COLON = "  ：";
		String SUFFIX_CNT = " 回";
		String SUFFIX_MIN = " 分";

		// 数値の定義
		int COLCNT = 25; // ダミー部品の数
		// The header and 全銀手順 grids have 31 columns and the other four grids have 25 (COLCNT);
		// every row below is sized so its spans add up to one less than its grid's count, leaving
		// a trailing REMAINDER label to take the last column.
		int COLCNT_KEY = 31; // 上部領域のダミー部品の数
		int COLCNT_ZEN = 31; // 全銀手順タブのダミー部品の数
		int COMMAND_ROW = 2;

		// ipadx is set to this value once at the constraint's creation and is never changed, so
		// every cell in all six grids is widened by 10 pixels.
		int IPADX = 10;
		int IPADY = 3;

		int IPADX_DMY = 3;
		int IPADY_DMY = 0;

		int GRIDWIDTH_DATE = 6;
		int GRIDWIDTH_TTLKEY = 5;
		int GRIDWIDTH_TTLZEN = 8;

		int GRIDWIDTH_TXTZEN = 15;
		int GRIDWIDTH_HEXZEN = 6;

		int GRIDWIDTH_TTLFILE = 5;
		int GRIDWIDTH_TXTFILE = 4;

		int GRIDWIDTH_TTLFWD = 5;
		int GRIDWIDTH_PANEFWD = 19;


		// Real rows use 2 pixels above and below and 5 on the left; the dummy column rows drop the
		// vertical part so they add almost no height.
		Insets INSETS = new Insets(2, 5, 2, 0); //ガイド領域の余白 上下左右
		Insets INSETS_DMY = new Insets(0, 5, 0, 0); //ダミー部品の余白 上下左右

		// タブ部品を配置するための領域
		GridBagLayout dmyGBLayout = new GridBagLayout(); //ダミー部品を配置するためのレイアウト
		// Reused for every placement; GridBagLayout.setConstraints stores a copy, so changing a
		// field afterwards affects only components placed later.
		GridBagConstraints dmyGBCon = new GridBagConstraints(); //ダミー部品を配置するためのレイアウト制約
		dmyGBCon.anchor = GridBagConstraints.WEST;
		dmyGBCon.ipadx = IPADX;

		// One layout instance serves all six panels; constraints are kept per component and each
		// panel is laid out from its own children, so this works as long as no component is placed
		// in two of these panels.
		JPanel keyGBPanel = new JPanel(dmyGBLayout); // 上部固定領域
		JPanel zenGBPanel = new JPanel(dmyGBLayout); // 全銀手順タブ
		JPanel fileGBPanel = new JPanel(dmyGBLayout); // ファイル属性タブ
		JPanel fcrGBPanel = new JPanel(dmyGBLayout); // 成立後の後続処理通信
		JPanel dcnGBPanel = new JPanel(dmyGBLayout); // 回線切断時の後続処理通信
		JPanel errGBPanel = new JPanel(dmyGBLayout); // 集配信エラー時の後続処理通信

		// ボーダーパネル
		JPanel keyBdrPanel = new JPanel(new BorderLayout()); //上部固定領域
		JPanel zenBdrPanel = new JPanel(new BorderLayout()); //全銀手順タブ
		JPanel fileBdrPanel = new JPanel(new BorderLayout()); //ファイル属性タブ
		JPanel fcrBdrPanel = new JPanel(new BorderLayout()); //成立後の後続処理通信
		JPanel dcnBdrPanel = new JPanel(new BorderLayout()); //回線切断時の後続処理通信
		JPanel errBdrPanel = new JPanel(new BorderLayout()); //集配信エラー時の後続処理通信

		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

		FcPanel keyBorderPanel = new FcPanel(); // 固定領域のキーワード
		keyBorderPanel.setBorder(emptyBorder);

		FcPanel zenBorderPanel = new FcPanel(); //全銀手順タブのキャラクタ領域
		zenBorderPanel.setBorder(etchedBorder);

		FcPanel fileBorderPanel = new FcPanel(); //ファイル属性タブのキャラクタ領域
		fileBorderPanel.setBorder(etchedBorder);

		// The titled border goes on the outer panel, whose filler panels keep the inner grid clear
		// of the border on the bottom, left and right.
		JPanel fcrBorderPanel = createTitlePanel(0,0); // 成立後の後続処理通信
		fcrBorderPanel.setBorder(BorderFactory.createTitledBorder(
			etchedBorder, "ファイル成立時"));
		JPanel dcnBorderPanel = createTitlePanel(0,0); // 回線切断時の後続処理通信
		dcnBorderPanel.setBorder(BorderFactory.createTitledBorder(
			etchedBorder, "回線切断時"));
		JPanel errBorderPanel = createTitlePanel(0,0); // 集配信エラー時の後続処理通信
		errBorderPanel.setBorder(BorderFactory.createTitledBorder(
			etchedBorder, "異常時"));

		// タブのマージン用パネル
		JPanel zenMarginPanel = createMarginPanel(0,0); //全銀手順タブのキャラクタ領域用
		JPanel fileMarginPanel = createMarginPanel(0,0); //ファイル属性タブのキャラクタ領域用
		JPanel fwdMarginPanel = createMarginPanel(0,0); //後続連携タブのキャラクタ領域用

		// ボックスパネル
		JPanel fwdBoxPanel = new JPanel();
		// BoxLayout must be given the same container it is installed on; it stacks the three
		// follow-up sections top to bottom.
		BoxLayout boxLayout = new BoxLayout(fwdBoxPanel, BoxLayout.Y_AXIS);
		fwdBoxPanel.setLayout(boxLayout);


		JPanel baseBdrPanel = new JPanel(new BorderLayout());//上部固定領域BorderLayout貼り付け

		// 項目名ラベル
		JLabel ttlNewRegDate = new JLabel("新規登録日時" + COLON);
		// The date and count captions are right-aligned so the colon sits next to the value that
		// follows.
		JLabel ttlLastUpdDate = new JLabel("最終更新日時" + COLON, JLabel.RIGHT);
		JLabel ttlUpdCnt = new JLabel("更新回数" + COLON, JLabel.RIGHT);
		JLabel ttlFileName = new JLabel("ファイル名");
		JLabel ttlSndRcvKbn = new JLabel("集配信区分",JLabel.CENTER);

		JLabel ttlPrtFileName = new JLabel("プロトコル上ファイル名");
		JLabel ttlPrtFileInfo = new JLabel("ファイル名補助情報");
		JLabel ttlCompress = new JLabel("圧縮区分");
		JLabel ttlAccessKey = new JLabel("ファイルアクセスキー");
		JLabel ttlFileAttribute = new JLabel("ファイル属性");
		JLabel ttlRecAttribute = new JLabel("レコード属性");
		JLabel ttlRecLen = new JLabel("レコード長");
		JLabel ttlPhsFileName = new JLabel("物理ファイル名");
		JLabel ttlFcrCommand = new JLabel("コマンド");
		JLabel ttlFcrParameter = new JLabel("パラメータ");
		JLabel ttlDcnCommand = new JLabel("コマンド");
		JLabel ttlDcnParameter = new JLabel("パラメータ");
		JLabel ttlErrCommand = new JLabel("コマンド");
		JLabel ttlErrParameter = new JLabel("パラメータ");

		// 上部領域のダミー部品を配置
		dmyGBCon.weightx = 1;
		// weightx 1 on every cell spreads extra width evenly over the columns; weighty has no
		// visible effect because each grid is put in a BorderLayout NORTH slot and keeps its
		// preferred height.
		dmyGBCon.weighty= 1;
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill   = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //部品の座標を拡張

		JLabel[] dmyKey = new JLabel[COLCNT_KEY];
		int index;
		// Builds the header's 31 column markers: empty labels of width 1 whose empty border gives
		// each a few pixels of minimum width.
		for(index = 0; index < COLCNT_KEY; index++)
		{
			dmyKey[index] = new JLabel("");
			dmyKey[index].setBorder(emptyBorder);
			if(index == COLCNT_KEY-1)
			{
				// The last marker ends the row; without REMAINDER the first real component would
				// be placed on this same row.
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyKey[index],dmyGBCon);
			keyGBPanel.add(dmyKey[index]);
		}


		// 上部領域の部品を配置
		dmyGBCon.fill   = GridBagConstraints.BOTH;
		// From here, real components fill their whole cell and get ipady 3, so rows are taller
		// than the marker row.
		dmyGBCon.insets = INSETS; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY; //ガイド領域の座標を拡張
		dmyGBCon.gridwidth = 1;

		// Empty label in column 0 indents the row; the spans that follow are 5+6+5+6+4+3, so 1
		// plus these totals 30 and the REMAINDER label at the end takes column 30.
		JLabel dmyTtlNewRegDate = new JLabel("");
		dmyGBLayout.setConstraints(dmyTtlNewRegDate,dmyGBCon);
		keyGBPanel.add(dmyTtlNewRegDate);
		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY;
		dmyGBLayout.setConstraints(ttlNewRegDate,dmyGBCon);
		keyGBPanel.add(ttlNewRegDate);
		dmyGBCon.gridwidth = GRIDWIDTH_DATE;
		dmyGBLayout.setConstraints(ctrl.newRegDateEntry,dmyGBCon);
		keyGBPanel.add(ctrl.newRegDateEntry);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY;
		dmyGBLayout.setConstraints(ttlLastUpdDate,dmyGBCon);
		keyGBPanel.add(ttlLastUpdDate);
		dmyGBCon.gridwidth = GRIDWIDTH_DATE;
		dmyGBLayout.setConstraints(ctrl.lastUpdDateEntry,dmyGBCon);
		keyGBPanel.add(ctrl.lastUpdDateEntry);
		// Four columns instead of five, which leaves room for the three-column count entry within
		// the 31.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY-1;
		dmyGBLayout.setConstraints(ttlUpdCnt,dmyGBCon);
		keyGBPanel.add(ttlUpdCnt);
		dmyGBCon.gridwidth = 3;
		dmyGBLayout.setConstraints(ctrl.updCntEntry,dmyGBCon);
		keyGBPanel.add(ctrl.updCntEntry);

		JLabel lstUpdCnt = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstUpdCnt,dmyGBCon);
		keyGBPanel.add(lstUpdCnt);


		// Second header row: 1 for the indent, 4 for the caption, 19 for the file name, 4 for the
		// send/receive caption and 2 for its entry total 30, then REMAINDER.
		JLabel dmyTtlFileName = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyTtlFileName,dmyGBCon);
		keyGBPanel.add(dmyTtlFileName);
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD-1;
		dmyGBLayout.setConstraints(ttlFileName,dmyGBCon);
		keyGBPanel.add(ttlFileName);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.fileNameEntry,dmyGBCon);
		keyGBPanel.add(ctrl.fileNameEntry);

		dmyGBCon.gridwidth = 4;
		dmyGBLayout.setConstraints(ttlSndRcvKbn,dmyGBCon);
		keyGBPanel.add(ttlSndRcvKbn);
		dmyGBCon.gridwidth = 2;
		dmyGBLayout.setConstraints(ctrl.sndRcvKbnEntry,dmyGBCon);
		keyGBPanel.add(ctrl.sndRcvKbnEntry);
		JLabel lstSndRcvKbn = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstSndRcvKbn,dmyGBCon);
		keyGBPanel.add(lstSndRcvKbn);

		// Placed NORTH so the grid keeps its preferred height instead of stretching.
		keyBdrPanel.add(keyGBPanel, BorderLayout.NORTH);

		// Handed to FcPanel.addComponent on the borderless wrapper that becomes the top of this
		// view.
		keyBorderPanel.addComponent(keyBdrPanel);


		// 全銀手順タブ ダミー部品を配置
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill   = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //部品の座標を拡張

		JLabel[] dmyZen = new JLabel[COLCNT_ZEN];
		for(index = 0; index < COLCNT_ZEN; index++)
		{
			dmyZen[index] = new JLabel("");
			dmyZen[index].setBorder(emptyBorder);
			if(index == COLCNT_ZEN-1)
			{
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyZen[index],dmyGBCon);
			zenGBPanel.add(dmyZen[index]);
		}

		// 全銀手順タブ 部品を配置
		dmyGBCon.fill   = GridBagConstraints.BOTH;
		// Unlike the other grids, 全銀手順 rows keep the marker insets and ipady 0, so they are packed
		// more tightly.
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //部品の座標を拡張

		// Each 全銀手順 row spans 8 for the caption, 15 for the text entry, 1 empty gap and 6 for the
		// button entry, totalling 30, with REMAINDER taking column 30.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlPrtFileName,dmyGBCon);
		zenGBPanel.add(ttlPrtFileName);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileNameEntry,dmyGBCon);
		zenGBPanel.add(ctrl.prtFileNameEntry);
		JLabel dmyPrtFileName = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPrtFileName,dmyGBCon);
		zenGBPanel.add(dmyPrtFileName);
		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileNameRButtonEntry,dmyGBCon);
		zenGBPanel.add(ctrl.prtFileNameRButtonEntry);
		JLabel lstPrtFileNameRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPrtFileNameRButton,dmyGBCon);
		zenGBPanel.add(lstPrtFileNameRButton);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlPrtFileInfo,dmyGBCon);
		zenGBPanel.add(ttlPrtFileInfo);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileInfoEntry,dmyGBCon);
		zenGBPanel.add(ctrl.prtFileInfoEntry);
		JLabel dmyPrtFileInfo = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPrtFileInfo,dmyGBCon);
		zenGBPanel.add(dmyPrtFileInfo);
		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.prtFileInfoRButtonEntry,dmyGBCon);
		zenGBPanel.add(ctrl.prtFileInfoRButtonEntry);
		JLabel lstPrtFileInfoRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPrtFileInfoRButton,dmyGBCon);
		zenGBPanel.add(lstPrtFileInfoRButton);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlAccessKey,dmyGBCon);
		zenGBPanel.add(ttlAccessKey);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.accessKeyEntry,dmyGBCon);
		zenGBPanel.add(ctrl.accessKeyEntry);
		JLabel dmyAccessKey = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyAccessKey,dmyGBCon);
		zenGBPanel.add(dmyAccessKey);
		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.accessKeyRButtonEntry,dmyGBCon);
		zenGBPanel.add(ctrl.accessKeyRButtonEntry);
		JLabel lstAccessKeyRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstAccessKeyRButton,dmyGBCon);
		zenGBPanel.add(lstAccessKeyRButton);

		zenBdrPanel.add(zenGBPanel, BorderLayout.NORTH);

		zenBorderPanel.addComponent(zenBdrPanel);


		// ファイル属性タブ ダミー部品を配置
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill   = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //部品の座標を拡張

		// File attribute grid uses 25 marker columns, as do the three follow-up grids below.
		JLabel[] dmyFile = new JLabel[COLCNT];
		for(index = 0; index < COLCNT; index++)
		{
			dmyFile[index] = new JLabel("");
			dmyFile[index].setBorder(emptyBorder);
			if(index == COLCNT-1)
			{
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyFile[index],dmyGBCon);
			fileGBPanel.add(dmyFile[index]);
		}

		// ファイル属性タブ 部品を配置
		dmyGBCon.fill   = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY; //部品の座標を拡張

		// Two caption/entry pairs per row: 5+4, an empty 6-column gap, then 5+4, totalling 24, and
		// the REMAINDER label takes column 24.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlFileAttribute,dmyGBCon);
		fileGBPanel.add(ttlFileAttribute);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE;
		dmyGBLayout.setConstraints(ctrl.fileAttributeEntry,dmyGBCon);
		fileGBPanel.add(ctrl.fileAttributeEntry);

		JLabel dmyFileAttribute = new JLabel("");
		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(dmyFileAttribute,dmyGBCon);
		fileGBPanel.add(dmyFileAttribute);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlRecAttribute,dmyGBCon);
		fileGBPanel.add(ttlRecAttribute);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE;
		dmyGBLayout.setConstraints(ctrl.recAttributeEntry,dmyGBCon);
		fileGBPanel.add(ctrl.recAttributeEntry);
		JLabel lstRecAttribute = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstRecAttribute,dmyGBCon);
		fileGBPanel.add(lstRecAttribute);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlCompress,dmyGBCon);
		fileGBPanel.add(ttlCompress);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE;
		dmyGBLayout.setConstraints(ctrl.compressEntry,dmyGBCon);
		fileGBPanel.add(ctrl.compressEntry);

		JLabel dmyCompress = new JLabel("");
		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(dmyCompress,dmyGBCon);
		fileGBPanel.add(dmyCompress);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlRecLen,dmyGBCon);
		fileGBPanel.add(ttlRecLen);
		dmyGBCon.gridwidth = GRIDWIDTH_TXTFILE;
		dmyGBLayout.setConstraints(ctrl.recLenEntry,dmyGBCon);
		fileGBPanel.add(ctrl.recLenEntry);

		JLabel lstRecLen = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstRecLen,dmyGBCon);
		fileGBPanel.add(lstRecLen);

		// The physical file name row uses 5 for the caption and 19 for the entry, 24 in all,
		// before REMAINDER.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFILE;
		dmyGBLayout.setConstraints(ttlPhsFileName,dmyGBCon);
		fileGBPanel.add(ttlPhsFileName);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.phsFileNameEntry,dmyGBCon);
		fileGBPanel.add(ctrl.phsFileNameEntry);

		JLabel lstPhsFileNameSelect = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPhsFileNameSelect,dmyGBCon);
		fileGBPanel.add(lstPhsFileNameSelect);

		fileBdrPanel.add(fileGBPanel, BorderLayout.NORTH);

		fileBorderPanel.addComponent(fileBdrPanel);


		// 成立後の後続処理通信 ダミー部品を配置
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill   = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //部品の座標を拡張

		// The three follow-up grids (completion, disconnect, error) repeat the same pattern: 25
		// marker columns, then a command row and a parameter row.
		JLabel[] dmyFcr = new JLabel[COLCNT];
		for(index = 0; index < COLCNT; index++)
		{
			dmyFcr[index] = new JLabel("");
			dmyFcr[index].setBorder(emptyBorder);
			if(index == COLCNT-1)
			{
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyFcr[index],dmyGBCon);
			fcrGBPanel.add(dmyFcr[index]);
		}

		// 成立後の後続処理通信 部品を配置
		dmyGBCon.fill   = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY; //部品の座標を拡張

		// Caption 5 plus entry 19 gives 24 of the 25 columns; the same spans are used for the
		// parameter row and in the other two follow-up grids.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlFcrCommand,dmyGBCon);
		fcrGBPanel.add(ttlFcrCommand);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.fCommandEntry,dmyGBCon);
		fcrGBPanel.add(ctrl.fCommandEntry);

		JLabel lstFcrCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstFcrCommand,dmyGBCon);
		fcrGBPanel.add(lstFcrCommand);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlFcrParameter,dmyGBCon);
		fcrGBPanel.add(ttlFcrParameter);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.fParameterEntry,dmyGBCon);
		fcrGBPanel.add(ctrl.fParameterEntry);

		JLabel lstFcrParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstFcrParameter,dmyGBCon);
		fcrGBPanel.add(lstFcrParameter);

		fcrBdrPanel.add(fcrGBPanel, BorderLayout.NORTH);

		// CENTER lets the grid wrapper take whatever space the titled panel's fillers leave.
		fcrBorderPanel.add(fcrBdrPanel, BorderLayout.CENTER);


		// 回線切断時の後続処理通信  ダミー部品を配置
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill   = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //ガイド領域の座標を拡げる

		JLabel[] dmyDcn = new JLabel[COLCNT];
		for(index = 0; index < COLCNT; index++)
		{
			dmyDcn[index] = new JLabel("");
			dmyDcn[index].setBorder(emptyBorder);
			if(index == COLCNT-1)
			{
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyDcn[index],dmyGBCon);
			dcnGBPanel.add(dmyDcn[index]);
		}

		// 回線切断時の後続処理通信  部品を配置
		dmyGBCon.fill   = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY; //ガイド領域の座標を拡げる

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlDcnCommand,dmyGBCon);
		dcnGBPanel.add(ttlDcnCommand);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.cCommandEntry,dmyGBCon);
		dcnGBPanel.add(ctrl.cCommandEntry);

		JLabel lstDcnCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstDcnCommand,dmyGBCon);
		dcnGBPanel.add(lstDcnCommand);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlDcnParameter,dmyGBCon);
		dcnGBPanel.add(ttlDcnParameter);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.cParameterEntry,dmyGBCon);
		dcnGBPanel.add(ctrl.cParameterEntry);

		JLabel lstDcnParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstDcnParameter,dmyGBCon);
		dcnGBPanel.add(lstDcnParameter);

		dcnBdrPanel.add(dcnGBPanel, BorderLayout.NORTH);

		dcnBorderPanel.add(dcnBdrPanel, BorderLayout.CENTER);


		// 集配信エラー時の後続処理通信  ダミー部品を配置
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill   = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY_DMY; //部品の座標を拡張

		JLabel[] dmyErr = new JLabel[COLCNT];
		for(index = 0; index < COLCNT; index++)
		{
			dmyErr[index] = new JLabel("");
			dmyErr[index].setBorder(emptyBorder);
			if(index == COLCNT-1)
			{
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyErr[index],dmyGBCon);
			errGBPanel.add(dmyErr[index]);
		}

		// 集配信エラー時の後続処理通信 部品を配置
		dmyGBCon.fill   = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS; //ガイド領域の余白 上下左右
		dmyGBCon.ipady = IPADY; //部品の座標を拡張

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlErrCommand,dmyGBCon);
		errGBPanel.add(ttlErrCommand);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.aCommandEntry,dmyGBCon);
		errGBPanel.add(ctrl.aCommandEntry);

		JLabel lstErrCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstErrCommand,dmyGBCon);
		errGBPanel.add(lstErrCommand);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlErrParameter,dmyGBCon);
		errGBPanel.add(ttlErrParameter);
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(ctrl.aParameterEntry,dmyGBCon);
		errGBPanel.add(ctrl.aParameterEntry);

		JLabel lstErrParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstErrParameter,dmyGBCon);
		errGBPanel.add(lstErrParameter);

		errBdrPanel.add(errGBPanel, BorderLayout.NORTH);

		errBorderPanel.add(errBdrPanel, BorderLayout.CENTER);


		// タブ部品をマージンを空けて貼り付け タブを作成して貼り付け
		zenMarginPanel.add(zenBorderPanel, BorderLayout.CENTER);
		// Tabs are appended in the order 全銀手順, ファイル属性, 後続連携, so their positions depend on what
		// ctrl.tab already held.
		ctrl.tab.addTab("全銀手順", zenMarginPanel);

		fileMarginPanel.add(fileBorderPanel, BorderLayout.CENTER);
		ctrl.tab.addTab("ファイル属性", fileMarginPanel);

		fwdBoxPanel.add(fcrBorderPanel);
		// Empty panel acting as a vertical gap between the titled sections.
		fwdBoxPanel.add(new JPanel());//間に隙間を空ける
		fwdBoxPanel.add(dcnBorderPanel);
		fwdBoxPanel.add(new JPanel());
		fwdBoxPanel.add(errBorderPanel);
		fwdMarginPanel.add(fwdBoxPanel, BorderLayout.CENTER);

		ctrl.tab.addTab("後続連携", fwdMarginPanel);


		//全体のマージンをとって貼り付け
		baseBdrPanel.add(keyBorderPanel, BorderLayout.NORTH);
		// The tabbed pane takes all space left below the header.
		baseBdrPanel.add(ctrl.tab, BorderLayout.CENTER);

		// Hands the finished layout to FcPanel.addComponent on this panel itself.
		addComponent(baseBdrPanel);

	}

	/**
	 * 下・左・右に余白用パネルを配置したBorderLayoutのパネルを生成します。
	 * @param hGap 横方向余白(未使用)
	 * @param vGap 縦方向余白(未使用)
	 * @return 生成されたパネルのインスタンス
	 */
	private JPanel createTitlePanel(int hGap, int vGap)
	{
		// An empty JPanel has the default FlowLayout, whose 5-pixel gaps give it a 10x10 preferred
		// size, so each filler adds about 10 pixels of space; the spacing comes from these
		// fillers, and there is no NORTH filler, so content starts right under the titled border.
		JPanel panel = new JPanel(new BorderLayout());

		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);
		return panel;
	}

	/**
	 * 上下左右に余白用パネルを配置したBorderLayoutのパネルを生成します。
	 * @param hGap 横方向余白(未使用)
	 * @param vGap 縦方向余白(未使用)
	 * @return 生成されたパネルのインスタンス
	 */
	private JPanel createMarginPanel(int hGap, int vGap)
	{
		// Same filler technique on all four sides, giving each tab's content roughly 10 pixels of
		// margin all round.
		JPanel panel = new JPanel(new BorderLayout());

		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);
		return panel;
	}


}
//end of class
