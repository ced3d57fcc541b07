package vic.jplan.file;

import java.io.IOException;

import vic.jplan.util.Queueing;

/**
 * Blockサイズ単位の入出力を行う順編成ランダムアクセスファイル。<p>
 * 読み込み/書き込みとも一度に指定のブロックサイズ分を行なう。
 * BlockStreamFile では可変長のブロックも対応する。<br>
 * 本ファイルでは、ブロック読み込み時に次のブロック分として読み込んだレコードを保存する部分(saveRecord)、
 * 固定データサイズでの読み込み時に論理レコードを保持するバッファ(readBuffer)を持つ。<br>
 * @see #readRecordDirty()
 */
public class BlockStreamFile extends StreamFile
{
  /** ブロックサイズ */
  private int size = 256;

  /** ブロック読み込み時に次のブロック分読み込んでしまった最後のレコードの保持領域。 */
  private Record saveRecord = null;
   
  /** saveRecordの退避用 */
  private Record saveSaveRecord = null;

  /**
   * 固定データサイズ(ブロック)指定で繰り返し読み込むことで
   * ブロック内の論理レコードを巻き込む場合のモード。<p>
   * このモードの場合、ファイル長がブロックサイズの倍数かで判定し、
   * countRecords()ではブロック数×ブロック内のレコード数を返す。
   * <ol>
   * <li>ブロック内には、論理レコードが固定長で均等には入らない。
   * <li>ファイルの各ブロックには、ブロックまたがる論理レコードはない。
   * <li>ブロック内には、固定長以上の無効インデータ（ダミー領域）が
   * 用意されている。
   * <li>無効インデータは固定データサイズで均等に分断してはならない。
   * （分断する場合にはcountRecordsの結果を補正できない）
   * </ol>
   */
  private boolean isDirtyCountMode = false;
  /**
   * 固定データサイズ指定で繰り返し読み込む場合の
   * 巻き込んだ論理レコードを一時的に管理する場所。
   */
  private Queueing readBuffer = new Queueing();
   
  /** BlockStreamFileコンストラクタ(順編成ファイル)
   * BlockStreamFile(name, "rw", 0, false)
   * @param name ストリームファイル名
   * @exception IOException 既存ファイルのオープンに失敗した場合に発生
   * @see #BlockStreamFile(String, String, int, boolean)
   * @see #BlockStreamFile(String, String)
   * @see #BlockStreamFile(String, String, int)
   */
  public BlockStreamFile(String name) throws IOException {
    this(name, "rw", 0, false);
  }

  /** BlockStreamFileコンストラクタ
   * BlockStreamFile(name, mode, 0, false)
   * @param name ストリームファイル名
   * @param mode RandomAccessFileのファイルアクセス形式 "r","rw"
   * @exception IOException 既存ファイルのオープンに失敗した場合に発生
   * @see #BlockStreamFile(String, String, int, boolean)
   * @see #BlockStreamFile(String)
   * @see #BlockStreamFile(String, String, int)
   */
  public BlockStreamFile(String name, String mode) throws IOException {
    this(name, mode, 0, false);
  }

  /** BlockStreamFileコンストラクタ
   * BlockStreamFile(name, mode, flag, false)
   * @param name ストリームファイル名
   * @param mode RandomAccessFileのファイルアクセス形式 "r","rw"
   * @param flag ファイルアクセス・オプションフラグ AccessFile.CREATE or AccessFile.TRUNCATE
   * @exception IOException 既存ファイルのオープンに失敗した場合に発生
   * @see #BlockStreamFile(String, String, int, boolean)
   * @see #BlockStreamFile(String)
   * @see #BlockStreamFile(String, String)
   */
  public BlockStreamFile(String name, String mode, int flag) throws IOException {
    this(name, mode, flag, false);
  }

  /** BlockStreamFileコンストラクタ
   * @param name ストリームファイル名
   * @param mode RandomAccessFileのファイルアクセス形式 "r","rw"
   * @param flag ファイルアクセス・オプションフラグ AccessFile.CREATE or AccessFile.TRUNCATE
   * @param txtFormat テキスト形式の場合はtrue
   * @see #BlockStreamFile(String)
   * @see #BlockStreamFile(String, String)
   * @see #BlockStreamFile(String, String, int)
   */
  public BlockStreamFile(String name, String mode, int flag, boolean txtFormat) 
                         throws IOException
  {
    super(name, mode, flag, txtFormat);  
  }

