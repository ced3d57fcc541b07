/*
 * Builds a Swing panel that shows a partner's settings. It takes the value components from the
 * FcPartnerViewCtrl it is given and places them under title labels in five grid sections: a key
 * header, then a three-tab pane of 全銀手順, 接続情報 and 後続連携 (normal and error). Each grid section first
 * lays out a row of empty dummy labels that fixes a column count, so later components can span a
 * set number of columns. All five grids share one GridBagLayout and one reused GridBagConstraints.
 * The steps therefore rely on call order, since each constraint field keeps its last value until
 * it is set again.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
 ***********************************************************************
 ** 相手先情報パネル
 **   相手先参照の画面表示
 ***********************************************************************
 **/
public class FcPartnerViewPanel extends FcPanel implements FcPartnerConstants {
  /**
   *********************************************************************
   * コンストラクター
   *  <pre>
   *   相手先参照パネル
   *  </pre>
   *********************************************************************
   **/
  public FcPartnerViewPanel( FcPartnerViewCtrl ctrl ) {
    super();
    // Suffixes for the three key-part titles and units for the connection values; they are joined
    // to the label text when the labels are built.
    final String COLON        = "  ：";
    final String SUFFIX_CNT   = " 回";
    final String SUFFIX_MIN   = " 分";
    final String SUFFIX_BYTE  = " バイト";
    // Column counts for the dummy rows: 25 for each tabbed section and 31 for the key part. Every
    // GRIDWIDTH_* value below is a span in these columns, so widening one item means shrinking
    // another in the same row to keep the row sum.
    final int    COLCNT       = 25;
    final int    COLCNT_KEY   = 31;
    final int    COMMAND_ROW  = 2;
    final int    IPADX = 10;
    final int    IPADY = 3;
    final int    IPADX_DMY = 3;
    final int    IPADY_DMY = 0;
    final int    GRIDWIDTH_DATE = 6;
    final int    GRIDWIDTH_TTLKEY = 5;
    final int    GRIDWIDTH_TTLZEN = 6;
    final int    GRIDWIDTH_TXTZEN = 10;
    final int    GRIDWIDTH_HEXZEN = 7;
    final int    GRIDWIDTH_TTLLCON = 6;
    final int    GRIDWIDTH_TTLRCON = 8;
    final int    GRIDWIDTH_TXTLCON = 3;
    final int    GRIDWIDTH_TXTRCON = 6;
    final int    GRIDWIDTH_TTLFWD = 5;
    final int    GRIDWIDTH_TXTFWD = 6;
    final int    GRIDWIDTH_PANEFWD = 19;
    // Real rows get 2 px above and below and 5 px on the left. Dummy rows keep only the 5 px left
    // inset, so the invisible column row adds no height.
    final Insets INSETS = new Insets(2,5,2,0);
    final Insets INSETS_DMY = new Insets(0,5,0,0);
    // One layout instance serves all five grid panels. GridBagLayout stores constraints per
    // component, so this works because every component is added to exactly one panel.
    GridBagLayout       dmyGBLayout = new GridBagLayout();
    // A single mutable constraints object is used for every component. setConstraints stores a
    // clone, so changing it later leaves components already registered unaffected. Any field not
    // reset keeps its previous value for the next component, which is why each section resets
    // gridwidth, fill, insets and ipady before its dummy row.
    GridBagConstraints  dmyGBCon = new GridBagConstraints();
    dmyGBCon.anchor = GridBagConstraints.WEST;
    // ipadx is set once here and never changed, so every component in every grid gets 10 extra
    // pixels of width.
    dmyGBCon.ipadx = IPADX;
    JPanel keyGBPanel = new JPanel(dmyGBLayout);
    JPanel zenGBPanel = new JPanel(dmyGBLayout);
    JPanel conGBPanel = new JPanel(dmyGBLayout);
    JPanel norGBPanel = new JPanel(dmyGBLayout);
    JPanel errGBPanel = new JPanel(dmyGBLayout);
    // Each grid panel is placed NORTH in one of these BorderLayout panels, so the grid keeps its
    // preferred height at the top instead of stretching to fill the space.
    JPanel keyBdrPanel = new JPanel(new BorderLayout());
    JPanel zenBdrPanel = new JPanel(new BorderLayout());
    JPanel conBdrPanel = new JPanel(new BorderLayout());
    JPanel norBdrPanel = new JPanel(new BorderLayout());
    JPanel errBdrPanel = new JPanel(new BorderLayout());
    Border etchedBorder = BorderFactory.createEtchedBorder();
    Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
    // The key header gets only a 2 px side margin, while the two tab sections below get an etched
    // frame.
    FcPanel keyBorderPanel = new FcPanel();
    keyBorderPanel.setBorder(emptyBorder);
    FcPanel zenBorderPanel = new FcPanel();
    zenBorderPanel.setBorder(etchedBorder);
    FcPanel conBorderPanel = new FcPanel();
    conBorderPanel.setBorder(etchedBorder);
    // The normal and error command sections use a titled etched border around a padded panel from
    // createTitlePanel.
    JPanel norBorderPanel = createTitlePanel(0, 0);
    norBorderPanel.setBorder(
      BorderFactory.createTitledBorder(etchedBorder, "正常時"));
    JPanel errBorderPanel = createTitlePanel(0, 0);
    errBorderPanel.setBorder(
      BorderFactory.createTitledBorder(etchedBorder, "異常時"));
    // Each tab's content sits in a margin panel from createMarginPanel, which pads all four sides.
    JPanel zenMarginPanel = createMarginPanel(0, 0);
    JPanel conMarginPanel = createMarginPanel(0, 0);
    JPanel fwdMarginPanel = createMarginPanel(0, 0);
    // Stacks the normal and error command sections vertically inside the third tab.
    JPanel fwdBoxPanel = new JPanel();
    BoxLayout boxLayout = new BoxLayout(fwdBoxPanel, BoxLayout.Y_AXIS);
    fwdBoxPanel.setLayout( boxLayout );
    JPanel baseBdrPanel = new JPanel(new BorderLayout());

    // ラベルの生成
    // ▼キーパート
    JLabel ttlNewRegDate     = new JLabel("新規登録日時" + COLON);
    // These two titles are right-aligned so their colon suffix sits next to the value that
    // follows.
    JLabel ttlLastUpdDate    = new JLabel("最終更新日時" + COLON, SwingConstants.RIGHT);
    JLabel ttlUpdCnt         = new JLabel("更新回数" + COLON, SwingConstants.RIGHT);
    JLabel ttlPartnerName    = new JLabel("相手先名");
    // ▼全銀手順パート
    JLabel ttlPartnerCode    = new JLabel("相手セ"+"ンタコード");
    JLabel ttlStationCode    = new JLabel("当方センタコード");
    JLabel ttlZenPasswd      = new JLabel("全銀パス"+"ワード");
    JLabel ttlProcedureType  = new JLabel("手順タイプ");
    // ▼接続情報パート
    JLabel ttlConnectMode    = new JLabel("接続方式");
    JLabel ttlRetransmit     = new JLabel("再送区分");
    JLabel ttlMultifile      = new JLabel("マルチファイル");
    JLabel ttlIpAddress1     = new JLabel("IPアドレス1");
    JLabel ttlIpAddress2     = new JLabel("IPアドレス2");
    JLabel ttlFileExistTiming = new JLabel("ファイル成立タイミング");
    JLabel ttlMaxTextLen     = new JLabel("最大テキスト長");
    JLabel ttlMaxRetryCnt    = new JLabel("MAXリトライ回数");
    JLabel ttlRetryIntval    = new JLabel("リトライインターバル時間");
    // ▼後続連携パート
    JLabel ttlNorCommand     = new JLabel("コマンド");
    JLabel ttlNorParameter   = new JLabel("パラメータ");
    JLabel ttlErrCommand     = new JLabel("コマンド");
    JLabel ttlErrParameter   = new JLabel("パラメータ");

    // Every column, dummy or real, gets weight 1.0. Extra horizontal space is therefore shared
    // across the grid, and spans keep roughly their column proportions when the panel is resized.
    dmyGBCon.weightx = 1.0;
    dmyGBCon.weighty = 1.0;
    dmyGBCon.gridwidth = 1;
    dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;

    // ▼キーパート作成
    // ダミーラベルの生成
    JLabel dmyKey[] = new JLabel[COLCNT_KEY];
    // Dummy row: 31 empty labels, each one column wide. An empty JLabel's width comes only from
    // its border, so each column is at least 2+2 px of border plus the 10 px ipadx, about 14 px.
    for (int ii = 0; ii < COLCNT_KEY; ii++) {
      dmyKey[ii] = new JLabel("");
      dmyKey[ii].setBorder(emptyBorder);
      // Giving the last dummy REMAINDER closes the row, so the next component starts a new grid
      // row.
      if (ii == COLCNT_KEY - 1) {
        // 行の最後のラベルで折り返す
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      }
      dmyGBLayout.setConstraints(dmyKey[ii], dmyGBCon);
      keyGBPanel.add(dmyKey[ii]);
    }
    // Switches from dummy-row settings to real-row settings: fill both ways, 2 px vertical insets
    // and 3 px vertical padding.
    dmyGBCon.fill = GridBagConstraints.BOTH;
    dmyGBCon.insets = INSETS;
    dmyGBCon.ipady = IPADY;

    // ▼1行目のキー項目
    // ▼1行目のダミー
    JLabel dmyTtlNewRegDate  = new JLabel("");
    // A blank one-column label indents the key rows by one dummy column.
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(dmyTtlNewRegDate, dmyGBCon);
    keyGBPanel.add(dmyTtlNewRegDate);
    // ▼新規登録日時のラベル
    dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY;
    dmyGBLayout.setConstraints(ttlNewRegDate, dmyGBCon);
    keyGBPanel.add(ttlNewRegDate);
    // 新規登録日時
    dmyGBCon.gridwidth = GRIDWIDTH_DATE;
    dmyGBLayout.setConstraints(ctrl.newRegDateEntry, dmyGBCon);
    keyGBPanel.add(ctrl.newRegDateEntry);
    // 最終更新日時ラベル
    dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY;
    dmyGBLayout.setConstraints(ttlLastUpdDate, dmyGBCon);
    keyGBPanel.add(ttlLastUpdDate);
    // 最終更新日時
    dmyGBCon.gridwidth = GRIDWIDTH_DATE;
    dmyGBLayout.setConstraints(ctrl.lastUpdDateEntry, dmyGBCon);
    keyGBPanel.add(ctrl.lastUpdDateEntry);
    // 更新回数ラベル
    dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY - 1;
    dmyGBLayout.setConstraints(ttlUpdCnt, dmyGBCon);
    keyGBPanel.add(ttlUpdCnt);
    dmyGBCon.gridwidth = 3;
    dmyGBLayout.setConstraints(ctrl.updCntEntry, dmyGBCon);
    keyGBPanel.add(ctrl.updCntEntry);
    // ▼行末のダミー
    JLabel lstUpdCnt = new JLabel("");
    // The trailing blank label takes the remaining column and ends row 1.
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstUpdCnt, dmyGBCon);
    keyGBPanel.add(lstUpdCnt);

