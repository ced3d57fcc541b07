/*
 * Keeps a single purchase record in a FcrPurchaseRepository and checks license strings against it.
 * load can create and save an empty record when the file is missing. get stamps today's date on
 * the record before returning it. isValid stores a license only when FcuPurchase accepts it,
 * saving through set under the repository lock.
 */
package vic.jft.client.ao.axs;

import java.io.IOException;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.repository.FcrPurchaseRepository;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.util.FcuPurchase;

/**
 * <P>購入情報の管理アクセスクラス
 */
public class FcaPurchaseAxs extends FcaRepositoryAxs {

	/**
	 * レポジトリ
	 */
	private FcrPurchaseRepository repository;

	
	/**
	 * <P>コンストラクタ
	 * @param fileName ファイル名
	 * @exception IOAxsException
	 */
	public FcaPurchaseAxs(String fileName) throws IOAxsException
	{
		// Builds the repository from the file name and hands it to the other constructor.
		this(new FcrPurchaseRepository(fileName));
	}

	
	/**
	 * <P>コンストラクタ
	 * @param puchase レポジトリ
	 * @exception IOAxsException
	 */
	public FcaPurchaseAxs(FcrPurchaseRepository puchase) throws IOAxsException
	{
		super(puchase);			
		this.repository = puchase;
	}


	/**
	 * <P>購入情報読み込み
	 * <BR>存在せずdirectがtrueの場合は、作成する。
	 * @exception IOAxsException
	 */	
	@Override
	public void load(boolean direct) throws IOAxsException
	{
		try{
				// Unlike the base load, a missing file with direct true is not an error here: an
				// empty FcrPurchaseInfo is saved first, so the load that follows reads a file. The
				// load runs in both cases.
				if((!repository.exists()) && direct){
					repository.set(new FcrPurchaseInfo());
					repository.save();
				}
				repository.load();
		}catch(ClassNotFoundException ce){
				throw makeIOException(ce);
		}catch(IOException ie){
				throw makeIOException(ie);
		}
	}
	
	
	/**
	 * <P>購入情報取得
	 * @return 購入情報
	 */			
	public FcrPurchaseInfo get()
	{
		FcrPurchaseInfo purchaseInfo = repository.get();
		// setToday runs on every call, before the record is handed out.
		purchaseInfo.setToday();
		return purchaseInfo;
	}
	
	
	/**
	 * <P>購入情報登録
	 * @param purchase 購入情報
	 * @exception IOAxsException
	 */		
	public void set(FcrPurchaseInfo purchase) throws IOAxsException
	{
		synchronized(FcrPurchaseRepository.Lock){
				repository.set(purchase);
				try{
					repository.save();
				}catch(IOException e){
					throw makeIOException(e);
				}
		}
	}
	
	
	/**
	 * <P>ライセンスチェック
	 * <BR>正しいライセンスの場合のみ、購入情報に設定して保存する。
	 * @param license
	 * @return 購入情報
	 */		   
	public FcrPurchaseInfo isValid(String license) throws IOAxsException
	{
		FcrPurchaseInfo purchaseInfo = get();
		// Only a 16-character license is checked: the first 8 characters go to check as the key
		// and the last 8 as the number. Any other length returns the record unchanged, without
		// saving.
		if(license.length() != 16)
			return purchaseInfo;
		String key = license.substring(0,8);
		String no = license.substring(8);
		FcuPurchase pur = new FcuPurchase(FcConstants.getMagicWord());
		// Only a passing check stores the license and saves it; a failing one returns the record
		// as read.
		if(pur.check(key,no)) {
			purchaseInfo.setLicense(license);
			set(purchaseInfo);
		}
		return purchaseInfo;
	}	


	/**
	 * <P>テスト用
	 */	
	public static void main(String[] args)
	{
		try{
				FcaPurchaseAxs ur = new FcaPurchaseAxs("log/purchase.txt");
				System.out.println("ファイル読み込み");
				ur.load();
		} catch (Exception e) {
				System.out.println("[ERROR]" + e);
		}
		return;
	}
}
