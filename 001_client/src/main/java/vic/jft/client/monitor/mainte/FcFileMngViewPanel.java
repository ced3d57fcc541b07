/*
 * Builds the maintenance screen for file management records. The constructor places entry widgets
 * that the view controller already owns into five etched sections, then adds them to the
 * controller's tab pane as two tabs. Each section is a GridBagLayout panel whose first row holds
 * thirty empty labels, so every later span is a fraction of a fixed thirty-column grid and the
 * left and right halves line up from row to row. One constraints object is changed and re-applied
 * before each add, so the order of the assignments decides each widget's span, padding and insets.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
 * <p>
 * 集配信ファイル管理データ・メンテナンス画面を描画するクラス
 * </p>
 */
public class FcFileMngViewPanel
    extends FcPanel
    implements FcFileMngConstants
{

    /**
     * 集配信ファイル管理データ・メンテナンス画面を描画するクラス のコンストラクタ
     *
     * @param aCtrl ビューコントローラ
     */
    public FcFileMngViewPanel(FcFileMngViewCtrl aCtrl)
    {
        // The controller supplies every entry widget and the tab pane used below; they must
        // already be created, because adding a null component to a container fails.
        FcFileMngViewCtrl ctrl;
        ctrl = aCtrl;

        // Width of each grid in columns; spans below are counted in these columns, and most rows
        // add up to 29 with a REMAINDER cell taking column 30.
        int COLCNT = 30;
        int PHSFILENM_ROW = 3;
        // Internal padding for real rows (IPADX, IPADY) and for the filler row (the _DMY pair);
        // ipadx widens each cell's minimum width by that many pixels.
        int IPADX = 10;
        int IPADY = 3;
        int IPADX_DMY = 3;
        int IPADY_DMY = 0;
        // Real rows get 1 pixel above and below and 5 on the left; the filler row keeps only the
        // 5-pixel left gap, so it adds almost no height.
        Insets INSETS = new Insets( 1, 5, 1, 0 );
        Insets INSETS_DMY = new Insets( 0, 5, 0, 0 );

        // パネル
        JPanel baseBdrPanel;	//ボーダレイアウトパネル

        // パネル
        GridBagLayout dmyGBLayout = new GridBagLayout();
        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so each component keeps the values that were set when it was registered,
        // and later changes affect only components registered afterwards.
        GridBagConstraints dmyGBCon = new GridBagConstraints();
        dmyGBCon.anchor = dmyGBCon.WEST;
        dmyGBCon.ipadx = IPADX;

        // All five grid panels share one GridBagLayout instance, so the constraints for every
        // component on the screen are stored in that one layout, looked up per component.
        JPanel keyGBPanel = new JPanel( dmyGBLayout );		//主キーグリッドパネル
        JPanel comGBPanel = new JPanel( dmyGBLayout );		//共通情報グリッドパネル
        JPanel fileGBPanel = new JPanel( dmyGBLayout );		//ファイル情報グリッドパネル
        JPanel jobGBPanel = new JPanel( dmyGBLayout );		//JOB情報グリッドパネル
        JPanel userGBPanel = new JPanel( dmyGBLayout );		//ユーザ引継ぎ情報グリッドパネル
        // Each grid goes into the NORTH slot of one of these wrappers, so it keeps its preferred
        // height and only stretches sideways.
        JPanel keyBdrPanel = new JPanel( new BorderLayout() );	//主キーボーダレイアウトパネル
        JPanel comBdrPanel = new JPanel( new BorderLayout() );	//共通ボーダレイアウトパネル
        JPanel fileBdrPanel = new JPanel( new BorderLayout() );	//ファイル情報ボーダレイアウトパネル
        JPanel jobBdrPanel = new JPanel( new BorderLayout() );	//job情報ボーダレイアウトパネル
        JPanel userBdrPanel = new JPanel( new BorderLayout() );	//ユーザ引継ぎ情報ボーダレイアウトパネル

        // Vertical box panels that stack the bordered sections; the first holds the three sections
        // of the first tab, and the other two each hold one section of the second tab.
        JPanel dtlBoxPanel;	//ボックスレイアウトパネル(詳細情報パネル)
        JPanel dtlBoxPanel2;
        JPanel dtlBoxPanel3;

        // ボーダ
        Border etchedBorder = BorderFactory.createEtchedBorder();
        // Filler labels get 2 pixels of empty border on each side, which adds to the minimum width
        // of every grid column.
        Border emptyBorder = BorderFactory.createEmptyBorder( 0, 2, 0, 2 );

        // ボーダパネル
        FcPanel keyBorderPanel = new FcPanel();		//主キー情報
        keyBorderPanel.setBorder( etchedBorder );
        FcPanel comBorderPanel = new FcPanel();		//共通情報
        comBorderPanel.setBorder( etchedBorder );
        FcPanel fileBorderPanel = new FcPanel();		//ファイル情報
        fileBorderPanel.setBorder( etchedBorder );
        FcPanel jobBorderPanel = new FcPanel();		//JOB情報
        jobBorderPanel.setBorder( etchedBorder );
        FcPanel userBorderPanel = new FcPanel();		//ユーザ引継ぎ情報
        userBorderPanel.setBorder( etchedBorder );

        //詳細情報パネル生成(ボックスレイアウトパネル)
        dtlBoxPanel = new JPanel();
        // Y_AXIS stacks the children top to bottom in the order they are added.
        BoxLayout boxLayout = new BoxLayout( dtlBoxPanel, BoxLayout.Y_AXIS );
        dtlBoxPanel.setLayout( boxLayout );

        //その他情報パネル生成(ボックスレイアウトパネル)
        dtlBoxPanel2 = new JPanel();
        BoxLayout boxLayout2 = new BoxLayout( dtlBoxPanel2, BoxLayout.Y_AXIS );
        dtlBoxPanel2.setLayout( boxLayout2 );

        //その他情報パネル生成(ボックスレイアウトパネル)
        dtlBoxPanel3 = new JPanel();
        BoxLayout boxLayout3 = new BoxLayout( dtlBoxPanel3, BoxLayout.Y_AXIS );
        dtlBoxPanel3.setLayout( boxLayout3 );

        //後続情報生成(グリッドレイアウトパネル)
        JPanel busiPanel = new JPanel();	//業務利用
        // Three equal-height rows in one column; only two sections go in here, and a blank panel
        // fills the third row so each section gets one third of the height instead of half.
        GridLayout grdLayout = new GridLayout( 3, 1 );
        busiPanel.setLayout( grdLayout );

        // 基底ボーダレイアウトパネル生成
        baseBdrPanel = new JPanel( new BorderLayout() );

        //ラベル生成
        JLabel ttlPartnerName = new JLabel( "相手先名" );
        JLabel ttlFileName = new JLabel( "ファイル名" );
        JLabel ttlSndRcvKbn = new JLabel( "集配信区分" );
        JLabel ttlDirection = new JLabel( "起動方向" );
        JLabel ttlRegDateTime = new JLabel( "登録日時", JLabel.CENTER );
        JLabel ttlPrtFileName = new JLabel( "プロトコル上ファイル名" );
        JLabel ttlAccessKey = new JLabel( "ファイルアクセスキー" );
        JLabel ttlPhsFileName = new JLabel( "物理ファイル名" );
        JLabel ttlSts = new JLabel( "ステータス" );
        JLabel ttlDetailCode = new JLabel( "詳細コード" );
        JLabel ttlRetransHandle = new JLabel( "再送扱い" );
        JLabel ttlActDateTime = new JLabel( "起動日時", JLabel.CENTER );
        JLabel ttlComStartDateTime = new JLabel( "通信開始日時", JLabel.CENTER );
        JLabel ttlComEndDateTime = new JLabel( "通信終了日時", JLabel.CENTER );
        JLabel ttlRecCnt = new JLabel( "レコード件数", JLabel.CENTER );
        JLabel ttlTextCnt = new JLabel( "テキスト件数", JLabel.CENTER );
        JLabel ttlRetryRemainCnt = new JLabel( "リトライ残回数" );
        JLabel ttlIpAddress = new JLabel( "接続先IPアドレス" );
        JLabel ttlJobSts = new JLabel( "JOBステータス" );
        JLabel ttlJobStartDateTime = new JLabel( "JOB開始日時", JLabel.CENTER );
        JLabel ttlJobEndDateTime = new JLabel( "JOB終了日時", JLabel.CENTER );
        JLabel ttlUserInfo = new JLabel( "ユーザ引継情報" );

        // ダミーラベル生成
        // JPanelのレイアウトがGridBagLayoutの時に、GridBagConstraintsのgridwidthの指定で
        // 余った箇所に埋める為に使用
        dmyGBCon.weightx = 1;
        dmyGBCon.weighty = 1;
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill = dmyGBCon.HORIZONTAL;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        // Filler row: thirty one-column empty labels, each with weight 1, so extra width is shared
        // evenly by all columns, and a span of n behaves as n thirtieths of the row; for example,
        // a 24-column entry gets about four fifths.
        JLabel dmyKey[] = new JLabel[ COLCNT ];
        for( int index = 0; index < COLCNT; index++ )
        {
            dmyKey[ index ] = new JLabel( "" );
            dmyKey[ index ].setBorder( emptyBorder );
            // The last filler takes REMAINDER to close the row, so the next component starts a new
            // row at column 0.
            if( index == COLCNT-1 )
            {
                dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
            }
	    dmyGBLayout.setConstraints( dmyKey[ index ], dmyGBCon );
            keyGBPanel.add( dmyKey[ index ] );
        }

        // 表示画面レイアウト
        // 主キー情報
        dmyGBCon.fill = dmyGBCon.BOTH;
        dmyGBCon.insets = INSETS;
        dmyGBCon.ipady = IPADY;
        // 相手先名稱
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlPartnerName, dmyGBCon );
        keyGBPanel.add( ttlPartnerName );
        dmyGBCon.gridwidth = 24;
        dmyGBLayout.setConstraints( ctrl.partnerNameEntry, dmyGBCon );
        keyGBPanel.add( ctrl.partnerNameEntry );
        JLabel dmyPartnerName = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyPartnerName, dmyGBCon );
        keyGBPanel.add( dmyPartnerName );
        // ファイル名稱
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlFileName, dmyGBCon );
        keyGBPanel.add( ttlFileName );
        dmyGBCon.gridwidth = 24;
        dmyGBLayout.setConstraints( ctrl.fileNameEntry, dmyGBCon );
        keyGBPanel.add( ctrl.fileNameEntry );
        JLabel dmyFileName = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyFileName, dmyGBCon );
        keyGBPanel.add( dmyFileName );
        // 集配信区分
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlSndRcvKbn, dmyGBCon );
        keyGBPanel.add( ttlSndRcvKbn );
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ctrl.sndRcvKbnEntry, dmyGBCon );
        keyGBPanel.add( ctrl.sndRcvKbnEntry );
        JLabel dmySndRcvKbn = new JLabel("");
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( dmySndRcvKbn, dmyGBCon );
        keyGBPanel.add( dmySndRcvKbn );
        // 登録日時
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlRegDateTime, dmyGBCon );
        keyGBPanel.add( ttlRegDateTime );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.regDateTimeEntry, dmyGBCon );
        keyGBPanel.add( ctrl.regDateTimeEntry );
        JLabel lstRegDateTime = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstRegDateTime, dmyGBCon );
        keyGBPanel.add( lstRegDateTime );
        // 起動方向
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlDirection, dmyGBCon );
        keyGBPanel.add( ttlDirection );
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ctrl.directionEntry, dmyGBCon );
        keyGBPanel.add( ctrl.directionEntry );
        JLabel dmyDirection = new JLabel("");
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( dmyDirection, dmyGBCon );
        keyGBPanel.add( dmyDirection );
        // 起動日時
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlActDateTime, dmyGBCon );
        keyGBPanel.add( ttlActDateTime );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.actDateTimeEntry, dmyGBCon );
        keyGBPanel.add( ctrl.actDateTimeEntry );
        JLabel lstActDateTime = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstActDateTime, dmyGBCon );
        keyGBPanel.add( lstActDateTime );

        // NORTH placement keeps the rows packed at the top even when the tab is taller than the
        // grid.
        keyBdrPanel.add( keyGBPanel, BorderLayout.NORTH );

        // 取得した枠情報を設定
        keyBorderPanel.addComponent( keyBdrPanel );

        // 共通情報
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill = dmyGBCon.HORIZONTAL;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        JLabel dmyCom[] = new JLabel[ COLCNT ];
        for( int index = 0; index < COLCNT; index++ )
        {
            dmyCom[ index ] = new JLabel( "" );
            dmyCom[ index ].setBorder( emptyBorder );
            if( index == COLCNT-1 )
            {
                dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
            }
	    dmyGBLayout.setConstraints( dmyCom[ index ], dmyGBCon );
            comGBPanel.add( dmyCom[ index ] );
        }
        dmyGBCon.fill = dmyGBCon.BOTH;
        dmyGBCon.insets = INSETS;
        dmyGBCon.ipady = IPADY;
        // ステータス
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlSts, dmyGBCon );
        comGBPanel.add( ttlSts );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.stsEntry, dmyGBCon );
        comGBPanel.add( ctrl.stsEntry );
        JLabel dmySts = new JLabel("");
        dmyGBCon.gridwidth = 2;
        dmyGBLayout.setConstraints( dmySts, dmyGBCon );
        comGBPanel.add( dmySts );
        // 通信開始日時
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlComStartDateTime, dmyGBCon );
        comGBPanel.add( ttlComStartDateTime );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.comStartDateTimeEntry, dmyGBCon );
        comGBPanel.add( ctrl.comStartDateTimeEntry );
        JLabel lstComStartDateTime = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstComStartDateTime, dmyGBCon );
        comGBPanel.add( lstComStartDateTime );
        // 詳細コード
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlDetailCode, dmyGBCon );
        comGBPanel.add( ttlDetailCode );
        dmyGBCon.gridwidth = 3;
        dmyGBLayout.setConstraints( ctrl.detailCodeEntry, dmyGBCon );
        comGBPanel.add( ctrl.detailCodeEntry );
        JLabel dmyDetailCode = new JLabel("");
        dmyGBCon.gridwidth = 7;
        dmyGBLayout.setConstraints( dmyDetailCode, dmyGBCon );
        comGBPanel.add( dmyDetailCode );
        // 通信終了日時
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlComEndDateTime, dmyGBCon );
        comGBPanel.add( ttlComEndDateTime );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.comEndDateTimeEntry, dmyGBCon );
        comGBPanel.add( ctrl.comEndDateTimeEntry );
        JLabel lstComEndDateTime = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstComEndDateTime, dmyGBCon );
        comGBPanel.add( lstComEndDateTime );
        // 再送扱い
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlRetransHandle, dmyGBCon );
        comGBPanel.add( ttlRetransHandle );
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ctrl.retransHandleEntry, dmyGBCon );
        comGBPanel.add( ctrl.retransHandleEntry );
        JLabel dmyRetransHandle = new JLabel("");
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( dmyRetransHandle, dmyGBCon );
        comGBPanel.add( dmyRetransHandle );
        // テキスト件数
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlTextCnt, dmyGBCon );
        comGBPanel.add( ttlTextCnt );
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ctrl.textCntEntry, dmyGBCon );
        comGBPanel.add( ctrl.textCntEntry );
        JLabel lstTextCnt = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstTextCnt, dmyGBCon );
        comGBPanel.add( lstTextCnt );
        // リトライ残回数
        dmyGBCon.ipadx = IPADX_DMY;
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlRetryRemainCnt, dmyGBCon );
        comGBPanel.add( ttlRetryRemainCnt );
        dmyGBCon.ipadx = IPADX;
        dmyGBCon.gridwidth = 3;
        dmyGBLayout.setConstraints( ctrl.retryRemainCntEntry, dmyGBCon );
        comGBPanel.add( ctrl.retryRemainCntEntry );
        JLabel dmyRetryRemainCnt = new JLabel("");
        dmyGBCon.gridwidth = 7;
        dmyGBLayout.setConstraints( dmyRetryRemainCnt, dmyGBCon );
        comGBPanel.add( dmyRetryRemainCnt );
        // レコード件数
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlRecCnt, dmyGBCon );
        comGBPanel.add( ttlRecCnt );
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ctrl.recCntEntry, dmyGBCon );
        comGBPanel.add( ctrl.recCntEntry );
        JLabel lstRecCnt = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstRecCnt, dmyGBCon );
        comGBPanel.add( lstRecCnt );
        // 接続先IPアドレス
        dmyGBCon.gridwidth = 5;
        dmyGBLayout.setConstraints( ttlIpAddress, dmyGBCon );
        comGBPanel.add( ttlIpAddress );
        dmyGBCon.gridwidth = 11;
        dmyGBLayout.setConstraints( ctrl.ipAddressEntry, dmyGBCon );
        comGBPanel.add( ctrl.ipAddressEntry );
        JLabel lstIpAddress = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( lstIpAddress, dmyGBCon );
        comGBPanel.add( lstIpAddress );

        comBdrPanel.add( comGBPanel, BorderLayout.NORTH );

        // 取得した枠情報を設定
        comBorderPanel.addComponent( comBdrPanel );

        // ファイル
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill = dmyGBCon.HORIZONTAL;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        JLabel dmyFile[] = new JLabel[ COLCNT ];
        for( int index = 0; index < COLCNT; index++ )
        {
            dmyFile[ index ] = new JLabel( "" );
            dmyFile[ index ].setBorder( emptyBorder );
            if( index == COLCNT-1 )
            {
                dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
            }
	    dmyGBLayout.setConstraints( dmyFile[ index ], dmyGBCon );
            fileGBPanel.add( dmyFile[ index ] );
        }
        // Unlike the other sections, the first two file rows keep the filler insets and zero
        // vertical padding, so they are tighter than the rest.
        dmyGBCon.fill = dmyGBCon.BOTH;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        // プロトコル上ファイル名
        dmyGBCon.gridwidth = 9;
        dmyGBLayout.setConstraints( ttlPrtFileName, dmyGBCon );
        fileGBPanel.add( ttlPrtFileName );
        dmyGBCon.gridwidth = 11;
        dmyGBLayout.setConstraints( ctrl.prtFileNameEntry, dmyGBCon );
        fileGBPanel.add( ctrl.prtFileNameEntry );
        JLabel dmyPrtFileName = new JLabel("");
        dmyGBCon.gridwidth = 1;
        dmyGBLayout.setConstraints( dmyPrtFileName, dmyGBCon );
        fileGBPanel.add( dmyPrtFileName );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.prtFileNameRButtonEntry, dmyGBCon );
        fileGBPanel.add( ctrl.prtFileNameRButtonEntry );
        JLabel dmyPrtFileNameRButtonEntry = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyPrtFileNameRButtonEntry, dmyGBCon );
        fileGBPanel.add( dmyPrtFileNameRButtonEntry );
        // ファイルアクセスキー
        dmyGBCon.gridwidth = 9;
        dmyGBLayout.setConstraints( ttlAccessKey, dmyGBCon );
        fileGBPanel.add( ttlAccessKey );
        dmyGBCon.gridwidth = 11;
        dmyGBLayout.setConstraints( ctrl.accessKeyEntry, dmyGBCon );
        fileGBPanel.add( ctrl.accessKeyEntry );
        JLabel dmyAccessKey = new JLabel("");
        dmyGBCon.gridwidth = 1;
        dmyGBLayout.setConstraints( dmyAccessKey, dmyGBCon );
        fileGBPanel.add( dmyAccessKey );
        dmyGBCon.fill = dmyGBCon.BOTH;
        dmyGBCon.ipady = IPADY_DMY;
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.accessKeyRButtonEntry, dmyGBCon );
        fileGBPanel.add( ctrl.accessKeyRButtonEntry );
        JLabel dmyAccessKeyRButtonEntry = new JLabel("");
        // ipady is raised to 3 before the closing blank is registered, so that blank alone in this
        // row gets the extra vertical padding.
        dmyGBCon.ipady = IPADY;
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyAccessKeyRButtonEntry, dmyGBCon );
        fileGBPanel.add( dmyAccessKeyRButtonEntry );
        // 物理ファイル名
        dmyGBCon.ipady = IPADY;
        dmyGBCon.insets = INSETS;
        dmyGBCon.gridwidth = 9;
        dmyGBLayout.setConstraints( ttlPhsFileName, dmyGBCon );
        fileGBPanel.add( ttlPhsFileName );
        // Title 9 plus entry 20 covers columns 1 to 29, with column 30 left to the REMAINDER
        // blank.
        dmyGBCon.gridwidth = 20;
        dmyGBLayout.setConstraints( ctrl.phsFileNameEntry, dmyGBCon );
        fileGBPanel.add( ctrl.phsFileNameEntry );
        JLabel dmyPhsFileName = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyPhsFileName, dmyGBCon );
        fileGBPanel.add( dmyPhsFileName );

        fileBdrPanel.add( fileGBPanel, BorderLayout.NORTH );

        // 取得した枠情報を設定
        fileBorderPanel.addComponent( fileBdrPanel );

        // JOB情報
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill = dmyGBCon.HORIZONTAL;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        JLabel dmyJob[] = new JLabel[ COLCNT ];
        for( int index = 0; index < COLCNT; index++ )
        {
            dmyJob[ index ] = new JLabel( "" );
            dmyJob[ index ].setBorder( emptyBorder );
            if( index == COLCNT-1 )
            {
                dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
            }
	    dmyGBLayout.setConstraints( dmyJob[ index ], dmyGBCon );
            jobGBPanel.add( dmyJob[ index ] );
        }
        dmyGBCon.fill = dmyGBCon.BOTH;
        dmyGBCon.insets = INSETS;
        dmyGBCon.ipady = IPADY;
        // JOBステータス
        dmyGBCon.gridwidth = 5;
        dmyGBCon.ipadx = IPADX_DMY;
        dmyGBLayout.setConstraints( ttlJobSts, dmyGBCon );
        jobGBPanel.add( ttlJobSts );
        dmyGBCon.gridwidth = 8;
        dmyGBCon.ipadx = IPADX;
        dmyGBLayout.setConstraints( ctrl.jobStsEntry, dmyGBCon );
        jobGBPanel.add( ctrl.jobStsEntry );
        JLabel dmyJobSts = new JLabel("");
        // 5 + 8 + 2 = 15 keeps the start date/time in the right half from column 16.
        dmyGBCon.gridwidth = 2;
        dmyGBLayout.setConstraints( dmyJobSts, dmyGBCon );
        jobGBPanel.add( dmyJobSts );
        // JOB開始日時
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlJobStartDateTime, dmyGBCon );
        jobGBPanel.add( ttlJobStartDateTime );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.jobStartDateTimeEntry, dmyGBCon );
        jobGBPanel.add( ctrl.jobStartDateTimeEntry );
        JLabel dmyJobStartDateTime = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyJobStartDateTime, dmyGBCon );
        jobGBPanel.add( dmyJobStartDateTime );
        // JOB終了日時
        JLabel dmyJobEndDateTime1 = new JLabel("");
        dmyGBCon.gridwidth = 15;
        dmyGBLayout.setConstraints( dmyJobEndDateTime1, dmyGBCon );
        jobGBPanel.add( dmyJobEndDateTime1 );
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlJobEndDateTime, dmyGBCon );
        jobGBPanel.add( ttlJobEndDateTime );
        dmyGBCon.gridwidth = 8;
        dmyGBLayout.setConstraints( ctrl.jobEndDateTimeEntry, dmyGBCon );
        jobGBPanel.add( ctrl.jobEndDateTimeEntry );
        JLabel dmyJobEndDateTime2 = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyJobEndDateTime2, dmyGBCon );
        jobGBPanel.add( dmyJobEndDateTime2 );

        jobBdrPanel.add( jobGBPanel, BorderLayout.NORTH );

        // 取得した枠情報を設定
        jobBorderPanel.addComponent( jobBdrPanel );

        // ユーザ引継情報
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill = dmyGBCon.HORIZONTAL;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        JLabel dmyUser[] = new JLabel[ COLCNT ];
        for( int index = 0; index < COLCNT; index++ )
        {
            dmyUser[ index ] = new JLabel( "" );
            dmyUser[ index ].setBorder( emptyBorder );
            if( index == COLCNT-1 )
            {
                dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
            }
	    dmyGBLayout.setConstraints( dmyUser[ index ], dmyGBCon );
            userGBPanel.add( dmyUser[ index ] );
        }
        dmyGBCon.fill = dmyGBCon.BOTH;
        dmyGBCon.insets = INSETS_DMY;
        dmyGBCon.ipady = IPADY_DMY;
        // ユーザ引継ぎ情報
        dmyGBCon.ipady = IPADY;
        dmyGBCon.insets = INSETS;
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints( ttlUserInfo, dmyGBCon );
        userGBPanel.add( ttlUserInfo );
        dmyGBCon.gridwidth = 23;
        dmyGBLayout.setConstraints( ctrl.userInfoEntry, dmyGBCon );
        userGBPanel.add( ctrl.userInfoEntry );
        JLabel dmyUserInfo = new JLabel("");
        dmyGBCon.gridwidth = dmyGBCon.REMAINDER;
        dmyGBLayout.setConstraints( dmyUserInfo, dmyGBCon );
        userGBPanel.add( dmyUserInfo );

        userBdrPanel.add( userGBPanel, BorderLayout.NORTH );

        // 取得した枠情報を設定
        userBorderPanel.addComponent( userBdrPanel );

        // 詳細情報パネル(ボックスにコンポーネントを追加)
        dtlBoxPanel.add( new JPanel() );
        dtlBoxPanel.add( keyBorderPanel );
        dtlBoxPanel.add( new JPanel() );
        dtlBoxPanel.add( comBorderPanel );
        dtlBoxPanel.add( new JPanel() );
        dtlBoxPanel.add( fileBorderPanel );
        dtlBoxPanel.add( new JPanel() );

        // First tab: key, common and file sections stacked in one box.
        ctrl.tab.addTab( "通信情報", dtlBoxPanel );

        // その他情報パネル(ボックスにコンポーネントを追加)
        dtlBoxPanel2.add( new JPanel() );
        dtlBoxPanel2.add( jobBorderPanel );

        dtlBoxPanel3.add( new JPanel() );
        dtlBoxPanel3.add( userBorderPanel );

        // Job section, user section and blank filler fill the three rows in that order.
        busiPanel.add( dtlBoxPanel2 );
        busiPanel.add( dtlBoxPanel3 );
        busiPanel.add( new JPanel() );

        // Tabs appear in the order added, so the communication tab is first and this one is
        // second.
        ctrl.tab.addTab( "後続情報", busiPanel );

        // タブパネルをボーダレイアウトの中央に配置
        baseBdrPanel.add( ctrl.tab, BorderLayout.CENTER );

        // 基底パネルにボーダレイアウトパネルを追加
        addComponent( baseBdrPanel );

    }    // コンストラクタ終了
}
