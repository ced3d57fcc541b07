package vic.jplan.installer;

/**
 * インストーラインターフェース<br>
 *
 * <b>使い方 :</b><br>
 * インストールフェースです<br>
 *<br>
 * StepInstaller を拡張した以下のインタフェースを<br>
 * 実装して下さい<br>
 *
 */
public interface StepInstaller{

  /**
   * ステップを初期化します<br>
   */
  public void initialize();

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
   * 次のステップへ推移します<br>
   *
   * <b>使い方 :</b><br>
   * 各ステップの next の際に行う処理はここに<br>
   * 記述して下さい<br>
   *<br>
   * Javadocはコピーして下さい<br>
   *
   * @throws Exception 推移できない場合<br>
   */
  public void next() throws Exception;
  
  /**
   * 前のステップへ戻ります<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   */
  public void previous();

  /**
   * 現在のステップが最初のステップかを判定します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return boolean 結果<br>
   */
  public boolean isFirst();

  /**
   * 現在のステップが最後のステップかを判定します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return boolean 結果<br>
   */
  public boolean isLast();

  /**
   * 現在のインストールが終了した際、終了するかどうか<br>
   * 1つのパッケージをインストールして終了したい場合<br>
   * false を返す、引き続きほかのパッケージをインストールしたい<br>
   * 場合、true を返す<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return boolean 結果<br>
   */
  public boolean isContinue();

  /**
   * インストールを実行します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return int 成功した場合 0<br>
   */
  public int install();
  
}
