/*
 * Holds application-wide display constants: product name and version strings, combo option arrays,
 * button labels, icon paths and default selections. It also holds helpers that depend on the host
 * operating system. isUnix and isWin95 cache the upper-cased os.name in a static field and test
 * its prefix. The receive and send colours and the magic word depend on isUnix, and getLookAndFeel
 * tests os.name itself. editFrameTitle and getVersionInfo build their text from these constants
 * plus values obtained from FcMain and FcTrialConstants.
 */
package vic.jft.client.monitor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;

import vic.jft.client.ao.trial.FcTrialConstants;

public class FcConstants {

  // パッケージ名
  public static final String PACKAGE_NAME = "JFT/Lite";
  
  // バージョン番号
  public static final String VERSION_NO = "2.5.3";

  /**
   * Evaluates to "Version 2.5.3"; getVersionInfo appends trial information to it.
   */
  public static final String VERSION_INFO = "Version " + VERSION_NO;

  // マジックキー
  public static final String MAGIC_KEY = "JFTLITE200";
  
   // 著作権表示
  public static final String COPYRIGHT_VICTOKAI = "Copyright (c) 1999-2018 Example Corporation.";
  public static final String COPYRIGHT_RESERVED = "All rights reserved.";
  
  public static final String COPYRIGHT = COPYRIGHT_VICTOKAI + " " + COPYRIGHT_RESERVED; 

  // 会社の URL
  public static final String VICTOKAI_URL  = "http://www.vendor.example/";
 
  // JFTのURL
  public static final String JFT_URL    = "http://product.vendor.example/jft/";

  // 問い合わせ先
  public static final String VICTOKAI_EMAIL = "support@vendor.example";
  
  // トライアル起動文字列
  public static final String TRIAL_VERSION = "トライアルバージョン";
  
  //タブ画面の最大数
  public static final int TAB_MAX_SIZE = 5;
  
  // FOR COMBO
  // 有効/無効用
  public static final String[] existence = {"無効", "有効"};
  // する/しない用
  public static final String[] offOn = {"しない", "する"};

  // ICON のPACKAGE
  public static final String ICON_PACKAGE    = "images/package.gif";
  public static final String ICON_JFTCLIENT      = "images/jftc.gif";
  public static final String ICON_PACKAGELOGO     = "images/jftclogo.gif";

  public static final String ICON_PARTNER   = "images/partner.gif";
  public static final String ICON_PARTNER_SC   = "images/partnersc.gif";
  public static final String ICON_FILE      = "images/file.gif";
  public static final String ICON_FILEMNG      = "images/filemng.gif";
  
  //ファイル選択ダイアログのタイトル
  public static final String TITLE_FILESELECT = "ファイルの選択";

  // ボタン
  public static final String okBtn = "OK";
  public static final String cancelBtn = "キャンセル";
  public static final String resetBtn = "リセット";
  public static final String addBtn = "登録";
  public static final String updateBtn = "更新";
  public static final String deleteBtn = "削除";
  public static final String referBtn = "照会";
  public static final String closeBtn = "閉じる";
  public static final String clearBtn = "クリア";
    
  public static final String purchaseBtn = "ユーザ登録";
  public static final String trialBtn = "トライアル";
  
  //ジョブ作成　コントロール用ＦＯＲ　ＣＯＭＢＯ
  //ＪＯＢアクティブ
  public static final String[] jobActionTiming = {"ファイル成立後","回線切断後"};
  //結果判定
  public static final String[] resultHandle = {"無視","0以外回線切断"};
  //入力文字数の注意書き(16桁)
  public static final String NOTICE = "半角英数字 16桁以内";
  /**
   * Maximum length matching NOTICE; both state 16 characters.
   */
  public static final int ENTRY_SIZE = 16;
  //入力文字数の注意書き(32桁)
  public static final String NOTICE32 = "半角英数字 32桁以内";
  /**
   * Maximum length matching NOTICE32; both state 32 characters.
   */
  public static final int ENTRY_SIZE32 = 32;
 
  public static final String[] procedureType = {"ベーシック手順","PC手順"};
  
  //コネクトの種類
  public static final String[] connectMode = {"LAN"};
  //ファイル重複チェックの対象
  public static final String[] fileExistTiming = {"ファイル単位","セッション単位"};
  //リトライ回数欄
  public static final String maxRetryCntInput = "回数指定";
  /**
   * Label for unlimited retries, offered alongside maxRetryCntInput for an explicit count.
   */
  public static final String maxRetryCntInf = "無限";
  //集配信区分
  public static final String[] sndRcvKbn = {"集信","配信"};
  //ファイル属性
  public static final String[] fileAttribute = {"ストリーム"};
  //レコード属性
  public static final String[] recAttribute = {"固定長","可変長","可変長フォーマット"};
  //レコード長
  public static final String[] recLen = {"128","256","512","1024","2048","4096","8192","16384","32762"};
  
  //起動方法
  public static final String immediateAct = "即時起動";
  public static final String timerAct = "時刻起動";
  public static final String waitAct = "待ち";
  public static final String holdAct = "ホールド";
  public static final String phsReferBtn = "参照";

  // 方向（発信/着信）
  public static final String[] direction = {"発信", "着信"};
  // 初期表示画面（管理画面/状況照会画面）
  public static final String[] initMonitorMode = {"管理画面", "状況照会画面"};
  //　ルート情報コントロールパネル用
  //　コード種別欄
  public static final String[] encode = {"EBCDIC", "ASCII"};
  //　ＭＡＸテキスト長
  public static final String[] maxTextLen = {"256", "512", "1024","2048", "4096", "8192", "16384", "32767"};
  //　サブレイヤ欄
  public static final String[] subLayer = {"基本","オプション"};
  
