package vic.jft.client.util;

/**
 * 繰り返し&中断メソッドをもつ繰り返し用インターフェイス。<br>
 * 本クラスを「実装」されたクラスは繰り返し全般に使用できる。<br>
 *
 */
public interface FcuRepeater {
  
  /**
   * <pre>
   * 繰り返し部分のメソッド。<br>
   * boolean型で処理失敗の可否を示す。<br>
   * false時に繰り返し処理が終了する(処理失敗時)。
   * ここではオブジェクトの複数呼び出しを想定しているため、引数は全て
   * Objectで代用している。<br>
   * </pre>
   * @param obj1 引数1
   * @return 繰り返し中断判定
   */
  public boolean execute(Object obj1);
}
