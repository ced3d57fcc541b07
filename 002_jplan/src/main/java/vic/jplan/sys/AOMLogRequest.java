/*
 * Carries the parameters of one log query: log codes, a date, a from/to pair, message strings and
 * a count. Each constructor sets a subset; fields it skips stay null or 0, and count stays 100.
 * Getters return the stored arrays themselves.
 */
package vic.jplan.sys;

import java.io.Serializable;

import vic.jplan.util.DateTimeObject;

public class AOMLogRequest implements Serializable{
	private String[] logCodes = null;
	private DateTimeObject date = null;
	private long from = 0;
	private long to = 0;
	private String[] messages = null;
	/**
	 * Used unless a constructor is given a count.
	 */
	private int count = 100;

	/**
	 * コンストラクタ
	 */
	public AOMLogRequest(DateTimeObject date){
		this.date = date;
	}
	
	/**
	 * コンストラクタ
	 */
	public AOMLogRequest(String[] logCodes
						, DateTimeObject date){
		this.logCodes = logCodes;
		this.date = date;
	}
	
	/**
	 * コンストラクタ
	 */
	public AOMLogRequest(DateTimeObject date
						, long from
						, long to){
		this.date = date;
		this.from = from;
		this.to = to;
	}


	/**
	 * コンストラクタ
	 */
	public AOMLogRequest(DateTimeObject date
						, String[] messages){
		this.date = date;
		this.messages = messages;
	}

	/**
	 * コンストラクタ
	 */
	public AOMLogRequest(DateTimeObject date
						, int count){
		this.date = date;
		this.count = count;
	}
	
	/**
	 * コンストラクタ
	 */
	public AOMLogRequest(String[] logCodes
						, DateTimeObject date
						, long from
						, long to
						, String[] messages
						, int count){
		this.logCodes = logCodes;
		this.date = date;
		this.from = from;
		this.to = to;
		this.messages = messages;
		this.count = count;
	}
	

	public String[] getLogCodes(){
		return logCodes;
	}

	public DateTimeObject getDate(){
		return date;
	}

	public long getFrom(){
		return from;
	}
	
	public long getTo(){
		return to;
	}
	
	public String[] getMessages(){
		return messages;
	}

	public int getCount(){
		return count;
	}
	
	@Override
	public String toString(){
		// Arrays are joined with a trailing space each, so {"A1","B2"} gives "A1 B2 "; null arrays
		// print as empty, but date must be non-null since getDateString is called on it.
		String info = null;
		String logCode = "";
		String message = "";
		int len = 0;
		if (logCodes != null){
			len = logCodes.length;
			for(int i=0;i<len;i++){
				logCode += logCodes[i] + " "; 
			}
		}
		if (messages != null){
			len = messages.length;
			for(int i=0;i<len;i++){
				message += messages[i] + " "; 
			}
		}

		// super.toString is Object's form, the class name and hash code.
		info =  "ClassName=" + super.toString()
			  + "\n LogCode=" + logCode
			  + " \n Date= " + this.date.getDateString() 
			  + " \n From=    " + this.from 
			  + " \n To=" + this.to 
			  + " \n Message=" + message
			  + " \n Count=" + this.count;
		return info;
	}
}
