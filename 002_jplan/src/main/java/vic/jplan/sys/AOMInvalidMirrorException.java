/*
 * Checked exception that carries only a message.
 */
package vic.jplan.sys;

/**
 * ミラーエージェントの定義が無い、または一致しないときの例外.
 */
public class AOMInvalidMirrorException extends Exception
{
    public AOMInvalidMirrorException(String msg)
    {
        super(msg);
    }
}
