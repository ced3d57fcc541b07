/*
 * JAXP-backed parser that builds one DocumentBuilder, with external entities and external DTD
 * loading disabled, and one identity Transformer, both reused by every call. Parse problems reach
 * the AbstractParser handler, which turns warnings and errors into SAXException. Serialization
 * writes the document's root element to the stream through the identity transform.
 */
package vic.jplan.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XercesParser extends AbstractParser{
	private DocumentBuilder parser = null;
	private Transformer transformer = null;
	
	public XercesParser(){
		super();
		// Any setup failure, including a factory that rejects one of these features, becomes an
		// unchecked exception, so construction either fully succeeds or throws.
		try{
			DocumentBuilderFactory parserFactory =
				DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = parserFactory.newDocumentBuilder();
			parser.setErrorHandler(this);
			
			TransformerFactory transformerFactory =
				TransformerFactory.newInstance();
			transformer = transformerFactory.newTransformer();
		}catch(Throwable th){
			throw new RuntimeException("XML Transformer does not supported. "
					+ th.getMessage());
		}
	}
	
	public Document parse(InputSource source)throws SAXException, IOException{
		if(parser == null){
			return null;
		}
		return parser.parse(source);
	}
	
	public Document createEmptyDocument(){
		if(parser == null){
			return null;
		}
		return parser.newDocument();
	}
	
	public void serialize(OutputStream os, Document document)
		throws SAXException, IOException{
		
		if(transformer == null){
			return;
		}
		
		DOMSource source = new DOMSource(document.getDocumentElement());
        StreamResult result = new StreamResult(os);
        try{
			transformer.transform(source, result);
        }catch(Exception ex){
        	// Transform failures are rethrown as a SAXException that carries only the cause's
        	// text.
        	throw new SAXException(ex.toString());
        }
	}
}
