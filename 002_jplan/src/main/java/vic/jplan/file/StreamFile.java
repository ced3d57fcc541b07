/*
 * Reads and writes a random-access file as records in one of three layouts: text lines ended by
 * LF, CR or CRLF, variable records carrying a two-byte length prefix, or blocks of the record
 * size. readRecord picks the path, text first, then variable, then fixed, and the readers mark a
 * record last when no data follows it. Variable reads keep read-ahead bytes in a ByteAssembly and
 * text reads keep a 64 KB buffer, so a move of the read pointer must clear or reset these. Seeking
 * by record number in the first two layouts rescans from the start between saveBuffer and
 * restoreBuffer, which work only as a pair.
 */
package vic.jplan.file;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import vic.jplan.util.ByteAssembly;

/**
 * レコード単位で読み書きを行うためのクラスです.
 *
 */
public class StreamFile extends AccessFile
{

 // ***********************************************************
 //  コンストラクタ
 //
 // **********************************************************
    /**
     * Read/Writeでオープンするコンストラクタ
     *
     * @param name ファイル名
     * @throws java.io.IOException
     */
    public StreamFile(String name) throws IOException
    {
        this(name,"rw",0,false);
    }

    /**
     * 指定モードでオープンするコンストラクタ
     *
     * @param name ファイル名
     * @param mode "r"=読込み専用 "rw"=読込み/書込み可能
     * @throws java.io.IOException
     */
    public StreamFile(String name,String mode)
                                throws IOException
    {
        this(name,mode,0,false);
    }

    /**
     * オープンする際にファイルのロックを管理するためのコンストラクタ
     *
     *
     * @param name ファイル名
     * @param mode "r"=読込み専用 "rw"=読込み/書き込み可能
     * @param flag ロック指定
     * @throws java.io.IOException
     */
    public StreamFile(String name,String mode,int flag)
                                throws IOException
    {
          this(name,mode,flag,false);
    }
    /**
     * 処理対象ファイルのオープン及びレコード形式の
     *  指定をするコンストラクタ
     *
     * @param name ファイル名
     * @param mode "r"=読込み専用 "rw"=読込み/書込み可能
     * @param flag ロック指定
     * @param varFormat  変長形式で処理する場合は true
     * @throws java.io.IOException
     */
    public StreamFile(String name,String mode,int flag,boolean varFormat)
                         throws IOException
    {
        // The superclass opens the file; only the variable layout needs setup, creating the
        // ByteAssembly that readRecordVarFormat and adjustReadPointer need, so that layout can be
        // chosen only here.
        super(name,mode,flag);
        if (varFormat)
        {
            setVarFormat();
        }

    }

 //*****************************************************************
 // フォーマット
 //****************************************************************
     protected void positionChanged(String type)
    {
          // When the read pointer moves, bytes already assembled belong to the old position and
          // are dropped; the text buffer is not reset here, only in seekBOF.
          if ((type.equals("read") || type.equals("all"))
              && assembly != null)
          {
                assembly.clear();
          }
    }

    /**
     * Record size for fixed reads, countRecords and seekRecordNormal; setRecordSize keeps it above
     * zero, so the modulo in isSizeMultiple never divides by zero.
     */
    private int size = 256;
    /**
     * Chunk size for variable-layout reads and for read(); setReadSize accepts any value, and
     * those readers throw IOException when it is zero or less.
     */
    private int readSize = 256;
    /**
     * Cleared by setVarHandle(true); fixed reads then get a length prefix, and countRecords
     * accepts a partial last block.
     */
    private boolean fixed        = true;
    private boolean varFormat    = false;
    private boolean binFormat    = false;
    private boolean txtFormat    = false;
    private ByteAssembly assembly = null;

    /**
     * Holds the main assembly while saveBuffer has swapped in a scratch one, until restoreBuffer
     * puts it back.
     */
    private ByteAssembly wkba = null;
    private long saveReadPtr = 0;

