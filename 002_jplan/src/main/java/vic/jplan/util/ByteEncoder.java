package vic.jplan.util;

import java.io.UnsupportedEncodingException;

/**
 * Static helpers that move primitive values and strings into and out of byte arrays. All
 * multi-byte values are big-endian, with the most significant byte first.
 */
public class ByteEncoder {

    /**
     * Length of int data[バイト]
     */
    public final static int INT_LEN = 4;

    /**
     * Length of short data[バイト]
     */
    public final static int SHORT_LEN = 2;

    /**
     * Length of log data[バイト]
     */
    public final static int LONG_LEN = 8;

    /**
     * Length of byte data[バイト]
     */
    public final static int BYTE_LEN = 1;

    /**
     * Length of boolean data[バイト]
     */
    public final static int BOOLEAN_LEN = 1;

    /**
     * Length in char data [ byte ]
     */
    public final static int CHAR_LEN = 2;

    /**
     * Length of float data[バイト]
     */
    public final static int FLOAT_LEN = 4;

    /**
     * Length of double data[バイト]
     */
    public final static int DOUBLE_LEN = 8;

    /**
     * Static use only.
     */
    private ByteEncoder() {
    }

    private static void checkByteArray(byte[] ba, int offset) {
        if (ba == null)
            throw new IllegalArgumentException("byte array is null");
        // Only requires one byte at offset. The parse methods decode however many bytes remain, up
        // to the width of the type.
        if (ba.length < (offset + 1))
            throw new IllegalArgumentException("The length of byte array < 1");
    }

    /**
     * Request data size from each type data counter.
     * 
     * @param intCnt Size of int
     * @param shortCnt Size of short
     * @param longCnt Size of long
     * @param charCnt Size of char
     * @param byteCnt Size of byte
     * @param booleanCnt Size of boolean
     * @param floatCnt Size of float
     * @param doubleCnt Size of double
     * @param objectCnt Size of object
     * @return Data size(byte)
     */
    public static int size(int intCnt, int shortCnt, int longCnt, int charCnt, int byteCnt, int booleanCnt,
            int floatCnt, int doubleCnt, int objectCnt) {
        // Each object is counted as SHORT_LEN bytes. Example: one int and one object give 4 + 2 =
        // 6.
        return (intCnt * INT_LEN + shortCnt * SHORT_LEN + longCnt * LONG_LEN + charCnt * CHAR_LEN + byteCnt * BYTE_LEN
                + booleanCnt * BOOLEAN_LEN + floatCnt * FLOAT_LEN + doubleCnt * DOUBLE_LEN + objectCnt * SHORT_LEN);
    }

    /**
     * Substitute the int value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param v int value
     */
    public static void toByteArray(byte[] bt, int offset, int v) {
        // Checked before any write, so a short array is left untouched.
        if (bt.length < offset + INT_LEN)
            throw new ArrayIndexOutOfBoundsException("The length of byte array < offset + " + INT_LEN);
        // Example: 0x01020304 becomes 01 02 03 04.
        bt[offset] = (byte) ((v & 0xFF000000) >>> 24);
        bt[offset + 1] = (byte) ((v & 0x00FF0000) >>> 16);
        bt[offset + 2] = (byte) ((v & 0x0000FF00) >>> 8);
        bt[offset + 3] = (byte) (v & 0x000000FF);
    }

    /**
     * Returns the int value as a byte array.
     * 
     * @param v int value
     * @return destination byte array
     */
    public static byte[] toByteArray(int v) {
        byte[] bt = new byte[INT_LEN];
        toByteArray(bt, 0, v);
        return bt;
    }

