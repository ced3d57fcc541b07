/*
 * Imports partner records from a CSV file into a serialized repository. The constructor makes the
 * repository's directory and opens the CSV reader. readAll loads and backs up any existing
 * repository. Then, until the reader returns null, it stores each row with set when append is true
 * and add otherwise, saving after every row.
 */
package vic.jft.client.tool;

import java.io.FileNotFoundException;
import java.io.IOException;

import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrPartnerMngRepository;
import vic.jft.client.repository.info.FcrPartnerInfo;

public class FcPartnerReader {
	
	/**
	 * Static, so each constructor call replaces the repository for every instance of this class.
	 */
	private static FcrPartnerMngRepository repository;
	
	private CsvReader cr;
	private boolean append;	// true:上書き保存 false:現在のリポジトリに追加する
	
	public FcPartnerReader(String repFile, String file) 
	throws IOAxsException,FileNotFoundException,IOException {
		this(repFile,file,true);
	}
	
	public FcPartnerReader(String repFile, String file, boolean append) 
	throws IOAxsException,FileNotFoundException,IOException {
		this.append = append;
		repository = new FcrPartnerMngRepository(repFile);
		if (!repository.makeDirectory())
			throw new IOAxsException("ディレクトリを作成出来ませんでした。");
		cr = new CsvReader(file);
	}
		
	private void loadRepository() throws IOAxsException {
		try {
			if (repository.exists()) {
				repository.load();
				repository.backup();
			}
		}
		catch(ClassNotFoundException ce) {
			throw new IOAxsException(ce,"管理情報のアクセスに失敗しました。");   
		}
		catch(IOException ie) {
			throw new IOAxsException(ie, "管理情報のアクセスに失敗しました。");
		}		
	}
		
	public void readAll() throws IOAxsException,DuplicateAxsException {
		try {
		loadRepository();
		while(true) {
			Object obj = cr.readLine(new FcrPartnerInfo());
			// A null result from the reader ends the loop.
			if (obj == null) break;
			FcrPartnerInfo ptnInfo = (FcrPartnerInfo)obj;
			if (append)
				repository.set(ptnInfo);
			else
				repository.add(ptnInfo);
			// Each row is saved at once, so rows stored before a failure remain saved.
			try {
				repository.save();
			}
			catch (IOException e) {
				throw new IOAxsException(e,"管理情報のアクセスに失敗しました。");
			}
		}
		}
		finally {
			// Runs on every exit, so the reader is closed even after a failure.
			cr.close();
		}
	}
		
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("パラメタの数が不正です。 1:リポジトリファイル名 2:CSVファイル名");
			System.out.println("1 は省略可能");
			return;
		}
		String rep = null;
		String csv = null;
		// With one argument the default partner repository path is used.
		if (args.length==1) {
			rep = "repository/ptnInfo.ser";
			csv = args[0];
		}
		else {
			rep = args[0];
			csv = args[1];
		}
		System.out.println("作成開始します。 リポジトリ："+rep+" ファイル名："+csv);

		try {
			FcPartnerReader fr = new FcPartnerReader(rep, csv);
			System.out.println("ＣＳＶ→リポジトリ");
			fr.readAll();
			System.out.println("終了しました。");
		}
		catch(Exception e) {
			System.out.println("[Error] "+e);
		}

	}

}
