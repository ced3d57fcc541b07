/*
 * Holds one text value in up to three cached forms: a decoded String (uniString), its bytes in the
 * instance encoding (b), and a hex rendering of those bytes (hexString). It converts between them
 * on demand. The setters store one form and clear the rest; the hex setter also decodes its input
 * into bytes. The getters rebuild a missing form from whatever is cached and keep the result for
 * later calls. Encoding and decoding go through CDConverter when EncodingAlias.aliasName returns a
 * name for the encoding, and through the standard String methods otherwise. Conversion errors are
 * caught and show up as null, or 0 from size, instead of exceptions.
 */
package vic.jplan.util;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

import vic.jplan.util.converter.CDConverter;
import vic.jplan.util.converter.EncodingAlias;

/**
  * 文字コードを変換できるString
  */
public class Code
{

    // コンバータ--------------------------------------------------
    // 本クラスのデフォルト文字コードを設定する。
    private static String defaultEncode =  System.getProperty("file.encoding");
    
	// データ保持-------------------------------------------------

    // データ保持(String型)
    protected String uniString = null;
    // データ保持(16進文字列)
    protected String hexString = null;
    // データ保持(byte型)
    protected byte[] b   = null;

    //デフォルト文字コード
    private String encode = Code.defaultEncode;

    /***************************************************************************************************
     * コンストラクタ
     **************************************************************************************************/
    /**
     * コンストラクタ
     */
    public Code() { }

    /**
     * コンストラクタ
     */
    public Code(String uniString)
    {
        this.set(uniString);
    }

    /**
     * コンストラクタ
     */
    public Code(String uniString, String enc)
    {
        this.setEncode(enc);
        this.set(uniString);
    }

    /**
     * コンストラクタ
     */
    public Code(byte[] b)
    {
        this.set(b);
    }

    /**
     * コンストラクタ
     */
    public Code(byte[] b, String enc)
    {
        // setEncode runs while b is still null, so it only records enc and the given bytes are
        // taken as already in enc. In the opposite order, setEncode would decode them with the
        // default encoding and re-encode them into enc.
        this.setEncode(enc);
        this.set(b);
    }

    /**
     * コンストラクタ。
     * isHexがtrueの時はhexStringを16進数文字列として認識する。
     * isHexがfalseの時はhexStringをUnicodeと認識する。
     * @param  hexString    文字列
     * @param  isHex        16進数文字列かどうかの識別子
     * @exception CharConversionException   入力データと指定された文字セットで処理した時に例外が発生した場合。
     */
    public Code(String hexString, boolean isHex)throws CharConversionException
    {
        this.set(hexString, isHex);
    }

    /**
     * コンストラクタ。
     * isHexがtrueの時はhexStringを16進数文字列として認識する。
     * isHexがfalseの時はhexStringを文字セットencodeの文字列と認識する。
     * @param  hexString    文字列
     * @param  isHex        16進数文字列かどうかの識別子(true でhexStringは16進数文字列)
     * @param  encode       文字セット
     * @exception CharConversionException   入力データと指定された文字セットで処理した時に例外が発生した場合。
     */
    public Code(String hexString, boolean isHex, String encode)throws CharConversionException
    {
        this.setEncode(encode);
        this.set(hexString, isHex);
    }

    /**
     * byte[]属性へデータを格納する。
     * @param  b  byte[]、文字コードはencode
     */
    public void set(byte[] b)
    {
        // Keeps the caller's array itself rather than a copy, so later changes to that array
        // change this value; getBytes hands the same array back.
        this.b = b;
        this.uniString = null;
        this.hexString = null;
    }

    /**
     * String属性へデータを格納する。
     * 現在のencodeでエンコードされた文字列と認識する。
     * @param  uniString  1バイトから2バイトのコードに変換されていない文字列
     */
    public void set(String uniString)
    {
        this.uniString = uniString;
        this.b = null;
        this.hexString = null;
    }

