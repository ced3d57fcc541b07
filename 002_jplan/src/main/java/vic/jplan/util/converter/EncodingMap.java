/*
 * Base for table-driven single-byte encodings. Subclasses supply two 16 by 16 tables: encode_map
 * translates bytes of this encoding into its parent encoding, and decode_map translates the other
 * way. They also supply the names of both encodings. Both directions share convert, which replaces
 * each byte on its own, so output length equals input length.
 */
package vic.jplan.util.converter;

import java.io.UnsupportedEncodingException;

public abstract 
class EncodingMap {

    protected int[][] encode_map = null;
    protected int[][] decode_map = null;

    public abstract String getParentEncoding();
    public abstract String getCharacterEncoding();

    public void encode(byte[] in, int ioffset,
		       byte[] out, int ooffset,
                       int length) throws UnsupportedEncodingException {
        
        convert(encode_map, in, ioffset, out, ooffset, length);
    }


    public void decode(byte[] in, int ioffset,
		       byte[] out, int ooffset,
                       int length) throws UnsupportedEncodingException {
        
        convert(decode_map, in, ioffset, out, ooffset, length);
    }


    protected void convert(int[][] map,
			   byte[] in, int ioffset,
			   byte[] out, int ooffset,
                           int length) throws UnsupportedEncodingException {

        if ((ioffset < 0) || (ooffset < 0)) {
            throw new IllegalArgumentException("Invalid value. <offset>");
        }
        
        if ((length < 0) ||
            (in.length < length) ||
            (out.length < length)) {
            throw new IllegalArgumentException("Invalid value. <length>");
        }
        
        // A subclass that never fills a table reports that direction as unsupported under this
        // encoding's name.
        if (map == null) {
            throw new UnsupportedEncodingException(getCharacterEncoding());
        }
        
        int h = 0;
        int l = 0;
        
        // each byte is looked up by its high and low nibble
        for (int i=0; i<length; i++) {
            
            // Masking before the shift drops the sign extension of negative bytes. For example,
            // 0xC1 gives h = 12 and l = 1, so the output is map[12][1] cut to its low eight bits.
            h = (in[ioffset + i] & 0x000000f0) >>> 4;
            l = (in[ioffset + i] & 0x0000000f);
            
            out[ooffset + i] = (byte) map[h][l];
        }
    }
}
