/*
 * Loads a text template into a TextFormatter and fills it from a map of values. parse() opens the
 * path as a file and, if that fails, as a classpath resource, then records the file time. format()
 * applies the current map and returns an empty string until a parse has succeeded.
 */
package vic.jplan.mail.conf;

import com.sk_jp.text.TextFormatter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TemplateFile extends ConfFile {

    private TextFormatter formatter = null;
    /**
     * Starts as an empty map, so format works even if setMap is never called.
     */
    private Map map = new HashMap();

    public TemplateFile() {
        this(null);
    }

    public TemplateFile( String fileName ) {
        super(fileName);
    }

    @Override
    public void parse() throws FileNotFoundException, IOException {
        InputStream file = null;
        try {
            // try load as a file
            file = new FileInputStream( fileName );
        }
        catch ( FileNotFoundException e ) {
            // try classloder if failed to load as a file
            ClassLoader cloader = Thread.currentThread().getContextClassLoader();
            // Falls back to this class's own loader when the thread has no context class loader.
            if( cloader==null) {
                cloader = TemplateFile.class.getClassLoader();
            }
            URL url = cloader.getResource( fileName );
            // If neither a file nor a resource exists, a FileNotFoundException is thrown, which
            // the factory wraps as a load error.
            if( url==null) {
                throw new FileNotFoundException( fileName + " not found." );
            }
            file = url.openStream();
        }
        try {
            formatter = new TextFormatter( file );
        }
        finally {
            // The stream is closed even when TextFormatter fails, and in that case the previous
            // formatter stays in place.
            file.close();
        }
        // Runs only after a successful load, so isModify keeps reporting a change after a failed
        // parse.
        setModify();
    }

    /**
     * A null map is ignored, so map is never null when format runs.
     */
    public void setMap( Map map ) {
        if( map==null) {
            return;
        }
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

    public String format() {
        if( formatter!=null) {
            return formatter.format( map );
        }
        else {
            return "";
        }
    }

}