    /**
     * byte[]属性へデータを格納する。
     * bytesからoffset位置からlengthだけを
     * 振り分ける。
     * @param  bytes   文字列格納のbyte[]
     * @param  offset  開始位置 
     * @param  length  データ長
     */
    public void set(byte[] bytes, int offset, int length)
    {
        // A null array leaves the current state untouched. For a 10-byte array, offset 4 with
        // length 7 fails the check, since only 6 bytes remain; negative values are left to the
        // allocation or System.arraycopy to reject.
        if(bytes == null)return;
        if(bytes.length - offset < length)throw new IllegalArgumentException("Length is too large.");

        // Unlike set(byte[]), this copies the slice, so the stored bytes do not share the caller's
        // array.
        byte[] buf = new byte[length];
        System.arraycopy(bytes, offset, buf, 0, length);
        this.b = buf;
        this.uniString = null;
        this.hexString = null;
    }

    /**
     * データを格納する。
     * isHexがtrueの時はhexStringを16進数文字列として認識する。
     * isHexがfalseの時はhexStringをUnicodeと認識する。
     * @param  hexString    文字列
     * @param  isHex        16進数文字列かどうかの識別子(true で 16進数文字列)
     * @exception CharConversionException   入力データと指定された文字セットで処理した時に例外が発生した場合。
     */
    public void set(String hexString, boolean isHex)throws CharConversionException
    {
        if(isHex) // 16進数文字列
        {
            // 引数の値設定
            if(hexString == null)return ;
            // Upper-casing before decoding makes the cached hexString upper-case whatever case the
            // caller used, while hexToByte itself accepts either case. A null hex string returns
            // above without touching the state.
            this.hexString = hexString.toUpperCase();
            this.b = hexToByte(this.hexString);
            this.uniString = null;
        } else {
            // With isHex false the argument is plain text and is handled the same way as
            // set(String).
            this.uniString = hexString;
            this.b = null;
            this.hexString = null;
        }
    }


    /**
     * byte[]をUnicode（UCS-2）の文字列に変換して返す。
     * byte[]がnullの時はnull を返す。
     * byte[]を変換できない場合はnull を返す。
     * @return  Unicode文字列
     */
    public String getString()
    {

        // A cached String wins over the bytes, so after set(String) this never touches the
        // encoding.
        if(this.uniString != null)return this.uniString;

        if(this.b == null)return null;
        try
        {
            // Any failure, including an unknown encoding name, is caught below and leaves
            // uniString null, which is then returned.
            if(EncodingAlias.aliasName(this.encode) == null)
            this.uniString = new String(this.b, this.encode);
            else {
                this.uniString = new CDConverter(this.b, this.encode).getString();
            }
        }
        catch(Exception e) { ; }
        return this.uniString;
    }

    /**
     * byte[]をUnicode（UCS-2）の文字列に変換して返す。
     * 最後に付加されたNull文字(0x00)は削除される。
     * byte[]がnullの時はnullを返す。
     * byte[]を変換できない場合はnullを返す。
     * @return  Unicode文字列
     */
    public String getStringTrim()
    {
        String ws = null;

        // データがnullか判定
        if(this.getString() == null)return null;

        // UCS-2の文字列を元文字列のencodeに変換
        ws = this.uniString.trim();
        // trim() has already dropped leading and trailing characters up to U+0020, NUL included.
        // The result is then encoded again, and trailing zero bytes of that encoding are cut by
        // the loop below.
        byte[] wb = null;
        try
        {
            // If the encoding name is not supported, the trimmed String is returned without the
            // zero-byte pass.
            if(EncodingAlias.aliasName(this.encode) == null)
            wb = ws.getBytes(this.encode);
            else {
                wb = new CDConverter(ws).getBytes(this.encode);
            }
        }
        catch(UnsupportedEncodingException e) { return ws; }

        // 後尾のNull文字(0x00)を取り除く
        if(wb == null)return null;
        // i ends as the count of bytes before the trailing zeros: for {0x12, 0x34, 0x00, 0x00} it
        // stops at 2 and only those two bytes are decoded. An array of only zeros, or an empty
        // one, gives 0 and a null result.
        int i;
        for(i=wb.length; i > 0 ;i--)
            if(wb[i-1] != 0x00)break;
        if(i == 0) return null;

        // If decoding the cut bytes fails, the trimmed String from before the zero-byte pass is
        // returned.
        try
        {
            if(EncodingAlias.aliasName(this.encode) == null)
            ws = new String(wb, 0, i, this.encode);
            else {
                ws = new CDConverter(wb, 0, i, this.encode).getString();
            }
            return ws;
        }
        catch(Exception e) {;}
        return ws;
    }

