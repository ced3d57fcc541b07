/*
 * Command-line exporter working the reverse way of FcFileMngReader: it loads the file-management
 * repository and writes each FcrFileMngInfo record as one CSV line through CsvWriter. The
 * constructor prepares the repository directory and opens the CSV target. writeAll loads and backs
 * up an existing repository file, writes every record the repository enumerates, and closes the
 * writer.
 */
package vic.jft.client.tool;

import java.io.IOException;
import java.util.Enumeration;

import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.repository.FcrFileMngRepository;
import vic.jft.client.repository.info.FcrFileMngInfo;

public class FcFileMngWriter{
	/**
	 * Static, so each new instance replaces the repository that earlier instances also use.
	 */
	private static FcrFileMngRepository repository;
	private CsvWriter cw;

	/**
	 * FcFileMngWriter コンストラクタ<br>
	 * リポジトリのディレクトリが無い場合は、作成する。<br>
	 * 
	 * @param repFile リポジトリ名
	 * @param file CSVファイル名
	 */
	public FcFileMngWriter( String repFile , String file ) throws IOAxsException{
		// Passing true lets an existing CSV file be opened, and FileWriter then overwrites it.
		this( repFile , file , true );
	}
	
	public FcFileMngWriter( String repFile , String file , boolean b ) throws IOAxsException{
		repository = new FcrFileMngRepository( repFile );
		// A directory failure stops construction before the CSV file is created.
		if( repository.makeDirectory() == false )
			throw new IOAxsException( "ディレクトリを作成出来ませんでした。" );
		// With b false and an existing file, CsvWriter prints a message and opens no writer, yet
		// construction still succeeds.
		cw = new CsvWriter( b , file );
	}

	/**
	 * FcFileMngWriter#loadRepository() [リポジトリ読込]<br>
	 * リポジトリファイルを読み込む<br>
	 * 読み込み後、バックアップを作成する<br>
	 * 
	 * @throws IOAxsException
	 */
	public void loadRepository() throws IOAxsException{
		try{
			// Without a repository file nothing is loaded, and the records come from the
			// repository as constructed.
			if( repository.exists() ){
				repository.load();
				repository.backup();
			}
		}catch( ClassNotFoundException ce ){
			throw new IOAxsException( ce , "管理情報のアクセスに失敗しました。" );
		}catch( IOException ie ){
			throw new IOAxsException( ie , "管理情報のアクセスに失敗しました。" );
		}
	}

	/**
	 * FcFileMngWriter#writeAll() [全情報書き込み]<br>
	 * リポジトリの全ての情報を管理ファイルに書き込む<br>
	 * 
	 * @throws IOAxsException
	 */
	public void writeAll() throws IOAxsException{
		try{
		// リポジトリファイル読み込み（無い場合はメモリに作成）
		loadRepository();
		FcrFileMngInfo fileMngInfo = null;
		
		// リポジトリファイルの情報にアクセス
		Enumeration e = repository.elements();
		while( e.hasMoreElements() ){
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			cw.writeLine( fileMngInfo );
		}
		}finally{
			// Closing flushes the PrintWriter's buffered lines, and runs even if loading or
			// enumeration throws.
			cw.close();
		}
	}
	
	/**
	 * FcFileMngWriter#main() [Main]<br>
	 * 
	 * @param args[0] リポジトリ名（省略可能）
	 * @param args[1] CSVファイル名 または、args[0]
	 */
	public static void main( String[] args ){
		if( args.length < 1 ){
			System.out.println( "パラメタの数が不正です。 1:リポジトリファイル名 2:CSVファイル名" );
			System.out.println( "1 は省略可能" );
			return;
		}
		
		String rep = null;
		String csv = null;
		// With one argument it is the CSV name and the repository defaults to
		// repository/mngInfo.ser; with two or more, the first two are used.
		if( args.length == 1 ){
			rep = "repository/mngInfo.ser";
			csv = args[0];
		}else{
			rep = args[0];
			csv = args[1];
		}

		System.out.println( "作成開始します。 リポジトリ：" + rep + " ファイル名：" + csv );
		
		try{
			FcFileMngWriter fw = new FcFileMngWriter( rep , csv );
			System.out.println( "ファイル管理情報読み込み。" );
			fw.writeAll();
			System.out.println( "終了しました。" );
			
		}catch( Exception e ){
			// Every failure is printed with an [Error] prefix and main returns normally.
			System.out.println( "[Error] " + e );
		}
	}
}
