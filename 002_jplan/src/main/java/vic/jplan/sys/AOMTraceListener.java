package vic.jplan.sys;

import java.util.EventListener;

/**
 * トレースメッセージ受信リスナ。<p>
 */
public interface AOMTraceListener extends EventListener {
    /**
     * トレースメッセージを受け取ると呼ばれます。<p>
     * 
     * @param msg メッセージ文字列
     */
    public void traceOut(String msg);
}
