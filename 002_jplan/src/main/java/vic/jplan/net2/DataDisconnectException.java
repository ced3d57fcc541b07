/*
 * Disconnect exception for the data side, carrying only a message and no segment ID.
 */
package vic.jplan.net2;

import vic.jplan.net.DisconnectException;

public class DataDisconnectException extends DisconnectException {

  public DataDisconnectException(String message) {
    super(message);
  }

}