    /**
     * Returns the byte array AS->int value.
     * 
     * @param ba byte array(No the null)
     * @return int value
     * @throws IllegalArgumentException Was NULL in the byte array
     */
    public static int parseInt(byte[] ba, int offset) {
        // byte array チェック
        checkByteArray(ba, offset);

        // len is the index, relative to offset, of the last byte decoded. It is at most 3, and
        // fewer when the array ends sooner. Shorter input decodes as a smaller unsigned number.
        // Example: {0x01, 0x02} gives 258, and {0xFF} gives 255, not -1.
        int len = (ba.length - offset) > INT_LEN ? (INT_LEN - 1) : (ba.length - offset - 1);
        int v = (ba[offset + len--] & 0xFF);
        // Walks back toward offset, with each earlier byte landing 8 bits higher.
        for (int i = len, shift = 8; i >= 0; i--, shift += 8)
            v |= ((ba[offset + i] & 0xFF) << shift);
        return v;
    }

    public static int parseInt(byte[] ba) {
        return parseInt(ba, 0);
    }

    /**
     * Substitute the short value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param v short value
     */
    public static void toByteArray(byte[] bt, int offset, short v) {
        if (bt.length < offset + SHORT_LEN)
            throw new ArrayIndexOutOfBoundsException("The length of byte array < offset + " + SHORT_LEN);
        // v is sign-extended to int, but the mask keeps only bits 8 to 15.
        bt[offset] = (byte) ((v & 0x0000FF00) >>> 8);
        bt[offset + 1] = (byte) (v & 0x000000FF);
    }

    /**
     * Returns the short value as a byte array.
     * 
     * @param v short value
     * @return destination byte array
     */
    public static byte[] toByteArray(short v) {
        byte[] bt = new byte[SHORT_LEN];
        toByteArray(bt, 0, v);
        return bt;
    }

    /**
     * Returns the byte array AS->short value.
     * 
     * @param ba byte array(No the null)
     * @param offset offset
     * @return short value
     */
    public static short parseShort(byte[] ba, int offset) {
        // byte array チェック
        checkByteArray(ba, offset);
        // A single remaining byte decodes as its unsigned value. Two or more remaining bytes use
        // the first two.
        int len = (ba.length - offset) >= SHORT_LEN ? (SHORT_LEN - 1) : (ba.length - offset - 1);
        short v = (short) (ba[offset + len] & 0xFF);
        if (len != 0)
            v |= (short) ((ba[offset] & 0xFF) << 8);
        return v;
    }

    /**
     * Returns the byte array AS->short value.
     * 
     * @param ba byte array(No the null)
     * @return short value
     */
    public static short parseShort(byte[] ba) {
        return parseShort(ba, 0);
    }

    /**
     * Substitute the long value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param v long value
     */
    public static void toByteArray(byte[] bt, int offset, long v) {
        if (bt.length < offset + LONG_LEN)
            throw new ArrayIndexOutOfBoundsException("The length of byte array < offset + " + LONG_LEN);
        bt[offset] = ((byte) ((v & 0xFF00000000000000L) >>> 56));
        bt[offset + 1] = ((byte) ((v & 0x00FF000000000000L) >>> 48));
        bt[offset + 2] = ((byte) ((v & 0x0000FF0000000000L) >>> 40));
        bt[offset + 3] = ((byte) ((v & 0x000000FF00000000L) >>> 32));
        bt[offset + 4] = ((byte) ((v & 0x00000000FF000000L) >>> 24));
        bt[offset + 5] = ((byte) ((v & 0x0000000000FF0000L) >>> 16));
        bt[offset + 6] = ((byte) ((v & 0x000000000000FF00L) >>> 8));
        bt[offset + 7] = ((byte) (v & 0x00000000000000FFL));
    }

    /**
     * Returns the long value as a byte array.
     * 
     * @param v long value
     * @return destination byte array
     */
    public static byte[] toByteArray(long v) {
        byte[] bt = new byte[LONG_LEN];
        toByteArray(bt, 0, v);
        return bt;
    }

    /**
     * Returns the byte array AS->log value.
     * 
     * @param ba byte array(No the null)
     * @param offset offset
     * @return long value
     */
    public static long parseLong(byte[] ba, int offset) {
        // byte array チェック
        checkByteArray(ba, offset);
        // Up to 8 bytes are decoded, and fewer when the array ends sooner, as in parseInt.
        int len = (ba.length - offset) > LONG_LEN ? (LONG_LEN - 1) : (ba.length - offset - 1);
        long v = (ba[offset + len--] & 0xFF);
        for (int i = len, shift = 8; i >= 0; i--, shift += 8)
            v |= (((long) (ba[offset + i] & 0xFF) << shift));
        return v;
    }

