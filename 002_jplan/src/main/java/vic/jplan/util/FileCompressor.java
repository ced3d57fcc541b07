/*
 * Packs files and directories into one deflated zip archive. Targets are queued as
 * CompressFileEntry records, and a '*' in a name's last part is expanded at once into one entry
 * per match in that folder. compress walks the queue in order. Each entry first copies its root
 * into the shared rootName. A regular file is then written directly, and a directory is walked
 * recursively. Every file becomes a zip entry named by its path, with the leading directory part
 * swapped for that root when one is set.
 */
package vic.jplan.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class FileCompressor{

	////////////////////////////////////////////////
	//フィールド変数
	//ルート（フルパスの置き換え文字列）
	private String rootName;
	//圧縮後のファイル（フルパス）
	private String compressFileName;
	//圧縮対象ファイルのエントリ一覧
	private ArrayList dataList = new ArrayList();

	
	////////////////////////////////////////////////
	//メソッド

	/**
	 * コンストラクタ.
	 * 
	 */
	public FileCompressor(){
	}

	/**
	 * コンストラクタ.
	 *
	 * @param files(files[0]＝圧縮後のzipファイル名 ファイル　圧縮対象ファイル群)
	 */
	public FileCompressor( String[] files ){
		// files[0] names the archive, and every later element goes through addEntry(String), so
		// wildcards are expanded here; an empty array fails on files[0].
		compressFileName = files[0];
		for( int i=1 ; i<files.length;i++ ){
				addEntry( files[i] );
		}
	}
	
	/**
	 * コンストラクタ.
	 *
	 * @param 圧縮後のzip ファイル名
	 */
	public FileCompressor( String filename ){
		compressFileName = filename;
	}

	/**
	 * 圧縮を行うメソッド
	 */
	public void compress()
	throws IOException , FileNotFoundException{

		// With nothing queued, no archive is opened or created, so any existing file at
		// compressFileName is left untouched.
		if(  dataList == null || dataList.size() == 0 ){
			return;
		}

		// Opening the stream creates or truncates the archive before any target is checked; the
		// finally block closes it even when a write fails.
		ZipOutputStream output = 
		new ZipOutputStream( new FileOutputStream( compressFileName ) );
		output.setMethod( ZipOutputStream.DEFLATED );
		try{
	
		Vector fileList = new Vector();
		for( int i=0 ; i<dataList.size() ; i++ ){
			CompressFileEntry info = (CompressFileEntry)dataList.get( i );
			// rootName is reassigned for every entry, possibly to null, so a value given through
			// setRoot before compress does not survive it.
			setRoot( info.getRootName() );
			File file_name = new File( info.getTargetFileName() );
			// A target that is neither a regular file nor a directory, such as a path that does
			// not exist, is skipped without error.
			if( file_name.isFile() ){
				//指定されたのがファイルだった場合
				addTargetFile( file_name, output, file_name.getParent() );
			}else if( file_name.isDirectory() ){
				//指定されたのがディレクトリだった場合
				fileList.clear();
				// The Vector is shared across entries, hence the clear; it collects every regular
				// file below the directory, depth first.
				getFileList( file_name ,fileList );
				Enumeration enu = fileList.elements();
				//フォルダ以下のファイルをzip化する
				while ( enu.hasMoreElements() ){
					// Wildcard-made directory entries keep their own name: with /d/sub holding
					// x.txt and root r, cutting the parent /d gives r/sub/x.txt, while a plain
					// entry cuts /d/sub and gives r/x.txt.
					if( info.getModeAster() == true ){
						addTargetFile
						( (File)enu.nextElement(),output,file_name.getParent() );
					}else{
						addTargetFile
						( (File)enu.nextElement(),output,file_name.getPath() );
					}
				}
			}
		}//for
		}finally{
			output.close();
		}
	}

	/**
	 * 圧縮対象ファイルの追加(エントリ)
	 *
	 * @param files(ファイル　ファイル　圧縮対象ファイル群)
	 */
	public void addEntry( String[] files ){
		for( int i=0 ; i<files.length;i++ ){
			addEntry( files[i] );
		}
	}
	
	/**
	 * 圧縮対象ファイルの追加（エントリ）
	 *
	 * @param 圧縮対象ファイル
	 */
	public void addEntry( String filename ){
		addEntry( filename, null );
	}
	
	/**
	 * 圧縮対象ファイルの追加（エントリ）
	 *
	 * @param filename:圧縮対象ファイル rootDirName:変更後のファイルパス
	 */
	public void addEntry( String filename, String rootDirName ){
		File file = new File( filename );
		String chkfilename = file.getName();
		// A bare name is looked up in ".", so its expanded entries are named "." plus the
		// separator plus the match.
		String currentDirName = file.getParent() == null ? "." : file.getParent();
		
		//Asteriskがあれば、同じフォルダ内の一致するファイルをそれぞれエントリに追加する
		if( chkfilename.indexOf( "*" ) != -1 ){
			File currentFolder = new File( currentDirName );
			// Only the last path part is matched, so a '*' in the directory part is taken
			// literally; matching subdirectories are listed too, and a missing folder gives null
			// and adds nothing.
			String[] filelist = currentFolder.list( new _AsteriskChecker( filename ) );
			for( int i=0 ; filelist != null && i<filelist.length ; i++ ){
				CompressFileEntry info = new CompressFileEntry( 
							currentDirName + File.separatorChar + filelist[i], rootDirName, true );
				dataList.add( info );
			}
		}else{
			// Plain names are queued without checking that they exist.
			CompressFileEntry info = new CompressFileEntry( filename, rootDirName );
			dataList.add( info );
		}

	}

	/**
	 * 圧縮対象ファイルの追加（エントリ）
	 * CompressFileEntryによる形でのエントリ
	 *
	 * @param fileEntry 圧縮対象ファイルのエントリ
	 */
	public void addEntry( CompressFileEntry fileEntry ){
		// A name holding '*' is re-added by path and root, which expands it and drops the
		// entry's own asterisk mode; a name without '*' is kept as given.
		if( fileEntry.getTargetFileName().indexOf('*') != -1 ){
			addEntry( fileEntry.getTargetFileName(), fileEntry.getRootName() );
		}else{
			dataList.add( fileEntry );
		}
	}

	/**
	 * zip向けデータ書きだし
	 *
	 * @param file_name ファイル名
	 * @param output 出力stream
	 * @param root_part ルート抽象ディレクトリ分
	 */
	private void addTargetFile( File file_name,ZipOutputStream output,String root_part )
	throws IOException , ZipException{
		ZipEntry zip_entry;
		String entry_name = null;
	
		// With no root, the path as given, or as built while walking a directory, becomes the
		// entry name, so an absolute path keeps its leading separator.
		if(  rootName == null ||  rootName.equals( "" ) ){
			//ルート無指定
			entry_name = file_name.getPath();	
		}else{
			//ルート抽象指定
			StringBuffer bufFileName = new StringBuffer( file_name.getPath() );
			// Replaces the first root_part.length() characters; every path passed here starts with
			// root_part, being the file's parent or the directory it was found under, or has no
			// parent and gets a separator in front. With
			// /d/a.txt, parent /d and root r the entry is r/a.txt.
			if( root_part == null ){
				// Example: a.txt with root r becomes /a.txt here, and replacing zero characters
				// then puts r in front, giving r/a.txt.
				bufFileName.insert( 0, File.separatorChar );
				root_part = "";
			}
			bufFileName.replace( 0, root_part.length(), rootName );
			entry_name = bufFileName.toString();
		}
		zip_entry = new ZipEntry( entry_name );
		// The size is read before the data is copied; for deflated entries closeEntry compares it
		// with the bytes written and throws ZipException if they differ.
		zip_entry.setSize( file_name.length() );
		
		output.putNextEntry( zip_entry );
		writeData( file_name, output );
		output.closeEntry();
	}

	/**
	 * ディレクトリ以下のファイル群リスト作成
	 *
	 * @param dir_name ディレクトリ
	 * @param list リスト
	 */
	private void getFileList( File dir_name ,Vector list )
	throws FileNotFoundException,IOException{
		// listFiles gives null for an unreadable directory, which counts as empty; directories
		// themselves are never added, so empty ones leave no trace in the archive.
		File[] file_list = dir_name.listFiles();

		for ( int i=0 ; file_list != null && i<file_list.length ; i++ ){
			if ( file_list[i].isDirectory() ){
				getFileList ( file_list[i] ,list );
			}else if ( file_list[i].isFile() ){ 
				list.addElement( file_list[i] );
			}
		}
	}
	/**
	 * 圧縮対象データの書き込み
	 *
	 * @param file FILE　ファイル名
	 * @param output 出力stream
	 */
	private void writeData( File file,ZipOutputStream output ) 
	throws IOException {
	
		BufferedInputStream bis = 
			new BufferedInputStream( new FileInputStream( file ) );
		try{
			// The file is copied in 1024-byte blocks, the input is closed in finally, and the
			// flush runs only after a complete copy.
			byte[] buf = new byte[1024];
			int c = 0;
			while( (c = bis.read( buf, 0, 1024 )) != -1 ){
				output.write( buf,0,c );
			}
		}finally{
			bis.close();
		}
		output.flush();
	}

	/**
	 * 圧縮対象データの書き込み
	 *
	 * @param filename ファイル名
	 * @param output 出力stream
	 */
	private void writeData( String filename,ZipOutputStream output )
	throws IOException{
		File file = new File( filename );
		FileInputStream file_in = new FileInputStream( file );
		int c = 0;
	
		while( ( c = file_in.read() ) != -1 ){
			output.write( c );
		}
		output.flush();
		file_in.close();
	}
	
	
	////////////////////////////////////////////////
	//テストmain
	public static void main( String[] args ){

		//args[0] = zipファイル
		//args[1...] = 圧縮対象ファイル
	
		try{
			FileCompressor compressor = new FileCompressor();
			if( args.length < 2 ){
				usage();
				return;
			}
			compressor.setSource( args );
			compressor.compress();
		}catch( Exception e ){
			System.out.println( "compress error. " + e );
		}
	}

	////////////////////////////////////////////////
	//ユーティリティ
	/**
	* Usage出力
	*/
	private static void usage(){
		System.out.println( "Usage : FileCompressor zip-file [files...] " );
	}

	/**
 	* 圧縮後のファイルと圧縮対象ファイルを設定する
 	* @param files(files[0]＝圧縮後のzipファイル名　圧縮対象ファイル群)
 	*/
	public void setSource( String[] files ){
		// The queue is cleared first, so a repeat call replaces the targets instead of adding to
		// them.
		clearList();
		compressFileName = files[0];
		for( int i=1 ; i<files.length;i++ ){
			addEntry( files[i] );
		}
	}

	/**
 	* 圧縮後のファイルと圧縮対象ファイルを取得する
 	* @return [0]＝圧縮後のzipファイル名、以降＝圧縮対象ファイル群
 	*/
	public String[] getSource(){
		// Wildcard targets appear already expanded, one element per matched file, after the
		// archive name at index 0.
		int size = dataList.size() + 1;
		String[] files = new String[ size ];
		files[0] = compressFileName;
		for( int i=0 ; i<dataList.size();i++ ){
			files[i + 1] = ((CompressFileEntry)dataList.get(i) ).getTargetFileName();
		}
		return files;
	}

	/**
 	* 圧縮対象ファイルのエントリ一覧を取得する
 	* @return CompressFileEntryのリスト
 	*/
	public ArrayList getEntry(){
		// This is the live list, so changes made by the caller alter what compress writes.
		return dataList;
	}
	
	/**
	* 圧縮後のファイル名を取得する
	* @return 圧縮後のファイル名
	*/
	public String getCompressFileName(){
		return compressFileName;
	}

	/**
	* 圧縮後のファイル名を設定する
	* @param name 圧縮後のファイル名
	*/
	public void setCompressFileName( String name ){
		this.compressFileName = name;
	}

	/**
	* ルート設定
	* エントリ名の先頭のディレクトリ部分をこの文字列に置き換える
	* @param rootName ルート
	*/
	public void setRoot( String rootName ){
		this.rootName = rootName;
	}
	
	/**
 	* 圧縮対象ファイルをリセットする
 	*/
	public void clearList(){
		this.dataList.clear();
	}

	/*圧縮をかけるファイル名を保持するクラス*/
	public class CompressFileEntry{
		/**
		 * As a non-static inner class, an entry can only be built through a FileCompressor
		 * instance; compress opens targetFileName as a path and copies rootName into the outer
		 * field.
		 */
		private String targetFileName = null; //圧縮対象ファイルフルパス
		private String rootName = null; //圧縮対象ファイルフルパスのルート置き換え文字列
		/**
		 * Set for entries made by wildcard expansion; for a directory it keeps the directory's own
		 * name in entry names.
		 */
		private boolean modeAsterisk = false;
		
		
		/*コンストラクタ*/
		public CompressFileEntry(){
		}
		
		public CompressFileEntry( String filename ){
			this.targetFileName = filename;
		}
		
		public CompressFileEntry( String filename, String root ){
			this( filename );
			this.rootName = root;
		}
		
		public CompressFileEntry( String filename, String root, boolean mode ){
			this( filename, root );
			this.modeAsterisk = mode;
		}
		
		/**
		* 圧縮対象ファイルを取得する
		* @return CompressFileEntryの持つ圧縮対象ファイル
		*/
		public String getTargetFileName(){
			return targetFileName;
		}

		/**
		* 圧縮対象ファイルを設定する
		* @param filename 圧縮対象ファイル
		*/
		public void setTargetFileName( String filename ){
			this.targetFileName = filename;
		}
		
		/**
		* ルートを取得する
		* @return CompressFileEntryの持つルート
		*/
		public String getRootName(){
			return rootName;
		}

		/**
		* ルートを設定する
		* @param root ルート
		*/
		public void setRootName( String root ){
			this.rootName = root;
		}
		
		/**
		* Asteriskの有無をチェック
		* @return Asterisk指定から生成されたか否か
		*/
		public boolean getModeAster(){
			return modeAsterisk;
		}
		
		/**
		* Asteriskの有無を指定
		* @param mode Asterisk指定から生成されたか否か
		*/
		public void setModeAster( boolean mode ){
			this.modeAsterisk = mode;
		}
}

	private class _AsteriskChecker implements FilenameFilter{
	
		//ファイル関係
		private String chkfilename = null;
		
		//Asteriskで区切られた部分をベクタに格納
		private Vector keyword = new Vector();
		
		//コンストラクタ	
		public _AsteriskChecker( String filename ){
			initialize( filename );
		}
		
		//初期化
		private void initialize( String filename ){
			//ファイル名のみ抽出
			chkfilename = filename.substring( (filename.lastIndexOf( File.separatorChar ) + 1 ), filename.length() );

			//デリミタ
			StringBuffer delimiter = new StringBuffer();
			delimiter.append( '*' );

			// StringTokenizer drops empty pieces, so a run of '*' acts as one, and a lone "*"
			// yields no keywords at all.
			StringTokenizer st = new StringTokenizer( chkfilename, delimiter.toString() );
			while( st.hasMoreTokens() ){
				keyword.add( st.nextToken() );
			}
		}
		
		//FilenameFilter用メソッドの実装
		public boolean accept( File dir, String name ){
			// The four branches depend on whether the pattern starts or ends with '*'. Fixed text
			// at an open end must match that end of the name, and what remains must contain the
			// middle keywords. Example: *.txt accepts a.txt on its suffix alone, and a*b*c accepts
			// axbyc by trimming a and c and finding b in xby. Matching is case sensitive.
			if( chkfilename.startsWith( "*" ) == true && chkfilename.endsWith( "*" ) == false ){
				if( name.endsWith( (String)keyword.lastElement() ) == false ){
					return false;
				}
				name = name.substring( 0, name.lastIndexOf( (String)keyword.lastElement() ) );
				if( subAsterCheck( name, keyword, 0, (keyword.size() - 1 ) ) == false ){
					return false;
				}
			}else if( chkfilename.startsWith( "*" ) == false && chkfilename.endsWith( "*" ) == true ){
				if( name.startsWith( (String)keyword.firstElement() ) == false ){
					return false;
				}
				name = name.substring( ((String)keyword.firstElement()).length(), name.length() );		
				if( subAsterCheck( name, keyword, 1, ( keyword.size() ) ) == false ){
					return false;
				}
			}else if( chkfilename.startsWith( "*" ) == false && chkfilename.endsWith( "*" ) == false ){
				if( name.startsWith( (String)keyword.firstElement() ) == false ||
					name.endsWith( (String)keyword.lastElement() ) == false ){
					return false;
				}
				name = name.substring( ((String)keyword.firstElement()).length(), name.length() );
				name = name.substring( 0, name.lastIndexOf( (String)keyword.lastElement() ) );
				if( subAsterCheck( name, keyword, 1, ( keyword.size() - 1 ) ) == false ){
					return false;
				}
			}else if( chkfilename.startsWith( "*" ) == true && chkfilename.endsWith( "*" ) == true ){
				// Every keyword must occur in order; the pattern "*" has no keywords, so every
				// name, directories included, is accepted.
				if( subAsterCheck( name, keyword, 0, keyword.size() ) == false ){
					return false;
				}
			}
			return true;
		}

		//Asteriskを間にはさんだfilenameとkeywordのチェック
		private boolean subAsterCheck( String subword, Vector keyword, int startIndex, int endIndex ){
			// Each keyword is taken at its first occurrence in the text left after the previous
			// match, so keywords must appear in pattern order without overlapping.
			for( int i = startIndex ; i < endIndex ; i++ ){
				if( subword.indexOf( (String)keyword.elementAt( i ) ) == -1 ){
					return false;
				}
				int beginIndex = ( (subword.indexOf( (String)keyword.elementAt( i ) ) ) + (((String)keyword.elementAt( i ) ).length() ) );
				// A keyword other than the last must leave at least one character after its
				// match, or the name is rejected.
				if( beginIndex >= subword.length() && i < ( endIndex - 1 ) ){
					return false;
				}
				subword = subword.substring( beginIndex, subword.length() );
			}
			return true;
		}
	}//end of class
}
