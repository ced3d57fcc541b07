/*
 * Result code of two spaces, the only value isNormal accepts.
 */
package vic.jplan.net.jca.result;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * 正常
 */
public class NormalCode extends JResultCode
{
  public NormalCode()
  {
    super( "  " );
    setMessage( "正常", "Normal" );
  }
}