    /**
     * Returns the byte array AS->log value.
     * 
     * @param ba byte array(No the null)
     * @return long value
     */
    public static long parseLong(byte[] ba) {
        return parseLong(ba, 0);
    }

    /**
     * Substitute the char value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param c char value
     */
    public static void toByteArray(byte[] bt, int offset, char c) {
        // The short cast keeps all 16 bits and parseChar casts back, so char 0xFFFF round-trips
        // through FF FF.
        toByteArray(bt, offset, (short) c);
    }

    /**
     * Returns the char value as a byte array.
     * 
     * @param c char value
     * @return destination byte array
     */
    public static byte[] toByteArray(char c) {
        byte[] bt = new byte[CHAR_LEN];
        toByteArray(bt, 0, (short) c);
        return bt;
    }

    /**
     * Returns the byte array AS->char value.
     * 
     * @param ba byte array(No the null)
     * @param offset offset
     * @return char value
     * @throws IllegalArgumentException Was NULL in the byte array
     */
    public static char parseChar(byte[] ba, int offset) {
        return (char) parseShort(ba, offset);
    }

    /**
     * Returns the byte array AS->char value.
     * 
     * @param ba byte array(No the null)
     * @return char value
     */
    public static char parseChar(byte[] ba) {
        return parseChar(ba, 0);
    }

    /**
     * Substitute the boolean value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param b boolean value
     */
    public static void toByteArray(byte[] bt, int offset, boolean b) {
        // There is no length check here beyond the array's own bounds check.
        bt[offset] = toByte(b);
    }
    
    public static byte toByte(boolean b) {
        return (b ? ((byte) 0x01) : ((byte) 0x00));
    }

    /**
     * Returns the byte array AS->boolean value.
     * 
     * @param ba byte array(No the null)
     * @param index index
     * @return boolean value
     * @exception IllegalArgumentException Was NULL in the byte array
     */
    public static boolean parseBoolean(byte[] ba, int index) {
        checkByteArray(ba, index);
        return parseBoolean(ba[index]);
    }

    /**
     * Interpret byte as a boolean value. 0 and -1 are false.
     * 
     * @param b byte
     * @return boolean value
     */
    public static boolean parseBoolean(byte b) {
        // Any other byte, including 0x01 from toByte, is true.
        return ((b == 0 || b == -1) ? false : true);
    }

    /**
     * Substitute the float value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param v float value
     */
    public static void toByteArray(byte[] bt, int offset, float v) {
        // Float.floatToIntBits folds every NaN into one canonical bit pattern.
        toByteArray(bt, offset, Float.floatToIntBits(v));
    }

    /**
     * Returns the float value as a byte array.
     * 
     * @param v float value
     * @return destination byte array
     */
    public static byte[] toByteArray(float v) {
        byte[] bt = new byte[FLOAT_LEN];
        toByteArray(bt, 0, v);
        return bt;
    }

    /**
     * Returns the byte array AS->float value.
     * 
     * @param ba byte array(No the null)
     * @param offset offset
     * @return float value
     * @throws ArrayIndexOutOfBoundsException Fewer than 4 bytes from offset
     */
    public static float parseFloat(byte[] ba, int offset) {
        if (ba.length < offset + FLOAT_LEN)
            throw new ArrayIndexOutOfBoundsException("The length of byte array < offset + " + FLOAT_LEN);
        // The bits are reinterpreted, not converted. Example: 1.0f is stored as 3F 80 00 00.
        return Float.intBitsToFloat(parseInt(ba, offset));
    }

    /**
     * Returns the byte array AS->float value.
     * 
     * @param ba byte array(No the null)
     * @return float value
     */
    public static float parseFloat(byte[] ba) {
        return parseFloat(ba, 0);
    }

