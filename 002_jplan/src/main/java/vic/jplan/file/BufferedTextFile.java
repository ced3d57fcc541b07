package vic.jplan.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

import vic.jplan.util.StringObject;

/**
 * テキストファイル内容処理クラス
 */
public class BufferedTextFile extends File
{
	private Vector table=null;
	private String LS=null;
	private String delimiter=null;

	/**
	 * コンストラクタ(指定ファイル名）
	 * @param filepath ファイル名
	 * @exception IOException 既存ファイルを開けない場合に発生。
	 */
	public BufferedTextFile(String filepath) throws IOException
	{
		super(filepath);
		_initialize();
	}

	/**
	 * コンストラクタ
	 * @param dir ディレクトリ名
	 * @param name ファイル名
	 * @exception IOException 既存ファイルを開けない場合に発生。
	 */
	public BufferedTextFile(File dir, String name) throws IOException
	{
		super(dir, name);
		_initialize();
	}

	/**
	 * コンストラクタ(指定ディレクトリ・名前）
	 * @param path ディレクトリ名
	 * @param name ファイル名
	 * @exception IOException 既存ファイルを開けない場合に発生。
	 */
	public BufferedTextFile(String path, String name) throws IOException
	{
		super(path, name);
		_initialize();
	}

	/**
	 * コンストラクタ(指定ディレクトリ・名前・読み込み指定）<br>
	 * @param path ディレクトリ名
	 * @param name ファイル名
	 * @param isRead 読み込み指定時はtrue/書き込み指定時はfalse
	 * @exception IOException 既存ファイルを開けない場合に発生。
	 */
	public BufferedTextFile(String path, String name, boolean isRead)
	 	throws IOException
	{
	  super(path, name);
	  if(isRead) {
	    _initialize();
	  }
	  // ファイル読み込みを行わない場合は、テーブルの初期化のみ実行
	  else {
		  table = new Vector();
		  LS = System.getProperty("line.separator");//改行文字列
	  }
	}
	
	private void _initialize() throws IOException
	{
		LineNumberReader lnr=null;
		String lineS=null;

		lnr=new LineNumberReader(new InputStreamReader(new FileInputStream(getAbsolutePath())));
		try {
			table=new Vector();
			lineS=lnr.readLine();
			while(lineS != null) {
				table.addElement(lineS);
				lineS=lnr.readLine();
			}
		} finally {
			lnr.close();
		}
		LS=System.getProperty("line.separator");
	}

	/**
 	 * リプレイス対象文字列の前後に付ける文字列
 	 * @param bracket 文字列
 	 * 	 */
	public void setBrackets(String bracket)
	{
		if(bracket.equals(" "))
			this.delimiter=null;
		else
			this.delimiter=bracket;
			
	}
	
	/**
 	 * 文字列置換
 	 * @param src 置換前の文字列
 	 * @param dest 置換後の文字列
 	 * 	 */
	public void replace(String src, String dest)
	{
		String lineS=null;
		String newLineS=null;

		for(int i=0; i<table.size(); i++) {
			lineS=(String)table.elementAt(i);
			if(delimiter==null)
			 	newLineS=StringObject.replace(lineS, src, dest);
			else
			 	newLineS=StringObject.replace(lineS, (delimiter+src+delimiter), dest);
			table.setElementAt(newLineS,i);
		}
	}

	/**
 	 * 指定文字列が含まれる行を探す。
 	 * @param src 探す対象の文字列
 	 * @return 行数
	 * @see #searchLine(int, String)
 	 * 	 */
	public int searchLine(String src)
	{
		return searchLine(0, src);
	}

	/**
 	 * 指定範囲内で指定文字列が含まれる行を探す。
 	 * @param start 最初の行
 	 * @param src 探す対象の文字列
 	 * @return 行数
	 * @see #searchLine(String)
 	 * 	 */
	public int searchLine(int start, String src)
	{
		String lineS=null;
		String newLineS=null;

		if(start <= 0) start=0;
		for(int i=start; i<table.size(); i++) {
			lineS=(String)table.elementAt(i);
			if(delimiter==null) {
			 	if(lineS.indexOf(src) != -1)  return i+1;
			} else {
			 	if(lineS.indexOf(delimiter+src+delimiter) != -1)  return i+1;
			}
		}
		return 0;
	}

