/*
 * Base for XML configuration files. parse() reads the file path, or a classpath resource of the
 * same name if no file exists, into a DOM Document using a parser obtained from ParserFactory.
 * Subclasses query that document through the protected chooser, repositioning it for each query.
 * The document field is replaced only after parsing succeeds, so a failed reload keeps the
 * previously loaded content, and the file time is recorded at the same point for isModify.
 */
package vic.jplan.mail.conf;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import vic.jplan.xml.AbstractParser;
import vic.jplan.xml.NodeChooser;
import vic.jplan.xml.ParserFactory;

public class XMLConfFile extends ConfFile {

    /**
     * Read in every constructor when the parser is obtained, so changing it affects only instances
     * created afterwards.
     */
    public static String XERCES_PARSER = ParserFactory.XERCES_PARSER;

    private AbstractParser parser = null;
    protected Document document = null;
    protected NodeChooser chooser = new NodeChooser();

    public XMLConfFile() {
        this(null);
    }

    public XMLConfFile( String fileName ) {
        super(fileName);
        parser = ParserFactory.getParser( XERCES_PARSER );
    }

    @Override
    public void parse() throws FileNotFoundException, SAXException, IOException {
        InputStream file = null;
        // The new document is held here and copied into the field only after parsing returns
        // normally.
        Document doc = null;
        try {
            // try load as a file
            file = new FileInputStream( fileName );
        }
        catch ( FileNotFoundException e ) {
            // try classloder
            ClassLoader cloader = Thread.currentThread().getContextClassLoader();
            // Falls back to this class's own loader when the thread has no context class loader.
            if( cloader==null) {
                cloader = XMLConfFile.class.getClassLoader();
            }
            URL url = cloader.getResource( fileName );
            if( url==null) {
                throw new FileNotFoundException( fileName + " not found." );
            }
            file = url.openStream();
        }
        try {
            doc = parser.parse( new InputSource( file ) );
            // Reached only if parse returns, so a failed parse leaves the recorded time unchanged
            // and the file still reports modified.
            setModify();
        }
        finally {
            // Close errors are ignored, so they cannot replace the outcome of the parse.
            try {
                file.close();
            }
            catch ( Exception e ) {}
        }
        // preserve after sucessful operation
        document = doc;
    }

    public Document getDocument() {
        return document;
    }


}