    /**
     * 固定長として扱うかを取得します.
     *
     * @return 固定長として扱うなら true
     */
    public boolean isFixedFormat()
    {
        return fixed;
    }

    private void setVarFormat()
    {
        createByteAssembly();
        varFormat = true;
    }

  /**
   * 変長フォーマットか固定フォーマットかを示す値を取得します.
   *
   * @return 変長フォーマットならtrue
   */
    public boolean isVarFormat()
    {
          return varFormat;
    }

    /**
     * レコードを単位として読み込み時に 可変長として処理を行うかの設定をします.<br>
     *<br>
     * 可変長として扱う場合、readRecord()で読み込んだレコードの先頭に
     * 長さ情報が付加されます.<br>
     *
     * @param b 可変長で扱う場合 true
     */
    public void setVarHandle(boolean b)
    {
          fixed = !b;
    }

    /**
     * レコードを単位として読み込み時に 可変長として処理が行われているかを取得
     * します.
     *
     * @return 可変長として処理する場合に true となります.
     */
    public boolean isVarHandle()
    {
          return !fixed;
    }

    /**
     * バイナリデータとして扱うかを設定します.
     *
     * @param format バイナリデータを扱うなら true
     */
    public void setBinFormat(boolean format)
    {
        binFormat = format;
    }

    /**
     * バイナリデータとして扱うかを返します.
     *
     * @return バイナリデータを扱うなら true
     */
    public boolean isBinFormat()
    {
        return binFormat;
    }

    /**
     * 指定したファイルがテキストファイルであるならtrueをセットしてください.
     *<br>
     *
     * @param format テキストファイルなら true
     */
    public void setTxtFormat(boolean format)
    {
        txtFormat = format;
    }

    /**
     * 指定した形式がテキスト形式であれば、trueを返します.
     *
     * @return テキスト形式であればtrue
     */
    public boolean isTxtFormat()
    {
        return txtFormat;
    }

 //*****************************************************************
 // レコードサイズ、読み込みサイズ
 //*****************************************************************
    /**
     * レコードサイズ及び読込みサイズを設定します.<br>
     * デフォルトは256となっています.<br>
     * 0以下の値が指定された場合は何もしません.<br>
     *
     * @param size サイズ
     */
    public void setRecordSize(int size)
    {
          if (size <= 0)
          {
                return;
          }
          this.size     = size;
          this.readSize = size;
    }

    /**
     * レコードサイズを取得します.<br>
     *<br>
     * デフォルトは256<br>
     *
     * @return サイズ
     */
    public int getRecordSize()
    {
        return size;
    }

    /**
     * 読込み時のバッファサイズを設定します.
     *
     * デフォルトは256
     *
     * @param size バッファサイズ
     */
    protected void setReadSize(int size)
    {
          readSize = size;
    }


    /**
     * 読込み時のバッファサイズを返します.
     *
     * デフォルトは256
     *
     * @return バッファサイズ
     */
    public int getReadSize()
    {
        return readSize;
    }

 //*****************************************************************
 // read
 //*****************************************************************

    /**
     * 現在の読込み位置から1レコードを読み込みます.<br>
     * テキスト形式の場合は1行、可変長形式の場合は長さ情報付きの1レコード、
     * それ以外はレコードサイズ分を読み込みます.<br>
     * 読み込みエラー等は入出力エラーとしてIOExceptionを発行します.<br>
     *
     * @return 読込み結果を示すRecordオブジェクト(レコードの最終の場合は、isLast()でtrueが返る）.
     *             読み込むデータが無い場合はnullが返ります.<br>
     *
     * @throws java.io.IOException 入出力エラー
     *
     * @see #getReadSize
     * @see Record#isLast
     */
    public synchronized Record readRecord() throws IOException
    {
        // raf is shared with write(), so the file is positioned at the read pointer before any
        // read.
        seekSetRead();
        Record r = null;
        try
        {
            // Text layout wins when the variable flag is also set.
            if (txtFormat)
            {
                r = readLine();
            }
            else if (varFormat)
            {
                r = readRecordVarFormat();
            }
            else
            {
                r = readSpecifiedSize(size);
                // Only non-binary fixed reads with setVarHandle(true) get a prefix; binary data is
                // returned as read.
                if (!fixed && !binFormat && r != null)
                {
                    r.insertLL();
                }
            }
            return r;
        }
        catch (IOException e)
        {
            // After a failed read, readPtr is resynced from the real file position so the next
            // read does not assume bytes that were never counted.
            if (raf != null)
            {
                readPtr = raf.getFilePointer();
            }
            throw e;
        }
    }