    /**
     * String型属性を現在のencode情報をもとに
     * byte[]に変換して返す。
     * String文字列がnullの時はnullを返す。
     * String文字列を変換できない場合はnullを返す。
     * @return  byte[]
     */
    public byte[] getBytes()
    {
        // The cached array itself is returned, not a copy.
        if(this.b != null)return this.b;

        if(this.uniString == null)return null;
        try
        {
            // The encoded bytes are cached in b; on failure b stays null and null is returned.
            if(EncodingAlias.aliasName(this.encode) == null)
            this.b = this.uniString.getBytes(this.encode);
            else {
                this.b = new CDConverter(this.uniString).getBytes(this.encode);
            }
        }
        catch(Exception e) { ; }
        return this.b;
    }

    /**
     * byte[]を16進数文字形式のStringに変換して返す。
     * byte[]がnullの時はnullを返す。
     * byte[]を変換できない場合はnullを返す。
     * @return  16進数文字列
     */
    public String getHexString()
    {
        // Sources are tried in order: the cached hex text, then the bytes, then the String after
        // encoding it. With none set, the result is null.
        if(this.hexString != null)return this.hexString;

        if(this.b != null)
        {
            try
            {
                this.hexString = byteToHex(this.b, 0, this.b.length);
            }
            catch(Exception e) { ; }
            return this.hexString;
        }

        if(this.uniString != null)
        {
            try
            {
                // An encoding failure returns null here with no hex cached; on success the bytes
                // stay cached in b as well.
                if(EncodingAlias.aliasName(this.encode) == null)
                this.b = this.uniString.getBytes(this.encode);
                else {
                    this.b = new CDConverter(this.uniString).getBytes(this.encode);
                }
            }
            catch(Exception e) { return null; }
            try
            {
                this.hexString = byteToHex(this.b, 0, this.b.length);
            }
            catch(Exception e) { ; }
            return this.hexString;
        }
        return null;
    }

    /**
     * byte[]を16進数文字形式のStringに変換して返す。
     * byte[]がnullの時はnullを返す。
     * byte[]を変換できない場合はnullを返す。
     * @param  b  byte[]
     * @return  String
     */
    public static String parseHexString(byte[] b)
    {
        return Code.byteToHex(b);
    }

    /**
     * byte[]の要素のoffset位置からlength数を
     * 16進数文字形式のStringに変換して返す。
     * byte[]がnullの時はnullを返す。
     * byte[]を変換できない場合はnullを返す。
     * @param  b  byte[]
     * @param  offset  開始位置
     * @param  length データ長
     * @return  String
     */
    public static String parseHexString(byte[] b, int offset, int length)
    {
        return Code.byteToHex(b, offset, length);
    }

    /**
     * 引数文字列を16進数文字形式のStringに変換して返す。
     * String文字列を変換できない場合はnullを返す。
     * @param  s 1バイトから2バイトのコードに変換されていない文字列
     * @return  String
     */
    public static String parseHexString(String s)
    {
        // Encodes with the platform default charset, not any instance encoding, and a null s
        // throws NullPointerException from getBytes.
        return Code.byteToHex(s.getBytes());
    }


