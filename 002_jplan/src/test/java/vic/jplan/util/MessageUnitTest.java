/*
 * Checks that an Outer unit decodes its nested Inner's short before its own, even though Inner
 * already called initialize in its own constructor. The bytes are read big-endian, so 0,5 gives 5
 * and 0,7 gives 7.
 */
package vic.jplan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageUnitTest {

    public static class Inner extends MessageUnit {
        public short s;
        public Inner() throws Exception { initialize(); }
    }

    public static class Outer extends MessageUnit {
        public Inner in;
        public short t;
        public Outer() throws Exception { in = new Inner(); }
    }

    @Test
    public void aNestedUnitInitializedInItsConstructorKeepsItsLayout() throws Exception {
        Outer o = new Outer();
        o.initialize();
        o.decode(new byte[] { 0, 5, 0, 7 });
        assertEquals(5, o.in.s);
        assertEquals(7, o.t);
    }
}
