/*
 * Shows a PanelStepInstaller as a Swing wizard window. The constructor initializes the installer
 * and stacks each step's panel in a CardLayout, named by its index, plus a closing "FINAL" card.
 * It also adds Prev, Next, Cancel and Finish buttons labelled from FrRes. actionPerformed
 * identifies a button by comparing the event's action command with those same FrRes strings. Next
 * and Prev move the installer and then show the card named by getNowStepNo, so the panel order
 * must equal the step numbering. On the last step, an install result of 0 switches to the final
 * card.
 */
package vic.jplan.installer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jplan.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * StepInstaller を実装しているクラスを<br>
 * JFrame 上に実現するクラスです<br>
 * <b>（ex.）</b><br>
 * <pre>
 * ExampleInstaller installer = new ExampleInstaller();
 * StepInstallFrame frame = new StepInstallFrame( "Example Installer", installer );
 * </pre>
 */
public class StepInstallFrame extends JFrame implements ActionListener {
  /**
   * Shows the current step's explanation above the cards. finish sets it to a single space.
   */
  private JLabel message = null;
  private JPanel panel = null;
  /**
   * Card names are "0", "1", … for the steps, plus "FINAL".
   */
  private CardLayout card = null;
  private ButtonPanel buttons = null;
  private PanelStepInstaller installer = null;

  /**
   * StepInstallFrame のコンストラクタ<br>
   */
  public StepInstallFrame() {
  }

  /**
   * StepInstallFrame のコンストラクタ<br>
   *
   * @param title このフレームのタイトルを設定します<br>
   * @param installer StepInstaller を実装したクラスのインスタンスをセットします<br>
   *     （詳しくは上記参照）
   */
  public StepInstallFrame( String title, PanelStepInstaller installer ) {
    // The window defaults to 500 by 500 pixels.
    this( title, installer, 500, 500 );
  }

