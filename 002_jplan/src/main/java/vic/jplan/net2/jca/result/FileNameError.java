package vic.jplan.net2.jca.result;

import vic.jplan.net.jca.result.OtherError;

/**
 * ＪＣＡ／ＳＩの公開用ＯＲＡ例外です。
 * <p>
 * ＯＲＡ例外ではありますが、本例外自体をＯＲＡから参照できません。
 * 本例外が属すＯＲＡ例外をＯＲＡから参照可能となります。
 */
public class FileNameError extends OtherError
{
    private String  fName = null;

    /**
     * 構築
     * 
     * @param fName エラー対象のファイル名
     */
    public FileNameError( String fName )
    {
        super( "File Name error" );
        // The file name is kept as given and returned by getErrorResult, separate from the
        // bilingual message.
        this.fName = fName;
        setMessage( "データ種類エラー", "File Name error" );
    }

    /**
     * 保持しているファイル名を返します。
     * 
     * @return ファイル名
     * @see OtherError#getErrorResult
     */
    public String getErrorResult()
    {
        return fName;
    }
}
