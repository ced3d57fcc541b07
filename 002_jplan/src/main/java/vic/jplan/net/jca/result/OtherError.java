/*
 * Result code "ST" with a caller's detail text, defaulting to "Other error".
 */
package vic.jplan.net.jca.result;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * その他エラー
 */
public class OtherError extends JResultCode
{
  public OtherError()
  {
    this( "Other error" );
  }
  public OtherError( String detail )
  {
    super( "ST" );
    setMessage( "その他エラー", detail );
  }
}
