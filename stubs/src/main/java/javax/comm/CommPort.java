/*
 * Stand-in (stubs/) for the serial-port API javax.comm, which no registry serves: the common
 * base of ports, as the cast (SerialPort) portID.open(..) needs.
 */
package javax.comm;

public abstract class CommPort {

    public abstract void close();
}