  /** ブロックサイズ変更（読み込みサイズも変更）
   * @param size 変更後のブロックサイズ
   * @see #getBlockSize()
   */
  public void setBlockSize(int size) {
    this.size=size;
    
    if(this.isVarFormat() || this.isTxtFormat()) {
      // 可変長レコード・テキストファイルの場合はブロックサイズ=読み込みサイズ
      this.setReadSize(size);
    }
    else {
      if(this.isVarHandle()) {
        if (size < this.getRecordSize() + 2)
          throw new IllegalArgumentException("Smaller than <record size + 2>.");
        this.setReadSize(
                  (size / (this.getRecordSize() + 2)) * this.getRecordSize());
      } else {
        if (size < this.getRecordSize())
          throw new IllegalArgumentException("Smaller than record size.");
        if(isDirtyCountMode) {
          this.setReadSize(size);
        } else {
          this.setReadSize((size / this.getRecordSize()) * this.getRecordSize());
        }
      }
    }
  }

  /** ブロックサイズの取得
   * @return ブロックサイズ
   * @see #setBlockSize(int)
   */
  public int getBlockSize() {
    return this.size;
  }

  /** 読込・書込ポインタの動作を実装する。
   * @param type "read"=読込ポインタ / "write"=書込ポインタ / "all"=両方動作
   */
  protected void positionChanged(String type) {
    if(saveRecord != null) {
      saveRecord = null;
    }
    if(!"write".equals(type)) {
      readBuffer.clear();//ブロック処理捨て
    }
    super.positionChanged(type);
  }
  
  /**
   * 決まった固定データサイズ(ブロック)ごとに読み出しを行い、
   * ブロック内の論理レコードをレコードサイズごとに切り出して読み出す。
   * テキストファイルでは使用しないこと。
   * 注意：EOFに達したらレコードサイズに満たないデータは
   *       読み込めないと判断する。
   * @return 成功時にはRecord、EOFの場合にはnull。
   * @throws IOException 読み取りに失敗時に例外を発行。
   */
  public synchronized Record readRecordDirty() throws IOException {
  
    if(readBuffer.size() == 0) {
      Block blk = readBlock();
      if(blk == null)
        return null;
      byte[] b = blk.getBytes();
      int blkSize = getReadSize() / this.getRecordSize() * this.getRecordSize();
      if(blkSize > b.length) {
        blkSize = b.length;
      }
      // レコードサイズに満たない末尾のデータは切り出さない
      for(int i = 0 ; i + this.getRecordSize() <= blkSize ; i+= this.getRecordSize()) {
        byte[] wb = new byte[this.getRecordSize()];
        System.arraycopy(b, i, wb, 0, this.getRecordSize());
        Record rec = new Record(this, wb);
        readBuffer.push(rec);
      }
    }
    
    if(readBuffer.size() == 0)
      return null;
    else
      return (Record)readBuffer.pop();
  }  
  
  /**
   * ファイルからブロックを形成して読み出す。
   * ファイル形式（テキスト・可変長・可変長ハンドル・固定長）に応じて読み込む。
   * @return 成功時にはBlock、EOFの場合にはnull。
   * @throws IOException 読み取りに失敗時に例外を発行。
   * @see vic.jplan.file.Block
   */
  public synchronized Block readBlock() throws IOException {
    Block blk = null;

    seekSetRead();
    
    try {
      if(this.isTxtFormat()) {
        blk = readTxtFormat();
      }
      else if(this.isVarFormat()) {
        blk = readBlockVarFormat();
      } 
      else if(this.isVarHandle()) {
        blk = readBlockVarHandle();
      }
      else {
        blk = readBlockFixed();
      }
      return blk;
    }
    catch( IOException e) {
      this.readPtr = raf.getFilePointer();//現時点のファイルポインタを読込ポインタとする
      throw e;
    }
  }


