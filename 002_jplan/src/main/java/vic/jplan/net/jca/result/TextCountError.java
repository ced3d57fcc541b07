/*
 * Result code "ST", the same as OtherError, so the code alone cannot tell the two apart. It also
 * carries a text counter and a too-large flag. Both start empty or false and are only set and read
 * by callers.
 */
package vic.jplan.net.jca.result;

import vic.jplan.net.TextCounter;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * テキスト件数エラー
 */
public class TextCountError extends JResultCode
{
  TextCounter tc = null;
  private boolean tooLarge = false;

  public TextCountError()
  {
    this( "Text count error" );
  }
  public TextCountError( String detail )
  {
    super( "ST" );
    setMessage( "テキスト件数エラー", detail );
  }
  public void setTextCounter( TextCounter tc )
  {
    this.tc = tc;
  }
  public TextCounter getTextCounter()
  {
    return tc;
  }
  public void setTooLarge( boolean tooLarge )
  {
    this.tooLarge = tooLarge;
  }
  public boolean isTooLarge()
  {
    return tooLarge;
  }
}
