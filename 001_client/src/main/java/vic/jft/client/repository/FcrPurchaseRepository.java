/*
 * Keeps one license purchase record in a static field, so every instance shares the same value,
 * and moves it to and from disk through the base class helpers. Unlike the system repository, load
 * reads only the main file with no fallback, and save writes the main file directly with no backup
 * step; restore and backup use the ".bak" file.
 */
package vic.jft.client.repository;

import java.io.IOException;

import vic.jft.client.repository.info.FcrPurchaseInfo;

/**
 * ライセンス購入情報クラス
 */

public class FcrPurchaseRepository extends FcrRepository 
{
	
	private static FcrPurchaseInfo purchaseRepository;

	public static Object Lock = new Object();

	/**
	 * コンストラクタ
	 *
	 * @param file データベースファイル名
	 */
	public FcrPurchaseRepository( String file ) 
	{
		super( file );
	}

	/**
	 * ライセンス購入情報に新しく登録します。<BR>
	 * 
	 * @param purchase 登録するFcrPurchaseInfo
	 */
	public void set( FcrPurchaseInfo purchase ) 
	{
		purchaseRepository = purchase;
	}

	/**
	 * ライセンス購入情報を取得します。
	 */
	public FcrPurchaseInfo get() 
	{
		return purchaseRepository;
	}

	/**
	 * データベースの読み込みを行います。
	 */
	public void load() 
		throws IOException, ClassNotFoundException
	{
		// A missing file makes loadRepository return null, so after this the held record can be
		// null.
		purchaseRepository = (FcrPurchaseInfo)loadRepository();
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
		purchaseRepository = (FcrPurchaseInfo)restoreRepository();
	}

	/**
	 * データベースの保存を行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public void save() 
		throws IOException
	{
		// Overwrites the main file in place, so a failure part way through can leave it
		// incomplete.
		saveRepository( purchaseRepository );
	}

	/**
	 * データベースのバックアップを行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public void backup() 
		throws IOException
	{
		backupRepository( purchaseRepository );
	}

	/**
	 * データベース名を取得します。
	 * 
	 * @return データベース名
	 */
	public String getRepositoryName() 
	{
		return "ライセンス購入情報";
	}

	/**
	 * テストメインメソット
	 */
	public static void main( String arg[] ) { 
		// Each step runs only if the ones before it succeeded; the first exception skips the rest
		// and is printed at 750.
		try {
			FcrPurchaseRepository ur = 
				new FcrPurchaseRepository( "purchase.txt" );

			System.out.println("ファイル読み込み");
			ur.load();

			System.out.println("設定");
			FcrPurchaseInfo info = new FcrPurchaseInfo();
			ur.set( info );

			System.out.println("取得");
			System.out.println(ur.get());

			System.out.println("ファイル保存");
			ur.save();

			System.out.println("バックアップ");
			ur.backup();

			System.out.println("リストア");
			// Reads back the ".bak" written at 740, so the second get shows the record set at 731
			// as it was saved.
			ur.restore();

			System.out.println("取得");
			System.out.println(ur.get());

		} catch( Exception e) 
		{
			System.out.println( e );
		}

	}

}
