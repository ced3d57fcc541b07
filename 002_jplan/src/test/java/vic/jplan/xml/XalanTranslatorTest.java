/*
 * Tests XalanTranslator, which takes stylesheet parameters from setProperty and extra elements
 * from merge and transforms a resource XML with a resource XSL into a writer. Also checks that
 * XercesParser refuses markup that is not well-formed.
 */
package vic.jplan.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XalanTranslator and XercesParser through the JDK's transformer and parser.
 */
public class XalanTranslatorTest {

    @Test
    public void translatesWithParametersAndMergedElements() throws Exception {
        // The parser supplies the Document in which the element to merge is built.
        AbstractParser parser = ParserFactory.getParser(ParserFactory.XERCES_PARSER);
        Document doc = parser.createEmptyDocument();
        Element item = doc.createElement("item");
        item.appendChild(doc.createTextNode("two"));

        XalanTranslator t = new XalanTranslator();
        t.setProperty("title", "items");
        t.merge(item);
        StringWriter out = new StringWriter();
        t.translate("vic/jplan/xml/list.xml", "vic/jplan/xml/list.xsl", out);
        // The second run, without title or merge, gives ": one". So "one" comes from list.xml,
        // "items" comes from the title parameter and "two" comes from the merged item.
        assertEquals("items: one two", out.toString());

        // parameters and merged elements serve one call
        out = new StringWriter();
        t.translate("vic/jplan/xml/list.xml", "vic/jplan/xml/list.xsl", out);
        assertEquals(": one", out.toString());
    }

    @Test
    public void parserRefusesBrokenXml() throws Exception {
        try {
            // Here b is never closed before a ends, so parse must throw SAXException; returning
            // normally reaches fail.
            new XercesParser().parse(new InputSource(new ByteArrayInputStream("<a><b></a>".getBytes())));
            fail();
        } catch (SAXException e) {
        }
    }
}
