package vic.jplan.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 指定ポインタへシークやポインタの取得が可能なファイルアクセスクラス。<p>
 * 本クラスでは、ファイル入出力バッファリング処理は行わない。サブクラスにて実装する。<br>
 * バッファリング処理の都合上、読込ポインタと書込ポインタを別々に管理する。
 * 読込ポインタと書込ポインタを同じ位置にするため、本クラスでは以下のメソッドを提供する。<br>
 * <ul>
 * <li>{@code seekBOF} ポインタを指定ファイルの先頭に移動する。</li>
 * <li>{@code seekEOF} ポインタを指定ファイルの末尾に移動する。</li>
 * <li>{@code seek} ポインタを指定位置に移動する。</li>
 * </ul>
 */
public abstract class AccessFile extends File {

  /** ファイルを新規作成可能とするフラグ。 */
  public static int CREATE = 0x00000001;
  
  /** ファイルの先頭から書き込み可能とするフラグ。 */
  public static int TRUNCATE = 0x00000002;
  
  /** 指定ファイル名。(= ファイル名) */
  protected String name;
  /** データ読込・書込を行なうランダムアクセスファイル。 */
  protected RandomAccessFile raf = null;
  /** ファイルを生成する際の作成・上書きのフラグ。(CREATE / TRUNCATE の組み合わせ) */
  protected int flag = CREATE;

  /** ファイルを開く際のモード。<br>r=読込 / rw=読書両方 */
  private String mode = "rw";
  /** ファイルの言語エンコード。 */
  private String encode = "SJIS";
  /** 読み込むドキュメントの読み取りポイント。 */
  protected long readPtr = 0L;
  /** 書き込むドキュメントの書き込みポイント。 */
  protected long writePtr = 0L;
  /** ドキュメントの先頭ポインタ。 */
  protected long startPtr = 0L;
  /** ドキュメントの最終ポインタ。<br>終了ポインタを設定していない場合は-1。 */
  protected long endPtr = -1L;
  /** 動作したメッセージ。"read"=読込 / "write"=書込 / "seekBOF"=先頭へのポインタ移動 / "seekEOF"=末尾へのポインタ移動 / "seek"=任意位置へのポインタ移動 */
  protected String lastAction = "";
  
  /** ランダムアクセスファイルの初期化。
   *  指定されたファイルの有無に応じて、以下の処理を行う。
   *  <ul>
   *  <li>ファイルが存在せず、読み込みオンリーの場合、または作成フラグ(AccessFile.CREATE)が無い場合は例外を発行する。</li>
   *  <li>ファイルが存在せず、読み込み・書き込み有りで作成フラグが有る場合は、上位ディレクトリを作成する。</li>
   *  <li>ファイルが存在し、読み込み・書き込み有りで上書きフラグ(AccessFile.TRUNCATE)が有る場合は、既存のファイルを削除する。</li>
   *  </ul>
   * @param name ファイル名
   * @param mode ファイルを開く際のモード  r=読込専用、rw=読書両方
   * @param flag ファイルを生成する際のフラグ。
   * 読込専用の場合、無視する。
   * AccessFile.CREATE の場合、存在しないファイルを作成する。
   * AccessFile.TRUNCATE の場合、既存のファイルを削除する。
   * @throws FileNotFoundException 指定ファイルが存在せず、作成できない。
   * @throws IOException ファイルのオープンに失敗した。
   */
  public AccessFile(String name, String mode, int flag) throws IOException {
    
    super(name);
    this.name = name;
    
    // ファイルが存在しない場合への対応
    if(!this.exists()) {
      // 読込専用でファイルが存在しない場合は、FileNotFoundException発行
      if(mode.equals("r")) {
        throw new FileNotFoundException(name);
      }
      
      // 読書両用でファイルが存在しない場合で、指定フラグが作成可能でない場合も同様
      else if(mode.equals("rw")) {
        
        // 作成フラグが無い場合は、FileNotFoundException発行
        if( (flag & CREATE) == 0 ) {
          throw new FileNotFoundException(name);
        }
        
        // 読み書きファイルで作成モードかつ存在しない場合は作成。
        // ファイルの上位ディレクトリが存在しなければ同時に作成
        String dirPath = getParent();
        if(dirPath != null) {
          File dir = new File(dirPath);
          dir.mkdirs();
        }
      }
    }
    // ファイルが存在する場合への対応
    else {
      // 上書きフラグが有り、かつ、読書用の場合、
      // ファイルをクリア
      if(mode.equals("rw")) {
        if( (flag & TRUNCATE) != 0 ) {
          delete();
        }
      }
    }
        
    //ランダムアクセスファイルの生成
    this.mode = mode;
    this.flag = flag;
    try {
      raf = new RandomAccessFile(this, mode);
      writePtr = getEOFPointer();//既存ファイルへの書込は末尾から
    } catch(IOException ex) {
      this.close();//クラスの参照破棄
      throw ex;//例外の再送
    }
  }

