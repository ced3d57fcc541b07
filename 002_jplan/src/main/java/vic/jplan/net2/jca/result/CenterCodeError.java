package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.PasswordError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class CenterCodeError extends PasswordError
{
    private String  cCode = null;

    /**
     * 構築
     * 
     * @param cCode エラー対象のセンターコード
     */
    public CenterCodeError( String cCode )
    {
        super( "Center Code error" );
        // Code that checks for PasswordError also matches this class. The center code is kept for
        // getErrorResult.
        this.cCode = cCode;
        setMessage( "センターコードエラー", "Center Code error" );
    }

    /**
     * 保持しているセンターコードを返します。
     * 
     * @return センターコード
     * @see PasswordError#getErrorResult
     */
    public String getErrorResult()
    {
        return cCode;
    }
}