    /**
     * 引数の16進数文字形式のStringをbyte[]に変換して返す。
     * String文字列がnullの時はnullを返す。
     * String文字列を変換できない場合はnullを返す。
     * @param  hexString 16進数文字列
     * @return  byte[]
     * @exception CharConversionException String文字列が16進数でない場合。
     */
    public static byte[] parseBytes(String hexString)throws CharConversionException
    {
        return Code.hexToByte(hexString);

    }

    /**
     * byte[]型同士を比較する。
     * 第一引数のbyte[]が大きい場合１，
     * 第２引数のbyte[]が大きい場合は-１、両byteとも同一の場合は０を返す。
     * 比較演算ができない場合は−１を返す。
     * @param  b1
     * @param  b2
     * @return  int
     */
    public static int compare(byte[] b1, byte[] b2)
    {
        // null sorts before any array, and two nulls compare equal.
        if(b1 == null)
        {
            if(b2 == null)return 0;
            else return -1;
        }
        if(b2 == null)return 1;

        char c1, c2;
        for(int i=0; i<b1.length && i < b2.length; i++)
        {
            // Casting a byte to char sign-extends it, so bytes 0x00 to 0x7F become 0x0000 to
            // 0x007F and bytes 0x80 to 0xFF become 0xFF80 to 0xFFFF. The order is therefore by
            // unsigned byte value; for example, 0x80 is greater than 0x7F.
            c1 = (char)b1[i];
            c2 = (char)b2[i];
            if(c1 > c2)return 1;
            if(c1 < c2)return -1;
        }

        // When one array is a prefix of the other, the shorter one is smaller: {1, 2} against {1,
        // 2, 3} gives -1.
        if(b1.length > b2.length)return 1;
        if(b1.length < b2.length)return -1;
        return 0;
    }

    /**
     * 16進数の文字列形式のデータを本クラスのデフォルト文字コードに
     * エンコードした文字列に変換して返す。
     * @param  hexString 16進数文字列
     * @return 変換文字列
     * @exception CharConversionException String文字列が16進数でない場合。
     */
    public static String parseString(String hexString)throws CharConversionException
    {
        // The bytes are decoded with the platform default charset, and a null hexString makes
        // hexToByte return null, which new String rejects with NullPointerException.
        return new String(Code.hexToByte(hexString));
    }

    /**
     * 属性の文字コードを変更する。
     * 属性が存在する場合は属性値のバイト情報もコンバートされる。
     * すなわち、管理している文字列は同じ文字列で文字コードのみが変わる。
     * （文字コードによっては正常に変換できない場合があることに注意。）
     * 変換できなかった場合、バイト情報はnullになる。
     * @param enc 文字コード
     */
    public void setEncode(String enc)
    {
        // Only stored bytes need converting: they are decoded with the old encoding and re-encoded
        // with enc, so the text stays the same while its bytes change. A cached uniString is kept,
        // so after a failed conversion the value can still be rebuilt from it; with no uniString
        // the value reads as null.
        if( b != null )
        {
            try {
                String ws = null;
                if(EncodingAlias.aliasName(this.encode) == null)
                    ws = new String(b, this.encode);
                else {
                    ws = new CDConverter(b, this.encode).getString();
                }
                if(EncodingAlias.aliasName(enc) == null)
                    b = ws.getBytes(enc);
                else {
                    b = new CDConverter(ws).getBytes(enc);
                }
            } catch(Exception ex) { b = null;}
        }
        // Any cached hex text described the old bytes, so it is dropped and rebuilt from b or
        // uniString on the next getHexString.
        hexString = null;
        this.encode  = enc;
    }


    /**
     * 属性の文字コードを返す。
     */
    public String getEncode()
    {
        return this.encode;
    }

    /*******************************************
     * private Method 
     *******************************************/

    /**
     * byte[]データを16進数文字形式のStringに変換する。
     * byte[]がnullの時はnullを返す。
     * byte[]を変換できない場合はnullを返す。
     * @param  b byte配列データ
     * @return String 16進数の文字列
     */
    private static String byteToHex(byte[] b)
    {
        if(b == null)return null;

        return Code.byteToHex(b, 0, b.length);
    }

