/*
 * Stand-in (stubs/) for the serial-port API javax.comm, which no registry serves: only the
 * members that vic.jplan.pbs calls. The device is replaced by a TCP connection (see
 * CommPortIdentifier): bytes written go to the peer, bytes the peer sends are read back and
 * announced to the listener with DATA_AVAILABLE. Line settings are accepted and kept.
 */
package javax.comm;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.TooManyListenersException;

public class SerialPort extends CommPort {

    public static final int DATABITS_5 = 5;
    public static final int DATABITS_6 = 6;
    public static final int DATABITS_7 = 7;
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int STOPBITS_2 = 2;
    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;

    private final Socket socket;
    private SerialPortEventListener listener;
    private volatile boolean notifyData;
    private volatile boolean closed;

    SerialPort(String name, String address, int timeout) throws PortInUseException {
        int colon = address.lastIndexOf(':');
        try {
            socket = new Socket();
            socket.connect(new java.net.InetSocketAddress(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1))), timeout);
        }
        catch (IOException | RuntimeException e) {
            throw new PortInUseException(name + ": " + e);
        }
    }

    public void enableReceiveTimeout(int ms) throws UnsupportedCommOperationException {
        try {
            socket.setSoTimeout(ms);
        }
        catch (IOException e) {
            throw new UnsupportedCommOperationException(e.toString());
        }
    }

    public boolean isReceiveTimeoutEnabled() {
        try {
            return socket.getSoTimeout() > 0;
        }
        catch (IOException e) {
            return false;
        }
    }

    public void setInputBufferSize(int size) {
    }

    public void setOutputBufferSize(int size) {
    }

    /**
     * Does nothing in this stub, while javax.comm sets or clears the RTS signal on the line.
     */
    public void setRTS(boolean rts) {
    }

    /**
     * Reports whether the socket is open, not the CTS signal that javax.comm reads from the line.
     */
    public boolean isCTS() {
        return socket.isConnected() && !socket.isClosed();
    }

    /**
     * Only checks baud and data bits and applies nothing, while javax.comm sets the line's speed,
     * data bits, stop bits and parity. Stop bits and parity go unchecked here.
     */
    public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        if (baud <= 0 || dataBits < DATABITS_5 || dataBits > DATABITS_8) {
            throw new UnsupportedCommOperationException("baud " + baud + ", data bits " + dataBits);
        }
    }

    // Closing a stream leaves the port open, as on a serial line; close() ends the connection.
    public InputStream getInputStream() throws IOException {
        return new FilterInputStream(socket.getInputStream()) {
            public int available() throws IOException {
                return closed ? 0 : super.available();
            }

            public void close() {
            }
        };
    }

    public OutputStream getOutputStream() throws IOException {
        return new FilterOutputStream(socket.getOutputStream()) {
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            public void close() throws IOException {
                flush();
            }
        };
    }

    public synchronized void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
        if (listener != null) {
            throw new TooManyListenersException();
        }
        listener = l;
        Thread t = new Thread("SerialPortEvents") {
            public void run() {
                pollEvents();
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public synchronized void removeEventListener() {
        listener = null;
    }

    public void notifyOnDataAvailable(boolean enable) {
        notifyData = enable;
    }

    private void pollEvents() {
        while (!closed) {
            SerialPortEventListener l = listener;
            if (l == null) {
                return;
            }
            try {
                if (notifyData && socket.getInputStream().available() > 0) {
                    l.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
                    continue;
                }
                Thread.sleep(10);
            }
            catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    public void close() {
        closed = true;
        try {
            socket.close();
        }
        catch (IOException e) {
        }
    }
}