    private Record readRecordVarFormat() throws IOException
    {
         byte[] b = null;
         int len = 0;
         int rlen = 0;
         long rest = 0;
         Record rec = null;

         // Complete records left over from an earlier chunk are returned first without touching
         // the file.
         if (!assembly.hasBlocks())
         {
             if (readSize <= 0)
             {
                   throw new IOException("Invalid read size.");
             }
             b = new byte[readSize];
             // getRest gives -1 when there is no end limit, and the full readSize is then read;
             // otherwise at most the bytes left, so readSize 256 with 100 left reads 100.
             rest = getRest();
             while (rest != 0 && !assembly.hasBlocks())
             {
                lastAction = "read";
                if (rest < 0)
                {
                     rlen = readSize;
                }
                else
                {
                     rlen = Math.min(readSize,(int)rest);
                }
                if (raf == null)
                {
                    return null;
                }
                // End of file with bytes still pending means the last record is cut short and
                // raises EOFException; with nothing pending it is a normal end and null is
                // returned.
                if ((len = raf.read(b,0,rlen)) <= 0)
                {
                     if (assembly.streamSize() != 0)
                     {
                         throw new EOFException("Invalid format file.");
                     }
                     return null;
                }
                readPtr += len;
                assembly.put(b,0,len);

                if (assembly.hasBlocks())
                {
                    break;
                }
                rest = getRest();
            }
        }
        // Also reached when rest was 0 from the start, where leftover partial bytes raise the same
        // EOFException.
        if (!assembly.hasBlocks())
        {
             if (assembly.streamSize() != 0)
             {
                 throw new EOFException("Invalid format file.");
             }
             return null;
        }
        rec = new Record(this);
        if (getEncode() != null)
        {
            rec.setEncode(getEncode());
        }
        // The record takes the next complete block and is marked as prefixed, so writeRecord in
        // variable layout writes it back unchanged.
        rec.set(assembly.get());
        rec.setContainsLL(true);                // 変長で扱う場合は常時true
        // Last only when neither complete nor partial bytes remain buffered and the file has been
        // read up to its end pointer.
        if (assembly.streamSize() == 0 && !assembly.hasBlocks()
              && readPtr >= getEOFPointer())
        {
              rec.setLast(true);
        }
        return rec;
   }

    /**
     * 現在の読込み位置から読込みサイズ分のデータをバイト配列で読み込みます.<br>
     * 読み込みエラー等は入出力エラーとしてIOExceptionを発行します.<br>
     *
     * @return 読み込みデータ. 読み込みデータが無い場合はnullを返します.
     * @throws java.io.IOException 入出力エラー
     */
    public synchronized byte[] read() throws IOException
    {
        Record r = null;
        // Reads up to readSize raw bytes with no prefix handling in any layout, going past the
        // text and variable buffers.
        if ((r = readSpecifiedSize(readSize)) == null)
        {
            return null;
        }
        return r.getBytes();
    }

    /**
     * 現在の読込み位置から指定サイズ分のデータをバイト配列で読み込みます.<br>
     * 読み込みエラー等は入出力エラーとしてIOExceptionを発行します.<br>
     *
     * @param readSize 読込みサイズ
     * @return 読み込みデータ. 読み込みデータが無い場合はnullを返します.
     * @throws java.io.IOException 入出力エラー
     */
    public synchronized byte[] read(int readSize) throws IOException
    {
        Record r = null;
        if ((r = readSpecifiedSize(readSize)) == null)
        {
            return null;
        }
        return r.getBytes();
    }

