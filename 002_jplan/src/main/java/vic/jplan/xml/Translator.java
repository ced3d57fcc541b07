/*
 * Translates an XML file through an XSL file into a writer, with stylesheet parameters and extra
 * elements supplied beforehand.
 */
package vic.jplan.xml;

import java.io.Writer;

import org.w3c.dom.Element;

public interface Translator {
	public void translate(String xmlFile, String xslFile, Writer writer)
		throws Exception;
	public Object setProperty(String property, String value);
	public void merge(Element node);
}
