/*
 * Exception for a bad first data count. The int value is stored as decimal text and returned by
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
public class DataCount1Error extends TextCountError
{
    private String  dc1 = null;

    /**
     * 構築
     * 
     * @param dc1 エラー対象のデータカウント１
     */
    public DataCount1Error( int dc1 )
    {
        super( "Data Count(1) error" );
        // Stored as text so getErrorResult can return a String. For example, 7 becomes "7".
        this.dc1 = String.valueOf( dc1 );
        setMessage( "データカウント（１）エラー", "Data Count(1) error" );
    }

    /**
     * 保持しているデータカウント１を返します。
     * 
     * @return データカウント１
     * @see TextCountError#getErrorResult
     */
    public String getErrorResult()
    {
        return dc1;
    }
}
