package vic.jplan.installer.step;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;

/**
 * インストールの種類を選択するパネルを実現します<br>
 * <b>（例えば）</b><br>
 * 0 : 標準<br>
 * 1 : カスタム<br>
 *
 * <b>使い方 :</b><br>
 * Javadocはコピーして下さい<br>
 *<br>
 */
public class InstallTypeStep implements PanelStep, ConsoleStep {
  private static final String STR_BASIC = FrRes.getString("installer","STR_BASIC");
  private static final String STR_CUSTOM = FrRes.getString("installer","STR_CUSTOM");
  /**
   * Type codes equal the radio button indices, so getInformation can turn the selected index into
   * the same strings.
   */
  private static final String TYPE_BASIC = "0";
  private static final String TYPE_CUSTOM = "1";

  private String type = TYPE_BASIC;
  private RadioPanel radio = null;

  private JPanel panel;
  private String outStr = null;
  public InstallTypeStep(){
  }

  /**
   * フラグを初期化します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   */

  public void initialize(){
    // Resets the type to basic; the radio is reset only after getPanel has built it.
    type = TYPE_BASIC;

    if ( radio != null ) {
      radio.setRButtonValueOn(0);
    }
  }

  /**
   * ステップの説明を取得します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return String 説明<br>
   */
  public String getExplanation(){
    return FrRes.getString("installer","SELECT_TYPE");
  }

  /**
   * ステップのパネルを取得します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return JPanel ステップのパネル<br>
   */
  public JPanel getPanel(){
    JLabel title = new JLabel( FrRes.getString("installer","SELECT_TYPE") );

    String[] names = { STR_BASIC, STR_CUSTOM };
    // Each call builds a new radio group and replaces the one that initialize and getInformation
    // use, so only the latest panel is tracked.
    radio = new RadioPanel( names, 0 );

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    // Widens the radio group by 20 pixels, with a 10-pixel gap below it and to its right.
    c.ipadx = 20;
    c.insets = new Insets(0,0,10,10);

    JPanel comp = new JPanel(false);
    comp.setLayout(gridbag);

    c.weightx = 0;
    arrangeComp( radio, 1, 0, 1, 1, comp, gridbag, c );

    panel = new JPanel( new BorderLayout( 0, 20 ) );
    panel.add( title, BorderLayout.NORTH );
    panel.add( comp, BorderLayout.CENTER );

    return new ObjectMarginBorderPanel( null, panel, 10, 10, 10, 10 );
  }

  /**
   * コンソール用の表示文字列を取得します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return String 表示データ<br>
   */
  public String getString(){
    return createOutStr();
  }

  private String createOutStr(){
    StringBuffer buf = new StringBuffer( "************************************************************\n" );
    // The chosen type is marked with (*).
    if ( type.equals(TYPE_BASIC) ) {
      buf.append( "  0 : " + STR_BASIC + "     (*)\n" );
      buf.append( "  1 : " + STR_CUSTOM + " ( )\n" );
    } else {
      buf.append( "  0 : " + STR_BASIC + "     ( )\n" );
      buf.append( "  1 : " + STR_CUSTOM + " (*)\n" );
    }
    buf.append( "************************************************************" );


    return buf.toString();
  }

  /**
   * コンソールからのアクションを受けとる際の命令を記述します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @param command コマンド<br>
   */

  public void action( String command ){
    // Only the exact strings "0" and "1" are accepted; any other input prints a caution and keeps
    // the current type.
    if( TYPE_BASIC.equals(command)
      || TYPE_CUSTOM.equals(command)){

      type = command;
    }
    else{
      StringBuffer buf = new StringBuffer( "[ CAUTION!! ]\n" );
      buf.append( FrRes.getString("installer","NOT_NO") );
      System.out.println(buf.toString());
    }
  }

  /**
   * 入力された情報 を受け取ります<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @param info 1つ前のステップから受け取ったなんらかのデータ<br>
   */
  public void setInformation( Object info ) {
  }

  /**
   * 次のステップにまわす情報です<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return Object 次のステップに送るなんらかのデータのオブジェクト<br>
   */
  public Object getInformation(){

    // Once the panel exists, the radio selection overrides any type set from the console.
    if ( radio != null ) {
      type = Integer.toString( radio.getSelectedRButtonIndex() );
    }

    return type;
  }

  /**
   * exec です<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return int<br>
   */
  public int exec(){
    return 0;
  }

  /**
   * コンポーネントを配置します<br>
   *
   * @param component コンポーネント<br>
   * @param x 配置位置<br>
   * @param y 配置位置<br>
   * @param w 横幅<br>
   * @param h 高さ<br>
   * @param addContainer component を追加する Container<br>
   * @param gridbag GridBagLayout<br>
   * @param c GridBagConstraints<br>
   */

  private void arrangeComp( Component component, int x, int y, int w, int h, Container addContainer,
                            GridBagLayout gridbag, GridBagConstraints c ) {
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    gridbag.setConstraints( component, c );

    addContainer.add( component );
  }

}
