/*
 * Tests two things about RecByteRemover: that execute cuts byte ranges out of every fixed-length
 * record of a file, and that RecByteRemoverArguments.analyze refuses bad operands with
 * IllegalArgumentException but takes -h as a help request.
 */
package vic.jplan.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class RecByteRemoverTest {

    @Test
    public void removesRangesFromEachRecord() throws Exception {
        File in = File.createTempFile("rec", ".dat");
        File out = File.createTempFile("rec", ".out");
        // two records of 10 bytes and a short last one
        Files.write(in.toPath(), "0123456789abcdefghijKLMNOP".getBytes());
        RecByteRemoverArguments args = new RecByteRemoverArguments("RecByteRemover",
                new String[] { in.getPath(), out.getPath(), "10", "2:4,6:7" });
        args.analyze();
        assertEquals(0, new RecByteRemover(args).execute());
        // The ranges act as from inclusive and to exclusive. In the record 0123456789, 2:4 drops 2
        // and 3 and 6:7 drops 6, leaving 0145789, and abcdefghij likewise leaves abefhij. The
        // short last record KLMNOP loses only M and N, because its index 6 does not exist, which
        // leaves KLOP.
        assertEquals("0145789abefhijKLOP", new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void argumentRules() throws Exception {
        String in = File.createTempFile("rec", ".dat").getPath();
        String[][] bad = {
            { in, "out" },                          // operands missing
            { in, "out", "10", "2:4", "extra" },    // one operand too many
            { in, "out", "0", "2:4" },              // record length not above 0
            { in, "out", "10", "6:7,2:4" },         // ranges not ascending
            { in, "out", "10", "4:2" },             // from not below to
            { in, "out", "10", "8:11" },            // past the record
            { in, "out", "10", "2-4" },             // not from:to
            { "no-such-file", "out", "10", "2:4" },
            { in, "out", "10", "2:4", "-x" },       // unknown option
        };
        // Each case must throw from analyze. If a case is accepted, fail reports its index in bad.
        for (int i = 0; i < bad.length; i++) {
            try {
                new RecByteRemoverArguments("RecByteRemover", bad[i]).analyze();
                fail("accepted case " + i);
            } catch (IllegalArgumentException e) {
            }
        }
        RecByteRemoverArguments help = new RecByteRemoverArguments("RecByteRemover", new String[] { "-h" });
        help.analyze();
        assertEquals(true, help.isHelp());

        // PropertiesFileArguments is checked here too: an operand it does not allow must also be
        // refused at analyze.
        PropertiesFileArguments init = new PropertiesFileArguments("pfad", new String[] { "reset" });
        try {
            init.analyze();
            fail("a value outside the allowed ones");
        } catch (IllegalArgumentException e) {
        }
    }
}
