package vic.jplan.util;

import java.io.CharConversionException;

public class FixedCode extends Code{

	private int size = 0;

	/**
	 * @param size byteサイズ
	 */
	public FixedCode( int size ){
		this.size = size;
	}

	/**
	 * @param uniString 任意の文字列
	 * @param size byteサイズ
	 */
	public FixedCode( String uniString, int size ){
		super( uniString );
		this.size = size;
	}

	/**
	 * @param b バイト配列
	 * @param size byteサイズ
	 */
	public FixedCode( byte[] b, int size ){
		super( b );
		this.size = size;
	}

	/**
	 * @param string 任意の文字列
	 * @param hex 文字列そのものか、文字列の16進化か
	 * @param size byteサイズ
	 * @throws CharConversionException
	 */
	public FixedCode( String string, boolean hex, int size ) throws CharConversionException{
		super( string, hex );
		this.size = size;
	}

	/*
	 * (非 Javadoc)
	 * @see vic.jplan.util.Code#getBytes()
	 */
	public byte[] getBytes(){
		// Always returns exactly size bytes, zero-padded or truncated; with size 4 and two bytes
		// held, the last two are zero. When super.getBytes() is null all are zero.
		byte[] wb = new byte[size];
		if( super.getBytes() == null ){
			return wb;
		}
		if( size > super.size() ){
			System.arraycopy( b, 0, wb, 0, super.size() );
		}else{
			System.arraycopy( b, 0, wb, 0, size );
		}
		return wb;
	}

	/* (非 Javadoc)
	 * @see vic.jplan.util.Code#getHexString()
	 */
	public String getHexString(){
		String ws = super.getHexString();
		// Two hex digits per byte; the string is padded with "00" or cut to this length, so size 3
		// and "ABCD" give "ABCD00".
		int fixedLength = size * 2;
		
		if( ws == null ){
			StringBuffer sb = new StringBuffer( fixedLength );
			for( int i=0 ; i < size ; i++ ){
				sb.append( "00" );
			}
			return new String( sb );
		}
		if( ws.length() == fixedLength ){
			return ws;
		}
		if( ws.length() > fixedLength ){
			return ws.substring( 0, fixedLength );
		}
		StringBuffer sb = new StringBuffer( fixedLength );
		sb.append( ws );
		for( int i = ws.length() ; i < fixedLength ; i+=2 ){
			sb.append( "00" );
		}
		return new String( sb );
	}

	/**
	 * @return sizeを戻します。
	 */
	public int getSize(){
		return size;
	}
	
	/*
	 * (非 Javadoc)
	 * @see vic.jplan.util.Code#equals(java.lang.Object)
	 */
	public boolean equals( Object o ){
		if( ! ( o instanceof FixedCode ) ){
			return super.equals( o );
		}
		FixedCode fc = (FixedCode) o;
		// Two FixedCodes are equal only with the same size; other objects go to Code.equals.
		if( fc.getSize() != this.size ){
			return false;
		}
		return ( compare( getBytes(), fc.getBytes() ) == 0 );
	}

}
