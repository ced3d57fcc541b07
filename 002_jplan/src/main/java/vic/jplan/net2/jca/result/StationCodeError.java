package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.PasswordError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class StationCodeError extends PasswordError
{
    private String  sCode = null;

    /**
     * 構築
     * 
     * @param sCode エラー対象のステーションコード
     */
    public StationCodeError( String sCode )
    {
        super( "Station Code error" );
        // Code that checks for PasswordError also matches this class. The station code is returned
        // by getErrorResult.
        this.sCode = sCode;
        setMessage( "ステーションコードエラー", "Station Code error" );
    }

    /**
     * 保持しているステーションコードを返します。
     * 
     * @return ステーションコード
     * @see PasswordError#getErrorResult
     */
    public String getErrorResult()
    {
        return sCode;
    }
}
