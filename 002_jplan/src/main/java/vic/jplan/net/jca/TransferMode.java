/*
 * Two-byte filled message item whose value "AA" means send and "BB" means receive; isValid is true
 * only for those two values.
 */
package vic.jplan.net.jca;

import vic.jplan.net.FilledMessageItem;

public class TransferMode
  extends FilledMessageItem {

  static final int TRANSFER_MODE_SIZE = 2;


  public TransferMode(String s) {
    super(TRANSFER_MODE_SIZE);
    set(s);
  }


  public TransferMode(byte[] b) {
    super(TRANSFER_MODE_SIZE);
    set(b);
  }


  public boolean isSend() {
    // The comparison is exact and case-sensitive on the item's whole string.
    if (getString().equals("AA"))
      return true;
    else
      return false;
  }


  public boolean isReceive() {
    if (getString().equals("BB"))
      return true;
    else
      return false;
  }


  public boolean isValid() {
    if (isSend() == false && isReceive() == false)
      return false;
    return true;
  }

}