  /** readRecord()で読み込んだ可変長レコードから、ブロックを形成する。
   *  ブロックに収まらないレコードに関しては、次の読み込み分にわたす。
   *  ブロックサイズの長さを超えるレコードの読み込みでは例外を発行する。
   *  @return 成功時にはBlock、EOFの場合にはnull
   *  @see vic.jplan.file.Block#canWrite()
   *  @see vic.jplan.file.Block
   */
  private Block readBlockVarFormat() throws IOException {
    Block blk = null;
    Record r = null;
    
    if(saveRecord != null) {
      if(saveRecord.size() > this.getBlockSize()) {
        throw new IOException("Record is too large.");
      }
      blk = new Block(this);
      blk.add(saveRecord);
      saveRecord = null;
    }
    
    while((r = readRecord()) != null) {
      if(blk == null) {
        blk = new Block(this);
      }
      if(blk.size() + r.size() <= this.getBlockSize()) {
        blk.add(r);
      } 
      else {
        if( blk.size() == 0) {
          throw new IOException("Record is too large.");
        }
        saveRecord = r;
        break;
      }
    }
    
    if(blk == null) {
      return null;
    }
    else {
      blk.setContainsLL(true);
      return blk;
    }
        
  }

  /** 読み込みサイズ分を固定長で読み込み、ブロックを形成する。
   *　@return 成功時にはBlock、EOFの場合にはnull
   *  @see vic.jplan.file.Block
   */
  private Block readBlockFixed() throws IOException {
    Block blk = null;
    byte[] b = null;

    if((b = read()) == null)
      return null;
    blk = new Block(this, b);
    blk.setCount(b.length / this.getRecordSize());
    if(!isDirtyCountMode &&
        b.length % this.getRecordSize() != 0) { // 端数分は1件カウントアップ（dirty件数モードでは除く）
      blk.incrementCount();
    }
    if(readPtr >= this.getEOFPointer()) {
      blk.setLast(true);
    }
    return blk;
  }

  /** ファイルからブロックを固定長で読み出し、
   *  読み込み後にはレコードサイズごとにLLを付けたす。
   *  @return 成功時にはBlock、EOFの場合にはnull
   *  @see vic.jplan.file.Block#insertLL(int)
   *  @see vic.jplan.file.Block
   */
  private Block readBlockVarHandle() throws IOException {
    Block blk = null;

    if((blk = readBlockFixed()) == null)
      return null;
    blk.insertLL(this.getRecordSize());
    return blk;
  }

  /** ファイルから1レコードを読み込み、ブロックにして読み出す。
   * @return 成功時にはBlock、EOFの場合にはnull
   * @see vic.jplan.file.Block
   */
  private Block readTxtFormat() throws IOException {
    Record r = null;
    Block blk = null;

    if((r = this.readRecord()) == null) {
      return null;
    }
    blk = new Block(this);
    blk.add(r);
    if(this.readPtr >= this.getEOFPointer()) {
      blk.setLast( true ); //最後のブロック
    }
    return blk;
  }

  /** ブロックを書込む。
   * @param blk ブロックデータ
   * @see vic.jplan.file.Block
   */
  public synchronized void writeBlock(Block blk)
                               throws IOException
  {
    this.writeRecord(blk);
  }

  /** ブロック単位でポインタを任意の位置に移動する。
   * typeが"all"の場合は、読込・書込両方のポインタを移動する。
   * @param type "read"=読込ポインタ / "write"=書込ポインタ / "all"=両方
   * @param blkno 指定ブロック番号。
   * @return 指定したブロック番号の位置情報
   * @see vic.jplan.file.TextPosition
   * @see #seekBOF(String)
   * @see #seekEOF(String)
   */
  public TextPosition seekBlock(String type, int blkno) throws IOException {
    if(this.isVarFormat() || this.isTxtFormat()) {
      return seekBlockVarFormat(type, blkno);
    }
    else {
      return seekBlockNormal(type, blkno);
    }
  }

  private TextPosition seekBlockVarFormat(String type, int blkno) throws IOException {
    this.saveBuffer();//読込側の状態を保存
    this.seekBOF("read");
    TextPosition pos=new TextPosition();
    long pt = 0;

    for(int sx=0; sx<blkno; sx++) {
      Block blk = readBlock();
      if(blk == null) {
        break;
      }
      pos.up(blk.count());
      pt += blk.size();
    }

    // 書込ポインタの移動時は、読込側の状態を回復する
    if( "write".equals(type) ) {
    	this.restoreBuffer();
    }
    
    seek(type, pt);
    return pos;
  }

