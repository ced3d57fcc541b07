/*
 * Abstract frame contract for the logical acknowledgement layer. Subclasses define the info
 * payload, the ack and ack-request flags, the window size, the sizes and the full byte form.
 * toString is built only from these abstract accessors, so it works for any subclass, given that
 * those accessors return normally.
 */
package vic.jplan.net.lack;

import vic.jplan.util.MessageUnit;

/**
 * 論理確認：プロトコル・フォーマット部
 */
public abstract class LogicalAckFormat extends MessageUnit
{
  public abstract void setInfo(byte[] info);
  public abstract byte[] getInfo();
  public abstract int getInfoSize();
  public abstract boolean hasInfo();
  public abstract void clearInfo();
  public abstract boolean isControlInfo();
  public abstract void setAckFrame(boolean ackFrame);
  public abstract boolean isAckFrame();
  public abstract boolean isInfoFrame();
  public abstract int getAckSize();
  public abstract void setAckRequestedFrame(boolean ackRequestedFrame);
  public abstract boolean isAckRequestedFrame();
  public abstract void setWindowSize(int windowSize);
  public abstract int getWindowSize();
  public abstract int getAllSize();
  public abstract byte[] getAllBytes();

  public String toString()
  {
    return "LAF[ack?=" + isAckFrame() + ",ackRequest?=" + isAckRequestedFrame() + ",winSize=" + getWindowSize() + ",len=" + getAllSize() + "]";
  }
}
