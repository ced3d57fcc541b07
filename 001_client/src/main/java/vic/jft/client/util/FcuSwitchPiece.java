/*
 * Chain step that, after execute, sends the result to a piece returned by select instead of using
 * the default/specified pair. With an empty table select falls back to the default link; otherwise
 * it returns the first element the Hashtable enumerates.
 */
package vic.jft.client.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Pieceパターン（パイプライン内で処理分岐をするパーツ)
 */
public abstract class FcuSwitchPiece extends FcuPiece {
  
  private Hashtable pieceTbl = new Hashtable();
  
  /**
   * @param parts パーツ
   * @return 選択先Pieceの戻り値、選択先がない場合はexecuteの戻り値
   */
  @Override
  public FcuParts called(FcuParts parts) {
    FcuParts returnedParts = execute(parts);
    
    return callSelected(parts, returnedParts);
  }
  
  /**
   * callNext()の派生
   */
  public FcuParts callSelected(FcuParts parts, FcuParts returnedParts) {
    FcuPiece p = select(parts, returnedParts);
    
    // A null choice ends the chain. isDefault is not consulted, and unlike callNext, a null
    // returnedParts is still passed on to the chosen piece.
    if (p == null) {
      return returnedParts;
    } else {
      return p.called(returnedParts);
    }
  }
  
  /**
   * 対応するPieceクラスを取り込む（キーはpのクラス名）
   */
  public void add(FcuPiece p) {
    // Adding a second piece of the same class replaces the first.
    pieceTbl.put(p.getClass().getName(), p);
  }
  
  /**
   * 対応するPieceクラスを取り込む
   */
  public void add(String key, FcuPiece p) {
    pieceTbl.put(key, p);
  }
  
  /**
   * 呼び出し先Pieceを返す
   */
  public FcuPiece get(String key) {
    // The key "default" always yields the default link and never a table entry.
    if (key.equals("default")) {
      return pieceDefault;
    } else {
      return (FcuPiece) pieceTbl.get(key);
    }
  }
  
  /**
   * 呼び出し先Pieceを選択する
   * 戻り値がnullの場合はpipelineの次パーツへスルーする
   * パーツが存在しない場合はdefaultパーツを返す
   * Stateを判断して対応するPieceに処理を移す場合などを想定
   */
  public FcuPiece select(FcuParts parts, FcuParts returnedParts) {
    if (pieceTbl.size() == 0) {
      return pieceDefault;
    }
    
    // 登録されたパーツが一つの場合を想定し、先頭の要素を返す
    Enumeration e = pieceTbl.elements();
    return (FcuPiece) e.nextElement();
  }
}