    private Record readSpecifiedSize(int fixedSize) throws IOException
    {
         byte[] b = null;
         int len = 0;
         long rest = 0;
         Record rec = null;

         // Zero or less is rejected, so read(0) throws instead of returning an empty array.
         if (fixedSize <= 0)
         {
               throw new IOException("Invalid reading size.(=" + fixedSize);
         }
         // A rest of 0 means the end pointer is reached and gives null; -1 means no limit, and a
         // positive value caps the buffer, so 256 asked with 100 left reads 100.
         rest = getRest();
         if (rest == 0)
         {
             return null;
         }
         // サイズ指定読み込み
         if (rest > 0)
         {
             b = new byte[Math.min((int)rest,fixedSize)];
         }
         else
         {
             b = new byte[fixedSize];
         }
         seekSetRead();
         lastAction = "read";
         if (raf == null)
         {
             return null;
         }
         // RandomAccessFile.read may return fewer bytes than asked; only len bytes go into the
         // record, and readPtr moves by len.
         if ((len = raf.read(b)) <= 0)
         {
               return null;
         }
         readPtr += len;
         rec = new Record(this);
         if (getEncode() != null) {
             rec.setEncode(getEncode());
         }
         rec.set(b,0,len);
         // Marked last when the read reaches the end pointer, so a caller can stop without waiting
         // for a null.
         if (readPtr >= getEOFPointer())
         {
               rec.setLast(true);
         }
         return rec;
    }

 //****************************************************
 // read Line
 //****************************************************

    private Record readLineOld() throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c = -1;
        boolean eol = false;

