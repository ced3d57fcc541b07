/*
 * Log listener that queues every AOMLog it receives and sends the queue in order over the LS
 * channel once one has been set. On a write error it closes and drops the channel and starts a new
 * retry thread, and unsent entries stay queued. receive and setAOMChannel_LS are synchronized, so
 * the queue and the channel are changed by one thread at a time.
 */
package vic.jplan.sys;

import java.util.Vector;

/**
 * 上位サーバのログサーバ(LSチャネル)へAOMログを転送する. チャネルが確立するまでのログは
 * 保持しておき、確立した時点で送る. 送信に失敗したらチャネルを作り直す.
 */
class AOMLogControl implements AOMLogListener
{
    private AOMChannel ch = null;
    private Vector pending = new Vector();

    protected AOMLogControl()
    {
        // Starts the first attempt to get a channel; until one is set, logs only pile up.
        new AOMLogRetryThread(this);
    }

    public synchronized void receive(AOMLog aomLog)
    {
        pending.addElement(aomLog);
        flush();
    }

    protected synchronized void setAOMChannel_LS(AOMChannel ch)
    {
        this.ch = ch;
        flush();
    }

    private void flush()
    {
        if (ch == null) return;
        try {
            while (!pending.isEmpty()) {
                ch.writeObject(pending.firstElement());
                // An entry is removed only after it is written successfully, so a failed entry is
                // sent first on the next channel.
                pending.removeElementAt(0);
            }
        } catch (Exception e) {
            AOM.trace(AOM.WARNING, e, "AOMLogControl send error and retry.");
            ch.close();
            ch = null;
            new AOMLogRetryThread(this);
        }
    }
}
