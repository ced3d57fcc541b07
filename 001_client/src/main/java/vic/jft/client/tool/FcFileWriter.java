/*
 * Exports every record of a serialized file-record repository to a CSV file. The constructor makes
 * the repository's directory and opens the CSV writer. writeAll loads and backs up the repository
 * if its file exists, then writes one line per element of its enumeration.
 */
package vic.jft.client.tool;

import java.io.IOException;
import java.util.Enumeration;

import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.repository.FcrFileRepository;
import vic.jft.client.repository.info.FcrFileInfo;

public class FcFileWriter {

	/**
	 * Static, so each constructor call replaces the repository for every instance of this class.
	 */
	private static FcrFileRepository repository;
	
	private CsvWriter cw;
	
	public FcFileWriter(String repFile, String file) 
	throws IOAxsException {
		this(repFile,file,true);
	}
	
	public FcFileWriter(String repFile, String file, boolean append)
	throws IOAxsException {
		repository = new FcrFileRepository(repFile);
		if (!repository.makeDirectory())
			throw new IOAxsException("ディレクトリを作成出来ませんでした。");
		// The two-argument constructor passes true here.
		cw = new CsvWriter(append,file);
	}
	
	public void loadRepository() throws IOAxsException {
		try {
			// With no repository file nothing is loaded, so only what the new repository already
			// holds is written.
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
	
	public void writeAll() throws IOAxsException {
		try {
		loadRepository();
		FcrFileInfo fileInfo = null;
		Enumeration e = repository.elements();
		while (e.hasMoreElements()) {
			fileInfo = (FcrFileInfo)e.nextElement();
			cw.writeLine(fileInfo);
		}
		}
		finally {
			// Closes the writer even when loading or writing throws.
			cw.close();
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
		if (args.length==1) {
			rep = "repository/fileInfo.ser";
			csv = args[0];
		}
		else {
			rep = args[0];
			csv = args[1];
		}
		System.out.println("作成開始します。 リポジトリ："+rep+" ファイル名："+csv);
		
		try {
			FcFileWriter fw = new FcFileWriter(rep, csv);
			System.out.println("ファイル情報読み込み。");
			fw.writeAll();
			System.out.println("終了しました。");
		}
		catch(Exception e) {
			System.out.println("[Error] "+e);
		}
		
	}
	
	
}