        while (!eol)
        {
             if (raf == null)
             {
                 return null;
             }
             c = raf.read();
             if (c == -1)
             {
                 break;
             }
             readPtr ++;
             out.write(c);
             eol =    c == '\n'
                    || c == '\r';
             if (c == '\r')
             {
                long cur = raf.getFilePointer();
                if ((c = raf.read()) == '\n')
                {
                    readPtr ++;
                    out.write(c);
                }
                else
                {
                    //　1つ戻す
                    raf.seek(cur);
                }
             }
        }
        if (c == -1 && out.size() == 0)
        {
             return null;
        }
        Record rec = new Record(this);
        if (getEncode() != null)
        {
           rec.setEncode(getEncode());
        }
        byte[] b = out.toByteArray();
        rec.set(b,0,b.length);
        if (readPtr >= getEOFPointer())
        {
            rec.setLast(true);
        }
        return rec;
    }


    /**
     * Bytes pulled in by expandTxtLine; the current line starts at txtStartPos, scanning is at
     * txtCurrPos, and txtBufferSize bytes are valid.
     */
    private byte[] txtBuffer = null;
    /**
     * Becomes false once a refill reads nothing, so later calls stop reading the file.
     */
    private boolean canTxtExpand = true;
    /**
     * Set when data runs out; readLine then returns null until seekBOF resets it.
     */
    private boolean isTxtFinished = false;
    private int txtBufferSize = 0;
    private int txtCurrPos = 0;
    private int txtStartPos = 0;
    private static int TXT_BUFFER_SIZE = 64*1024;

   /**
     * ファイルから行単位にデータを読み込みます.<br>
     * 改行コード(LF, CR, CRLF)までを1行とし、改行コードも含めて返します.<br>
     * 先頭から読み直す場合はseekBOF()を使用してください.<br>
     *
     * @return 1行分のデータを含むレコード<br>
     * ファイルの終わりに達した場合はnullが返ります.<br>
     *
     * @throws java.io.IOException 入出力エラー
     * @see #readRecord
     * @see Record
     */
    public Record readLine() throws IOException
    {
        if (raf == null || isTxtFinished)
        {
            return null;
        }
        // A line begins where the last one stopped; a refill can move both positions back to the
        // front of a new buffer.
        txtStartPos = txtCurrPos;
        byte b;
        for (;;)
        {
            if (txtBufferSize <= txtCurrPos)
            {
                if (canTxtExpand)
                {
                    expandTxtLine();
                }
                if (txtBufferSize <= txtCurrPos)
                {
                    isTxtFinished = true;
                    break;
                }
            }

            b = txtBuffer[txtCurrPos];
            txtCurrPos++;

            // The terminator stays in the record: LF or a lone CR ends a line, and CR followed by
            // LF takes both, so "ab\r\ncd" gives "ab\r\n" and then "cd".
            if (b == '\n' || b == '\r')
            {

                // The byte after CR may lie past the buffer, so a refill comes before the peek; if
                // the file ends right after the terminator, the line is returned as last.
                if (txtBufferSize <= txtCurrPos)
                {
                    if (canTxtExpand)
                    {
                        expandTxtLine();
                    }
                    if (txtBufferSize <= txtCurrPos)
                    {
                        isTxtFinished = true;
                        break;
                    }
                }

                if (b == '\r' && txtBuffer[txtCurrPos] == '\n')
                {
                    txtCurrPos++;
                    if (txtBufferSize <= txtCurrPos)
                    {
                        if (canTxtExpand)
                        {
                            expandTxtLine();
                        }
                        if (txtBufferSize <= txtCurrPos)
                        {
                            isTxtFinished = true;
                            break;
                        }
                    }
                }
                break;
            }
        }
        // No bytes between start and scan position means the previous line was the last, so the
        // buffer is released and null returned.
        if (isTxtFinished && txtStartPos == txtCurrPos)
        {
            txtBuffer = null;
            return null;
        }
        else
        {
            Record rec = new Record(this);
            if (getEncode() != null)
            {
               rec.setEncode(getEncode());
            }
            // When data ran out, the buffer is dropped and this record is marked last.
            rec.set(txtBuffer,txtStartPos,txtCurrPos-txtStartPos);

            if (isTxtFinished)
            {
                txtBuffer = null;
                rec.setLast(true);
            }
            return rec;
        }
    }

    private void expandTxtLine() throws IOException
    {
        // A new 64 KB array each time; readPtr counts bytes pulled into the buffer, not bytes
        // returned as lines.
        byte[] wb = new byte[TXT_BUFFER_SIZE];
        int wbSize = raf.read(wb,0,TXT_BUFFER_SIZE);
        if (wbSize < 1)
        {
            canTxtExpand = false;
            return;
        }
        readPtr += wbSize;
        // Called only once scanning has reached txtBufferSize, so the unfinished line from
        // txtStartPos is carried over: with 65536 bytes and a line starting at 65530, 6 bytes move
        // to the front and scanning resumes at 6.
        int diffTxtSize = txtBufferSize - txtStartPos;
        if (diffTxtSize < 0)
        {
            diffTxtSize = 0;
        }
        txtBufferSize = diffTxtSize + wbSize;
        if (txtBuffer != null && diffTxtSize > 0)
        {
            /*  バッファ更新をするための処理です.
             *
             *    読み途中の行のデータを新規のバッファの先頭に移動させます.
             *
             */
            byte[] b = new byte[txtBufferSize];
            System.arraycopy(txtBuffer,txtStartPos,b,0,diffTxtSize);
            System.arraycopy(wb,0,b,diffTxtSize,wbSize);
            txtBuffer = b;
        }
        else
        {
            // Nothing to carry, so the new chunk becomes the buffer directly.
            txtBuffer = wb;
        }
        txtStartPos = 0;
        txtCurrPos = diffTxtSize;
    }

   /**
    * 開始位置を設定します.
    * テキスト形式の場合は行読込み用のバッファも初期化します.
    *
    * @param type 設定するポインタの種類("read","write"等)
    * @throws java.io.IOException
    */
    public synchronized void seekBOF(String type) throws IOException
    {
        // Text state is reset with the pointer, or readLine would go on serving lines from the old
        // buffer.
        if (txtFormat)
        {
            txtBuffer = null;
            canTxtExpand = true;
            isTxtFinished = false;
            txtBufferSize = 0;
            txtCurrPos = 0;
            txtStartPos = 0;
        }
        super.seekBOF(type);
    }

 //***********************************************************
 //  レコード及びバイト配列を使用した書き込み
 //***********************************************************

    /**
     * 指定したレコードを書き込みます.<br>
     * このメソッドは、現在のフォーマットに対応しています.<br>
     *（固定長フォーマットであれば指定されたレコードがレコードの１つとして
     *  ファイルに書き込まれます.可変長フォーマットであれば可変長で
     *    書き込みが行われます.）<br>
     * 可変長フォーマットでの書き込みは先頭に長さのデータが付与されます.<br>
     *<br>
     * 書き込みエラー等は入出力エラーとしてIOExceptionを発行します.
     *<br>
     *
     * @param rec レコード
     * @throws java.io.IOException Recordがnullの場合または入出力エラー等
     */
    public synchronized void writeRecord(Record rec)
                             throws IOException
    {
        if (rec == null)
        {
              throw new IOException("Record is null.");
        }

        // canWrite rejects empty records and prefixed records whose prefix disagrees with their
        // size.
        if (!rec.canWrite())
        {
              throw new IOException("Invalid record..");
        }
        seekSetWrite();
        lastAction = "write";
        // A prefixed record is written as is, and others get 2 bytes per count(), so a 10-byte
        // plain Record writes 12 bytes; a Block builds its own prefixed bytes from the record
        // size.
        if (varFormat)
        {
              if (rec.containsLL())
              {
                      write(rec.getBytes(),0,rec.size());
              }
              else if (rec instanceof Block)
              {
                      write(((Block)rec).getBytesPlusLL(getRecordSize())
                              ,0,rec.size() + 2*rec.count());
              }
              else
              {
                  write(rec.getBytesPlusLL()
                        ,0,rec.size() + 2*rec.count());
              }
        }
        else if (rec.containsLL())
        {
              // Other layouts strip the prefix and write size() minus 2 bytes.
              write(rec.getBytesRmvLL(),0,rec.size() - 2*rec.count());
        }
        else
        {
              write(rec.getBytes(),0,rec.size());
        }
    }

    /**
     * 指定したデータをそのまま書き込みます.<br>
     * このメソッドで可変長形式の書き込みを行う場合は、別途そのような形での
     * byte配列を作ってこのメソッドを呼び出してください.<br>
     * 書き込み先は現在のファイルポインタの位置から指定されたサイズ分のデータが
     * 書き込まれます.<br>
     * エラーは入出力エラーとしてIOExceptionを発行します.<br>
     *<br>
     *
     * @param b  書き込みデータ
     * @param offset 書き込み開始位置
     * @param len 長さ
     * @throws java.io.IOException データがnullの場合または入出力エラー等
     */
    public synchronized void write(byte[] b,int offset,int len) throws IOException
    {
        if (b == null)
        {
              throw new IOException("Record is null.");
        }
        seekSetWrite();
        lastAction = "write";
        if (raf == null)
        {
            return;
        }
        raf.write(b,offset,len);
        writePtr += len;
    }

 //***********************************************************
 //  レコードデータのシーク
 //***********************************************************
    /**
     * 指定位置（開始レコード位置）を指し示すようにファイルの指し示す位置を移動します.<br>
     *<br>
     *  書き込みにより書き込まれるデータの開始位置を
     * 設定するためにも使用されます.<br>
     *
     * @param type "read"=読み込むためのポインターを設定する場合
     *              または"write"=書き込むポインタを設定する場合
     * @param recno 設定する開始位置（0～）
     * @return 成功すれば設定したレコード位置が返されます.<br>
     * 無ければ現在存在するレコード数が返ります.
     * @throws java.io.IOException
     */
    public int seekRecord(String type,int recno) throws IOException
    {
        // Variable layout is tested before text here, the reverse of readRecord.
        if (varFormat)
        {
            return seekRecordVarFormat(type,recno);
        }
        else if (txtFormat)
        {
            return seekRecordTxtFormat(type,recno);
        }
        else
        {
            return seekRecordNormal(type,recno);
        }
    }

    private int seekRecordVarFormat(String type,int recno) throws IOException
    {
        // Counting reads through the file, so the caller's read state is saved first; the sizes of
        // the records read add up to the byte offset of record recno.
        this.saveBuffer();
        seekBOF("read");
        long pt = 0;
        int sx = 0;
        Record rec = null;
        for (sx=0;sx < recno;sx++)
        {
               rec = readRecord();
               if (rec == null)
               {
                     break;
               }
               pt += rec.size();
        }
        // Only a write seek gets the saved read state back; a read seek leaves the read side at
        // the new offset.
        if ("write".equals(type))
        {
            restoreBuffer();
        }
        seek(type,pt);
        // The count of records skipped, below recno when the file has fewer.
        return sx;
    }

    private int seekRecordTxtFormat(String type,int recno) throws IOException
    {
        if ("write".equals(type))
        {
            this.saveBuffer();
        }
        seekBOF("read");
        int sx = 0;
        Record rec = null;
        if ("write".equals(type))
        {
            long pt = 0;
            for (sx=0;sx < recno;sx++)
            {
                rec = readRecord();
                if (rec == null)
                {
                    break;
                }
                pt += rec.size();
            }
            restoreBuffer();
            seek(type,pt);
        }
        else
        {
            // For a read seek, reading recno lines leaves the text buffer at the next line, so no
            // byte seek is needed.
            for (sx=0;sx < recno;sx++)
            {
                rec = readRecord();
                if (rec == null)
                {
                    break;
                }
            }
        }
        return sx;
    }

    private int seekRecordNormal(String type,int recno)
                 throws IOException
    {
        // countRecords throws for a fixed, non-binary file whose length is not a multiple of the
        // record size.
        int reccnt = countRecords();

        if (recno <= 0)
        {
              seekBOF(type);
              return 0;
        }
        else if (reccnt < recno)
        {
              seekEOF(type);
              return reccnt;
        }
        // The long cast keeps the product out of int overflow; record 3 of size 256 starts at 768.
        seek(type,(long)recno * getRecordSize());
        return recno;
    }

    /**
     * 読込みポインターを、バッファに読み込み済みで未処理のデータ分だけ戻します.
     *  可変長形式の場合のみ処理を行います.
     *
     * @throws java.io.IOException
     */
    public void adjustReadPointer() throws IOException
    {
        if (!varFormat)
        {
              return;
        }
        int sx = 0;
        // Draining takes every complete record still held and adds its length, then the partial
        // bytes; with 40 bytes buffered at readPtr 1000 and startPtr 0 the pointer goes back to
        // 960, and the emptied assembly makes the next read fetch them again.
        while (assembly.hasBlocks())
        {
            sx += assembly.get().length;
        }
        sx += assembly.streamSize();
        seek("read",readPtr-sx-startPtr);
        assembly.clear();
    }


    /**
     * ファイルの長さがレコードサイズの整数倍になっているか検査します.
     *
     * @return 整数倍ならtrue
     * @throws java.io.IOException
     */
    public boolean isSizeMultiple() throws IOException
    {
          return (getEOFPointer() - getBOFPointer()) % size == 0;
    }

    private byte[] saveTxtBuffer = null;
    private boolean saveCanTxtExpand = true;
    private boolean saveIsTxtFinished = false;
    private int saveTxtBufferSize = 0;
    private int saveTxtCurrPos = 0;
    private int saveTxtStartPos = 0;


    /**
     * Must be followed by restoreBuffer, and a second save before it overwrites the saved state; a
     * fresh assembly is swapped in so the rescan does not consume the caller's buffered records.
     */
    protected void saveBuffer()
    {
        saveReadPtr = readPtr;
        if (assembly != null)
        {
            wkba = assembly;
            createByteAssembly();
        }
        if (txtFormat)
        {
            // The text buffer is kept by reference; the rescan starts at seekBOF, and refills make
            // new arrays, so the saved array is left as it was.
            saveTxtBuffer = txtBuffer;
            saveCanTxtExpand = canTxtExpand;
            saveIsTxtFinished = isTxtFinished;
            saveTxtBufferSize = txtBufferSize;
            saveTxtCurrPos = txtCurrPos;
            saveTxtStartPos = txtStartPos;
        }
    }

    protected void restoreBuffer()
    {
        try
        {
            // A failed seek is ignored, so the buffers are still restored.
            seek("read",saveReadPtr);
        }
        catch (Exception e)
        {
        }

        if (assembly != null)
        {
           // The scratch assembly from the rescan is finalized and replaced by the saved one.
           assembly.finalize();
           assembly = wkba;
        }
        if (txtFormat)
        {
           txtBuffer = saveTxtBuffer;
           saveTxtBuffer = null;
           canTxtExpand = saveCanTxtExpand;
           isTxtFinished = saveIsTxtFinished;
           txtBufferSize = saveTxtBufferSize;
           txtCurrPos = saveTxtCurrPos;
           txtStartPos = saveTxtStartPos;
        }
    }


    /**
     * ファイルに含まれるレコードの個数を取得します.
     *<br>
     *  可変長形式・テキスト形式の場合は先頭から全レコードを読み込んで数えます.
     *<br>
     *
     * @return レコードの個数
     * @throws java.io.IOException
     */
    public int countRecords() throws IOException
    {
          int cnt = 0;
          // Variable and text files are counted by reading every record between saveBuffer and
          // restoreBuffer, which keeps the caller's read position.
          if (varFormat || txtFormat)
          {
              this.saveBuffer();
              seekBOF("read");
              cnt = 0;
              while (readRecord() != null)
              {
                    cnt++;
              }
              this.restoreBuffer();
              return cnt;
          }

          // A partial last block is an error for a fixed, non-binary file; otherwise it counts as
          // one more record, so 600 bytes at size 256 give 2 + 1 = 3.
          if (!isSizeMultiple())
          {
              if (fixed && !binFormat)
              {
                    throw new IOException("File is not multiple of record size.");
              }
              cnt = 1;
          }
          cnt += (int)((getEOFPointer()
                           - getBOFPointer())
                               / getRecordSize());
          return cnt;
    }


    private void createByteAssembly()
    {
        assembly = new ByteAssembly();
        assembly.setEnabled(true,0,2);
        assembly.setLengthInclude(false);
        assembly.clear();
    }

    /**
     * -1 when endPtr is negative, meaning no end limit; otherwise the bytes left before endPtr,
     * never below 0.
     */
    private long getRest()
    {
        long rest = -1;
        if (endPtr >= 0)
        {
            rest = endPtr - readPtr;
            if (rest < 0)
            {
                rest = 0;
            }
        }
        return rest;
    }

    /**
     * 読込..書き込みの位置を取得します.
     *  変長の場合は直前に処理したデータに対する調整を行います.
     *
     * @param type "read"または"write"
     * @return ポインタ
     */
    public long getPointer(String type)
    {
       // In variable layout, buffered records not yet returned are dropped and the read pointer
       // moved back to them first, so the position matches the records handed out; errors are
       // ignored.
       if (varFormat)
       {
           try{adjustReadPointer();}catch(IOException e){}
       }
       return super.getPointer(type);
    }

}
