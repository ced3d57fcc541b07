/*
 * Wraps actionPerformed so that the inherited firedInstance refers to the instance given by
 * setFiredInstance during the call, then restores the previous value afterwards.
 */
package vic.jft.client.monitor;

import java.awt.event.ActionEvent;

/**
 * firedInstanceを一時保存してから、actionPerformed()終了時に元に戻す
 */
public abstract class FcSubActionBase extends FcWindowController {

    /**
     * Holds the outer firedInstance only for the span of one call.
     */
    private FcActionBase tempFiredInstance = null;
    private FcActionBase currFiredInstance = null;

    /**
     * actionPerformed()中に使うインスタンスを保持する。
     * @param firedInstance 
     */
    protected void setFiredInstance(FcActionBase firedInstance) {
        currFiredInstance = firedInstance;
    }

    public void actionPerformed(ActionEvent e) {
        tempFiredInstance = firedInstance;
        firedInstance = currFiredInstance;

        super.actionPerformed(e);   // 親クラスの動作

        firedInstance = tempFiredInstance;
    }

}
