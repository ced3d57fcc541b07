/*
 * Writes text to a log file whose name carries the current date or time, switching to a new file
 * once the boundary held in dto has passed and deleting files older than a set number of days.
 * Every print and println first calls switchFile, which compares dto with the current time held in
 * work. When the boundary is reached, it moves the boundary forward, deletes old logs, closes the
 * old writer and opens one named by editName. delete lists the directory with this object as
 * FilenameFilter, so accept decides which names are removed.
 */
package vic.jplan.util;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;

/**
 * ファイル名に日時が付くprintWriterです。
 * また、print、println時にswitchFileメソッドが実行され、
 * 日付が変わっているようだったらファイルをかえます。
 */
public class DailyPrintWriter implements FilenameFilter
{

    protected String dateFormat = null;

    private DateTimeObject dto = null;
    private DateTimeObject work = null;

    protected File file = null;

    protected PrintWriter printWriter = null;

    protected String fileSuffix = null;
    protected boolean append = true;
    private File parent;

    /**
     * This is the number of days of logs to keep: 10 unless set, and a negative value turns
     * deletion off.
     */
    private int    day = 10;

    public static final int DATETIME = 0;
    public static final int DATE1 = 1;
    public static final int DATE2 = 2;

    /**
     * These date patterns are indexed by DATETIME, DATE1 and DATE2; any other type makes
     * setDateFormat throw ArrayIndexOutOfBoundsException.
     */
    private static final String types[] =
    {
        "yyyyMMdd-HHmmss",
        "yyyy-MM-dd",
        "yyyyMMdd"
    };



    /*******************
     * Constructor
     ******************/
    /**
     * このコンストラクタはディレクトリの指定がありません。
     * その他の内容はdefaultです。
     * サフィックスは<code>log</code>となり、削除日付は<code>10</code>となります。
     * 区切りは<code>DailyPrintWriter#DATE1</code>固定(<code>yyyy-MM-dd</code>)となります。
     * @param name ファイル名
     * @exception IOException I/O エラー発生
     */
    public DailyPrintWriter(String name) throws IOException
    {
        this(name,true);
    }

    /**
     * このコンストラクタはディレクトリの指定がありません。
     * その他の内容はdefaultです。
     * サフィックスは<code>log</code>となり、削除日付は<code>10</code>となります。
     * 区切りは<code>DailyPrintWriter#DATE1</code>型となります。
     * @param name ファイル名
     * @param flag <code>true</code> 追加、<code>false</code> 上書き
     * @exception IOException I/O エラー発生
     */
    public DailyPrintWriter(String name, boolean flag) throws IOException
    {
        this(null, name, DATE1, "log", flag);
    }

    /**
     * このコンストラクタはディレクトリの指定がありません。
     * @param name ファイル名
     * @param type 区切り型
     * @param suffix 拡張子
     * @param flag <code>true</code> 追加、<code>false</code> 上書き
     * @exception IOException I/O エラー発生
     */
    public DailyPrintWriter(String name, int type, String suffix, boolean flag) throws IOException
    {
        this(null, name, type, suffix, flag);
    }

    /**
     * このコンストラクタはappendがtrueになります。
     * その他の内容はdefaultです。
     * サフィックスは<code>log</code>となり、削除日付は<code>10</code>となります。
     * 区切りは<code>DailyPrintWriter#DATE1</code>型となります。
     * @param dir ディレクトリ名
     * @param name ファイル名
     * @exception IOException I/O エラー発生
     */
    public DailyPrintWriter(String dir, String name) throws IOException
    {
        this(dir, name, true);
    }

    /**
     * その他の内容はdefaultです。
     * サフィックスは<code>log</code>となり、削除日付は<code>10</code>となります。
     * 区切りは<code>DailyPrintWriter#DATE1</code>型となります。
     * @param dir ディレクトリ名
     * @param name ファイル名
     * @param flag <code>true</code> 追加、<code>false</code> 上書き
     * @exception IOException I/O エラー発生
     */
    public DailyPrintWriter(String dir, String name, boolean flag) throws IOException
    {
        this(dir, name, DATE1, "log", flag);
    }

    /**
     * @param dir ディレクトリ名
     * @param name ファイル名
     * @param type 区切り型
     * @param suffix 拡張子
     * @param flag <code>true</code> 追加、<code>false</code> 上書き
     * @exception IOException I/O エラー発生
     */
    public DailyPrintWriter(String dir, String name, int type, String suffix, boolean flag) throws IOException
    {
        File NewFile = new File(dir, name);
        this.init(NewFile, type, suffix, flag);
    }

    /**
     * 対象としたファイルとappendに関して初期化処理を行う。
     */
    private void init(File file, int type, String suffix, boolean flag) throws IOException
    {
        // The canonical path gives a real parent directory even for a bare relative name, so
        // deletion looks in the directory the log is written to.
        String canp = file.getCanonicalPath();
        this.file = new File (canp);
        this.append = flag;

        this.setDateFormat(type);

        // dto is the boundary at which the next switch happens, built with resetTime and addDay(1)
        // both here and in switchFile. work is a scratch value refreshed to the current time
        // before each use.
        dto = new DateTimeObject(dateFormat);
        dto.resetTime();
        dto.addDay(1);
        work = new DateTimeObject(dateFormat);

        this.setFileSuffix(suffix);

        // The writer can only be opened after dateFormat and fileSuffix are set, because editName
        // reads both.
        this.setPrintWriter(this.makePrintWriter());

        this.setParent();
    }