  /**
   * StepInstallFrame のコンストラクタ<br>
   *
   * @param title このフレームのタイトルを設定します<br>
   * @param installer StepInstaller を実装したクラスのインスタンスをセットします<br>
   *     （詳しくは上記参照）<br>
   * @param width このフレームの幅を設定します<br>
   * @param height このフレームの高さを設定します<br>
   */
  public StepInstallFrame( String title, PanelStepInstaller installer, int width, int height ) {
    super( title );
    this.installer = installer;

    createComponent( width, height );
    // Closing the window ends the whole JVM, the same as Cancel.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e){
        dispose();
        System.exit(0);
      }
    });
  }

  /**
   * コンポーネントを生成します<br>
   *
   * @param width このフレームの幅を設定します<br>
   * @param height このフレームの高さを設定します<br>
   */
  private void createComponent( int width, int height ){
    // initialize runs first, so the installer is on its first step before its explanation and
    // panels are read.
    installer.initialize();

    this.getContentPane().setLayout( new BorderLayout( 10, 10 ));
    message = new JLabel( installer.getExplanation() );
    this.getContentPane().add( message, BorderLayout.NORTH );
    // The empty labels in WEST and EAST give side margins alongside the 10-pixel BorderLayout
    // gaps.
    this.getContentPane().add( new JLabel(), BorderLayout.WEST );
    this.getContentPane().add( new JLabel(), BorderLayout.EAST );

    panel = new JPanel();
    card = new CardLayout();
    panel.setLayout( card );

    JPanel[] panels = installer.getStepPanels();
    // Each card is named by its array index. For example, panels[2] becomes card "2", which is
    // shown when getNowStepNo returns 2.
    for( int i = 0; i < panels.length; i++ ) {
      panel.add( panels[i], Integer.toString(i) );
    }

    JPanel fin = new JPanel();
    fin.setLayout( new BorderLayout() );
    fin.add( new JLabel( FrRes.getString("installer","END"), JLabel.CENTER), BorderLayout.CENTER );
    // The name "FINAL" cannot clash with the numeric step names.
    panel.add( fin, "FINAL" );

    // Shows the first card added, the panel for step 0.
    card.first( panel );

    this.getContentPane().add( panel, BorderLayout.CENTER );

    // actionPerformed recognises buttons by comparing action commands with these same FrRes
    // lookups, so both sides use identical strings.
    String[] buttonNames = { FrRes.getString("installer","PREV"),
                             FrRes.getString("installer","NEXT"),
                             FrRes.getString("installer","CANCEL"),
                             FrRes.getString("installer","FINISHI") };
    buttons = new ButtonPanel( buttonNames );
    this.getContentPane().add( buttons, BorderLayout.SOUTH );
    buttons.addAllButtonsActionListener( this );
    // Starting state for the first step: only Next and Cancel are enabled.
    buttons.setButtonEnabled( FrRes.getString("installer","PREV"), false );
    buttons.setButtonEnabled( FrRes.getString("installer","NEXT"), true );
    buttons.setButtonEnabled( FrRes.getString("installer","CANCEL"), true );
    buttons.setButtonEnabled( FrRes.getString("installer","FINISHI"), false );

    this.setSize( width, height );

    // Centres the frame on screen. For example, a 1920x1080 screen with a 500x500 frame gives
    // location (710, 290).
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation( ( d.width - width ) / 2, ( d.height - height ) / 2);

    this.setVisible(true);
  }

  /**
   * ステッカーなどを初期化します<br>
   */
  private void initialize(){
    // Restart path, used by Finish when isContinue is true. It resets the installer, the message,
    // the visible card and the buttons to the first-step state.
    installer.initialize();

    message.setText( installer.getExplanation() );
    card.first( panel );
    buttons.setButtonEnabled( FrRes.getString("installer","PREV"), false );
    buttons.setButtonEnabled( FrRes.getString("installer","NEXT"), true );
    buttons.setButtonEnabled( FrRes.getString("installer","CANCEL"), true );
    buttons.setButtonEnabled( FrRes.getString("installer","FINISHI"), false );

  }

  /**
   * 次へ、前へ、キャンセル、完了ボタンのアクションリスナです<br>
   *
   * @param e ActionEvent<br>
   */
  public void actionPerformed( ActionEvent e ) {
    String command = e.getActionCommand();
    if( command.equals( FrRes.getString("installer","NEXT") ) ) {
      // On the last step, Next runs install. A nonzero result changes nothing on screen.
      if( installer.isLast() ) {
        if( installer.install() == 0 ) {
          finish();
        }
      } else {
        try {
          // next may throw to reject the step's input. In that case the dialog shows the
          // exception's message (or toString when the message is null), and the card and buttons
          // stay as they were.
          installer.next();
          message.setText( installer.getExplanation() );
          // The card follows whatever step number the installer reports after next, rather than
          // stepping one card forward.
          card.show( panel, Integer.toString( installer.getNowStepNo() ) );
          buttons.setButtonEnabled( FrRes.getString("installer","PREV"), true );
        } catch( Exception ex ) {
          ex.printStackTrace();
          JOptionPane.showMessageDialog( this, ex.getMessage() != null ? ex.getMessage() : ex.toString(),
                                         getTitle(), JOptionPane.WARNING_MESSAGE );
        }
      }
    } else if( command.equals( FrRes.getString("installer","PREV") ) ) {
      installer.previous();
      message.setText( installer.getExplanation() );
      card.show( panel, Integer.toString( installer.getNowStepNo() ) );
      // Prev is disabled again once the installer is back on its first step.
      if ( installer.isFirst() ) {
        buttons.setButtonEnabled( FrRes.getString("installer","PREV"), false );
      }
    } else if( command.equals( FrRes.getString("installer","CANCEL") ) ) {
      System.exit(0);
    } else if( command.equals( FrRes.getString("installer","FINISHI") ) ) {
      // With isContinue true the wizard starts over; otherwise the JVM exits.
      if( installer.isContinue() ) {
        initialize();
      } else {
        System.exit(0);
      }
    }
  }

  /**
   * Shows the END card and enables only Finish, so the user can only restart or exit.
   */
  private void finish() {
    message.setText( " " );
    card.show( panel, "FINAL" );
    buttons.setButtonEnabled( FrRes.getString("installer","PREV"), false );
    buttons.setButtonEnabled( FrRes.getString("installer","NEXT"), false );
    buttons.setButtonEnabled( FrRes.getString("installer","CANCEL"), false );
    buttons.setButtonEnabled( FrRes.getString("installer","FINISHI"), true );

  }
}
