package vic.jplan.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 行単位でファイルを逆順で読み込むためのクラスです.
 *
 */
public class ReverseLineReader {


    private RandomAccessFile raf = null;
    private boolean BOF = false;
    private long curr = -1;

 //*************************************************************************
 //  初期化・終了
 //*************************************************************************

    /**
     * コンストラクタ
     *
     * @param file 処理対象ファイル
     * @throws java.io.IOException 入出力エラー
     */
    public ReverseLineReader(File file) throws IOException
    {
        raf = new RandomAccessFile(file,"r");
        curr = raf.length();
        BOF = (curr == 0);

        /*  最終行で改行が無い場合に一行扱いとするための処理です  */
        if (!BOF)
        {

            raf.seek(curr - 1);
            int c = raf.read();
            // Without a final newline, the end is moved one past the file length so the last line
            // is scanned like a terminated one and is not lost.
            if (c != '\n')
            {
                curr++;
            }
        }
    }

    /**
     * 前の行に移動し文字列を取得します.
     *
     *
     * @return 行の文字列  先頭に達している場合はnullが返ります.
     * @throws java.io.IOException 入出力エラー
     */
    public String readLine() throws IOException
    {

        if (BOF)
        {
            return null;
        }
        long pos = curr;
        long end = pos;
        String line = null;
        int c = -1;

        do
        {
            pos--;
            // Byte 0 is tested as a newline too; reaching position 0 ends the scan, and the
            // first line is then taken from offset 0.
            BOF = (pos == 0);
            raf.seek(BOF ? 0 : pos - 1);
            if (!BOF)
            {
                c = raf.read();
            }
        }while (c !='\n' && !BOF);

        // Returned lines keep their trailing newline and come last line first.
        int size = (int)(end - pos);
        byte[] b = new byte[size];
        int n = raf.read(b,0,b.length);
        line = new String(b,0,n);
        curr = pos;
        raf.seek(curr);
        return line;
    }

   /**
     * 全ての処理を終了します.
     *
     * @throws java.io.IOException 入出力エラー
     */
    public void close() throws IOException
    {
        // Setting BOF makes later readLine calls return null instead of touching a closed file.
        BOF = true;
        if (raf != null)
        {
              raf.close();
        }
        raf = null;
    }
}
