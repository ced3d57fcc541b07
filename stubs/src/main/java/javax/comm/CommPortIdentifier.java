/*
 * Stand-in (stubs/) for the serial-port API javax.comm, which no registry serves: only the
 * members that vic.jplan.pbs calls. A serial port is a device these machines lack, so each
 * port here is a TCP connection to whatever plays the device on the other end (a modem
 * simulator in a test, for example). The ports are named by the system property
 * javax.comm.ports, a comma-separated list of name=host:port (e.g. COM1=localhost:7001).
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;

    private final String name;
    private final String address;

    private CommPortIdentifier(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public static Enumeration getPortIdentifiers() {
        Vector ports = new Vector();
        String list = System.getProperty("javax.comm.ports", "");
        for (String entry : list.split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                ports.addElement(new CommPortIdentifier(entry.substring(0, eq).trim(),
                        entry.substring(eq + 1).trim()));
            }
        }
        return ports.elements();
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    public CommPort open(String owner, int timeout) throws PortInUseException {
        return new SerialPort(name, address, timeout);
    }
}
