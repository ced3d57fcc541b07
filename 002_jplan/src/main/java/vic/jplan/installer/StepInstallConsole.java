/*
 * Runs a ConsoleStepInstaller as a text wizard on standard input and output. The constructor
 * prints the title and enters a loop that prints the current step's explanation, its console form
 * and the enabled commands, then reads a line and passes it to action. Four boolean flags stand in
 * for the wizard's buttons: action moves the installer with next and previous, and runs install on
 * the last step. When install returns 0, finish leaves only F enabled. The loop has no exit
 * condition, so the program ends through System.exit on C, or on F when isContinue is false.
 */
package vic.jplan.installer;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.CommandBase;

/**
 * StepInstaller を実装しているクラスを<br>
 * コンソール上に実現するクラスです<br>
 * <b>（ex.）</b><br>
 * <pre>
 * ExampleInstaller installer = new ExampleInstaller();
 * StepInstallConsole console = new StepInstallConsole( "Example Installer", installer );
 * </pre>
 */
public class StepInstallConsole extends CommandBase {

  private ConsoleStepInstaller installer = null;
  /**
   * These flags decide which commands are listed and accepted. The initial values match the first
   * step: only Next and Cancel are enabled.
   */
  private boolean previousEnabled = false;
  private boolean nextEnabled = true;
  private boolean cancelEnabled = true;
  private boolean finalEnabled = false;
  
  
  /**
   * StepInstallConsole のコンストラクタ<br>
   */
  public StepInstallConsole(){
  }

  /**
   * StepInstallConsole のコンストラクタ<br>
   *
   * @param title 最初に表示するタイトルを設定します<br>
   * @param installer StepInstaller を実装したクラスのインスタンスをセットします<br>
   *     （詳しくは上記参照）
   */
  public StepInstallConsole( String title, ConsoleStepInstaller installer ) {
    System.out.println(title);
    this.installer = installer;

    // createComponent holds the input loop and does not come back, so any setup must happen before
    // this call.
    createComponent();
  }

  /**
   * 入力ループを開始します<br>
   */
  private void createComponent(){
    
    initialize();

    for(;;){
      System.out.println(installer.getExplanation());
      System.out.println(installer.getStepString());
      System.out.println(getCommandList());
      String cmd = getCmd(">");
      action(cmd);
    }
    

  }
  
  /**
   * Builds the prompt from the enabled flags only. For example, on the first step it gives
   * "[<next>(N,n)] [<cancel>(C,c)] ", with the labels read from FrRes.
   */
  private String getCommandList(){
    StringBuffer commandList = new StringBuffer();    
    if(previousEnabled) commandList.append("[" + FrRes.getString("installer","PREV") + "(P,p)] ");
    if(nextEnabled) commandList.append("[" + FrRes.getString("installer","NEXT") + "(N,n)] ");
    if(cancelEnabled) commandList.append("[" + FrRes.getString("installer","CANCEL") + "(C,c)] ");
    if(finalEnabled) commandList.append("[" + FrRes.getString("installer","FINISHI") + "(F,f)] ");
    return commandList.toString();
  }

  /**
   * インストーラとコマンドの有効状態を初期化します<br>
   */
  private void initialize(){
    // The installer goes back to step 0, and the flags go back to the first-step state, so the F
    // path can start a fresh installation.
    installer.initialize();
    
    previousEnabled = false;
    nextEnabled = true;
    cancelEnabled = true;
    finalEnabled = false;

  }

  private void action(String command){
    // Upper-casing makes "n" and "N" act the same. Input that matches no enabled letter falls
    // through to the last else branch.
    command = command.toUpperCase();
    if( command.equals("N") && nextEnabled) {
      // On the last step, N runs install. Only a 0 result leads to finish; any other result leaves
      // the flags as they are, and the loop shows the same step again.
      if( installer.isLast() ) {
        if( installer.install() == 0 ){
          finish();
        }
      } else {
        // next may throw to reject the step's input. The exception is printed, the flags are
        // unchanged, and the loop prompts again.
        try {
          installer.next();
          previousEnabled = true;
        } catch( Exception ex ) {
          System.out.println("[ CAUTION!! ] " + ex);
        }
      }
    } else if( command.equals("P") && previousEnabled ) {
      installer.previous();
      // Once back on the first step, P is no longer offered.
      if ( installer.isFirst() ) {
        previousEnabled = false;
      }
    } else if( command.equals("C") && cancelEnabled) {
      System.exit(0);
    } else if( command.equals("F") && finalEnabled) {
      if( installer.isContinue() ) {
        initialize();
      }else{
        System.exit(0);
      }
    }else{
      // Other input goes to the current step, for example "1" selects the custom type in
      // InstallTypeStep. On the last step it is not passed on: before finish a warning is printed,
      // and after finish (nextEnabled false) finish prompts again.
      if(installer.isLast()){
        if(nextEnabled) System.out.println("[ CAUTION!! ] " + FrRes.getString("installer","NOT_NO"));
        else finish();
      }else{
        installer.action(command);
      }
    }
  }
  
  /**
   * Leaves only F enabled, prints the end message and reads one command itself. That command goes
   * back through action: F restarts through initialize or exits, and any other input returns here.
   */
  private void finish(){

    previousEnabled = false;
    nextEnabled = false;
    cancelEnabled = false;
    finalEnabled = true;
    System.out.println(FrRes.getString("installer","END"));
    System.out.println(getCommandList());
    String cmd = getCmd(">");
    action(cmd);
  }

  /**
   * コマンドの実行します<br>
   * 親クラス CommandBase にて定義されている抽象メソッドです<br>
   *
   * @return int 実行結果<br>
   */
  public int execute(){
    // Required by CommandBase. All the work of this class happens in the constructor, so this
    // simply returns 0.
    return 0;
  }

}