  /**
   * サブクラスにおける読込・書込ポインタの動作を実装する。
   * @param type "read"=読込ポインタ / "write"=書込ポインタ / "all"=両方動作
   */
  protected abstract void positionChanged(String type);
  
  
  //---------------------------------------------------------------
  
  /** ファイル名の取得
   * @return ファイル名
   */
  public String getFileName() {
    return this.name;
  }
  
  /**
   * 読込ポインタを先頭に移動する。
   * typeが"all"の場合は、読込・書込両方のポインタを先頭に移動する。
   * @param type "read"=読込ポインタ / "write"=書込ポインタ / "all"=両方
   * @see #seek(String, long)
   * @see #seekEOF(String)
   */
  public synchronized void seekBOF(String type)
                                       throws IOException
  {
    // 先頭ポイントが末端ポイントより大きい場合は変更
    if( startPtr > getEOFPointer() ) {
      startPtr = getEOFPointer();
    }
    
    // 両方への先頭移動の場合
    if( type.equals("all") ) {
      readPtr = writePtr = getBOFPointer();
    }
    
    // 読込のみの場合
    else if( type.equals("read") ) {
      readPtr = getBOFPointer();
    }
      
    // 書込のみの場合
    else if( type.equals("write") ) {
      writePtr = getBOFPointer();
    }
      
    // その他の文字列が来た場合は例外発行
    else {
      throw new IllegalArgumentException("seekBOF.type=" + type);
    }
      
    lastAction = "seekBOF";
    
    // サブクラスへポインタ変更を通知
    this.positionChanged(type);
    
  }

  /**
   * 書込ポインタをファイルの末尾に移動する。
   * typeが"all"の場合は、読込・書込両方のポインタを末尾に移動する。
   * @param type "read"=読込ポインタ / "write"=書込ポインタ / "all"=両方
   * @see #seek(String, long)
   * @see #seekBOF(String)
   */
  public synchronized void seekEOF(String type)
                                        throws IOException
  {
    // 両方への末尾移動の場合
    if( type.equals("all") ) {
      readPtr = writePtr = getEOFPointer();
    }
    
    // 読込のみの場合
    else if( type.equals("read") ) {
      readPtr = getEOFPointer();
    }
      
    // 書込のみの場合
    else if( type.equals("write") ) {
      writePtr = getEOFPointer();
    }
      
    // その他の文字列が来た場合は例外発行
    else {
      throw new IllegalArgumentException("seekEOF.type=" + type);
    }
      
    lastAction = "seekEOF";
      
    // サブクラスへポインタ変更を通知
    this.positionChanged(type);
  }

