/*
 * Checks that a SimpleTimer set to zero seconds still fires, and that setTimer called inside
 * timerExpired arms it again with a new fire object, which arrives as the next event's source.
 */
package vic.jplan.timer;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SimpleTimerTest {

    @Test
    public void zeroSecondsFiresAndARearmKeepsItsFireObject() throws Exception {
        final BlockingQueue<Object> fired = new LinkedBlockingQueue<Object>();
        // A one-element array lets the anonymous listener reach the timer that is built around it,
        // since a captured local cannot be assigned afterwards.
        final SimpleTimer[] timer = new SimpleTimer[1];
        timer[0] = new SimpleTimer(new TimerEventListener() {
            public void timerExpired(TimerEvent e) {
                fired.add(e.getSource());
                // re-armed from inside the callback with its own fire object
                if ("first".equals(e.getSource())) timer[0].setTimer(0, "second");
            }
        });
        timer[0].setTimer(0, "first");
        assertEquals("first", fired.poll(5, TimeUnit.SECONDS));
        assertEquals("second", fired.poll(5, TimeUnit.SECONDS));
        timer[0].cleanup();
    }
}
