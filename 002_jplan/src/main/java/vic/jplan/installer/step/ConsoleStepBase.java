/*
 * Gives console steps the CommandBase base, with execute returning 0, so subclasses implement only
 * the ConsoleStep methods.
 */
package vic.jplan.installer.step;

import vic.jplan.util.command.CommandBase;

/**
 * コンソールのステップ処理を行う基底抽象クラスです<br>
 *
 * vic.jplan.installer.step.ConsoleStep を実装しています<br>
 * もし複雑な処理が必要な場合はこのクラスを継承し<br>
 * 複雑な処理を記述して下さい<br>
 * Javadocはコピーして下さい<br>
 *<br>
 */

public abstract class ConsoleStepBase extends CommandBase
                                      implements ConsoleStep{

  public int execute(){
    return 0;
  }
}
