/*
 * Command-line loader that reads FcrFileMngInfo records from a CSV file and stores them in a
 * file-management repository. The constructor prepares the repository directory and opens the CSV
 * file. readAll then loads and backs up any existing repository file, copies the records line by
 * line, saves the repository after each one and closes the CSV reader. The append flag picks the
 * repository's set or add for each record.
 */
package vic.jft.client.tool;

import java.io.FileNotFoundException;
import java.io.IOException;

import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrFileMngRepository;
import vic.jft.client.repository.info.FcrFileMngInfo;

public class FcFileMngReader{
	/**
	 * Static, so each new instance replaces the repository that earlier instances also use.
	 */
	private static FcrFileMngRepository repository;
	private CsvReader cr;
	private boolean append;
	
	public FcFileMngReader( String repFile , String file )
		throws IOAxsException , FileNotFoundException , IOException{
		this( repFile , file , true );
	}
	
	public FcFileMngReader( String repFile , String file , boolean append )
		throws IOAxsException , FileNotFoundException , IOException{
		this.append = append;

		repository = new FcrFileMngRepository( repFile );
		
		// A directory failure stops construction before the CSV file is opened.
		if( repository.makeDirectory() == false )
			throw new IOAxsException( "ディレクトリを作成出来ませんでした。" );
		cr = new CsvReader( file );
	}

	/**
	 * FcFileMngReader#loadRepository() [リポジトリ読込]<br>
	 * リポジトリファイルを読み込む<br>
	 * 読み込み後、バックアップを作成する<br>
	 * 
	 * @throws IOAxsException
	 */
	private void loadRepository() throws IOAxsException{
		try{
			// A missing repository file is not an error; loading and backup are skipped.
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
	 * FcFileMngReader#readAll() [全情報読み込み]<br>
	 * 管理ファイルの全ての情報をリポジトリに読み込む<br>
	 * 
	 * @throws IOAxsException
	 * @throws DuplicateAxsException
	 */
	public void readAll() throws IOAxsException , DuplicateAxsException{
		Object obj = null;
		FcrFileMngInfo fileMngInfo = null;
		
		try{
		// リポジトリファイル読み込み（無い場合はメモリに作成）
		loadRepository();
		while( true ){
			// A fresh FcrFileMngInfo is filled for each line; null means end of file or a line
			// that failed to parse, and both end the loop.
			obj = cr.readLine( new FcrFileMngInfo() );
			if( obj != null ){
				fileMngInfo = (FcrFileMngInfo)obj;
				// The two-argument constructor passes true, so the command line always stores
				// records with set.
				if( append ){
					repository.set( fileMngInfo );
				}else{
					repository.add( fileMngInfo );
				}
				try{
					// Saving after each record keeps the rows read before a later failure in the
					// repository file.
					repository.save();
				}catch( IOException e ){
					throw new IOAxsException( e , "管理情報のアクセスに失敗しました。" );
				}			
			}else{
				break;
			}
		}
		}finally{
			// The CSV reader is closed whether the loop ends normally or by exception.
			cr.close();
		}
	}
	
	/**
	 * FcFileMngReader#main() [Main]<br>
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
		// repository/mngInfo.ser; with two or more, the first two are used and the rest are
		// ignored.
		if( args.length == 1 ){
			rep = "repository/mngInfo.ser";
			csv = args[0];
		}else{
			rep = args[0];
			csv = args[1];
		}

		System.out.println( "作成開始します。 リポジトリ：" + rep + " ファイル名：" + csv );
		
		try{
			FcFileMngReader fr = new FcFileMngReader( rep , csv );
			System.out.println( "ＣＳＶ→リポジトリ" );
			fr.readAll();
			System.out.println( "終了しました。" );
			
		}catch( Exception e ){
			// Every failure is printed with an [Error] prefix and main returns normally.
			System.out.println( "[Error] " + e );
		}
	}

}
