/*
 * Fixed-size frame header shared with the C process: the request or response kind, the command
 * code and the info code, in that order. Each field is sign-prefixed, zero-padded decimal text, so
 * every header is 6 + 6 + 11 = 23 bytes. The no-argument constructor builds a header to send, and
 * the stream constructor reads one.
 */
package vic.jplan.sys.api;

import java.io.IOException;

import vic.jplan.sys.Sys;

class ComHeader
{
	/**
	 * Kind values go in telKbn; TEL_REQ marks requests and TEL_RES marks replies. They share
	 * numbers with command codes but live in a separate field.
	 */
	static final short TEL_REQ=0;
	static final short TEL_RES=1;
	
	static final short TR_BEGIN=1;
	static final short TR_COMMIT=2;
	static final short TR_ROLLBACK=3;
	static final short LOG_OUTPUT=4;
	static final short M_EVENT=5;
	static final short M_SEND=6;
	static final short M_RECV=7;
	static final short C_STOP=8;

	static final int ERROR = -1;
	static final int NORMAL = 0;
	static final int WARN  = 1;
	static final int INFO  = 2;
	
	private short telKbn;
	private short command;
	private int infoCode;
	
	ComHeader()
	{
	};
	
	/**
	 * The fields must be read in write order; a short stream makes readFully throw EOFException.
	 */
	ComHeader( apiDataInputStream in ) throws IOException
	{
		Sys.println("ComHeader.java#Constractor:read start");
		telKbn  = in.readEncodeShort();
		Sys.println("ComHeader.java#Constractor:read telKbn = " + telKbn);
		command = in.readEncodeShort();
		Sys.println("ComHeader.java#Constractor:read command = " + command);
		infoCode = in.readEncodeInt();
		Sys.println("ComHeader.java#Constractor:read infoCode = " + infoCode);
	};

	protected void write( apiDataOutputStream out ) throws Exception
	{
		Sys.println("ComHeader.java#write: start");
		out.writeEncodeShort(telKbn);
		Sys.println("ComHeader.java#write:write telKbn = " + telKbn);
		out.writeEncodeShort(command);
		Sys.println("ComHeader.java#write:write command = " + command);
		out.writeEncodeInt(infoCode);
		Sys.println("ComHeader.java#write:write infoCode = " + infoCode);
		// Flushed here so a header-only request reaches the process without waiting for more
		// output.
		out.flush();
		Sys.println("ComHeader.java#write:write flush");
	}

	public String toString()
	{
		return	" telKbn == " + telKbn + 
					" command == " + command + 
					" infoCode == " + infoCode;
	}
	
	void setTelKbn( short tk )
	{
		telKbn = tk;
	}
	
	short getTelKbn()
	{
		return telKbn;
	}
	
	void setCommand( short cmd )
	{
		command = cmd;
	}

	short getCommand()
	{
		return command;
	}

	void	setInfoCode( int ic )
	{
		infoCode = ic;
	}
	
	int getInfoCode()
	{
		return infoCode;
	}

}
