/*
 * Holds template text and a map from keys to replacement strings. getString hands each ${key}
 * placeholder with its value to StringObject.replace. The text comes from a string or a whole
 * file, and keys are added singly or from a map and removed with clear. getString and save apply
 * them without changing the stored template.
 */
package vic.jplan.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleTemplete {
	// 替换用文件内容
	private String templeteString = null;
	// 替换用的键值对
	private HashMap replaceStrings = new HashMap();

	public SimpleTemplete(String templeteString){
		this.templeteString = templeteString;
	}
	
	public SimpleTemplete(File templeteFile) throws IOException {
		// Reads the file in one read call into a buffer sized to its length and decodes it with
		// the platform default charset.
		byte[] b = new byte[ (int)templeteFile.length() ];
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream( new FileInputStream(templeteFile ));
			bis.read(b);
		} catch(IOException ioe) {
			throw ioe;
		} finally {
			try { if(bis != null) bis.close();} catch(IOException e) { }
		}
		templeteString = new String(b);
	}
	
	public String getTempleteString(){
		return templeteString;
	}
	
	public void putReplaceString(String key, String repleceString){
		// Null or empty keys are ignored and a null value becomes an empty string, so every stored
		// value is non-null.
		if ( key == null || key.length()==0 ) return;
		if ( repleceString==null ) repleceString = "";
		replaceStrings.put(key,repleceString);
	}
	
	public void putReplaceString( Map map){
		if ( map == null ) return;
		for ( Iterator itr = map.keySet().iterator(); itr.hasNext(); ) {
			Object key = itr.next();
			Object value = map.get(key);
			// Entries whose key or value is not a String are skipped.
			if( key instanceof String && value instanceof String)
				putReplaceString((String)key, (String)value);
		}
	}
	
	public String getReplaceString(String key){
		if ( key == null ) return null;
		return (String)replaceStrings.get(key);
	}
	
	public void clear(){
		replaceStrings.clear();
	}
	
	public String getString() {
		String result = templeteString;
		// Keys are taken in HashMap iteration order, which is unspecified, so each replacement
		// sees the result of an unpredictable set of earlier ones.
		for ( Iterator itr = replaceStrings.keySet().iterator(); itr.hasNext(); ) {
			String key = (String)itr.next();
			String value = getReplaceString(key);
			result = StringObject.replace(result, "${" + key + "}", value);
		}
		return result;
	}
	
	public void save(String fileName) throws IOException {
		byte[] b = getString().getBytes();
		BufferedOutputStream bos = null;
		try {
			File f = new File(fileName);
			bos = new BufferedOutputStream( new FileOutputStream(f));
			bos.write(b);
			bos.flush();
		} catch(IOException ioe) {
			throw ioe;
		} finally {
			try { if(bos != null) bos.close();} catch(IOException e) { }
		}
	}
}
