/*
 * Result code "NG" for a password mismatch, which _JCStAns.check returns when the password
 * differs.
 */
package vic.jplan.net.jca.result;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * パスワードエラー
 */
public class PasswordError extends JResultCode
{
  public PasswordError()
  {
    this( "Password error" );
  }
  public PasswordError( String detail )
  {
    super( "NG" );
    setMessage( "パスワードエラー", detail );
  }
}
