/*
 * Reads a properties file and applies the optional openWaitTime and closeWaitTime entries to the
 * session layer given at construction.
 */
package vic.jplan.net;

import java.io.FileInputStream;
import java.util.Properties;

/**
	プロパティをロードするためのクラスです。
*/
public class PropertiesLoader {
	// プロパティ項目
	protected Properties p = null;
	
	protected SessionLayer source = null;
	
	public PropertiesLoader(SessionLayer source) {
		p = new Properties();
		this.source = source;
	}
	
	protected void load(String filename) throws Exception {
		String key = null;
		
		FileInputStream in = new FileInputStream(filename);
		// The file is closed even when loading throws.
		try {
			p.load(in);
		} finally {
			in.close();
		}
		
		// A missing key leaves the layer's setting unchanged. A value that is not an integer
		// throws NumberFormatException out of load.
		if ((key = p.getProperty("openWaitTime")) != null) {
			source.setOpenWaitTime(Integer.parseInt(key));
		}
		if ((key = p.getProperty("closeWaitTime")) != null) {
			source.setCloseWaitTime(Integer.parseInt(key));
		}
		
	}
}
