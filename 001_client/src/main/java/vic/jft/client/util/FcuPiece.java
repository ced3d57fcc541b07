/*
 * Base step of a processing chain: called runs the subclass's execute and then passes its result
 * on to one of two links, chosen by isDefault. The chain stops when the chosen link is null or
 * when execute returns null.
 */
package vic.jft.client.util;

/**
 * Pieceパターン
 */
public abstract class FcuPiece {
	
  /** デフォルトの呼び出し先 */
  protected FcuPiece pieceDefault = null;
  
  /** 切り替え先の呼び出し先 */
  private FcuPiece pieceSpecified = null;

  /**
   * メインの処理実行メソッド
   * @param parts パーツ
   * @return any data
   */
  public FcuParts called(FcuParts parts) {
    FcuParts returnedParts = execute(parts);
    return callNext(parts, returnedParts);
  }
  
  /**
   * 次のパーツの実行メソッドを呼び出す。
   */
  public FcuParts callNext(FcuParts parts, FcuParts returnedParts) {
    FcuPiece nextPiece;
    
    // Here isDefault always returns true, so pieceSpecified is only reached when a subclass
    // overrides isDefault.
    if (isDefault(parts,returnedParts) == true) {
      nextPiece = pieceDefault;
    } 
    else {
      nextPiece = pieceSpecified;
    }
    
    // A null result ends the chain and is returned as is; otherwise the next piece receives this
    // piece's output, not the original input.
    if (nextPiece == null || returnedParts == null) {
      return returnedParts;
    } 
    else {
      return nextPiece.called(returnedParts);
    }
  }
  
  /**
   * defaultのパーツをセットする
   */
  public void setPieceDefault(FcuPiece piece) {
    pieceDefault = piece;
  }
  
  /**
   * defaultのパーツを返す
   */
  public FcuPiece getPieceDefault() {
    return pieceDefault;
  }
  
  /**
   * default以外のパーツの呼び出し先をセットする
   */
  public void setPieceSpecified(FcuPiece piece) {
    pieceSpecified = piece;
  }
  
  /**
   * default以外のパーツの呼び出し先を返す
   */
  public FcuPiece getPieceSpecified() {
    return pieceSpecified;
  }
  
  /**
   * デフォルトのパーツ呼び出し先か否かを判定する
   *（デフォルトの場合はtrue）
   */
  public boolean isDefault(FcuParts parts,FcuParts returnedParts) {
    return true;
  }
  
  /**
   * 処理を実際に行う抽象メソッド
   * @param parts パーツ
   * @return any data
   */
  public abstract FcuParts execute(FcuParts parts);
}