  /**
   * 読込ポインタ/書込ポインタを任意の位置に移動する。
   * typeが"all"の場合は、読込・書込両方のポインタを指定位置に移動する。
   * @param type "read"=読込ポインタ / "write"=書込ポインタ / "all"=両ポインタ
   * @param pos ポインタ位置
   * @return ポインタ位置
   * @see #seekBOF(String)
   * @see #seekEOF(String)
   */
  public synchronized long seek(String type, long pos)
                                    throws IOException
  {
    // ポインタ位置を変更
    if(pos > getEOFPointer()) {
      pos = getEOFPointer();
    }
    if(type.equals("all")) {
      readPtr = writePtr = pos + startPtr;
    } else if(type.equals("read")) {
      readPtr = pos + startPtr;
    } else if(type.equals("write")) {
      writePtr = pos + startPtr;
    } else { //その他の文字列はエラー
      throw new IllegalArgumentException("seekPOS.type=" + type);
    }
      
    lastAction = "seek";
      
    // サブクラスへポインタ変更を通知
    this.positionChanged(type);
    
    return pos;
  }

  /** ファイル内容をデバイスへ同期する。
   * @exception IOException 入出力エラーが発生
   */
  public void flush()
               throws IOException
  {
    raf.getFD().sync();
  }
  
  /** 読み込み・書き込みポインタ位置の取得
   * @param type "read"=読込ポインタ / "write"=書込ポインタ
   * @return type指定でのポインタ位置
   */
  public synchronized long getPointer(String type) {
    if(type.equals("read")) {
      return readPtr;
    } else if(type.equals("write")) {
      return writePtr;
    } else {
      throw new IllegalArgumentException("getPointer.type=" + type);
    }
  }

  /**
   * 読み込みポインタをポインタ値にセット。
   * 直前の動作が読込でない場合のみシークする。
   * @exception IOException 入出力エラーが発生
   */
  protected void seekSetRead() throws IOException {
    if( lastAction.equals("read") ) {
      return;
    }
    raf.seek(readPtr);
  }
  
  /**
   * 書き込みポインタをポインタ値にセット。
   * 直前の動作が書込でない場合のみシークする。
   * @exception IOException 入出力エラーが発生
   */
  protected void seekSetWrite() throws IOException {
    if( lastAction.equals("write") ) {
      return;
    }
    raf.seek(writePtr);
  }
  
  /** ドキュメントの先頭ポイントの取得
   * @return ドキュメントの先頭ポイント
   */
  public long getBOFPointer() {
    return this.startPtr;
  }

  /** ドキュメントの末端ポイントの取得
   * @return ドキュメントの末端ポイント
   * @exception IOException 末端の位置を取得する時に異常が発生する可能性を想定し、例外を発行。
   */
  public long getEOFPointer()
    throws IOException
  {
    // ドキュメントの終了位置がセットされていない場合はファイルの末尾をEOFポイントとする
    if(this.endPtr<0) {
      return raf.length();
    }
    // ドキュメントの終了位置がセットされている場合はEndポイントをEOFポイントとする
    else {
      return this.endPtr;
    }
  }

  /** ファイルクローズ
   */
  public void close()
  {
    try {
      // ランダムアクセスファイルクローズ
      if(raf != null) {
        raf.close();
        raf=null;
      }
      
    } catch(IOException e) {
      // ファイルクローズに失敗した場合は無視
    }
  }

  /**
   * ファイル破棄時にはクローズする
   */
  public void finalize()
  {
    // クローズ
    close();
    
    try {
      super.finalize();
    } catch(Throwable e) {
      // 親のファイナライズ失敗は無視する
    }
  }
  
  /**
   * ファイルの言語エンコードを設定する。
   * @param encode エンコード
   */
  public void setEncode(String encode) {
    this.encode = encode;
  }
  
  /** ファイルの言語エンコードを取得する。
   * @return エンコード
   */
  
  public String getEncode() {
    return this.encode;
  }
  
  /** このAccessFileの文字列表現を返す。 
   * @return AccessFileの文字列表現
   */
  public String toString() {
    return "AccessFile[name=" + name + ",mode=" + mode + ",flag=" + flag + "]";
  }
  
}
