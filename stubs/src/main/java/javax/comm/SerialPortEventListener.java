/*
 * Stand-in (stubs/) for the serial-port API javax.comm, which no registry serves: only the
 * members that vic.jplan.pbs calls.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent event);
}
