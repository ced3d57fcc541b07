/*
 * Checks that each set overload replaces every form Code returns, and that equal content gives
 * equal hash codes.
 */
package vic.jplan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodeTest {

    @Test
    public void newDataReplacesEveryCachedForm() throws Exception {
        Code c = new Code("old", "US-ASCII");
        assertEquals("6F6C64", c.getHexString());
        c.set("new");
        assertEquals("6E6577", c.getHexString());
        c.set(new byte[] {0x41});
        assertEquals("A", c.getString());
        // With true the string is read as hex, so 42 becomes the byte 0x42, the letter B.
        c.set("42", true);
        assertEquals("B", c.getString());
        // equal content hashes alike
        assertEquals(new Code("B", "US-ASCII").hashCode(), c.hashCode());
    }
}
