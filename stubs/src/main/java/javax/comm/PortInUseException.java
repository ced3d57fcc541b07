/*
 * Stand-in (stubs/) for the serial-port API javax.comm, which no registry serves: only the
 * members that vic.jplan.pbs calls. The serial device itself is replaced by a TCP connection
 * (see CommPortIdentifier).
 */
package javax.comm;

public class PortInUseException extends Exception {

    public PortInUseException(String message) {
        super(message);
    }
}
