/*
 * Holds the step array and current index that both front ends work through. initialize sets the
 * index to 0 and initializes every step, the query methods read steps[nowStepNo], and isFirst and
 * isLast compare the index with the array bounds. next, previous and install are not defined here,
 * so subclasses supply them and move nowStepNo themselves. getStepPanels casts each step to
 * PanelStep and the console methods cast the current step to ConsoleStep, so every step must
 * implement the interface of the front end in use. setPlaf picks a Swing look and feel from
 * os.name.
 */
package vic.jplan.installer;

import javax.swing.JPanel;
import javax.swing.UIManager;

import vic.jplan.installer.step.ConsoleStep;
import vic.jplan.installer.step.PanelStep;
import vic.jplan.installer.step.Step;
import vic.jplan.installer.step.StepException;
import vic.jplan.util.LogFileOut;

/**
 * 複数のステップ処理を1つのクラスにまとめる場合この処理を使用して下さい<br>
 *
 * <b>使い方 :</b><br>
 * ExampleInstaller const 内に<br>
 * try{
 *   steps = new Step[2];
 *   steps[SERVER_SELECT] = new ServerSelectStep();
 *   steps[INSTALL_TYPE] = new InstallTypeStep();
 * }catch( StepException ex){
 *   printException( ex );
 *   throw ex;
 * }
 * という様に記述ください<br>
 * <br>
 * protected Step[] steps; と<br>
 * protected int nowStepNo; をセットし<br>
 * 初期化して下さい<br>
 *
 */
public abstract class StepInstallerBase implements PanelStepInstaller, ConsoleStepInstaller {
  /**
   * The subclass must assign this before initialize or any query method runs.
   */
  protected Step[] steps = null;
  /**
   * isFirst is true at 0 and isLast at steps.length - 1; for example, with two steps the last
   * index is 1.
   */
  protected int nowStepNo = 0;

  public void initialize(){
    nowStepNo = 0;
    for( int i = 0; i < steps.length; i++ ){
      try{
        steps[i].initialize();
      }catch( StepException ex ){
        // A step that fails to initialize is logged, and the JVM exits with status -1.
        printException( ex );
        System.exit( -1 );
      }
    }
  }

  protected void printException( StepException e ){
    // Logs the step's explanation and the message against the step, plus the detail only when one
    // was set.
    LogFileOut.println( "Step    : " + e.getStep().getExplanation(), e.getStep() );
    LogFileOut.println( "Message : " + e.getMessage(), e.getStep() );
    if( e.getDetail() != null ){
      LogFileOut.println( "", e.getStep(), e.getDetail() );
    }

  }

  public String getExplanation(){
    return steps[nowStepNo].getExplanation();
  }

  public JPanel[] getStepPanels(){
    // Builds a new array on each call, one panel per step in step order; the frame uses each index
    // as a card name.
    JPanel[] panels = new JPanel[steps.length];
    for( int i = 0; i < steps.length; i++ ){
      panels[i] = ((PanelStep)steps[i]).getPanel();
    }

    return panels;
  }

  public int getNowStepNo(){
    return nowStepNo;
  }

  public String getStepString(){
    return ((ConsoleStep)steps[nowStepNo]).getString();
  }

  public void action(String command){
    ((ConsoleStep)steps[nowStepNo]).action(command);
  }

  /**
   * With a single step, isFirst and isLast are both true.
   */
  public boolean isFirst(){ return nowStepNo == 0; }
  public boolean isLast(){ return nowStepNo == steps.length - 1; }
  /**
   * Returning false makes Finish exit; a subclass returns true to offer a restart.
   */
  public boolean isContinue(){ return false; }

  /**
   * プラットホームによるプラフの設定を行います<br>
   *
   * <b>使い方 :</b><br>
   * たいていはmainの初めに呼び出して下さい<br>
   *<br>
   * Javadocはコピーして下さい<br>
   */
  static public void setPlaf(){
    //プラットフォームに応じたプラフの設定
    String plafname = "javax.swing.plaf.metal.MetalLookAndFeel";
    // The checks run in order and the last match wins. For example, "Linux" picks Motif, and an
    // unmatched name keeps Metal.
    String os = System.getProperty( "os.name" ).toUpperCase();
    if( os.startsWith( "WIN" ) ) {
      plafname = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    }
    if( os.startsWith( "SOLARIS" ) || os.startsWith( "SUNOS" ) || os.startsWith("HP-UX") || os.startsWith("LINUX") ) {
      plafname = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    }
    if(os.startsWith("MAC")){
      plafname = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
    }

    // ルックアンドフィール設定
    try{
      // If setting the look and feel throws, the exception is ignored and the current look and
      // feel stays.
      UIManager.setLookAndFeel( plafname );
    }catch( Exception e ){
    }
  }
}
