package vic.jft.client.command.res;

/**
 * A rejected response is signalled by throwing FccCmdException, not by a return value.
 */
public interface FccResAnalyzer{
    /**
     * Object res は FcmOuterMsg にキャスト可能なオブジェクトです。
     */
    public void analyze(Object res);
}
