/*
 * Keeps jplan settings in a Properties map bound to vic.jplan.properties, found in the working
 * directory or else under java.home/lib; construction loads it when present, and save or
 * initialize rewrite that same file.
 */
package vic.jplan.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesFile extends Properties {

	private File vjp = null;
	protected boolean windows = false;
	protected Properties system = null;

	private String fileSeparator = null;

	public PropertiesFile() throws IOException {

		system = System.getProperties();
		// Read first, since the fallback path below is built with getFS.
		fileSeparator = system.getProperty("file.separator");
		vjp = new File( "vic.jplan.properties" );
		if( !vjp.exists() )
			vjp = new File( system.getProperty("java.home") + getFS() + "lib" + getFS() + "vic.jplan.properties");
		if( vjp.exists() ) {
			load();
		}
		if(system.getProperty("os.name").startsWith("Windows")) {
			windows = true;
		}
	}

	public String getFS() {
		return fileSeparator;
	}

	public void load() throws IOException {

		FileInputStream in = new FileInputStream(vjp);
		try {
			load(in);
		} finally {
			in.close();
		}
	}

	public void initialize() throws IOException {

		clear();
		save();
    }

	public void save() throws IOException {

		FileOutputStream out = new FileOutputStream(vjp);
		try {
			store(out,null);
		} finally {
			out.close();
		}
	}

    public boolean exists() {

        return vjp.exists();
    }

	public String toString() {

		return vjp.getAbsolutePath();
	}
}