    /**
     * Substitute the double value up to the specified offset.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param v double value
     */
    public static void toByteArray(byte[] bt, int offset, double v) {
        // Double.doubleToLongBits folds every NaN into one canonical bit pattern.
        toByteArray(bt, offset, Double.doubleToLongBits(v));
    }

    /**
     * Returns the double value as a byte array.
     * 
     * @param v double value
     * @return destination byte array
     */
    public static byte[] toByteArray(double v) {
        byte[] bt = new byte[DOUBLE_LEN];
        toByteArray(bt, 0, v);
        return bt;
    }

    /**
     * Returns the byte array AS->double value.
     * 
     * @param ba byte array(No the null)
     * @param offset offset
     * @return double value
     * @throws ArrayIndexOutOfBoundsException Fewer than 8 bytes from offset.
     */
    public static double parseDouble(byte[] ba, int offset) {
        if (ba.length < offset + DOUBLE_LEN)
            throw new ArrayIndexOutOfBoundsException("The length of byte array < offset + " + DOUBLE_LEN);
        // Example: 1.0 is stored as 3F F0 00 00 00 00 00 00.
        return Double.longBitsToDouble(parseLong(ba, offset));
    }

    /**
     * Returns the byte array AS->double value.
     * 
     * @param ba byte array(No the null)
     * @return double value
     */
    public static double parseDouble(byte[] ba) {
        return parseDouble(ba, 0);
    }

    /**
     * Substitute the string up to the specified offset with SJIS.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param str string value
     */
    public static void toByteArrayAsSJIS(byte[] bt, int offset, String str)
            throws UnsupportedEncodingException {
        byte[] ba = toByteArrayAsSJIS(str);
        // The bound uses the encoded byte count, which can differ from str.length() when
        // characters take more than one byte. Nothing is copied when the check fails.
        if (bt.length < offset + ba.length)
            throw new ArrayIndexOutOfBoundsException(
                    "The length of byte array < offset + the length of strings");
        System.arraycopy(ba, 0, bt, offset, ba.length);
    }

    /**
     * Returns byte and set the character string size to the SJIS code.
     * 
     * @param str string value(No the null)
     * @return destination byte array
     */
    public static byte[] toByteArrayAsSJIS(String str) throws UnsupportedEncodingException {
        // A null str throws NullPointerException. A charset name the JVM does not know throws
        // UnsupportedEncodingException.
        return str.getBytes("SJIS");
    }

    /**
     * Returns the byte array(SJIS) AS->string value.
     * 
     * @param ba byte array(No the null)
     * @return string value
     */
    public static String parseStringAsSJIS(byte[] ba) throws UnsupportedEncodingException {
        return new String(ba, "SJIS");
    }

    /**
     * Substitute the string up to the specified offset with EUC-JIS.
     * 
     * @param bt destination byte arrary
     * @param offset offset
     * @param str string value
     */
    public static void toByteArrayAsEUCJIS(byte[] bt, int offset, String str)
            throws UnsupportedEncodingException {
        byte[] ba = toByteArrayAsEUCJIS(str);
        if (bt.length < offset + ba.length)
            throw new ArrayIndexOutOfBoundsException(
                    "The length of byte array < offset + the length of strings");
        System.arraycopy(ba, 0, bt, offset, ba.length);
    }

    /**
     * Returns byte and set the character string size to the EUC-JIS code.
     * 
     * @param str string value(No the null)
     * @return destination byte array
     */
    public static byte[] toByteArrayAsEUCJIS(String str) throws UnsupportedEncodingException {
        // The same rules apply as in the SJIS variant, with the charset name EUCJIS.
        return str.getBytes("EUCJIS");
    }

    /**
     * Returns the byte array(EUCJIS) AS->string value.
     * 
     * @param ba byte array(No the null)
     * @return string value
     */
    public static String parseStringAsEUCJIS(byte[] ba) throws UnsupportedEncodingException {
        return new String(ba, "EUCJIS");
    }

}
