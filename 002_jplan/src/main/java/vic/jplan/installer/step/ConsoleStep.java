package vic.jplan.installer.step;

/**
 * コンソール用のステップを扱うインターフェースです<br>
 * このインターフェースを実装している<br>
 * vic.jplan.installer.step.ConsoleStepBase を<br>
 * 継承させることで実現して下さい<br>
 * 画面は、コンソール上に展開されます<br>
 *
 * <b>実装必須のメソッド :</b><br>
 * <pre>
 * public void initialize() throws StepException
 * public String getExplanation()
 * public void setInformation( Object info ) throws StepException
 * public Object getInformation() throws StepException
 * public int exec() throws StepException
 * </pre>
 *
 */
 public interface ConsoleStep extends Step {
 
  /**
   * コンソール上で表示する入力フォームを返します<br>
   * 例として以下のようにして下さい<br>
   *
   *
   * <pre>
   * StringBuffer buf1 = new StringBuffer( "************************************************************\n" ); 
   * StringBuffer buf2 = new StringBuffer( "************************************************************\n" ); 
   *<br>
   * buf1.append( "Source Directory ? [" + srcdirStr + "]\n" );<br>
   * buf2.append( "(DEFAULT[RETURN] / STOPPER[STOP] / [/,&lt;,:,&gt;,*,|,\" ? PUSHAWAY[-] )\n" ); 
   *<br>
   * buf1.append( buf2.toString() );<br>
   * buf1.append( buf2.toString() );<br>
   * return buf1.toString();<br>
   * </pre>
   *<br>
   * Javadocはコピーして下さい<br>
   *<br>
   * @return String コンソール上での書式<br>
   */
  public String getString();

  /**
   * action はコンソールから入力された際呼ばれます<br>
   * ここでコンソールからの入力を受け、クラス内のフラグとして<br>
   * 持ってください<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @param command コマンド<br>
   */
  public void action( String command );
}
