/*
 * Writes the text encoding that apiDataInputStream reads. None of these methods flush, so callers
 * flush after each record.
 */
package vic.jplan.sys.api;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class apiDataOutputStream extends DataOutputStream
{
	apiDataOutputStream( OutputStream os )
	{
		super(  os );
	}

	public void writeString( String s ) throws IOException
	{
		byte[] buf=s.getBytes();
		// The prefix counts bytes in the default charset, not characters.
		writeEncodeShort((short)buf.length);
		write(buf);
	}

	// writes a sign character followed by zero-padded decimal digits, size chars in total
	private void encodeWrite(int size,int i) throws IOException
	{
		StringBuffer sb = new StringBuffer(size);
		String s = Integer.toString(i);
		int x=0;
		if ( i < 0 ) {
			x = 1;
		    sb.append( '-' );
		} else {
		    sb.append( '+' );
		}
		// For example, encodeWrite(6, 42) pads 6-1-2 = 3 zeros to give +00042. For -42, x offsets
		// the dropped '-', which also gives -00042.
		int len = size - 1 - s.length() + x;
		for ( int p = 0; p < len; p++ ) {
			sb.append( '0' );
		}
		sb.append( s.substring(x,s.length()));
		write( sb.toString().getBytes());
	}

	public void writeEncodeInt( int v ) throws IOException
	{
		encodeWrite(11,v);
	}
	
	public void writeEncodeShort( short v ) throws IOException
	{
		encodeWrite(6,v);
	}

	private byte itox(int v)
	{
		return (v<10 ? (byte)(v+'0') : (byte)(v+'A'-10));
	}
	
	public void writeEncodeBytes( byte[] v ) throws IOException
	{
		int len=v.length;
		byte[] b=new byte[len+len];
		for ( int i = 0; i < len; i++ ) {
	    	// x is the byte's unsigned value, so -1 becomes 255 and is written as FF.
	    	int x=((v[i]>>4)&0xf)*16+(v[i]&0xf);
	    	b[i+i]=itox(x/16);
	    	b[i+i+1]=itox(x%16);
		}
		// Writes to the wrapped stream directly, which skips DataOutputStream's count of bytes
		// written.
		out.write(b);
	}
}