  //デフォルトでレコード長を256にする
  public static final String defaultRecLen = "256";
  //デフォルトでJOBのアクティブタイミングをファイル成立後にする
  public static final int defaultJobActionTiming = 0;
  //デフォルトの回線切断後の待ち
  public static final int defaultWaitEnd = 0;
   //デフォルトで結果判定を無視にする
  public static final int defaultResultHandle = 0;
  
  //フォルダ名
  //　相手先
  public static final String partnerFolderName = "相手先";
  //　ファイル情報
  public static final String[] fileFolderName = {"ファイル","集信","配信"};
  // ファイル管理状況
  public static final String[] fileMngFolderName = {"着信", "発信"};
    
  //受信時の色
  public static Color getRcvColor( ) {
    // Unix-like hosts get full-intensity blue (0,0,255), all others a darker blue (0,0,192).
    if( FcConstants.isUnix( ) )
      return( new Color( 0,0,0xff ) );
    else
      return( new Color( 0,0,0xc0 ) );
  }
  /**
   * Computed once during class initialisation, before the os field's own initializer runs further
   * down.
   */
  public static final Color rcvColor = getRcvColor( );

  //送信時の色
  public static Color getSndColor( ) {
    // Unix-like hosts get full green (0,255,0), others a darker green (0,192,0).
    if( FcConstants.isUnix( ) )
      return( new Color( 0,0xff,0 ) );
    else
      return( new Color( 0,0xc0,0 ) );
  }
  public static final Color sndColor = getSndColor( );

  // 最上部コンボボックス
  public static final String ALL_PARTNER = "全相手先";
  public static final String ALL_FILE = "全ファイル";

  /**
   *　バージョン情報（トライアル情報付き）
   */
  public static String getVersionInfo()
  {
    // Appends the trial text directly after "Version 2.5.3" with no separator added here.
    return( VERSION_INFO + FcTrialConstants.getTrialInfo());
  }

  public static String getVersionNo(){
    return VERSION_NO;
  }
  
  /**
   * 著作権表示（vic の分のみ)
   */
  public static String getCopyrightVic( ) {
    return ( COPYRIGHT_VICTOKAI );
  }

  /**
   * 著作権表示
   */
  public static String getCopyright( ) {
    return ( COPYRIGHT );
  }
  
  /**
   * Picks a look-and-feel class name by os.name prefix; for example "Windows 10" becomes WINDOWS
   * 10 and matches WIN, while any unmatched name falls back to Metal.
   */
  public static String getLookAndFeel( ){
    String os = System.getProperty( "os.name" ).toUpperCase( );
    if( os.startsWith( "WIN" ) )
      return( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
    // Only Solaris, SunOS and HP-UX get Motif here; names such as LINUX that isUnix accepts still
    // fall through to Metal.
    if( os.startsWith( "SOLARIS" ) || os.startsWith( "SUNOS" ) || os.startsWith( "HP-UX" ) )
      return( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" );
    if( os.startsWith( "MAC" ) )
      return( "com.sun.java.swing.plaf.mac.MacLookAndFeel" );
    return( "javax.swing.plaf.metal.MetalLookAndFeel" );
  }
  
  /**
   * The initializer for os runs after rcvColor and sndColor have called isUnix, so it resets os to
   * null and the next isUnix call reads os.name again.
   */
  static private String os = null;

  /**
   * Holds the last computed flag; isUnix recomputes it on every call instead of reusing it.
   */
  static private boolean unix;

  static public boolean isUnix( ) {
    if( os == null )
      os = System.getProperty( "os.name" ).toUpperCase( );
    // Only the name is cached, and the prefix tests run each time; "Linux" becomes LINUX and
    // yields true, while "Mac OS X" yields false.
    unix =  os.startsWith( "SOLARIS" ) ||
      os.startsWith( "SUNOS" ) ||
      os.startsWith( "HP-UX" ) ||
      os.startsWith( "HPUX" ) ||
      os.startsWith( "FREEBSD" ) ||
      os.startsWith( "LINUX" ) ||
      os.startsWith( "AIX" ) ||
      os.startsWith( "IRIX" ) ||
      os.startsWith( "COMPAQ" ) ||
      os.startsWith( "DG" ) ||
      os.startsWith( "OSF" );
    return( unix );
  }

  static public boolean isWin95( ) {
    if( FcConstants.os == null )
      os = System.getProperty( "os.name" ).toUpperCase( );
    // Needs the whole upper-cased name to match exactly, so "Windows 98" returns false and leaves
    // unix unchanged.
    if( "WINDOWS 95".equals( os ) ) {
      unix = false;
      return( true );
    }
    return( false );
  }
  
  static public Dimension getBtnSize( ) {
    // Builds a new, never-shown button whose label equals cancelBtn and returns its preferred size
    // under the current look-and-feel.
    JButton b1 = new JButton( "キャンセル" );
    return( b1.getPreferredSize( ) );
  }

  static public String editFrameTitle( ) {
    // タイトルに接続先ホスト名を付加
    String titleStr = FcConstants.PACKAGE_NAME;
    String remotehost = FcMain.getRemoteHostName( );
    // With no remote host (null) the title is just the package name; host "srv1" gives "JFT/Lite -
    // srv1".
    if( remotehost != null )
      titleStr += " - " + remotehost;
    return( titleStr );
  }

  static public String getMagicWord( ) {
    // Appends one platform letter to MAGIC_KEY: U when isUnix is true, W on every other host,
    // including Mac.
    if( FcConstants.isUnix( ) )
      return( FcConstants.MAGIC_KEY + "U" );
    else
      return( FcConstants.MAGIC_KEY + "W" );
  }
}
