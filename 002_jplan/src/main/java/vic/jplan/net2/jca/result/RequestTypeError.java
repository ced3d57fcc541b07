package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.OtherError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class RequestTypeError extends OtherError
{
    private String  rType = null;

    /**
     * 構築
     * 
     * @param rType エラー対象の要求区分
     */
    public RequestTypeError( String rType )
    {
        super( "Request Type error" );
        // The request type is kept as given and returned by getErrorResult, separate from the
        // message text.
        this.rType = rType;
        setMessage( "要求区分エラー", "Request Type error" );
    }

    /**
     * 保持している要求区分を返します。
     * 
     * @return 要求区分
     * @see OtherError#getErrorResult
     */
    public String getErrorResult()
    {
        return rType;
    }
}
