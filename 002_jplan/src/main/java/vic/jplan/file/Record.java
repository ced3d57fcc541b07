/*
 * Holds one record's bytes and text encoding, taken from an AccessFile, and converts them between
 * a plain payload and the variable-length form that starts with a two-byte big-endian length.
 * insertLL and removeLL rebuild the data through getBytesPlusLL and getBytesRmvLL and keep the
 * containsLL flag in step. canWrite checks that flag against the prefix read by parseLL.
 * StreamFile's readers set the last flag on the final record of a file.
 */
package vic.jplan.file;

import vic.jplan.util.Code;

/**
 * ファイルへ入出力をするためのレコード.
 *
 */
public class Record extends Code
{

 //***********************************************************
 //  コンストラクタ
 //***********************************************************

    /**
     * 空のレコードを生成します.
     *
     * @param af エンコードの取得元となるファイル
     */
    public Record(AccessFile af)
    {
        // The data stays empty and only the encoding is copied, through the override below, which
        // adds nothing here because containsLL is still false.
        setEncode(af.getEncode());
    }

    /**
     * レコードを生成します.
     *
     * @param af エンコードの取得元となるファイル
     * @param b レコードとして扱うbyteデータ
     */
    public Record(AccessFile af,byte[] b)
    {
        super(b,af.getEncode());
    }


    /**
     * レコードを生成します.
     *
     * @param af エンコードの取得元となるファイル
     * @param s レコードとして扱う文字列
     */
    public Record(AccessFile af,String s)
    {
       super(s,af.getEncode());
    }


 //***********************************************************
 //  基本情報の取得
 //***********************************************************

    /**
     * レコードのデータ個数を取得します(データが空なら0、それ以外は1が返ります).
     * @return データ個数
     */
    public int count()
    {
          // Any non-empty record counts as one item, so callers that add 2*count() bytes for
          // prefixes add 2 or 0.
          if (size() == 0)
          {
                return 0;
          }
          else
          {
                return 1;
          }
    }

 //***********************************************************
 //  データ取得
 //***********************************************************

    /**
     * 変長フォーマット用レコードとして扱うbyte列を取得します.<br>
     *   データの先頭に長さ情報(2byte)を付加します.
     *
     * @return データ列
     */
    public byte[] getBytesPlusLL()
    {
          byte[] b = null;
          // The cast keeps only the low 16 bits as a signed value, so null comes back for an empty
          // record and for any size whose low 16 bits read as zero or negative, such as 32768.
          short slen = (short)size();
          if (slen <= 0)
          {
                return null;
          }

          b = new byte[size()+2];
          // The high byte goes first: for 300 bytes (0x012C) the prefix is 1, 44 and the array is
          // 302 long.
          b[0] = (byte)(slen >> 8);
          b[1] = (byte)slen;
          System.arraycopy(getBytes(),0,b,2,size());
          return b;
    }

    /**
     * 変長レコードから長さ情報(2byte)を削除したbyte列を取得します.
     *
     * @return データ列
     */
    public byte[] getBytesRmvLL()
    {
         byte[] b = null;
         // Needs more than the two prefix bytes; a record of two bytes or fewer gives null rather
         // than an empty array.
         if (size() <= 2)
         {
               return null;
         }

         b = new byte[size()-2];
         System.arraycopy(getBytes(),2,b,0,size()-2);
         return b;
    }

 //***********************************************************
 //  データ加工
 //***********************************************************

    /**
     * データ先頭に長さ情報(2byte)を付加します.
     *
     */
    public void insertLL()
    {
        set(getBytesPlusLL());
        setContainsLL(true);
    }

    /**
     * 可変長フォーマットの長さ情報(2byte)を削除します.
     *
     */
    public void removeLL()
    {
        set(getBytesRmvLL());
        setContainsLL(false);
    }

    private boolean contain = false;
    /**
     * 設定したデータが変長レコード形式であるかを保持します.
     *
     * @param b 変長レコード形式であるなら true
     */
    public void setContainsLL(boolean b)
    {
        contain = b;
    }

    /**
     * 設定したデータが変長レコード形式であるかを参照します.
     *
     * @return 変長レコード形式であるなら true, そうでないなら false.
     */
    public boolean containsLL()
    {
        return contain;
    }

    /**
     * 内部データの変長整合性を検査します.
     *
     * @return 整合性が取れるなら true, そうでないなら false.
     */
    public boolean canWrite()
    {
          if (size() <= 0)
          {
                return false;
          }
          // Without a prefix any non-empty data may be written; with one, the prefix must equal
          // the count of bytes after it.
          if (contain == false)
          {
                return true;
          }
          if (size() <= 2)
          {
                return false;
          }
          // b is the data array inherited from Code; 5 bytes starting 0x00 0x03 pass, as 3 equals
          // 5 minus 2.
          if (parseLL(b,0) != size()-2)
          {
                return false;
          }
          return true;
    }

    /**
     * byte列で示される変長レコードの先頭データ長を取得します.
     *
     * @param b byte列
     * @param offset 読込み開始位置
     * @return データの先頭データ長
     */
    protected int parseLL(byte[] b,int offset)
    {
          char c1 = (char)b[offset];      // 2バイトであることに注意
          // Masking undoes the sign extension of the byte-to-char cast, so 0xFF becomes 255; the
          // high byte then moves to bits 8 to 15, so 0x01, 0x2C gives 300 and results range from 0
          // to 65535.
          c1 &= 0x00ff;
          c1 <<= 8;
          char c2 = (char)b[offset+1];
          c2 &= 0x00ff;
          return (c1 + c2);
    }

 //***********************************************************
 //  フラグ操作
 //***********************************************************

    private boolean last = false;
    /**
     * 次に読み込むレコードが存在しない場合に true がセットされます.
     *
     * @return 該当するなら true, そうでなければ false.
     */
    public boolean isLast()
    {
          return last;
    }

    /**
     * 次に読み込むレコードが存在しない場合の true をセットします.
     *
     * @param b セットする値
     */
    protected void setLast(boolean b)
    {
          last = b;
    }

    /**
     * エンコードを設定します.
     *
     * @param enc エンコード
     */
    public void setEncode(String enc)
    {
        // A prefixed record is stripped before the superclass changes the encoding and prefixed
        // again afterwards, so the new prefix is computed from the size the data has after the
        // change.
        boolean hasLL = containsLL();
        if (hasLL)
        {
            removeLL();
        }
        super.setEncode(enc);
        if (hasLL)
        {
            insertLL();
        }
    }

    public String toString()
    {

         return ("Record="
                 + "[data="             + getString()
                 + ",dataSize="         + size()
                 + ",containsLL="       + containsLL()
                 + "]");
    }
    /**
     * Same layout as toString, but with the data in hex, which shows prefix bytes that are not
     * text.
     */
    public String toHexString()
    {

         return ("Record"
                 + "[data="             + getHexString()
                 + ",dataSize="         + size()
                 + ",containsLL="       + containsLL()
                 + "]");
    }

}
