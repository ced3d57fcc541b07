/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package vic.jplan.sys;

/**
 * トランザクションマネージャの状態や資源の登録が不正なときの例外.
 */
public class AOMTMException extends RuntimeException
{
    public AOMTMException(String msg)
    {
        super(msg);
    }
}
