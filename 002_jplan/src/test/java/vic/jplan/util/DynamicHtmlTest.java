/*
 * Checks that makeHtml replaces only a registered name written as &NAME;. Unknown names, a lone &
 * and &USER without its semicolon stay as they are, and in &&USER; the first & stays while the
 * rest becomes alice.
 */
package vic.jplan.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Test;

public class DynamicHtmlTest {

    @Test
    public void replacesRegisteredKeywords() throws Exception {
        File tmpl = File.createTempFile("page", ".html");
        Files.write(tmpl.toPath(), "<b>&USER;</b> &UNKNOWN; a&b &&USER; &USER\n".getBytes());
        DynamicHtml dh = new DynamicHtml(tmpl);
        dh.addKeyword("USER", "alice");
        StringWriter out = new StringWriter();
        dh.makeHtml(new PrintWriter(out));
        assertEquals("<b>alice</b> &UNKNOWN; a&b &alice &USER", out.toString().trim());
    }
}
