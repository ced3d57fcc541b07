/*
 * Keeps one system information model in a static field shared by all instances, with isEmpty
 * telling whether one is held. load goes through loadAndRestore, so a damaged or missing main file
 * is recovered from the ".bak" file, and save goes through saveAndBackup. restore and backup read
 * and write the ".bak" file directly.
 */
package vic.jft.client.repository;

import java.io.IOException;

import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;

/**
 * システム情報クラス
 */

public class FcrSystemRepository extends FcrRepository 
{

	public static Object Lock = new Object();
	
	private static FcrSystemModel systemRepository;

	/**
	 * コンストラクタ
	 *
	 * @param file データベースファイル名
	 */
	public FcrSystemRepository( String file ) 
	{
		super( file );
	}

	/**
	 * システム情報モデルに新しく登録します。<BR>
	 * 
	 * @param model 登録するFcrSystemModel
	 */
	public void set( FcrSystemModel model ) 
	{
		systemRepository = model;
	}

	/**
	 * システム情報を取得します。
	 * @return 登録されているFcrSystemModel
	 */
	public FcrSystemModel get() 
	{
		return systemRepository;
	}

	/**
	 * FcrSystemModelが空の場合trueを返します
	 */
	public boolean isEmpty()
	{
		// True until set or load supplies a model, and again after restore finds no ".bak" file.
		return ( systemRepository == null );
	}

	/**
	 * データベースの読み込みを行います。
	 */
	public void load() 
		throws IOException, ClassNotFoundException
	{
		// loadAndRestore either returns a non-null model or throws, in which case the previously
		// held model stays.
		systemRepository = (FcrSystemModel)loadAndRestore();
	}

	/**
	 * データベースの復旧を行います。
	 * 
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合 
	 */
	public void restore() 
		throws IOException, ClassNotFoundException
	{
		// restoreRepository returns null when the ".bak" file is missing, which empties the
		// repository.
		systemRepository = (FcrSystemModel)restoreRepository();
	}

	/**
	 * データベースの保存を行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public void save() 
		throws IOException
	{
		// Locking on the model itself throws NullPointerException when no model is held, so set or
		// load must come first.
		synchronized( systemRepository )
		{
			saveAndBackup( systemRepository );
		}
	}

	/**
	 * データベースのバックアップを行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public void backup() 
		throws IOException
	{
		// Same lock as save, so a backup and a save of the same model instance cannot interleave.
		synchronized( systemRepository )
		{
			backupRepository( systemRepository );
		}
	}

	/**
	 * データベース名を取得します。
	 *
	 * @return データベース名
	 */
	public String getRepositoryName() 
	{
		return "システム情報";
	}


	/**
	 * テストメインメソット
	 */
	public static void main( String arg[] ) { 
		// save at 1240 renames the ".bak" file over the main file, backup at 1243 writes a new
		// one, and restore at 1246 reads that copy back.
		try {
			FcrSystemRepository ur = 
				new FcrSystemRepository( "SystemInfo.txt" );

			System.out.println("ファイル読み込み");
			ur.load();

			System.out.println("設定");
			ur.set( new FcrSystemInfo() );

			System.out.println("取得");
			System.out.println(ur.get());

			System.out.println("ファイル保存");
			ur.save();

			System.out.println("バックアップ");
			ur.backup();

			System.out.println("リストア");
			ur.restore();

			System.out.println("取得");
			System.out.println(ur.get());

		} catch( Exception e) 
		{
			System.out.println( e );
		}

	}



}
