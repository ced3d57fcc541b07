/*
 * Keeps file management models in memory, keyed by the key model each one reports, and persists
 * the whole table through the file handling of the FcrRepository base. The table is static, so
 * every instance shares the same entries, whatever file name it was built with. load, restore,
 * save and backup each hold the table's lock for the whole file operation. add holds the lock
 * across its duplicate check and its insert.
 */
package vic.jft.client.repository;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;

/**
 * ファイル管理情報リポジトリ
 */
public class FcrFileMngRepository extends FcrRepository {
	public static Object Lock = new Object();

	/**
	 * Hashtable rejects null keys and values with NullPointerException, so a model whose key model
	 * is null cannot be stored.
	 */
	private static Hashtable fileMngRepository = new Hashtable();
/**
 * FcrFileMngRepositoryコンストラクタ。
 * @param fileName リポジトリファイル名
 */
public FcrFileMngRepository(String fileName) {
	super(fileName);
}
/**
 * 追加処理。
 * @param fileMngModel ファイル管理情報モデル
 * @throws DuplicateAxsException 重複例外
 */
public void add(FcrFileMngModel fileMngModel)
	throws DuplicateAxsException {

	FcrFileMngKeyModel key = fileMngModel.getFileMngKeyModel();
	synchronized (fileMngRepository)
	{
		// Checking and inserting under one lock means two concurrent adds of equal keys cannot
		// both succeed; the second gets DuplicateAxsException.
		if (fileMngRepository.containsKey(key))
			throw new DuplicateAxsException("既に登録されています。");
		else
			fileMngRepository.put(key, fileMngModel);
	}
}
/**
 * 更新処理。
 * @param fileMngModel  ファイル管理情報モデル
 */
public void set(FcrFileMngModel fileMngModel) {
	fileMngRepository.put(fileMngModel.getFileMngKeyModel(), fileMngModel);
}
/**
 * 取得処理。
 * @param fileMngKeyModel ファイル管理情報キーモデル
 * @return FcrFileMngModel ファイル管理情報モデル
 */
public FcrFileMngModel get(FcrFileMngKeyModel fileMngKeyModel) {
	return (FcrFileMngModel)fileMngRepository.get(fileMngKeyModel);
}
/**
 * 削除処理。
 * @param fileMngKeyModel ファイル管理情報キーモデル
 */
public void remove(FcrFileMngKeyModel fileMngKeyModel) {
	fileMngRepository.remove(fileMngKeyModel);
}
/**
 * リポジトリのキーの列挙子を返す。
 */
public Enumeration keys() {
	return fileMngRepository.keys();
}
/**
 * リポジトリの要素を列挙する。
 */
public Enumeration elements() {
	return fileMngRepository.elements();
}
/**
 * ロード処理。
 */
public void load() throws IOException, ClassNotFoundException {
	synchronized (fileMngRepository)
	{
		// The loaded object must be a Hashtable. Otherwise the cast throws ClassCastException
		// before refill runs.
		refill(fileMngRepository, (Hashtable)loadAndRestore());
	}
}
/**
 * Backupデータの復帰処理。
 */
public void restore() throws IOException, ClassNotFoundException {
	synchronized (fileMngRepository)
	{
		refill(fileMngRepository, (Hashtable)restoreRepository());
	}
}
/**
 * セーブ処理。
 */
public void save() throws IOException {
	synchronized (fileMngRepository)
	{
		saveAndBackup(fileMngRepository);
	}
}
/**
 * Backupデータの保存処理。
 */
public void backup() throws IOException {
	synchronized (fileMngRepository)
	{
		backupRepository(fileMngRepository);
	}	
}
/**
 * リポジトリ名を返す。
 */
public String getRepositoryName() {
	return "ファイル管理情報";
}
}
