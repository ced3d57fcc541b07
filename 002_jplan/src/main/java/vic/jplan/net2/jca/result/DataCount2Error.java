/*
 * Exception for a bad second data count. The int value is stored as decimal text and returned by
 * getErrorResult, and Japanese and English messages are set.
 */
package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.TextCountError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class DataCount2Error extends TextCountError
{
    private String  dc2 = null;

    /**
     * 構築
     * 
     * @param dc2 エラー対象のデータカウント２
     */
    public DataCount2Error( int dc2 )
    {
        super( "Data Count(2) error" );
        // Stored as text so getErrorResult can return a String. For example, 12 becomes "12".
        this.dc2 = String.valueOf( dc2 );
        setMessage( "データカウント（２）エラー", "Data Count(2) error" );
    }

    /**
     * 保持しているデータカウント２を返します。
     * 
     * @return データカウント２
     * @see TextCountError#getErrorResult
     */
    public String getErrorResult()
    {
        return dc2;
    }
}