    /**
     * byte[]データを16進数文字形式のStringに変換する。
     * byte[]がnullの時はnullを返す。
     * byte[]を変換できない場合はnullを返す。
     * @param  b byte配列データ
     * @return String 16進数の文字列
     */
    private static String byteToHex(byte[] b, int offset, int length)
    {
        if(b == null)return null;
        // This is the same bound check as in set(byte[], int, int); the output buffer holds two
        // bytes per input byte.
        if(b.length - offset < length)throw new IllegalArgumentException("Length is too large.");

        byte[] wbs = new byte[length*2];
        int cnt1, cnt2, i;
        byte wb;
        short high_byte, low_byte;
        cnt1 = offset;
        cnt2 = 0;
        for(i=0; i< length; i++)
        {
            // 上二桁チェック
            wb = b[cnt1];
            // The byte is signed, so the shift copies the sign bit in and only the mask keeps the
            // high four bits. For example, 0xAB (-85) shifts to 0xFA (-6) and masks to 10, while
            // the low part below masks to 11.
            wb >>= 4;
            wb &= 0x0f;
            high_byte = wb;
            // 下二桁チェック
            wb = b[cnt1];
            wb &= 0x0f;
            low_byte = wb;
            // Each nibble value from 0 to 15 indexes the 16-entry hex table, with the high nibble
            // written first.
            wbs[cnt2] = hex[high_byte];
            wbs[cnt2 + 1] = hex[low_byte];
            cnt1++;
            cnt2 += 2;
        }
        // The output bytes are turned into text with the platform default charset.
        return new String(wbs); 
    }

    /**
     * 16進数文字形式のStringをbyte[]に変換して返す。
     * String文字列がnullの時はnullを返す。
     * String文字列を変換できない場合はnullを返す。
     * @param  hexString 16進数文字列
     * @return  byte[]
     * @exception CharConversionException String文字列が16進数でない場合。
     */
    private static byte[] hexToByte(String hexString)throws CharConversionException
    {
        if(hexString == null)return null;


        // 入力データチェック
        byte[] wbs2 = hexString.getBytes();
        // getBytes uses the platform default charset, so if any character takes more than one byte
        // there, the lengths differ and the input is rejected. Odd lengths are rejected too, since
        // each output byte needs two digits; an empty string passes and yields an empty array.
        if(wbs2.length != hexString.length())throw new CharConversionException();
        if(wbs2.length % 2 != 0)throw new CharConversionException();

        // データ変換
        byte[] wbs1 = new byte[wbs2.length / 2];
        int cnt1, cnt2;
        short high_byte, low_byte;

        high_byte = low_byte = 0;
        // cnt2 advances twice per pass, once in the body and once in the loop header, while cnt1
        // advances once, so pass n reads input positions 2n and 2n+1 into output n.
        for(cnt2 = cnt1 = 0; cnt2 < wbs2.length; cnt1++, cnt2++)
        {
            // 上二桁チェック
            if((wbs2[cnt2] < 0x30 || wbs2[cnt2] > 0x39)
            && (wbs2[cnt2] < 0x61 || wbs2[cnt2] > 0x66)
            && (wbs2[cnt2] < 0x41 || wbs2[cnt2] > 0x46))throw new CharConversionException();
            // Each accepted range maps to a digit value by subtracting an offset: a byte 0x34
            // gives 0x34 - 0x30 = 4, and a byte 0x62 gives 0x62 - 0x57 = 11.
            if(wbs2[cnt2] >= 0x30 && wbs2[cnt2] <= 0x39)high_byte = (short)(wbs2[cnt2] - 0x30);
            if(wbs2[cnt2] >= 0x61 && wbs2[cnt2] <= 0x66)high_byte = (short)(wbs2[cnt2] - 0x57);
            if(wbs2[cnt2] >= 0x41 && wbs2[cnt2] <= 0x46)high_byte = (short)(wbs2[cnt2] - 0x37);

            cnt2++;
            // 下二桁チェック
            if((wbs2[cnt2] < 0x30 || wbs2[cnt2] > 0x39)
            && (wbs2[cnt2] < 0x61 || wbs2[cnt2] > 0x66)
            && (wbs2[cnt2] < 0x41 || wbs2[cnt2] > 0x46))throw new CharConversionException();
            if(wbs2[cnt2] >= 0x30 && wbs2[cnt2] <= 0x39)low_byte = (short)(wbs2[cnt2] - 0x30);
            if(wbs2[cnt2] >= 0x61 && wbs2[cnt2] <= 0x66)low_byte = (short)(wbs2[cnt2] - 0x57);
            if(wbs2[cnt2] >= 0x41 && wbs2[cnt2] <= 0x46)low_byte = (short)(wbs2[cnt2] - 0x37);

            // Continuing that example, the pair gives 4 * 16 + 11 = 75, stored as 0x4B; values
            // above 127 wrap to negative bytes in the cast.
            wbs1[cnt1] = (byte)(high_byte*16 + low_byte);
        }
        return wbs1;
    }

