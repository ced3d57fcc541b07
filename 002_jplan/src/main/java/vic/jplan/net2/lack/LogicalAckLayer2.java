/*
 * Builds and parses logical-ack frames for the inherited send and receive procedure by delegating
 * to a LogicalAckFormat2 instance that is chosen by class name. setLogicalAckFormat must succeed
 * before encodeFrame or decodeFrame is called; until then both throw. The stored instance works as
 * a prototype: each outgoing frame comes from createLAF and each incoming frame from decode, so
 * the stored instance is not filled with frame data.
 */
package vic.jplan.net2.lack;

import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.lack.LogicalAckLayer;
import vic.jplan.net2.lack.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * 論理確認層。送受信の手順は LogicalAckLayer と同じで、フレームを
 * LogicalAckFormat2 の実装クラスで作り、解読する。
 */
public class LogicalAckLayer2 extends LogicalAckLayer {

    /**
     * Prototype set by setLogicalAckFormat; null means no usable format has been loaded yet.
     */
    private LogicalAckFormat2 format = null;

    public LogicalAckLayer2(String name) {
        super(name);
        propertiesLoader = new _LogicalAckPropertiesLoader(this);
    }

    /**
     * フォーマットのクラス名を設定する。読み込めないクラス名は無視してトレースに残す。
     */
    public void setLogicalAckFormat(String className) {
        try {
            // The superclass is told about the class name only after the cast succeeds, so a
            // missing class or one that is not a LogicalAckFormat2 leaves the previous format in
            // place.
            format = (LogicalAckFormat2)Class.forName(className).newInstance();
            super.setLogicalAckFormat(className);
        } catch (Exception e) {
            TraceLog.println(TraceLog.WARNER, getName() + ":invalid logical ack format " + className, this, e);
        }
    }

    public void loadProperties(String filename) {
        if (filename == null)
            return;
        try {
            ((_LogicalAckPropertiesLoader)propertiesLoader).load(filename);
        } catch (Exception e) {
            TraceLog.println(TraceLog.WARNER, getName() + ":loadProperties error.", this, e);
        }
    }

    /**
     * A null info skips all three setters, so the frame carries whatever defaults createLAF gives
     * it.
     */
    protected byte[] encodeFrame(byte[] info, boolean ackRequest) throws DException {
        if (format == null)
            throw new MessageExchangeException(Log.get("S01"));
        LogicalAckFormat2 laf = format.createLAF();
        if (info != null) {
            laf.setInfo(info);
            laf.setAckRequestedFrame(ackRequest);
            laf.setWindowSize(getWindow());
        }
        return laf.getAllBytes();
    }

    protected int decodeFrame(byte[] b) throws Exception {
        if (format == null)
            throw new MessageExchangeException(Log.get("S01"));
        LogicalAckFormat2 laf = format.decode(b);
        if (laf.isAckFrame())
            return ACK_FRAME;
        // A frame that is neither an ack frame nor an info frame is rejected rather than ignored.
        if (!laf.isInfoFrame())
            throw new MessageExchangeException(Log.get("S02"));
        frameInfo = laf.getInfo();
        // An info frame without payload is stored as an empty array, so readers of frameInfo do
        // not get null.
        if (frameInfo == null)
            frameInfo = new byte[0];
        return laf.isAckRequestedFrame() ? INFO_ACK_REQUEST : INFO_FRAME;
    }
}
