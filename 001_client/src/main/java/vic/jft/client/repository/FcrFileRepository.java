/*
 * Holds file models in a static Hashtable keyed by each model's file key model. The table is
 * shared by every instance, regardless of the file name passed in, and is read or written through
 * FcrRepository's load, restore, save and backup helpers. add and the four file operations
 * synchronize on the table itself. Because Hashtable's own methods lock that same table, set, get
 * and remove also wait while a load or save is in progress.
 */
package vic.jft.client.repository;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileModel;

/**
 * ファイル情報リポジトリ
 */
public class FcrFileRepository extends FcrRepository {

	public static Object Lock = new Object();

	private static Hashtable fileRepository = new Hashtable();
	/**
	 * コンストラクタ。
	 * @param fileName リポジトリファイル名
	 */
	public FcrFileRepository(String fileName) {
		super(fileName);
	}
	/**
	 * 追加処理。
	 * @param fileModel ファイル情報モデル
	 * @throws DuplicateAxsException 重複例外
	 */
	public void add(FcrFileModel fileModel)
		throws DuplicateAxsException {

		synchronized (fileRepository) {
			// containsKey and put run under one lock, so no other thread can insert the key
			// between the check and the put. An existing key raises DuplicateAxsException and
			// leaves the stored model unchanged.
			if (containsKey(fileModel.getFileKeyModel())) {
				throw new DuplicateAxsException("既に登録されています。");
			}
			fileRepository.put(fileModel.getFileKeyModel(), fileModel);
		}
	}
	/**
	 * 更新処理。
	 * @param fileModel ファイル情報モデル
	 */
	public void set(FcrFileModel fileModel) {
		fileRepository.put(fileModel.getFileKeyModel(), fileModel);
	}
	/**
	 * 取得処理。
	 * @param fileKeyModel ファイル情報キーモデル
	 * @return FcrFileModel ファイル情報モデル
	 */
	public FcrFileModel get(FcrFileKeyModel fileKeyModel) {
		return (FcrFileModel) fileRepository.get(fileKeyModel);
	}
	/**
	 * 削除処理。
	 * @param fileKeyModel ファイル情報キー
	 */
	public void remove(FcrFileKeyModel fileKeyModel) {
		fileRepository.remove(fileKeyModel);
	}
	/**
	 * リポジトリのキーの列挙子を返す。
	 * @return Enumeration リポジトリキーの列挙子
	 */
	public Enumeration keys() {
		return fileRepository.keys();
	}
	/**
	 * リポジトリの要素を列挙する。
	 * @return Enumeration リポジトリの要素の列挙子
	 */
	public Enumeration elements() {
		return fileRepository.elements();
	}
	/**
	 * 存在チェック処理。
	 * @param fileKeyModel ファイル情報キー
	 * @return boolean 存在の有無
	 */
	public boolean containsKey(FcrFileKeyModel fileKeyModel) {
		return fileRepository.containsKey(fileKeyModel);
	}
	/**
	 * ロード処理。
	 */
	public void load() throws IOException, ClassNotFoundException {
		synchronized (fileRepository) {
			// The object read from the file must be a Hashtable. Otherwise the cast throws
			// ClassCastException before refill touches the current contents.
			refill(fileRepository, (Hashtable) loadAndRestore());
		}
	}
	/**
	 * Backupデータの復帰処理。
	 */
	public void restore() throws IOException, ClassNotFoundException {
		synchronized (fileRepository) {
			refill(fileRepository, (Hashtable) restoreRepository());
		}
	}
	/**
	 * セーブ処理。
	 */
	public void save() throws IOException {
		synchronized (fileRepository) {
			saveAndBackup(fileRepository);
		}
	}
	/**
	 * Backupデータの保存処理。
	 */
	public void backup() throws IOException {
		synchronized (fileRepository) {
			backupRepository(fileRepository);
		}
	}
	/**
	 * リポジトリ名を返す。
	 */
	public String getRepositoryName() {
		return "ファイル情報";
	}
}