  private TextPosition seekBlockNormal(String type, int blkno) throws IOException {
    readBuffer.clear();//ブロック処理捨て
    TextPosition pos = new TextPosition();
    
    if(blkno <= 0) {
      seekBOF(type);
      return pos;
    }
    int blkcnt = countBlocks();
    if(blkcnt < blkno) {
      seekEOF(type);
      pos.setTextPosition( blkcnt );
      pos.setRecordPosition( this.countRecords() );
      return pos;
    }
    
    seek(type, (long)blkno * this.getReadSize());
    
    pos.setTextPosition(blkno);
    int cnt = blkno * (this.getReadSize() / this.getRecordSize());
    pos.setRecordPosition( cnt /* レコード位置の計算 */ );
    return pos;
  }

  /**
   * 次のブロック分として読み込み済のレコード(saveRecord)がある場合は、
   * その分だけ読込ポインタを戻してから調整する。
   */
  public void adjustReadPointer() throws IOException {
    if(saveRecord != null) {
      readPtr -= saveRecord.size();
    }
    super.adjustReadPointer();
  }

  protected void saveBuffer() {
    super.saveBuffer();
    saveSaveRecord = saveRecord;
  }

  protected void restoreBuffer() {
    super.restoreBuffer();
    saveRecord = saveSaveRecord;
  }

  /** このファイルが含むブロック数を取得する。
   * @return ブロック数
   * @throws IOException ファイルサイズがレコードサイズの倍数でない場合などに発生
   * @see #countRecords()
   */
  public int countBlocks()
                      throws IOException
  {
    int cnt=0;

    // 可変長・テキストの場合は実際に読み込んで数える
    if(this.isVarFormat() || this.isTxtFormat() ) {
      this.saveBuffer();
      this.seekBOF("read");
      while(this.readBlock() != null) {
        cnt++;
      }
      this.restoreBuffer();
    }
    else{
      if( this.isVarHandle() || this.isSizeMultiple() || this.isBinFormat() ) {
        long sz = this.getEOFPointer() - this.getBOFPointer();
        cnt = (int)(sz / this.getReadSize());
        cnt += sz % this.getReadSize() != 0 ? 1 : 0;
      }
      else {
        throw new IOException("File is not multiple of record size.");
      }
    }
	    
    return cnt;
  }
  
  /**
   * ファイルサイズがデータサイズの倍数かを判定する。
   * dirty件数モードではブロックサイズの倍数かで判定する。
   */

  public boolean isSizeMultiple() throws IOException {
    
    if(!this.isDirtyCountMode) {
      return super.isSizeMultiple();  
    }
    else {
      return ((this.getEOFPointer() - this.getBOFPointer()) % this.size == 0);
    }
  }
  
  /**
   * ブロック内に論理レコードを巻き込むファイルを読むための特別モードを設定する。
   * @param isDirtyCountMode true:ブロックサイズ指定で繰り返し読み込み
   */
  public void setDirtyCountMode(boolean isDirtyCountMode) {
    this.isDirtyCountMode = isDirtyCountMode;
  }
  
  /**
   * ブロック内に論理レコードを巻き込むファイルを読むための特別モードかを取得する。
   * @return true:dirty件数モード
   */
  public boolean isDirtyCountMode() {
    return isDirtyCountMode;
  }

  /** このファイルの レコード数を取得する。 
   * @return レコード数の数
   * @see #countBlocks()
   */
  public int countRecords() throws IOException {
    if(!this.isDirtyCountMode) {
      return super.countRecords();  
    }
    
    int fileSize = (int)(this.getEOFPointer() - this.getBOFPointer());
    if(fileSize % this.size != 0) {
      throw new IOException("File is not multiple of block size. fileSize=" + fileSize + " blockSize=" + this.size);
    }
    
    int textCount = fileSize / this.size;
    int recCount = this.size / this.getRecordSize();
    return textCount * recCount;
  }
}
