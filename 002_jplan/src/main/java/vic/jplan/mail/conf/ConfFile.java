/*
 * Base for configuration files. It holds the source path and the file time recorded at the last
 * successful load, so callers can ask whether the file changed since then. Subclasses override
 * parse() to load content and call setModify() once loading succeeds.
 */
package vic.jplan.mail.conf;

import java.io.File;

public class ConfFile {

    protected String fileName = null;
    private File file = null;
    protected long lastmodify = 0;

    public ConfFile() {}

    public ConfFile( String fileName ) {
        setSource( fileName );
    }

    /**
     * The File object is created only for a non-null name, and isModify and setModify both read
     * it.
     */
    public void setSource( String fileName ) {
        this.fileName = fileName;
        if( fileName!=null) {
            file = new File( fileName );
        }
    }

    public String getSource() {
        return fileName;
    }

    /**
     * checking if this file is modified.
     * 
     * @return true : modify or don't exist. false : not modify.
     */
    public boolean isModify() {
        // lastmodify starts at 0, so an existing file reports modified until setModify runs. A
        // missing file always reports modified.
        if( lastmodify==file.lastModified() && file.exists() ) {
            return false;
        }
        return true;
    }

    public void setModify() {
        lastmodify = file.lastModified();
    }

    public void parse() throws Exception {}
}
