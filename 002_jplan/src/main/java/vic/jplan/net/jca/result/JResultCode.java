/*
 * Two-character result code for JCA messages. The constructor sizes the item to 2 and stores the
 * code in the unified encoding. isNormal accepts only two spaces and logs the code and message for
 * anything else.
 */
package vic.jplan.net.jca.result;

import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.util.TraceLog;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * 実行結果種別
 */
public class JResultCode extends ResultCode
{
  public JResultCode( String code )
  {
    super( 2 );
    try
    {
      setEncode( MessageItem.getUnifiedEncodeType() );
      set( code );
    }
    catch( Exception e )
    {
      // Any failure while encoding or setting the code becomes an IllegalArgumentException, and
      // the original exception is not attached.
      throw new IllegalArgumentException( "setUniString exception" );
    }
  }
  public boolean isNormal()
  {
    if( getString().equals( "  " ) )
    {
      return true;
    }
    TraceLog.println( TraceLog.DEBUG_1, "result  = " + getString(), this );
    TraceLog.println( TraceLog.DEBUG_1, "message = " + getMessage(), this );
    return false;
  }
  public String getStringCode()
  {
    return getString();
  }
}
