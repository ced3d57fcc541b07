/*
 * Log record that the C process sends after a LOG_OUTPUT header: a code string, then a message
 * string, each a 6-character length followed by raw bytes. Channel reads it into an AOMLog, and
 * write produces the same layout.
 */
package vic.jplan.sys.api;

import java.io.IOException;

import vic.jplan.sys.Sys;

class LogMessage {

	private String logCode;		 

	private String logMsg;		

	LogMessage() {
	}

	LogMessage( apiDataInputStream in ) throws IOException {

		Sys.println("LogMessage.Java#Constractor:read start");
		logCode = in.readString();
		Sys.println("LogMessage.Java#Constractor:read logCode = " + logCode);
		logMsg = in.readString();
		Sys.println("LogMessage.Java#Constractor:read logMsg = " + logMsg);
	}

	protected void write( apiDataOutputStream out )  throws IOException{

		Sys.println("LogMessage.Java#write:write start");
		out.writeString(logCode);
		Sys.println("LogMessage.Java#write:write logCode = " + logCode);
		out.writeString(logMsg);
		Sys.println("LogMessage.Java#write:write logMsg = " + logMsg);
		out.flush();
		Sys.println("LogMessage.Java#write:write flush");
	}

	String getLogCode(){
		return logCode;
	}
	String getLogMsg(){
		return logMsg;
	}
	public String toString() {
		return	"logCode == " + logCode +
						"logMsg  == " + logMsg;
	}
}
