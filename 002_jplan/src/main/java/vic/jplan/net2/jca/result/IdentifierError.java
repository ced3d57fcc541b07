package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.PasswordError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class IdentifierError extends PasswordError
{
    private String  idf = null;

    /**
     * 構築
     * 
     * @param idf エラー対象の識別子
     */
    public IdentifierError( String idf )
    {
        super( "Identifier error" );
        // Code that checks for PasswordError also matches this class. The identifier is returned
        // by getErrorResult.
        this.idf = idf;
        setMessage( "識別子エラー", "Identifier error" );
    }

    /**
     * 保持している識別子を返します。
     * 
     * @return 識別子
     * @see PasswordError#getErrorResult
     */
    public String getErrorResult()
    {
        return idf;
    }
}
