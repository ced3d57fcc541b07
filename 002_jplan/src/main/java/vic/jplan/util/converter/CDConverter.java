/*
 * Holds a String and converts it to and from bytes of a named encoding. Encodings the JVM supports
 * go straight through String. For any other, an EncodingMap from EncodingMapFactory translates
 * each byte to or from its parent encoding, and when the parent is also unsupported the lookup
 * repeats up the chain of parents. Each thread caches one map behind a soft reference.
 */
package vic.jplan.util.converter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * <p>
 * 文字列(StringやStringBuffer等)のバイト値が示す文字コード名を指定した文字コード名で
 * 変換する.
 * </p>
 *
 */
public
class CDConverter implements Serializable {

    private String code = null;
    private static ThreadLocal enccache = null;
    /**
     * getBytes pushes here the maps passed while climbing to a supported parent, and pops them all
     * on the way back.
     */
    private Stack stack = new Stack();


    public CDConverter() {

        code = new String();
    }


    public CDConverter(byte[] bytes) {

        code = new String(bytes);
    }


    public CDConverter(String text) {

        code = text;
    }


    public CDConverter(byte[] bytes, String enc)
        throws UnsupportedEncodingException {
        
        setBytes(bytes, enc);
    }
    

    public CDConverter(byte[] bytes, int offset, int length, String enc)
        throws UnsupportedEncodingException {

        setBytes(bytes, offset, length, enc);
    }


    public void setBytes(byte[] bytes, String enc)
        throws UnsupportedEncodingException {

        setBytes(bytes, 0, bytes.length, enc);
    }


    public void setBytes(byte[] bytes, int offset, int length, String enc)
        throws UnsupportedEncodingException {

        try {
            code = new String(bytes, offset, length, enc);
        } catch (UnsupportedEncodingException e) {
            setBytes(bytes, offset, length, getEncodingMap(enc));
        }
    }

    
    private void setBytes(byte[] bytes, int offset, int length,
                          EncodingMap encmap) throws UnsupportedEncodingException {

        byte[] in = bytes;
        byte[] out = new byte[length];

        // Each byte is translated into the parent encoding and then decoded as that parent; if the
        // parent is unsupported too, the translated bytes go through the parent's own map, and so
        // on up the chain.
        encmap.encode(in, offset, out, 0, length);

        try {
            code = new String(out, 0, length, encmap.getParentEncoding());
        } catch (UnsupportedEncodingException e) {
            setBytes(out, 0, length, getEncodingMap(encmap.getParentEncoding()));
        }
    }


    private static EncodingMap getEncodingMap(String enc)
        throws UnsupportedEncodingException {

        SoftReference ref = null;
        EncodingMap encmap = null;
        
        if (enccache == null) {
            enccache = new ThreadLocal();
        }

        ref = (SoftReference) enccache.get();
        
        // The cached map is reused only when the reference exists, has not been cleared, and
        // belongs to the same encoding; alternating two encodings on one thread rebuilds the map
        // at each switch.
        if ((ref == null) ||
            ((encmap = (EncodingMap) ref.get()) == null) ||
            (!enc.equals(encmap.getCharacterEncoding()))) {
            
            encmap = (EncodingMap) EncodingMapFactory.createEncodingMap(enc);
            enccache.set(new SoftReference(encmap));
        }            

        return encmap;
    }
    

    public byte[] getBytes(String enc)
        throws UnsupportedEncodingException{

        try {
            return code.getBytes(enc);
        } catch (UnsupportedEncodingException e) {
            return getBytes(getEncodingMap(enc));
        }
    }


    private byte[] getBytes(EncodingMap encmap)
        throws UnsupportedEncodingException {

        byte[] in = null;

        try {
            in = code.getBytes(encmap.getParentEncoding());
        } catch (UnsupportedEncodingException e) {
            // The current map is saved and the climb continues with its parent's map; the bytes
            // returned come from the deepest call.
            stack.push(encmap);
            return getBytes(getEncodingMap(encmap.getParentEncoding()));
        }

        byte[] out = new byte[in.length];

        encmap.decode(in, 0, out, 0, in.length);

        // Stacked maps are popped last-pushed first, so the bytes pass back down the chain toward
        // the requested encoding. in is reused as scratch space, which works because every step
        // keeps the length.
        while (!stack.isEmpty()) {

            encmap = (EncodingMap) stack.pop();
            System.arraycopy(out, 0, in, 0, out.length);
            encmap.decode(in, 0, out, 0, in.length);
        }

        stack.trimToSize();
        
        return out;
    }


    /**
     * Uses the platform default charset.
     */
    public byte[] getBytes() {

        return code.getBytes();
    }


    public String getString() {

        return code;
    }


    public void setString(String code) {

        this.code = code;
    }
}
