/*
 * Parses the definition file when it exists, and otherwise starts from a SYSProperty built from a
 * null source.
 */
package vic.jplan.sys;

import java.io.File;

/**
 * エージェント(NA)が使うAOM定義ファイル. サーバの定義ディレクトリにまだAOM.defが無ければ、
 * 空の定義から始める.
 */
public class AOMSystemProperty_NA extends AOMSystemProperty
{
    public AOMSystemProperty_NA(String path) throws AOMPropertyException
    {
        sysp = new File(path).exists() ? parse(read(path)) : new SYSProperty((String)null);
    }
}
