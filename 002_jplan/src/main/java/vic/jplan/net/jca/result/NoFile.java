/*
 * Result code "NO", with messages for no file to send.
 */
package vic.jplan.net.jca.result;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * 送信ファイルなし
 */
public class NoFile extends JResultCode
{
  public NoFile()
  {
    super( "NO" );
    setMessage( "ファイルなし", "No file" );
  }
}