    // ▼2行目のキー項目
    // ▼2行目のダミー
    JLabel dmyTtlPartnerName = new JLabel("");
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(dmyTtlPartnerName, dmyGBCon);
    keyGBPanel.add(dmyTtlPartnerName);
    // 相手先名ラベル
    dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY;
    dmyGBLayout.setConstraints(ttlPartnerName, dmyGBCon);
    keyGBPanel.add(ttlPartnerName);
    // 相手先名
    dmyGBCon.gridwidth = 20;
    dmyGBLayout.setConstraints(ctrl.partnerNameEntry, dmyGBCon);
    keyGBPanel.add(ctrl.partnerNameEntry);
    // ▼行末のダミー
    JLabel lstPartnerName = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstPartnerName, dmyGBCon);
    keyGBPanel.add(lstPartnerName);

    // ▼キーパートを配置
    keyBdrPanel.add(keyGBPanel, BorderLayout.NORTH);
    keyBorderPanel.addComponent(keyBdrPanel);

    // ▼全銀手順パート作成
    // ダミーラベルの生成
    dmyGBCon.gridwidth = 1;
    dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;
    JLabel dmyZen[] = new JLabel[COLCNT];
    for (int ii = 0; ii < COLCNT; ii++) {
      dmyZen[ii] = new JLabel("");
      dmyZen[ii].setBorder(emptyBorder);
      if (ii == COLCNT - 1) {
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      }
      dmyGBLayout.setConstraints(dmyZen[ii], dmyGBCon);
      zenGBPanel.add(dmyZen[ii]);
    }
    // Fill returns to BOTH, but insets and ipady stay at the dummy values. The first three 全銀手順
    // rows are therefore drawn without vertical padding.
    dmyGBCon.fill = GridBagConstraints.BOTH;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;

    // ▼1行目の全銀手順項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
    dmyGBLayout.setConstraints(ttlPartnerCode, dmyGBCon);
    zenGBPanel.add(ttlPartnerCode);
    dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
    dmyGBLayout.setConstraints(ctrl.partnerCodeEntry, dmyGBCon);
    zenGBPanel.add(ctrl.partnerCodeEntry);
    // A one-column blank label separates the code field from its radio-button entry.
    JLabel dmyPartnerCode = new JLabel("");
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(dmyPartnerCode, dmyGBCon);
    zenGBPanel.add(dmyPartnerCode);    
    // Rows 1 to 3 each span 6 + 10 + 1 + 7 = 24 columns before the REMAINDER label closes the row.
    dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
    dmyGBLayout.setConstraints(ctrl.partnerCodeRButtonEntry, dmyGBCon);
    zenGBPanel.add(ctrl.partnerCodeRButtonEntry);
    JLabel lstPartnerCodeRButton = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstPartnerCodeRButton, dmyGBCon);
    zenGBPanel.add(lstPartnerCodeRButton);    
    // ▼2行目の全銀手順項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
    dmyGBLayout.setConstraints(ttlStationCode, dmyGBCon);
    zenGBPanel.add(ttlStationCode);
    dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
    dmyGBLayout.setConstraints(ctrl.stationCodeEntry, dmyGBCon);
    zenGBPanel.add(ctrl.stationCodeEntry);
    JLabel dmyStationCode = new JLabel("");
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(dmyStationCode, dmyGBCon);
    zenGBPanel.add(dmyStationCode);    
    dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
    dmyGBLayout.setConstraints(ctrl.stationCodeRButtonEntry, dmyGBCon);
    zenGBPanel.add(ctrl.stationCodeRButtonEntry);
    JLabel lstStationCodeRButton = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstStationCodeRButton, dmyGBCon);
    zenGBPanel.add(lstStationCodeRButton);    
    // ▼3行目の全銀手順項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
    dmyGBLayout.setConstraints(ttlZenPasswd, dmyGBCon);
    zenGBPanel.add(ttlZenPasswd);
    dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
    dmyGBLayout.setConstraints(ctrl.zenPasswdEntry, dmyGBCon);
    zenGBPanel.add(ctrl.zenPasswdEntry);
    JLabel dmyZenPasswd = new JLabel("");
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(dmyZenPasswd, dmyGBCon);
    zenGBPanel.add(dmyZenPasswd);    
    dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
    dmyGBLayout.setConstraints(ctrl.zenPasswdRButtonEntry, dmyGBCon);
    zenGBPanel.add(ctrl.zenPasswdRButtonEntry);
    JLabel lstZenPasswdRButton = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstZenPasswdRButton, dmyGBCon);
    zenGBPanel.add(lstZenPasswdRButton);    
    // ▼4行目の全銀手順項目
    dmyGBCon.insets = INSETS;
    dmyGBCon.ipady = IPADY;
    dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
    dmyGBLayout.setConstraints(ttlProcedureType, dmyGBCon);
    zenGBPanel.add(ttlProcedureType);
    // The procedure type entry spans 6 columns, so this row uses 12 columns before the trailing
    // blank.
    dmyGBCon.gridwidth = 6;
    dmyGBLayout.setConstraints(ctrl.procedureTypeEntry, dmyGBCon);
    zenGBPanel.add(ctrl.procedureTypeEntry);
    JLabel lstProcedureType = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstProcedureType, dmyGBCon);
    zenGBPanel.add(lstProcedureType);    

    // ▼全銀手順パートを配置
    zenBdrPanel.add(zenGBPanel, BorderLayout.NORTH);
    zenBorderPanel.addComponent(zenBdrPanel);

    // ▼接続情報パート作成
    // ダミーラベルの生成
    dmyGBCon.gridwidth = 1;
    dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;
    JLabel dmyCon[] = new JLabel[COLCNT];
    for (int ii = 0; ii < COLCNT; ii++) {
      dmyCon[ii] = new JLabel("");
      dmyCon[ii].setBorder(emptyBorder);
      if (ii == COLCNT - 1) {
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      }
      dmyGBLayout.setConstraints(dmyCon[ii], dmyGBCon);
      conGBPanel.add(dmyCon[ii]);
    }
    dmyGBCon.fill = GridBagConstraints.BOTH;
    dmyGBCon.insets = INSETS;
    dmyGBCon.ipady = IPADY;
    // ▼1行目の接続情報項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
    dmyGBLayout.setConstraints(ttlConnectMode, dmyGBCon);
    conGBPanel.add(ttlConnectMode);
    // 接続方式
    dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
    dmyGBLayout.setConstraints(ctrl.connectModeEntry, dmyGBCon);
    conGBPanel.add(ctrl.connectModeEntry);
    JLabel dmyConnectMode = new JLabel("");
    dmyGBCon.gridwidth = 2;
    dmyGBLayout.setConstraints(dmyConnectMode, dmyGBCon);
    conGBPanel.add(dmyConnectMode);    
    // IPアドレス1ラジオボタン
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(ctrl.ipAddress1RadioEntry, dmyGBCon);
    conGBPanel.add(ctrl.ipAddress1RadioEntry);
    // IPアドレス1ラベル
    dmyGBCon.gridwidth = 4;
    dmyGBLayout.setConstraints(ttlIpAddress1, dmyGBCon);
    conGBPanel.add(ttlIpAddress1);    
    // IPアドレス1
    dmyGBCon.gridwidth = 9;
    dmyGBLayout.setConstraints(ctrl.ipAddressEntry1, dmyGBCon);
    conGBPanel.add(ctrl.ipAddressEntry1);
    JLabel lstIpAddress1 = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstIpAddress1, dmyGBCon);
    conGBPanel.add(lstIpAddress1);

    // ▼2行目の接続情報項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
    dmyGBLayout.setConstraints(ttlMultifile, dmyGBCon);
    conGBPanel.add(ttlMultifile);
    // マルチファイル
    dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
    dmyGBLayout.setConstraints(ctrl.multiFileEntry, dmyGBCon);
    conGBPanel.add(ctrl.multiFileEntry);
    JLabel dmyMultifile = new JLabel("");
    dmyGBCon.gridwidth = 2;
    dmyGBLayout.setConstraints(dmyMultifile, dmyGBCon);
    conGBPanel.add(dmyMultifile);    
    // IPアドレス2ラジオボタン
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(ctrl.ipAddress2RadioEntry, dmyGBCon);
    conGBPanel.add(ctrl.ipAddress2RadioEntry);
    // IPアドレス2ラベル
    dmyGBCon.gridwidth = 4;
    dmyGBLayout.setConstraints(ttlIpAddress2, dmyGBCon);
    conGBPanel.add(ttlIpAddress2);    
    // IPアドレス2
    dmyGBCon.gridwidth = 9;
    dmyGBLayout.setConstraints(ctrl.ipAddressEntry2, dmyGBCon);
    conGBPanel.add(ctrl.ipAddressEntry2);
    JLabel lstIpAddress2 = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstIpAddress2, dmyGBCon);
    conGBPanel.add(lstIpAddress2);
          
    // ▼3行目の接続情報項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
    dmyGBLayout.setConstraints(ttlRetransmit, dmyGBCon);
    conGBPanel.add(ttlRetransmit);
    // 再送区分
    dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
    dmyGBLayout.setConstraints(ctrl.retransmitEntry, dmyGBCon);
    conGBPanel.add(ctrl.retransmitEntry);
    JLabel dmyRetransmit = new JLabel("");
    dmyGBCon.gridwidth = 2;
    dmyGBLayout.setConstraints(dmyRetransmit, dmyGBCon);
    conGBPanel.add(dmyRetransmit);    
    // ファイル成立タイミング
    dmyGBCon.gridwidth = GRIDWIDTH_TTLRCON;
    dmyGBLayout.setConstraints(ttlFileExistTiming, dmyGBCon);
    conGBPanel.add(ttlFileExistTiming);    
    dmyGBCon.gridwidth = GRIDWIDTH_TXTRCON;
    dmyGBLayout.setConstraints(ctrl.fileExistTimingEntry, dmyGBCon);
    conGBPanel.add(ctrl.fileExistTimingEntry);    
    JLabel lstFileExistTiming = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstFileExistTiming, dmyGBCon);
    conGBPanel.add(lstFileExistTiming);    
    // ▼4行目の接続情報項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
    dmyGBLayout.setConstraints(ttlMaxTextLen, dmyGBCon);
    conGBPanel.add(ttlMaxTextLen);
    // 最大テキスト長
    dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
    dmyGBLayout.setConstraints(ctrl.maxTextLenEntry, dmyGBCon);
    conGBPanel.add(ctrl.maxTextLenEntry);
    // A one-column unit label shows the byte unit after the maximum text length value.
    JLabel sufMaxTextLen = new JLabel(SUFFIX_BYTE);
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(sufMaxTextLen, dmyGBCon);
    conGBPanel.add(sufMaxTextLen);
    // REMAINDER here ends the max-text-length row after 6 + 3 + 1 = 10 columns.
    JLabel lstMaxTextLen = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstMaxTextLen, dmyGBCon);
    conGBPanel.add(lstMaxTextLen);
    // MAXリトライ回数
    dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
    dmyGBLayout.setConstraints(ttlMaxRetryCnt, dmyGBCon);
    conGBPanel.add(ttlMaxRetryCnt);
    dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
    dmyGBLayout.setConstraints(ctrl.maxRetryCntEntry, dmyGBCon);
    conGBPanel.add(ctrl.maxRetryCntEntry);
    JLabel sufMaxRetryCnt = new JLabel(SUFFIX_CNT);
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(sufMaxRetryCnt, dmyGBCon);
    conGBPanel.add(sufMaxRetryCnt);
    JLabel lstMaxRetryCnt = new JLabel("");
    // This blank label is one column wide, not REMAINDER, so the row does not end here. The
    // retry-interval title and value continue on the same row as the retry count: 6 + 3 + 1 + 1 +
    // 8 + 3 + 2 = 24 columns.
    dmyGBCon.gridwidth = 1;
    dmyGBLayout.setConstraints(lstMaxRetryCnt, dmyGBCon);
    conGBPanel.add(lstMaxRetryCnt);
    // リトライインターバル時間
    dmyGBCon.gridwidth = GRIDWIDTH_TTLRCON;
    dmyGBLayout.setConstraints(ttlRetryIntval, dmyGBCon);
    conGBPanel.add(ttlRetryIntval);    
    dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
    dmyGBLayout.setConstraints(ctrl.retryIntvalEntry, dmyGBCon);
    conGBPanel.add(ctrl.retryIntvalEntry);    
    JLabel sufRetryIntval = new JLabel(SUFFIX_MIN);
    dmyGBCon.gridwidth = 2;
    dmyGBLayout.setConstraints(sufRetryIntval, dmyGBCon);
    conGBPanel.add(sufRetryIntval);
    JLabel lstRetryIntval = new JLabel("");
    // Only this REMAINDER closes the shared retry-count and retry-interval row.
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstRetryIntval, dmyGBCon);
    conGBPanel.add(lstRetryIntval);

    // The connection grid is pinned to the top of its border panel, then passed to
    // FcPanel.addComponent like the other framed sections.
    conBdrPanel.add(conGBPanel, BorderLayout.NORTH);
    conBorderPanel.addComponent(conBdrPanel);

    // ▼正常時の後続連携パート作成
    // ダミーラベルの生成
    dmyGBCon.gridwidth = 1;
    dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;
    JLabel dmyNor[] = new JLabel[COLCNT];
    for (int ii = 0; ii < COLCNT; ii++) {
      dmyNor[ii] = new JLabel("");
      dmyNor[ii].setBorder(emptyBorder);
      if (ii == COLCNT - 1) {
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      }
      dmyGBLayout.setConstraints(dmyNor[ii], dmyGBCon);
      norGBPanel.add(dmyNor[ii]);
    }
    dmyGBCon.fill = GridBagConstraints.BOTH;
    dmyGBCon.insets = INSETS;
    dmyGBCon.ipady = IPADY;
    // ▼1行目の正常時後続連携項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
    dmyGBLayout.setConstraints(ttlNorCommand, dmyGBCon);
    norGBPanel.add(ttlNorCommand);
    dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
    dmyGBLayout.setConstraints(ctrl.nCommandEntry, dmyGBCon);
    norGBPanel.add(ctrl.nCommandEntry);
    JLabel lstNorCommand = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstNorCommand, dmyGBCon);
    norGBPanel.add(lstNorCommand);

    // ▼2行目の正常時後続連携項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
    dmyGBLayout.setConstraints(ttlNorParameter, dmyGBCon);
    norGBPanel.add(ttlNorParameter);
    dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
    dmyGBLayout.setConstraints(ctrl.nParameterEntry, dmyGBCon);
    norGBPanel.add(ctrl.nParameterEntry);
    JLabel lstNorParameter = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstNorParameter, dmyGBCon);
    norGBPanel.add(lstNorParameter);

    // ▼正常時パートを配置
    norBdrPanel.add(norGBPanel, BorderLayout.NORTH);
    // The normal section goes in the CENTER of the title panel, so the empty padding panels from
    // createTitlePanel stay around it.
    norBorderPanel.add(norBdrPanel, BorderLayout.CENTER);

    // ▼異常時後続連携パート作成
    // ダミーラベルの生成
    dmyGBCon.gridwidth = 1;
    dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;
    JLabel dmyErr[] = new JLabel[COLCNT];
    for (int ii = 0; ii < COLCNT; ii++) {
      dmyErr[ii] = new JLabel("");
      dmyErr[ii].setBorder(emptyBorder);
      if (ii == COLCNT - 1) {
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      }
      dmyGBLayout.setConstraints(dmyErr[ii], dmyGBCon);
      errGBPanel.add(dmyErr[ii]);
    }
    dmyGBCon.fill = GridBagConstraints.BOTH;
    dmyGBCon.insets = INSETS;
    dmyGBCon.ipady = IPADY;

    // ▼1行目の異常時後続連携項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
    dmyGBLayout.setConstraints(ttlErrCommand, dmyGBCon);
    errGBPanel.add(ttlErrCommand);
    dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
    dmyGBLayout.setConstraints(ctrl.aCommandEntry, dmyGBCon);
    errGBPanel.add(ctrl.aCommandEntry);
    JLabel lstErrCommand = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstErrCommand, dmyGBCon);
    errGBPanel.add(lstErrCommand);

    // ▼2行目の異常時後続連携項目
    dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
    dmyGBLayout.setConstraints(ttlErrParameter, dmyGBCon);
    errGBPanel.add(ttlErrParameter);
    dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
    dmyGBLayout.setConstraints(ctrl.aParameterEntry, dmyGBCon);
    errGBPanel.add(ctrl.aParameterEntry);
    JLabel lstErrParameter = new JLabel("");
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstErrParameter, dmyGBCon);
    errGBPanel.add(lstErrParameter);

    // ▼異常時パートを配置
    errBdrPanel.add(errGBPanel, BorderLayout.NORTH);
    // The error section is framed the same way as the normal one, inside the padding panel
    // returned by createTitlePanel.
    errBorderPanel.add(errBdrPanel, BorderLayout.CENTER);

    // ▼タブの作成
    zenMarginPanel.add(zenBorderPanel, BorderLayout.CENTER);
    // Tabs are added to the controller's tab pane in this order, after any tabs it already holds.
    ctrl.tab.addTab("全銀手順", zenMarginPanel);
    conMarginPanel.add(conBorderPanel, BorderLayout.CENTER);
    ctrl.tab.addTab("接続情報", conMarginPanel);
    fwdBoxPanel.add(norBorderPanel);
    // An empty JPanel between the two command sections adds vertical space in the BoxLayout stack.
    fwdBoxPanel.add(new JPanel());
    fwdBoxPanel.add(errBorderPanel);
    fwdMarginPanel.add(fwdBoxPanel, BorderLayout.CENTER);
    ctrl.tab.addTab("後続連携", fwdMarginPanel);

    // ▼ベースパネルを配置
    baseBdrPanel.add(keyBorderPanel, BorderLayout.NORTH);
    // The key header stays NORTH at its preferred height, and the tab pane in CENTER takes all the
    // remaining space.
    baseBdrPanel.add(ctrl.tab, BorderLayout.CENTER);

    // The assembled base panel is handed to the inherited FcPanel.addComponent, making it this
    // panel's content.
    addComponent(baseBdrPanel);
  }
  
  //--------------------------------------------------------------------

  private JPanel createTitlePanel(int hgap, int vgap) {
    // Puts empty JPanels on the south, west and east edges as padding and leaves north open. The
    // caller places content in CENTER.
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JPanel(), BorderLayout.SOUTH);
    panel.add(new JPanel(), BorderLayout.WEST);
    panel.add(new JPanel(), BorderLayout.EAST);
    return panel;
  }

  private JPanel createMarginPanel(int hgap, int vgap) {
    // Puts empty JPanels on all four edges as padding; each one has a small preferred size from
    // its default FlowLayout gaps. Content goes in CENTER.
    JPanel panel = new JPanel(new BorderLayout());                  
    panel.add(new JPanel(), BorderLayout.NORTH);
    panel.add(new JPanel(), BorderLayout.SOUTH);
    panel.add(new JPanel(), BorderLayout.WEST);
    panel.add(new JPanel(), BorderLayout.EAST);
    return panel;
  }

}
