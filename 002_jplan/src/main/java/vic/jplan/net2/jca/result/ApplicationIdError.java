/*
 * Exception carrying the rejected application identifier. getErrorResult returns that identifier
 * in place of the parent's result, and the constructor sets Japanese and English messages.
 */
package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.OtherError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class ApplicationIdError extends OtherError
{
    private String  appId = null;

    /**
     * 構築
     * 
     * @param appId エラー対象のアプリケーション識別子
     */
    public ApplicationIdError( String appId )
    {
        super( "Application ID error" );
        this.appId = appId;
        setMessage( "アプリケーション識別子エラー", "Application ID error" );
    }

    /**
     * 保持しているアプリケーション識別子を返します。
     * 
     * @return アプリケーション識別子
     * @see OtherError#getErrorResult
     */
    public String getErrorResult()
    {
        return appId;
    }
}