	/**
 	 * 指定された行を取得する。
 	 * @param lineNo 行No
 	 * @return 文字列
 	 * @see #appendLine(String)
 	 * @see #updateLine(String, int)
 	 * @see #removeLine(int)
 	 * 	 */
	public String getLine(int lineNo)
	{
		if(lineNo<=table.size() && lineNo>0)
			return (String)table.elementAt(lineNo-1);
		else
			return null;
	}

	/**
 	 * 一文字列を追加する。
 	 * @param line 文字列
 	 * 	 */
	public void appendLine(String line) {
	  if(line == null) {
	    return;
	  }
	  table.addElement(line);
	}
	
	/**
	 * 別のBufferedTextFileを連結する。
	 * @param appendfile 連結ファイル
	 */
	
	public void appendFile(BufferedTextFile appendfile) {
	  String line = null;
	  
	  for(int i = 1 ; (line = appendfile.getLine(i)) != null ; i++ ) {
	    this.appendLine(line);
	  }
	}
	
	/**
 	 * 指定された行を削除する。
 	 * @param lineNo 行No
 	 * 	 */
	public void removeLine(int lineNo)
	{
		if(lineNo<=table.size() && lineNo>0)
			table.removeElementAt(lineNo-1);
		else
			return;
	}

	/**
 	 * 指定された行を更新する。
 	 * @param line 文字列
 	 * @param lineNo 行No
 	 *   */
	 public void updateLine(String line, int lineNo)
	 {
		if(lineNo<=table.size() && lineNo>0)
			table.setElementAt(line,lineNo-1);
		else
			return;
	 }

	 /**
 	 * 指定された行に追加/挿入する。
 	 * @param line 文字列
 	 * @param lineNo 行No
 	 * 	 */
	public void insertLine(String line, int lineNo)
	{
		String insert=null;
		String save=null;

		if(lineNo <= 0) return;
		insert=line;
		for(int i=lineNo-1; i<table.size(); i++) {
			save=(String)table.elementAt(i);
			table.setElementAt(insert, i);
			insert=save;
		}
		table.addElement(insert);
	}

	/**
 	 * ファイルを再ロードする。
	 * @exception IOException 入出力エラーが発生
 	 */
	public void reload() throws IOException
	{
		table.removeAllElements();
		_initialize();
	}

	/**
 	 * ファイルをカレントファイル名で保存する。
 	 * @exception Exception 保存に失敗した場合発生。
 	 */
	public void save() throws Exception
	{
		save(this);
	}
	
	/**
 	 * ファイルを保存する。
 	 * @param path ファイル名
 	 * @exception Exception 保存に失敗した場合発生。
 	 */
	public void save(File path) throws Exception
	{
		String buf=null;
		File wfile=null;

		if (path.isDirectory())wfile = new File(path,this.getName());
		else wfile=path;
		OutputStreamWriter osw=new OutputStreamWriter(new FileOutputStream(wfile));
		try {
			for(int i=0; i<this.table.size(); i++){
				buf=(String)this.table.elementAt(i);
				osw.write(buf+LS, 0, buf.length()+LS.length());
			}
			osw.flush();
		} finally {
			osw.close();
		}
	}
	
	/**
 	 * ファイルを保存する。
 	 * @param pathname ファイル名
 	 * @exception Exception 保存に失敗した場合発生。
 	 */
	public void save(String pathname) throws Exception
	{
		save(new File(pathname));
	}
	
	/**
 	 * ファイルを保存する。
 	 * @param dir ディレクトリ名
 	 * @param filename ファイル名
 	 * @exception Exception 保存に失敗した場合発生。
 	 */
	public void save(File dir, String filename) throws Exception
	{
		save(new File(dir, filename));
	}
	
	
	/**
 	 * ファイルを保存する。
 	 * @param dirpath ディレクトリパス
 	 * @param filename ファイル名
 	 * @exception Exception 保存に失敗した場合発生。
 	 */
	public void save(String dirpath, String filename) throws Exception
	{
		save(new File(dirpath, filename));
	}
	
	public void finalize()
	{
		try {
			super.finalize();
			table.removeAllElements();
			table=null;
		}
		catch(Throwable e) {}
	}

	public int getLineSize() {
		return table.size();
	}

}
