/*
 * Reads na_batch/CMD.DEF relative to the working directory and turns each line that does not start
 * with "#" into a command line. Java launch lines get the current class path and JVM options
 * inserted after the command word.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

class AOMCmdReader {
	private  String[] cmdLines = null;

	public AOMCmdReader() {
		readCmdFile();
	}

	private void readCmdFile() {
		File f = new File("na_batch", "CMD.DEF");
		FileReader fr = null;
		BufferedReader br = null;
		Vector list = new Vector();
		try{
			fr = new FileReader(f);
			br = new BufferedReader(fr);
			String cmdLine = null;
			while ( (cmdLine=br.readLine()) != null ) {
				if (cmdLine.startsWith("#")) continue;
				list.addElement(cmdLine);
				cmdLine = null;
			}
		}catch(FileNotFoundException fne){
			AOM.trace(AOM.INFO, null, "Definition file not found.:"+f.getPath());
		}catch(IOException ioe){
			AOM.trace(AOM.WARNING, ioe, "ERROR Read Definition file.:"+f.getPath());
		}finally{
			try{
				if (br!=null){
					try{ br.close(); br = null; }catch(Exception e){ br = null; }
				}
			}finally{
				// Runs even when the file is missing or unreadable, so cmdLines becomes an empty
				// array rather than staying null.
				editCmdLines(list);
			}
		}
	}

	private void editCmdLines(Vector v) {
		String element = null;
		cmdLines = new String[v.size()];
		for (int i=0; i<v.size(); i++) {
			element = (String)v.elementAt(i);
			String cmdname = element.toLowerCase();
			// "javaw" must be tested before "java", because "javaw" also starts with "java". Lines
			// starting with "jcmd" get only the options, and lines matching none of the prefixes
			// are kept unchanged.
			if (cmdname.startsWith("javaw")) {
				element = insertString(element, 5);
				cmdLines[i] = insertOption(element, 5);
			}else if (cmdname.startsWith("java")) {
				element = insertString(element, 4);
				cmdLines[i] = insertOption(element, 4);
			}else if (cmdname.startsWith("jrew")) {
				element = insertString(element, 4);
				cmdLines[i] = insertOption(element, 4);
			}else if (cmdname.startsWith("jcmd")) {
				cmdLines[i] = insertOption(element, 4);
			}else{
				cmdLines[i] = element;
			}
		}
	}

	private String insertString(String s, int cmdLength) {
		String cpath = System.getProperty("java.class.path");
		StringBuffer sb = new StringBuffer(s);
		String jvmtype = AOMJVMType.getType();
		int pos = -1;
		// An endorsed-dirs setting from this JVM is copied in only when the line has none of its
		// own.
		pos = s.indexOf("-Djava.endorsed.dirs");
		if (pos < 0) {
			String endorsedlib = System.getProperty("java.endorsed.dirs");
			if (endorsedlib!=null && endorsedlib.length()!=0) {
				sb = sb.insert(cmdLength, " -Djava.endorsed.dirs="+endorsedlib);
			}
			s = new String(sb);
		}
		pos = s.toLowerCase().indexOf("-classpath");
		if (pos != -1) {
			// The two space searches find the end of the value that follows -classpath, so the
			// current class path is appended to the existing one.
			pos = s.indexOf(" ",pos);
			pos = s.indexOf(" ",pos+1);
			sb = sb.insert(pos, File.pathSeparator+cpath);
		}else{
			pos = s.toLowerCase().indexOf("-cp");
			if (pos != -1) {
				pos = s.indexOf(" ",pos);
				pos = s.indexOf(" ",pos+1);
				sb = sb.insert(pos, File.pathSeparator+cpath);
			}else{
				if (jvmtype != null)
					sb = sb.insert(cmdLength, " "+jvmtype+" -classpath "+cpath);
				else
					sb = sb.insert(cmdLength, " -classpath "+cpath);
			}
		}
		return sb.toString();
	}

	private String insertOption(String s, int cmdLength) {
		StringBuffer sb = new StringBuffer(s);
		int pos = 0;

		// Options are placed after the JVM type token when the line contains it. For example, with
		// type T, "java Main" becomes "java T -classpath CP Main" in insertString, and then "java
		// T -Xmx64m -classpath CP Main" here on a non-Windows host.
		pos = s.indexOf(AOMJVMType.getType());
		if (pos >= 0) {
			cmdLength = pos + AOMJVMType.getType().length();
		}

		if (AOMOSType.isWindowsNT()) {
			pos = s.indexOf("-Xrs");
			if (pos < 0) {
				sb = sb.insert(cmdLength, " -Xrs");
				s = new String(sb);
			}
		}
		// If -Xrs is present, whether it was written in the file or just inserted, -Xmx64m goes
		// right after it.
		pos = s.indexOf("-Xrs");
		if (pos >= 0) {
			cmdLength = pos+4;
		}

		pos = s.indexOf("-Xmx");
		if (pos < 0) {
			sb = sb.insert(cmdLength, " -Xmx64m");
		}
		return sb.toString();
	}

	public String[] getCmdLines() { return cmdLines; }

}
