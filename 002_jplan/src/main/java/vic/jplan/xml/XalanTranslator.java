/*
 * Runs an XSLT transform of an XML resource with an XSL stylesheet, both found on the class path,
 * and writes the result to the caller's writer. Stylesheet parameters are held in the object
 * itself as Properties, and setProperty inherited from Properties satisfies the interface.
 * Elements queued by merge are appended under the XML root before transforming. Parameters and
 * queued elements are each cleared once applied, so each translate call consumes what was set
 * before it. Both streams are closed on success and on failure.
 */
package vic.jplan.xml;

import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XalanTranslator extends Properties implements Translator{
	private Vector elements = new Vector();
	
	public void translate(String xmlFile, String xslFile, Writer writer)
			throws Exception {
		InputStream xslInputStream = null,
					xmlInputStream = null;
		try{
			// Note: The stylesheet is loaded as a resource
			// from the class path
			ClassLoader cloader = Thread.currentThread().getContextClassLoader();
			// The context loader may be null, so the loader of this class is used instead.
			if(cloader == null){
				cloader = XalanTranslator.class.getClassLoader();
			}
			URL xslUrl = cloader.getResource(xslFile);
			if(xslUrl == null){
				throw new Exception(xslFile + " not found.");
			}
			xslInputStream = xslUrl.openStream();
			StreamSource stylesheet = new StreamSource(xslInputStream);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer(stylesheet);
			
			// set params in xsl
			if(this.size() > 0){
				Enumeration e = this.propertyNames();
				String key = null;
				while(e.hasMoreElements()){
					key = e.nextElement().toString();
					transformer.setParameter(key, this.getProperty(key));
				}
				this.clear();
			}
			
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().
					newDocumentBuilder();
			
			// Note: The xml is loaded as a resource
			// from the class path
			URL xmlUrl = cloader.getResource(xmlFile);
			if(xmlUrl == null){
				throw new Exception(xmlFile + " not found.");
			}
			xmlInputStream = xmlUrl.openStream();
			Document document = docBuilder.parse(xmlInputStream);
			
			// merge element
			if(elements.size() != 0){
				for(int i=0; i<elements.size(); i++){
					Element targetNode = (Element)elements.elementAt(i);
					// importNode with deep set to true copies each queued element and its subtree
					// into this document, because a node from another document cannot be appended
					// directly.
					document.getDocumentElement().appendChild(document.importNode(
							targetNode, true));
				}
				elements.clear();
			}
			
			DOMSource source = new DOMSource(document.getDocumentElement());
	        StreamResult result = new StreamResult(writer);
	        transformer.transform(source, result);
	        
	        //close object
			xmlInputStream.close();
			xslInputStream.close();
		}catch(Exception ex){
			if(xmlInputStream != null){
				try{
					xmlInputStream.close();
				}catch(Exception e){
				}
			}
			if(xslInputStream != null){
				try{
					xslInputStream.close();
				}catch(Exception e){
				}
			}
			// Rethrows the original exception after best-effort closing; close failures are
			// swallowed so they cannot replace it.
			throw ex;
		}
	}
	public void merge(Element node) {
		elements.addElement(node);
	}
}
