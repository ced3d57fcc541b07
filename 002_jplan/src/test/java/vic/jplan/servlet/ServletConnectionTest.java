/*
 * Runs an embedded Jetty server on a free port with EchoServlet at /echo and checks
 * ServletConnection's asynchronous calls. Each connectServlet result reaches the registered
 * listener as a ServletConnectionEvent. The listener puts the event in a blocking queue, and the
 * test thread waits on it with a timed poll. One test covers a good call, an unmapped path and a
 * rejected object; the other checks that no timeout event arrives when the timer is set to
 * TIME_FOREVER or cancelled.
 */
package vic.jplan.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;

/**
 * A ServletBase servlet in a servlet container of this machine, called by ServletConnection.
 */
public class ServletConnectionTest {

    /**
     * Reads the object the client sent and writes back "echo " plus it, so the String "hello"
     * comes back as "echo hello". A ServletBaseException while reading or writing becomes HTTP
     * status 500.
     */
    public static class EchoServlet extends ServletBase {
        protected void doPost(HttpServletRequest req, HttpServletResponse res) {
            try {
                writeClientData(res, "echo " + readClientData(req));
            } catch (ServletBaseException e) {
                res.setStatus(500);
            }
        }
    }

    private static Server startEchoServer() throws Exception {
        // Port 0 picks a free port; the tests read the real one back from the first connector.
        Server server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new EchoServlet()), "/echo");
        server.setHandler(context);
        server.start();
        return server;
    }

    @Test
    public void objectsTravelBothWays() throws Exception {
        Server server = startEchoServer();
        try {
            int port = server.getConnectors()[0].getLocalPort();
            // The queue hands events from whatever thread calls the listener to the test thread.
            // With a capacity of 2, add throws if a third event arrives before polling.
            final BlockingQueue<ServletConnectionEvent> events = new ArrayBlockingQueue<ServletConnectionEvent>(2);
            ServletConnection con = new ServletConnection();
            con.addServletConnectionListener(new ServletConnectionListener() {
                public void servletResReceived(ServletConnectionEvent e) {
                    events.add(e);
                }
            });
            con.connectServlet(new URL("http://localhost:" + port + "/echo"), "hello");
            // poll returns null after 10 s with no event, and the next line then fails the test.
            ServletConnectionEvent e = events.poll(10, TimeUnit.SECONDS);
            assertTrue(e.isOk());
            assertEquals("echo hello", e.getResponse());

            // No servlet is mapped at /none, so the call ends in an event that is not ok and
            // carries an exception.
            con.connectServlet(new URL("http://localhost:" + port + "/none"), "hello");
            e = events.poll(10, TimeUnit.SECONDS);
            assertFalse(e.isOk());
            assertTrue(e.getException() != null);

            // the servlet reads no object of a class outside the program's and the JDK's value classes
            con.connectServlet(new URL("http://localhost:" + port + "/echo"), new java.awt.Point(1, 2));
            e = events.poll(10, TimeUnit.SECONDS);
            assertFalse(e.isOk());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noTimeoutWithoutTimerOrAfterCancel() throws Exception {
        Server server = startEchoServer();
        try {
            URL url = new URL("http://localhost:" + server.getConnectors()[0].getLocalPort() + "/echo");
            // A larger capacity, so an unexpected extra event such as a timeout is queued and seen
            // by the empty polls, rather than making add throw.
            final BlockingQueue<ServletConnectionEvent> events = new ArrayBlockingQueue<ServletConnectionEvent>(10);
            ServletConnection con = new ServletConnection();
            con.addServletConnectionListener(new ServletConnectionListener() {
                public void servletResReceived(ServletConnectionEvent e) {
                    events.add(e);
                }
            });
            // TIME_FOREVER: the answer comes and no timeout follows
            con.setTimer(ServletConnection.TIME_FOREVER);
            con.startTimer();
            con.connectServlet(url, "one");
            ServletConnectionEvent e = events.poll(10, TimeUnit.SECONDS);
            assertTrue(e.isOk());
            assertEquals("echo one", e.getResponse());
            // Two quiet seconds after the answer show that TIME_FOREVER produced no timeout event.
            assertEquals(null, events.poll(2, TimeUnit.SECONDS));

            // a cancelled timer does not fire
            con.setTimer(1);
            // The timer is cancelled straight after it starts; the 2 s poll would catch any event
            // it still fired.
            con.startTimer();
            con.cancelTimer();
            assertEquals(null, events.poll(2, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }
}
