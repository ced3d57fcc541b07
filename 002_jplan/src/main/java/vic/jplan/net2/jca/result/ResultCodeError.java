package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.OtherError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class ResultCodeError extends OtherError
{
    private String  rCode = null;

    /**
     * 構築
     * 
     * @param rCode エラー対象の処理区分
     */
    public ResultCodeError( String rCode )
    {
        super( "Result Code error" );
        // The result code is kept as given and returned by getErrorResult, separate from the
        // message text.
        this.rCode = rCode;
        setMessage( "処理区分エラー", "Result Code error" );
    }

    /**
     * 保持している処理区分を返します。
     * 
     * @return 処理区分
     * @see OtherError#getErrorResult
     */
    public String getErrorResult()
    {
        return rCode;
    }
}
