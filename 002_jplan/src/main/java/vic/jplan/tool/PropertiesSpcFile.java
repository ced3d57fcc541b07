/*
 * Properties map bound to a file named by the caller and loaded as soon as it is built. load
 * replaces the contents, store writes them with the optional header from setHeader, and initialize
 * empties both the map and the file.
 */
package vic.jplan.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesSpcFile extends Properties {

	private String  fileName         = null;
	private boolean chkExists        = false;
	private String  header           = null;
	private File    propertiesFile   = null;

    public PropertiesSpcFile(String fileNm) throws IOException {

    	this(fileNm, true);
    }

	/**
	 * With chkExists false, a missing file gives an empty map instead of FileNotFoundException;
	 * the one-argument constructor passes true.
	 */
	public PropertiesSpcFile(String fileNm, boolean chkExists) throws IOException {
		fileName = fileNm;
		this.chkExists = chkExists;
        propertiesFile  = new File(fileName);
        load();
	}

	public void setHeader(String header) {
		this.header = header;
	}

    public void load() throws IOException {
    	// Cleared first so that a reload drops keys removed from the file.
    	clear();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(propertiesFile);
            super.load(fis);
        } catch (IOException e) {
        	if (e instanceof FileNotFoundException) {
        		if (!chkExists) {
        			return;
        		}
        	}
        	throw e;
        } finally {
            if (fis != null) {
                // A failure on close is ignored so it cannot hide the load result.
                try {
                    fis.close();
                } catch(Exception e) {}
            }
        }
    }

    public void store() throws IOException {
        try (FileOutputStream fos = new FileOutputStream(propertiesFile)) {
            super.store(fos, header);
        }
    }

    public void clear() {
    	super.clear();
    }

    public void initialize() throws IOException {

		clear();
        store();
    }

    public boolean isFileExists() {
        return propertiesFile.exists();
    }

	public String toString() {

		return getClass().getName() + "=" + propertiesFile.getAbsolutePath();
	}
}
