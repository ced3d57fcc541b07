/*
 * Imports system settings from a CSV file into a serialized repository. The constructor makes the
 * repository's directory and opens the CSV reader. readAll loads and backs up any existing
 * repository, reads the first CSV row, stores it with set and saves.
 */
package vic.jft.client.tool;

import java.io.FileNotFoundException;
import java.io.IOException;

import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.repository.FcrSystemRepository;
import vic.jft.client.repository.info.FcrSystemInfo;

public class FcSystemReader {

	/**
	 * Static, so each constructor call replaces the repository for every instance of this class.
	 */
	private static FcrSystemRepository repository;
	
	private CsvReader cr;

	public FcSystemReader(String repFile, String file) 
	throws IOAxsException,FileNotFoundException,IOException {
		repository = new FcrSystemRepository(repFile);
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
		
	public void readAll() throws IOAxsException {
		loadRepository();
		// Only this one row is read; any further rows in the file are ignored.
		Object obj = cr.readLine(new FcrSystemInfo());
		// An empty CSV leaves the repository unchanged and unsaved.
		if (obj == null) {
			System.out.println("データがありません。");
			cr.close();
			return;
		}
		FcrSystemInfo sysInfo = (FcrSystemInfo)obj;
		repository.set(sysInfo);
		try {
			repository.save();
		}
		catch (IOException e) {
			// The reader is closed before the save failure is rethrown.
			cr.close();
			throw new IOAxsException(e,"管理情報のアクセスに失敗しました。");
		}
		cr.close();
	}
		
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("パラメタの数が不正です。 1:リポジトリファイル名 2:CSVファイル名");
			System.out.println("1 は省略可能");
			return;
		}
		String rep = null;
		String csv = null;
		// One argument selects the default system repository path.
		if (args.length==1) {
			rep = "repository/sysInfo.ser";
			csv = args[0];
		}
		else {
			rep = args[0];
			csv = args[1];
		}
		System.out.println("作成開始します。 リポジトリ："+rep+" ファイル名："+csv);

		try {
			FcSystemReader fr = new FcSystemReader(rep, csv);
			System.out.println("ＣＳＶ→リポジトリ");
			fr.readAll();
			System.out.println("終了しました。");
		}
		catch(Exception e) {
			System.out.println("[Error] "+e);
		}

	}
	
	
}
