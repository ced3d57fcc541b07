/*
 * Session exception type for a wait-for-disconnect condition; it adds no members.
 */
package vic.jplan.net2;

import vic.jplan.net.SessionException;

public class WaitDisconnectException extends SessionException {
}
