package vic.jplan.installer.step;

/**
 * インストーラのステップインターフェース<br>
 *
 * <b>使い方 :</b><br>
 * インストーラの各Stepの機能拡張を行うインターフェースです<br>
 *<br>
 * Stepクラスの拡張用インタフェースです<br>
 *
 * 実装クラスの例<br>
 * <pre>
 * vic.jplan.installer.step.InstallTypeStep
 * </pre>
 */
 public interface Step {
  /**
   * ステップを初期化します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @throws StepException 例外<br>
   */
  public void initialize() throws StepException;
  
  /**
   * ステップの説明を取得します<br>
   *
   * <b>使い方 :</b><br>
   * 各ステップの説明をここで返します<br>
   * Javadocはコピーして下さい<br>
   *
   * @return String 現在のステップの説明<br>
   */

  public String getExplanation();

  /**
   * 入力された情報 を受け取ります<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @param info 1つ前のステップから受け取ったなんらかのデータ<br>
   * @throws StepException 例外<br>
   */
  public void setInformation( Object info ) throws StepException;

  /**
   * 次のステップにまわす情報です<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @throws StepException 例外<br>
   * @return Object 次のステップに送るなんらかのデータのオブジェクト<br>
   */
  public Object getInformation() throws StepException;
  
  /**
   * exec です<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return int 実行結果<br>
   * @throws StepException 例外<br>
   */
  public int exec() throws StepException;
}
