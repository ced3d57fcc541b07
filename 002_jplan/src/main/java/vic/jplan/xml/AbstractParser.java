/*
 * Base for DOM parsers that parse input into a Document, create empty documents and write them to
 * a stream. As the SAX ErrorHandler, it turns each reported problem into a SAXException whose
 * message adds the severity, system id, line and column, with the original kept as the cause.
 */
package vic.jplan.xml;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class AbstractParser implements ErrorHandler{
	public abstract Document parse(InputSource source)
		throws SAXException, IOException;
	public abstract Document createEmptyDocument();
	public abstract void serialize(OutputStream os, Document document)
		throws SAXException, IOException;
	
	public void error(SAXParseException ex)throws SAXException{
		throw new SAXException("[ERROR] "+ ex.getMessage()
				+ "File: " + ex.getSystemId() + " Line:" + ex.getLineNumber()
				+ " Column:" + ex.getColumnNumber(), ex);
	}
	public void fatalError(SAXParseException ex)throws SAXException{
		throw new SAXException("[FATAL ERROR] "+ ex.getMessage()
				+ "File: " + ex.getSystemId() + " Line:" + ex.getLineNumber()
				+ " Column:" + ex.getColumnNumber(), ex);
	}
	/**
	 * Warnings are not tolerated: throwing here aborts the parse the same way errors do.
	 */
	public void warning(SAXParseException ex)throws SAXException{
		throw new SAXException("[WARNING] "+ ex.getMessage()
				+ "File: " + ex.getSystemId() + " Line:" + ex.getLineNumber()
				+ " Column:" + ex.getColumnNumber(), ex);
	}
}
