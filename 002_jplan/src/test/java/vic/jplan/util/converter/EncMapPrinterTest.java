package vic.jplan.util.converter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EncMapPrinterTest {

    @Test
    public void printsTheTableOfAnEncoding() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            new EncMapPrinter(new String[] { "Cp037", "-high", "12", "-low", "1", "-sep", "|" }).printEncMap();
        } finally {
            System.setOut(old);
        }
        String[] rows = buf.toString().split("\\R");
        // columns C to F, rows from 1: EBCDIC C1 is A, D1 J, E1 a division sign, F1 the digit 1
        assertEquals("    C  D  E  F ", rows[0]);
        assertEquals(" 1  A| J| \u00f7| 1|", rows[1]);
    }
}