    protected void setDateFormat(int type)
    {
        dateFormat = types[type];
    }

    protected void setFileSuffix(String suffix)
    {
        fileSuffix = suffix;

    }

    //***********************************************
    // 日付が変わっていれば古いログを削除し、出力先ファイルを切り替える。
    //***********************************************
    protected synchronized void switchFile() throws IOException
    {
        work.getCurrentDateTime();

        try
        {
            // A boundary at or before the current time means the period has ended. The boundary is
            // recomputed from now, old logs are deleted, and the old writer is closed before the
            // new one opens.
            if(dto.compareTo(work) <= 0)
            {
                dto.getCurrentDateTime();
                dto.resetTime();
                dto.addDay(1);

                this.delete();
                printWriter.close();
                this.setPrintWriter(this.makePrintWriter());
            }
        }
        catch(ParseException e)
        {
            // A ParseException from the comparison is printed, and the write goes on to the
            // current file.
            System.out.println("DailyPrintWriter switchFile()" + e);
        }
    }

    protected void setPrintWriter(PrintWriter pw)
    {
        printWriter = pw;
    }

    public PrintWriter getPrintWriter()
    {
        return printWriter;
    }

    private PrintWriter makePrintWriter()throws IOException
    {
        // FileWriter appends or overwrites according to append, and the PrintWriter is created
        // with automatic flushing on println.
        return new PrintWriter(new FileWriter(this.editName(), this.append),true);
    }

    protected String editName()
    {
        // The name is the canonical path, a dot, the current time in dateFormat, then a dot and
        // the suffix if there is one: base name app with DATE1 and suffix log gives
        // app.<yyyy-MM-dd>.log.
        String filename = file.getPath() + "." + DateTimeObject.getCurrentString(dateFormat);
        if(fileSuffix != null)
        {
            filename = filename + "." + fileSuffix;
        }
        return filename;
    }

    public File getFile()
    {

        return file;
    }

    //****************************************************
    // 動的に生成したストリームへ書き込む。
    //****************************************************
    public synchronized void print(String x) throws IOException
    { 
        // Switching first makes each write land in the file for the current period, and
        // synchronized keeps another thread's switch and write from interleaving with this one.
        this.switchFile();
        printWriter.print(x);
    }

    //****************************************************
    // 動的に生成したストリームへ書き込む。
    //****************************************************
    public synchronized void print(Object x) throws IOException
    { 
        this.switchFile();
        printWriter.print(x);
    }

    public synchronized void println(String x) throws IOException
    { 
        this.switchFile();
        printWriter.println(x);
    }

    public synchronized void println(Object x) throws IOException
    { 
        this.switchFile();
        printWriter.println(x);
    }

    private void setParent()
    {
        if(file.getParent() != null){
            parent = new File(file.getParent());
        }else{
            // A path with no parent lists the current directory instead.
            parent = new File(".");
        }
    }

    public void deletePastLog(int day)
    {
        this.day = day;
        // The new day count is stored even when negative, and a negative value skips deletion both
        // here and in every later delete.
        if(day < 0)return;
        this.delete();
        return;
    }

    public void delete()
    {
        if(day < 0)return;
        String[] loglist = null;
        try
        {
            // list calls accept for each entry and returns null if parent is not a readable
            // directory; the resulting exception is caught and printed like any other delete
            // failure.
            loglist = parent.list(this);
            for(int i = 0; i < loglist.length; i++)
            {

                // Resolving against file.getParent() matches parent: when that is null, File(null,
                // name) resolves against the current directory just as parent "." does.
                File dfile = new File(file.getParent(),loglist[i]);
                dfile.delete();
            }
        }
        catch(Exception e)
        {
            System.out.println("DailyPrintWriter delete()" + e);
        }

    }

    public boolean accept(File dir, String name)
    {
        work.getCurrentDateTime();
        // work is set to now and moved back by day days, then formatted by getDateString into a
        // cutoff name built like editName's.
        int days = -day;
        work.addDay(days);
        String deletename = file.getName() + "." + work.getDateString();
        if(fileSuffix != null)
        {
            deletename = deletename + "." + fileSuffix;
        }
        // A name is removed only if it starts with the base name, ends with the suffix when one is
        // set, and sorts before the cutoff. String order follows time order because every pattern
        // in types puts the year first and pads each field.
        if(name.startsWith(file.getName()) && (fileSuffix == null || name.endsWith(fileSuffix)) && name.compareTo(deletename)<0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //*********************************************************
    // DailyPrintWriterのcloseを行う。
    //*********************************************************
    public void close()
    {
        printWriter.close();
        return;
    }


    //*********************************************************
    // DailyPrintWriterのflushを行う。
    //*********************************************************
    public void flush()
    {
        printWriter.flush();
        return;
    }

    //*********************************************************
    // DailyPrintWriterのcheckErrorを行う。
    //*********************************************************
    public boolean checkError()
    {
        return printWriter.checkError();

    }

    public void setLogDeleteDay(int day)
    {
        // This only stores the count; unlike deletePastLog, it deletes nothing until the next
        // switch.
        this.day = day;
        return;
    }

}
