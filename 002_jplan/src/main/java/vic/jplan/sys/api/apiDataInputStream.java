/*
 * Reads the text encoding written by apiDataOutputStream: numbers as fixed-width signed decimal,
 * strings as a length plus bytes, and byte arrays as hex pairs. Every read uses readFully, so a
 * truncated stream throws EOFException.
 */
package vic.jplan.sys.api;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class apiDataInputStream extends DataInputStream
{
	apiDataInputStream( InputStream is )
	{
		super(  is );
	}
   
	String readString() throws IOException
	{
	    short len = readEncodeShort();
		// Strings decode with the default charset; a negative length throws
		// NegativeArraySizeException.
		byte[] buf = new byte[ len ];
		readFully( buf );
		return 	new String(buf);
	}

	int readEncodeInt() throws IOException
	{
		byte[] buf = new byte[ 11 ];
		readFully( buf );
		// For example, +0000000042 drops the '+' and parses as 42, while -0000000042 keeps its
		// sign and gives -42.
		int x = ( buf[0] == '+' ? 1 : 0 );
		return	Integer.parseInt(new String(buf).substring(x,buf.length));
	}

	short readEncodeShort() throws IOException
	{
	    byte[] buf = new byte[ 6 ];
		readFully( buf );
		int x = ( buf[0] == '+' ? 1 : 0 );
		return Short.parseShort(new String(buf).substring(x,buf.length));
	}

	int xtoi(byte x)
	{
		// Maps '0'–'9' and 'A'–'F' to 0–15, so 'C' gives 12; the mask keeps any result within 4
		// bits.
		return ((x>='0'&&x<='9')? x-'0':x-'A'+10)&0xf;
	}
							  
	// each byte arrives as two upper-case hex digits
	int readEncodeBytes(byte[] b) throws IOException
	{
		int i;
		int len = b.length;
		byte[] tmp = new byte[ len+len ];
		readFully( tmp );
		for( i=0;i<len;i++ ){
			b[i]=(byte)(xtoi(tmp[i+i])*16+xtoi(tmp[i+i+1]));
		}
		return i;
	}
}