    /**
     * Drops all three cached forms but keeps the encoding.
     */
    protected void clear()
    {
        this.b = null;
        this.uniString = null;
        this.hexString = null;
    }

    // data check table
    private static byte[] hex = { 
    		    (byte)0x30, (byte)0x31, (byte)0x32, (byte)0x33, 
                (byte)0x34, (byte)0x35, (byte)0x36, (byte)0x37, 
                (byte)0x38, (byte)0x39, (byte)0x41, (byte)0x42, 
                (byte)0x43, (byte)0x44, (byte)0x45, (byte)0x46
    };

    /**
     * 自分自身のbyte[]と引数のbyte[]を厳密に比較して、その結果を返す。
     * すなわち、同一のオブジェクトかどうかは問わない。
     * @param obj byte[]を保持するオブジェクト
     */
    public boolean equals(Object obj)
    {
        if(this == obj) return true;
        if(obj == null || !(obj instanceof Code)) return false;

        // Only the bytes are compared, so instances with different encodings are equal when their
        // bytes match. getBytes may encode and cache bytes as a side effect.
        return Code.compare(this.getBytes(), ((Code)obj).getBytes()) == 0 ? true : false ;
    }

    /**
     * equalsと整合するハッシュ値を返す。
     */
    public int hashCode()
    {
        // compare returns 0 exactly when both arrays hold the same bytes, so this hash agrees with
        // equals; null bytes hash to 0.
        return Arrays.hashCode(this.getBytes());
    }

    /**
     * 属性値のbyte[]の長さを返す。
     */
    public int size()
    {
        // For a String value, the bytes are encoded and cached here; with no data or a failed
        // encoding, the size is 0.
        if(this.b != null)return this.b.length;

        if(this.uniString != null)
        {
            try
            {
                if(EncodingAlias.aliasName(this.encode) == null)
                this.b = this.uniString.getBytes(this.encode);
                else {
                    this.b = new CDConverter(this.uniString).getBytes(this.encode);
                }
            }
            catch(Exception e) { ; }
            if(this.b != null)return this.b.length;
        }
        return 0;
    }

    /**
     * 本クラスに設定した引数の文字コードが有効かどうかを返す。
     * 有効の場合はtrue、無効の場合はfalseを返す。
     */
    public static boolean isSupportedEncode(String encode)
    {
        // Names known to EncodingAlias count as supported without asking the runtime.
        // Charset.isSupported throws IllegalCharsetNameException for a syntactically illegal name
        // rather than returning false.
        if(encode == null || encode.length() == 0)return false;
        if(EncodingAlias.aliasName(encode) != null)return true;
        return Charset.isSupported(encode);
    }



}
