/*
 * A Record that gathers the bytes of several records and keeps a logical record count. add appends
 * a record's bytes and carries over its last flag. getBytesPlusLL splits the data into recsize
 * chunks, each prefixed by a two-byte big-endian length (LL); getBytesRmvLL strips such prefixes,
 * and canWrite checks that the LL chain fits the data. Both LL conversion methods reset count to
 * the number of chunks they handled.
 */
package vic.jplan.file;

/**
 * ストリームファイルのデータ読域。<p>
 * Blockクラスは、レコードを1つ以上保有し、ファイルにアクセスするブロック単位の読み込みサイズを規定する。
 */
public class Block extends Record {

  /** データ内部の論理レコードカウンタ。 */
  private int count = 0;

  // Blockコンストラクタ
  /** データ領域を初期化せずにAccessFileを指定し、オブジェクトを構築する。 */
  public Block(AccessFile chFile) {
    super(chFile);
  }
  /** データ領域を初期化し、AccessFileを指定し、オブジェクトを構築する。 */
  public Block(AccessFile chFile, byte[] b) {
    super(chFile, b);
  }
  /** データ領域を初期化し、AccessFileを指定し、オブジェクトを構築する。 */
  public Block(AccessFile chFile, String b) {
    super(chFile, b);
  }

  /** このブロックに含まれるレコードの数量。
   * @return レコードの数量
   */
  public int count() {
    return count;
  }

  /** このブロックに含まれるレコードの数量を登録する。 
   * @param reccnt 包含するレコード数量
  */
  public void setCount(int reccnt) {
    this.count = reccnt;
  }

  /** このブロックに含まれるレコードの数量をインクリメントする。 
   */
  public void incrementCount() {
    count++;
  }

  /** このブロックにレコードを追加する。 
   * @param rec 追加するレコード
  */
  public void add(Record rec) {
      byte[] b = null;
      byte[] wb= null;
      int i = 0;

      // Null or empty records are ignored, so the count is not incremented for them.
      if(rec == null || rec.size() == 0) {
        return;
      }

      b = new byte[size() + rec.size()];
      if(size() > 0) {
        System.arraycopy(getBytes(), 0, b, 0, size());
      }
      System.arraycopy(rec.getBytes(), 0, b, size(), rec.size());
      set(b);
      if(rec.isLast()) setLast(true);
      incrementCount();
  }

  /** ブロック内のデータにLL（レングス）を付けて出力する。 
   * @param recsize レコードサイズ
   * @return LL付きのデータ。データが空の場合はnull
  */
  public byte[] getBytesPlusLL(int recsize) {
    byte[] b = null;
    int reccnt = 0;
    short len = (short)recsize;

    if(size() == 0) {
      return null;
    }

    // The chunk count rounds up: size 250 with recsize 100 gives 3 chunks (100, 100, 50), so the
    // output is 250 + 3*2 = 256 bytes.
    reccnt = size() / recsize;
    reccnt += size() % recsize != 0 ? 1 : 0;
    b = new byte[size()+reccnt * 2];
    int i = 0;
    for(int sx=0; sx<reccnt; sx++) {
      len = (short)Math.min(size() - sx * recsize, recsize);
      b[i++] = (byte)(len >> 8);
      b[i++] = (byte)len;
      System.arraycopy(getBytes(), sx * recsize, b, i, len);
      i += len;
    }
    count = reccnt;
    return b;
  }

  /** ブロック内のデータからLL（レングス）を取り除いて出力する。 */
  public byte[] getBytesRmvLL() {
    byte[] b = null;
    byte[] wb= null;

    // Data of two bytes or fewer can hold at most one LL with no payload, so null is returned.
    if(size() <= 2) {
      return null;
    }

    wb = new byte[size()];
    int sx = 0;
    int wbsx = 0;
    int reccnt = 0;
    // Each pass reads the LL at sx, copies that many payload bytes, then jumps past both the
    // prefix and the payload.
    while(sx < size()) {
      int ll = parseLL(getBytes(), sx);
      // 最後のデータLLが誤っている場合には、強制的にレコード切り出し
      ll = size() - (sx + 2) < ll ? size() - (sx + 2) : ll;
      System.arraycopy(getBytes(), sx + 2, wb, wbsx, ll);
      sx += ll + 2;
      wbsx += ll;
      reccnt++;
    }
    b = new byte[wbsx];
    System.arraycopy(wb, 0, b, 0, wbsx);
    count = reccnt;
    return b;
  }

  /** 可変長の場合にLLを追加する。
   * @param recsize レコードサイズ
  */
  public void insertLL(int recsize) {
    set(getBytesPlusLL(recsize));
    // Once the data is in LL form, this flag makes canWrite validate the length prefixes.
    this.setContainsLL(true);
  }

  /** このブロックが正常な状態かを検査する。
   * @return 正常な状態の場合はtrue、異常な状態の場合はfalseを返却する。
   */
  public boolean canWrite() {
    int len = 0;

    if(size() <= 0) {
      return false;
    }
    if(containsLL() == false) {
      return true;
    }
    if(size() <= 2) {
      return false;
    }
    // Walks the LL chain; any length larger than size()-2 marks the block as not writable.
    for(int i=0; i<size(); i+=len+2) {
      if((len = parseLL(b, i)) > size()-2) {
        return false;
      }
    }
    return true;
  }

  /** カレントのBlockを文字列で出力する。
   * @return "Block=[data=テキスト,dataSize=dataサイズ,containsLL=LL使用有無,count=カウント数]"
   */
  public String toString() {
    return "Block=[data=" + getString() + ",dataSize=" + size() + ",containsLL=" + containsLL() + ",count=" + count() + "]";
  }
  /** カレントのBlockを文字列（Hex表示）で出力する。 
   * @return "Block[data=HEX表示文字列,dataSize=dataサイズ,containsLL=LL使用有無,count=カウント数]"
   * @see #getHexString()
   */
  public String toHexString() {
    return "Block[data=" + getHexString() + ",dataSize=" + size() + ",containsLL=" + containsLL() + ",count=" + count() + "]";
  }
}
