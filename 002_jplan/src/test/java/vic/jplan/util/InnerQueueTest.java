/*
 * Tests that InnerQueue, handed a target, a method name and arguments through regist, picks one
 * overload among several that tie on widening conversions, and then calls it.
 */
package vic.jplan.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class InnerQueueTest {

    public static class Target {
        /**
         * With a capacity of one, add throws if a second call arrives before the test polls the
         * first.
         */
        final ArrayBlockingQueue calls = new ArrayBlockingQueue(1);
        public void put(Object a, String b) { calls.add("Object,String"); }
        public void put(String a, Object b) { calls.add("String,Object"); }
        public void put(Object a, Object b, Object c) { calls.add("Object x3"); }
        public void put(CharSequence a, CharSequence b, CharSequence c) { calls.add("CharSequence x3"); }
    }

    private static Object call(InnerQueue q, Target t, Object[] args) throws Exception {
        while (!q.thread.isWaiting()) Thread.sleep(10);
        q.regist(t, "put", args, 0);
        return t.calls.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void tiedOverloadsThatDifferInSeveralPlacesAreResolved() throws Exception {
        InnerQueue q = new InnerQueue();
        Target t = new Target();
        // tied in widenings: the one exact in the first place where they differ
        assertEquals("String,Object", call(q, t, new Object[] { "a", "b" }));
        // tied in widenings: the one with the narrower types
        assertEquals("CharSequence x3", call(q, t, new Object[] { "a", "b", "c" }));
    }
}
