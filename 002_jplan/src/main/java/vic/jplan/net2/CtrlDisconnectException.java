/*
 * Exception for a disconnect on a control message; it keeps the message segment ID string and
 * classifies it numerically in isCC.
 */
package vic.jplan.net2;

import vic.jplan.net.DisconnectException;

public class CtrlDisconnectException extends DisconnectException {

  private String msgSeg = null;

  public CtrlDisconnectException(String message, String msgSeg) {
    super(message);
    this.msgSeg = msgSeg;
  }

  public String getMsgSeg() {
    return msgSeg;
  }

  public boolean isCC() {
    try {
      // A numeric segment below 10 gives true, such as "07" (7) or "-3". "12" gives false. A null
      // or non-numeric segment makes parseInt throw, which the catch turns into false.
      int seg = Integer.parseInt(msgSeg);
      return seg < 10;
    } catch (Exception e) {
      return false;
    }
  }

}
