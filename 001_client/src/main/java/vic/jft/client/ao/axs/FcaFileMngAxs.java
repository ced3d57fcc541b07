/*
 * Keeps the file-management records in one FcrFileMngRepository and moves each record through its
 * file and job statuses. Most methods that change state take the shared static
 * FcrFileMngRepository.Lock and scan elements(). An FcaStatusChecker decides whether a transition
 * is allowed, FcaStatusEditor builds the edited model, set writes it back, and saveRepository
 * persists the whole store once at the end. Search-style methods feed every entry to a finder
 * object and read its pick, turning "nothing found" into a FileMngNullAxsException or a sibling
 * exception. setFatal, setPartnerFatal, setTransmit, setTransmitCom and setArrivalCom change
 * entries in memory only; setPartnerFatalAtComEnd shows the pattern of wrapping one of them in the
 * lock and then saving.
 */
package vic.jft.client.ao.axs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.ao.mng.FcaNetActiveList;
import vic.jft.client.message.info.FcmFileMngRequest;
import vic.jft.client.message.info.FcmWaitStartRequest;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.main.FcTreeObj;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrFileMngRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.tree.NameSortTreeNode;

/**
* <P>
* ファイル管理情報にアクセスするクラスです。<BR>
* ファイル管理情報保存リポジトリ{@link FcrFileMngRepository}を管理・操作します。<BR>
* <BR>
* @see         vic.jft.client.repository.NullAxsException
* @see         vic.jft.client.repository.DuplicateAxsException
* @see         FcrFileMngRepository
* @see         FcrFileMngInfo
* @see         FcrFileMngKeyInfo
* @see         vic.jft.client.sys.ClientSys
*/
public class FcaFileMngAxs extends FcaRepositoryAxs {

	/**
	* ファイル管理情報保存リポジトリ
	*/
	private FcrFileMngRepository		repository;

	/**
	 * ファイル管理情報の保存ファイルを指定して<BR>
	 * ファイル管理情報保存リポジトリを作成し、アクセスクラスを<BR>
	 * 生成する。<BR>
	 * <BR>
	 * @param file ファイル管理情報の保存ファイル。
	 * @exception IOAxsException I/Oアクセスクラス。
	 */
	public FcaFileMngAxs(String file) throws IOAxsException {
		// Builds a repository over the given file path and passes it to the repository-based
		// constructor, so both constructors end in the same state.
		this(new FcrFileMngRepository(file));
	}

	/**
	 * ファイル管理情報保存リポジトリを指定して<BR>
	 * アクセスクラスを生成する。<BR>
	 * <BR>
	 * @param repository ファイル管理情報保存リポジトリ。
	 * @exception IOAxsException I/Oアクセスクラス。
	*/
	public FcaFileMngAxs(FcrFileMngRepository repository)throws IOAxsException {
		// The base class receives the same repository instance that the field holds, so inherited
		// operations and this class's own methods act on one store.
		super(repository);
		// Kept with its concrete type so the repository-specific calls used below (elements, add,
		// remove, save, load) are available.
		this.repository = repository;
	}

	/**
	 * キーで指定されたファイル管理情報を{@link FcrFileMngKeyModel}から取得する。<BR>
	 * <BR>
	 * @param fileMngKey キー情報モデル（{@link FcrFileMngKeyModel}）。
	 * @return ファイル管理情報モデル（{@link FcrFileMngModel}）。
	 * @exception FileMngNullAxsException 該当するファイル管理情報モデルが無い場合。
	*/
	public FcrFileMngModel get(FcrFileMngKeyModel fileMngKey) throws FileMngNullAxsException {
		// The repository answers a miss with null; this method turns that into an exception, so
		// callers of get never see null.
		FcrFileMngModel model = repository.get(fileMngKey);
		if ( model == null ) {
			// The key must really be an FcrFileMngKeyInfo; any other FcrFileMngKeyModel would fail
			// this cast with ClassCastException before the not-found exception is built.
			throw makeNullAxsException("ファイル管理情報キー："+((FcrFileMngKeyInfo)fileMngKey).toStringKey());
		}
		return model;
	}


	/**
	 * ファイル管理情報モデル（{@link FcrFileMngModel}）を{@link FcrFileMngRepository}<BR>
	 * に保存する。<BR>
	 * <BR>
	 * @param fileMngModel ファイル管理情報モデル（{@link FcrFileMngModel}）。
	*/
	public void set(FcrFileMngModel fileMngModel) {
		// Not synchronized and does not save; the batch methods below call it while holding
		// FcrFileMngRepository.Lock and persist afterwards with saveRepository.
		repository.set(fileMngModel);
	}

	/**
	 * ファイル管理情報モデル（{@link FcrFileMngModel}）を{@link FcrFileMngRepository}<BR>
	 * に追加する。<BR>
	 * すでに同名キーのファイル管理情報が存在する場合は<BR>
	 * {@link DuplicateAxsException}が発生する。<BR>
	 * また、本メソッド内でリポジトリの内容を保存しない。<BR>
	 * <P>
	 * @param model ファイル管理情報モデル（{@link FcrFileMngModel}）。
	 * @exception DuplicateAxsException 同じキーのファイル管理情報が存在する場合。
	*/
	public void add(FcrFileMngModel model) throws DuplicateAxsException {
		// Takes the same static lock as the batch methods, so an add cannot interleave with
		// remove, cleanUp or a status update working on the same store.
		synchronized ( FcrFileMngRepository.Lock ) {
			repository.add(model);
		}
	}


	/**
	 * ファイル管理情報キーモデル（{@link FcrFileMngKeyModel}）を列挙された<BR>
	 * リスト（{@link Vector}）を指定して、<BR>
	 * ファイル管理情報保存リポジトリ{@link FcrFileMngRepository}からデータを削除する。<BR>
	 * 削除できない状態のファイル管理情報は削除せず、<BR>
	 * 削除できなかったファイル管理情報を返却する。<BR>
	 * <P>
	 * @param fileMngKeyModels ファイル管理情報キーモデル（{@link FcrFileMngKeyModel}）
	 *                              のリスト。
	 * @return 削除できなかったファイル管理情報のリスト。
	 * @exception IOAxsException I/Oアクセスクラス。
	*/
	public Vector remove(Vector fileMngKeyModels) throws IOAxsException {
		// The whole check-and-delete pass runs under the lock. A record therefore cannot change
		// status between canRemove and the removal.
		Vector vec;
		synchronized ( FcrFileMngRepository.Lock ) {
			// Collects only records that exist but may not be removed. Keys with no record are
			// dropped silently because their NullAxsException is swallowed below.
			vec = new Vector();
			FcrFileMngInfo fileMngInfo;
			// A single checker is reused and re-pointed at each record with setFileMngModel.
			FcaStatusChecker checker = new FcaStatusChecker();
			for ( int i = 0; i < fileMngKeyModels.size(); i++ ) {
				FcrFileMngKeyModel key = (FcrFileMngKeyModel)fileMngKeyModels.elementAt(i);
				fileMngInfo = null;
				// キーでファイル管理情報を取得する
				try {
					// get throws FileMngNullAxsException, caught here as NullAxsException, when
					// the key is absent. fileMngInfo then stays null and the key is skipped.
					fileMngInfo = (FcrFileMngInfo)get(key);
				}
				catch ( NullAxsException ne ) {
					// 何もしない
				}
				if ( fileMngInfo != null ) {
					checker.setFileMngModel(fileMngInfo);
					// Example: keys A (removable), B (status forbids removal) and C (no record)
					// give: A is deleted, B is returned in vec, and C is ignored.
					if ( checker.canRemove() ) {
						// 削除可能な場合は削除する
						repository.remove((FcrFileMngKeyModel)fileMngKeyModels.elementAt(i));
					}
					else {
						// 削除対象以外の場合は、リストに追加
						vec.addElement(fileMngInfo);
					}
				}
			}
			// Saved once after the loop, even when nothing was deleted. An IOAxsException here
			// leaves the deletions applied in memory.
			saveRepository();
		}
		// An empty result means every existing key was removed or no key matched a record.
		return vec;
	}

	/**
	 * 引数で指定された相手先と同じ設定のファイル管理情報をTreeNodeとして<BR>
	 * 取得する。<BR>
	 * <P>
	 * @param partnerName 相手先名。
	 * @return ファイル管理情報TreeNode<BR>
	 */
	public MutableTreeNode getFileMngList(String partnerName) {

		// 相手先TreeNode作成
		NameSortTreeNode node = new NameSortTreeNode(new FcTreeObj(partnerName));

		// 受信、転送Node作成
		NameSortTreeNode cnode = new NameSortTreeNode(new FcTreeObj(FcConstants.fileMngFolderName[0]));
		// Index 0 of fileMngFolderName becomes the folder for non-transmit records and index 1 the
		// folder for transmit records, as the isTransmit branch below shows.
		NameSortTreeNode tnode = new NameSortTreeNode(new FcTreeObj(FcConstants.fileMngFolderName[1]));
		// Only the two folders allow children with the same name; the partner node keeps its
		// default.
		cnode.setAllowsSameName(true);
		tnode.setAllowsSameName(true);

		// Both folders are added even when the partner has no records, so the returned tree always
		// has the partner node with two children.
		node.add(cnode);
		node.add(tnode);

		// ファイル管理情報の読み込み
		FcrFileMngInfo fileMngInfo;
		NameSortTreeNode fnode;
		// Scans the whole repository without taking the lock.
		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			// partnerName must not be null, because equals is called on it. Records with a null
			// partner name simply never match.
			if ( partnerName.equals(fileMngInfo.getPartnerName()) ) {
				fnode = new NameSortTreeNode(new FcTreeObj(fileMngInfo), false);
				// isTransmit alone picks the folder; every matching record lands in exactly one of
				// the two.
				if ( fileMngInfo.isTransmit() ) {
					tnode.add(fnode);
				}
				else {
					cnode.add(fnode);
				}
			}
		}
		return node;
	}


	/**
	 * 待機アクティブのファイル管理情報の先頭を検出してアクティブに変更し、<BR>
	 * 同じ相手先でアクティブにできるファイル管理情報も全てアクティブに変更する。<BR>
	 * <BR>
	 * @param partnerList 相手先リスト。
	 * @param netActList ネットワーク起動管理リスト。
	 * @param aoname AO名。
	 * @return 相手先と変更されたファイル管理情報リストを保持する{@link FcaTransmitObj}。
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException 対象のファイル管理情報が存在しない場合。
	 */
	public FcaTransmitObj setTransmit(Vector partnerList, FcaNetActiveList netActList, String aoname) throws IOAxsException, NullAxsException {

		// The result list starts with the chosen record and is followed by the other records of
		// the same partner that were activated.
		Vector v = new Vector();

		// The finder sees every record and keeps its own choice; getFirstModel afterwards yields
		// that choice, or null when none qualified.
		FcaFindFirstWaitActive repeater = new FcaFindFirstWaitActive(partnerList, netActList, aoname);
		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			repeater.execute((FcrFileMngInfo)e.nextElement());
		}

		FcrFileMngInfo rtnInfo = (FcrFileMngInfo)repeater.getFirstModel();
		if ( rtnInfo == null ) {
			ClientSys.println(ClientSys.DEBUG1, "ファイル管理情報が取得できません。", null);
			// The exception carries no key detail, because no single key was being looked up.
			throw makeNullAxsException(null);
		}

		FcaStatusEditor editor = new FcaStatusEditor();
		// Built on the chosen record, but re-pointed at each scanned record in the second loop.
		FcaStatusChecker checker = new FcaStatusChecker(rtnInfo);
        // ステータス変更
		FcrFileMngModel editedModel = editor.editActive(rtnInfo);
		set(editedModel);
		// The chosen record is switched to active and stored before the second scan starts.
		v.addElement(editedModel);

		String partnerName = rtnInfo.getPartnerName();
        FcrFileMngModel wkModel = null;
		// The second full scan activates every record of the same partner that canActive accepts.
		// Example: records X (chosen, partner P), Y (partner P, can activate) and Z (partner Q)
		// return P with the edited X and Y.
		e = repository.elements();
		while ( e.hasMoreElements() ) {
			FcrFileMngInfo fileMngInfo = (FcrFileMngInfo)e.nextElement();
			checker.setFileMngModel(fileMngInfo);
			if ( partnerName.equals(fileMngInfo.getPartnerName()) && checker.canActive() ) {
    			wkModel = editor.editActive(fileMngInfo);
				set(wkModel);
				v.addElement(wkModel);
			}
		}
		// No save happens here, and the method takes no lock.
		return new FcaTransmitObj(partnerName, v);
	}


	/**
	 * アクティブ待機中のファイル管理情報が存在するかチェックする。<BR>
	 * <BR>
	 * @param partnerList 相手先リスト
	 * @param netActList ネットワーク起動管理リスト
	 * @param aoname AO名
	 * @return アクティブ待機中のファイル管理情報がある場合true
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException アクティブ待機中のファイル管理情報が無い場合。
	 */
	public boolean isFindWaitActive(Vector partnerList, FcaNetActiveList netActList, String aoname) throws IOAxsException, NullAxsException {
		// Runs the same search as setTransmit but changes nothing.
		FcaFindFirstWaitActive repeater = new FcaFindFirstWaitActive(partnerList, netActList, aoname);
		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			repeater.execute((FcrFileMngInfo)e.nextElement());
		}
		FcrFileMngInfo rtnInfo = (FcrFileMngInfo)repeater.getFirstModel();
		if ( rtnInfo == null ) {
			ClientSys.println(ClientSys.DEBUG1, "ファイル管理情報が取得できません。", null);
			throw makeNullAxsException(null);
		}
		// The method never returns false: it either finds a candidate and returns true or throws
		// FileMngNullAxsException.
		return true;
	}


	/**
	 * 特定の相手先のアクティブ状態のファイル管理情報の先頭を<BR>
	 * 通信中に変更する。<BR>
	 * <BR>
	 * @param partnerName 相手先。
	 * @return 変更されたファイル管理情報。
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException 対象のファイル管理情報が存在しない場合。
	 */
	public FcrFileMngModel setTransmitCom(String partnerName) throws IOAxsException, NullAxsException {

		// Picks the first record of the given partner that the finder accepts. Every repository
		// entry is offered to it.
		FcaFindFirstActive repeater = new FcaFindFirstActive(partnerName);
		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			repeater.execute((FcrFileMngModel)e.nextElement());
		}

		FcrFileMngInfo rtnInfo = (FcrFileMngInfo)repeater.getFirstModel();
		if ( rtnInfo == null ) {
			ClientSys.println(ClientSys.DEBUG1, "ファイル管理情報が取得できません。", null);
			throw makeNullAxsException(null);
		}

		FcaStatusEditor editor = new FcaStatusEditor();
		new FcaStatusChecker(rtnInfo);

		// The chosen record is switched to communication and stored in memory. The method does not
		// save it.
		FcrFileMngModel editedModel = null;
		// ステータス変更
		editedModel = editor.editCommunication(rtnInfo);
	
		set(editedModel);

		return editedModel;
	}


	/**
	 * 特定の相手先からの到着情報（ファイル名、アクセスキー、送受信区分）に<BR>
	 * 該当するファイル管理情報を通信中に変更する。<BR>
	 * 再送指定なしとして{@link #setArrivalCom(String, String, String, int, boolean)}を呼び出す。<BR>
	 * <BR>
	 * @param partnerName 相手先。
	 * @param prtFileName ファイル名
	 * @param accessKey アクセスキー
	 * @param sendRcvKbn 送受信区分
	 * @return 変更されたファイル管理情報。
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException 対象のファイル管理情報が存在しない場合。
	 */
	public FcrFileMngModel setArrivalCom(String partnerName, String prtFileName, String accessKey, int sendRcvKbn) throws IOAxsException, NullAxsException {

		// Delegates with retransmit false; the five-argument form holds the whole logic.
		return setArrivalCom(partnerName, prtFileName, accessKey, sendRcvKbn, false);
	}


	/**
	 * 特定の相手先からの到着情報（ファイル名、アクセスキー、送受信区分）に<BR>
	 * 該当するファイル管理情報を通信中に変更する。<BR>
	 * <BR>
	 * 該当するファイル管理情報が無い場合、JOB稼働中であれば<BR>
	 * {@link JobExecuteAxsException}、アクセスキーエラーであれば<BR>
	 * {@link FileAccKeyAxsException}、それ以外は{@link FileMngNullAxsException}を発生する。<BR>
	 * <BR>
	 * @param partnerName 相手先。
	 * @param prtFileName ファイル名
	 * @param accessKey アクセスキー
	 * @param sendRcvKbn 送受信区分
	 * @param retransmit 再送の場合true
	 * @return 変更されたファイル管理情報。
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException 対象のファイル管理情報が存在しない場合。
	 */
	public FcrFileMngModel setArrivalCom(String partnerName, String prtFileName, String accessKey, int sendRcvKbn, boolean retransmit) throws IOAxsException, NullAxsException {
		// The finder matches on partner, file name, access key, send/receive kind and the
		// retransmit flag. While scanning it also records why nothing matched.
		FcaFindFirstWaitArrival repeater = new FcaFindFirstWaitArrival(partnerName, prtFileName, accessKey, sendRcvKbn, retransmit);
		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			repeater.execute((FcrFileMngInfo)e.nextElement());
		}

		FcrFileMngInfo rtnInfo = (FcrFileMngInfo)repeater.getFirstModel();
		if ( rtnInfo == null ) {
			// The reasons are checked in order. A running job wins over an access-key mismatch,
			// and plain not-found is the fallback. Each case throws a different exception type, so
			// callers can tell them apart.
			if ( repeater.isJobExecuting() ) {
				ClientSys.println(ClientSys.DEBUG1, "JOB稼働中のためファイル管理情報が取得できません。", null);
				throw new JobExecuteAxsException(null, "JOB稼働中のため、ファイル管理情報が取得出来ません。", null);
			}
			else if ( repeater.isAccessKeyError() ) {
				ClientSys.println(ClientSys.DEBUG1, "ファイルアクセスキーエラーが発生しました", null);
				throw makeAccKeyAxsException(null);
			}
			else {
				ClientSys.println(ClientSys.DEBUG1, "ファイル管理情報が取得できません。", null);
				throw makeNullAxsException(null);
			}
		}

		FcaStatusEditor editor = new FcaStatusEditor();
		new FcaStatusChecker(rtnInfo);

		FcrFileMngModel editedModel = null;
		// ステータス変更
		editedModel = editor.editCommunication(rtnInfo);
		set(editedModel);

		return editedModel;
	}


	/**
	 * 引数の抽出条件に該当するファイル管理情報のリストを取得する。<BR>
	 * <BR>
	 * @param request ファイル管理情報抽出条件
	 * @return ファイル管理情報のリスト({@link Vector})。
	 * @exception NullAxsException 該当するファイル管理情報モデルが無い場合。
	 */
	public Vector getStatusList(FcmFileMngRequest request) throws NullAxsException {

		Vector vec = new Vector();
		// The finder applies the request's filter to each record and keeps the model to report for
		// the last accepted record.
		FcaFileMngStatusList repeater = new FcaFileMngStatusList(request);

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			// execute returns true for a match, and the model added is what the finder hands back
			// through getFileMngModel, not the enumerated object itself.
			if ( repeater.execute((FcrFileMngModel)e.nextElement()) )
				vec.addElement(repeater.getFileMngModel());
		}
		// An empty match is reported by exception, never as an empty Vector.
		if ( vec.isEmpty() )
			throw makeNullAxsException(null);

		return vec;
	}


	/**
	 * 特定の相手先のファイル管理情報を全て障害状態に変更する。<BR>
	 * リポジトリには保存しない。<BR>
     * <BR>
	 * @param partnerName パートナー名
	 */
	public void setPartnerFatal(String partnerName) {

		FcrFileMngInfo fileMngInfo = null;
		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			// Every record of the partner goes through setFatal, whatever its current status. The
			// checker is not consulted here.
			if ( partnerName.equals(fileMngInfo.getPartnerName()) ) {
				setFatal(fileMngInfo);
			}
		}
	}


	/**
	 * 特定の相手先のファイル管理情報のうち、リトライにより待機アクティブに<BR>
	 * できるものを待機アクティブに変更し、ファイル管理情報リポジトリに保存する。<BR>
	 * <BR>
	 * @param partnerName 相手先。
	 * @return 待機アクティブのファイル管理情報が無い場合true。
	 * @exception IOAxsException I/Oアクセスクラス。
	*/
	public boolean setPartnerWaitActive(String partnerName) throws IOAxsException {
		synchronized ( FcrFileMngRepository.Lock ) {
			// isEmpty is cleared by a record that is moved to wait-active now or by one already
			// wait-active. Example: a partner whose only record is retryable returns false; a
			// partner with no records returns true.
			boolean isEmpty = true;
			FcaStatusEditor editor = new FcaStatusEditor();
			FcrFileMngModel editedModel = null ;

			FcrFileMngInfo fileMngInfo = null;
			FcaStatusChecker checker = new FcaStatusChecker();

			Enumeration e = repository.elements();
			while ( e.hasMoreElements() ) {
				fileMngInfo = (FcrFileMngInfo)e.nextElement();
				if ( partnerName.equals(fileMngInfo.getPartnerName()) ) {
					checker.setFileMngModel(fileMngInfo);
					// The retry transition is tried first. isWaitActive only counts records the
					// retry edit did not touch.
					if ( checker.canWaitActiveAtRetry() ) {
						editedModel = editor.editWaitActiveAtRetry(fileMngInfo);
						set(editedModel);
						isEmpty = false;
					} else if ( checker.isWaitActive() ) {
						isEmpty = false;
					}
				}
			}
			// Saved once even when no record changed.
			saveRepository();
			return isEmpty;
		}
	}

	/**
	 * 特定のファイル管理情報を障害ステータスに更新する。<BR>
	 * リポジトリには保存しない。<BR>
	 * 
	 * @param fileMngModel ファイル管理情報。
	*/
	public void setFatal(FcrFileMngModel fileMngModel) {

		FcaStatusEditor editor = new FcaStatusEditor();
		// The editor returns the fatal version and set replaces the stored record with it. The
		// caller decides when to save.
		FcrFileMngModel editedModel = editor.editFatal(fileMngModel);
		set(editedModel);
	}


	/**
	 * JOBステータスを更新する。<BR>
	 * ホールドレコードや不正なJOBステータスの場合は更新せずnullを返す。<BR>
	 * <BR>
	 * @param fileMngModel 新しいJOBステータスを持つファイル管理情報。
	 * @return 更新されたファイル管理情報。更新できない場合はnull。
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException リポジトリ上に対応するファイル管理情報が存在しない場合。
	*/
	public FcrFileMngModel setJobSts(FcrFileMngModel fileMngModel) throws IOAxsException, NullAxsException {
		// The whole read-check-update-save sequence runs under the lock, so the stored job status
		// cannot change between the checks and the write.
		synchronized ( FcrFileMngRepository.Lock ) {
		
			// newInfo only supplies the requested job status. The stored record orgInfo is the one
			// updated and returned.
			FcrFileMngInfo newInfo = (FcrFileMngInfo)fileMngModel;
			FcrFileMngInfo orgInfo = null;
			
			// A missing record makes get throw FileMngNullAxsException out of the lock, and
			// nothing is changed.
			orgInfo = (FcrFileMngInfo)get(newInfo.getFileMngKeyModel());

			FcrHoldStsInfo holdSts = (FcrHoldStsInfo)orgInfo.getHoldSts();
			// Held records are never changed. Every null return in this method happens before
			// orgInfo is touched, so a rejected request leaves the stored dates as they were.
			if ( holdSts.isHold() ) {
				ClientSys.println(ClientSys.DEBUG1, "ホールドレコードは変更できません。", "ファイル管理情報キー：" + newInfo.toStringKey());
				return null;
			}

			// アクティブの場合は開始日時をセットし、終了日時をクリアする
			FcrJobStsInfo jobSts = (FcrJobStsInfo)newInfo.getJobSts();
			// Moving to active always restamps the start time and clears any end time from an
			// earlier run.
			if ( jobSts.isActive() ) {
				orgInfo.setJobStartDateTime();
				orgInfo.clearJobEndDateTime();

			}
			// 終了、エラーの場合は終了日時をセットする
			else if ( jobSts.isFinished() || jobSts.isError() ) {
				FcrJobStsInfo oldSts = (FcrJobStsInfo)orgInfo.getJobSts();
				// Finished or error is accepted only after active. Example: stored active with new
				// finished stamps the end time; stored idle with new error returns null.
				if ( oldSts.isActive() ) {
					orgInfo.setJobEndDateTime();
				}
				else {
					ClientSys.println(ClientSys.DEBUG1,"ＪＯＢステータスが起動中ではありません。", "ファイル管理情報キー：" + newInfo.toStringKey() + " ＪＯＢステータス：" + jobSts.getStatus());
					return null;
				}
			}
			// 未稼働の場合は開始終了日時をクリアする
			else {
				// Any requested status other than active, finished, error or idle is rejected.
				if ( !jobSts.isIdle() ){
					ClientSys.println(ClientSys.DEBUG1,"予期せぬＪＯＢステータスが設定されています。", "ファイル管理情報キー：" + newInfo.toStringKey() + " ＪＯＢステータス：" + jobSts.getStatus());
					return null;
				}
				FcrJobStsInfo oldSts = (FcrJobStsInfo)orgInfo.getJobSts();
				// Idle cannot replace a running job; only finished or error may end an active one.
				if ( oldSts.isActive() ) {
					ClientSys.println(ClientSys.DEBUG1,"ＪＯＢステータスが起動中は変更できません。", "ファイル管理情報キー：" + newInfo.toStringKey() + " ＪＯＢステータス：" + jobSts.getStatus());
					return null;
				}
				orgInfo.clearJobStartDateTime();
				orgInfo.clearJobEndDateTime();
			}
			// Only the status object from the request is copied. The dates were already set on
			// orgInfo above.
			orgInfo.setJobSts(jobSts);
			set(orgInfo);
			saveRepository();
			return orgInfo;
		}
	}


	/**
	 * ファイル管理情報の再送区分を更新する。<BR>
	 * <BR>
	 * @param fileMngModel 新しい再送区分を持つファイル管理情報。
	 * @return 更新されたファイル管理情報。
	 * @exception IOAxsException I/Oアクセスクラス。
	 * @exception NullAxsException リポジトリ上に対応するファイル管理情報が存在しない場合。
	 * @exception InvalidStatusAxsException 再送区分を変更できない場合。
	*/
	public FcrFileMngModel setRetrans(FcrFileMngModel fileMngModel) throws IOAxsException, NullAxsException, InvalidStatusAxsException {
		synchronized ( FcrFileMngRepository.Lock ) {
		
			FcrFileMngInfo newInfo = (FcrFileMngInfo)fileMngModel;
			FcrFileMngInfo orgInfo = null;

			// A missing record throws from get before any check.
			orgInfo = (FcrFileMngInfo)get(newInfo.getFileMngKeyModel());
			FcaStatusChecker checker = new FcaStatusChecker(orgInfo);

			// The checker judges the stored record's status, not the incoming one.
			if ( !checker.canChangeRetrans() ) {
				ClientSys.println(ClientSys.DEBUG1, "再送区分は変更できません。", "ファイル管理情報キー：" + newInfo.toStringKey());
				throw new InvalidStatusAxsException(null,
						"ステータスを更新できません。",
						"ファイル管理情報キー：" + orgInfo.toStringKey());
			}

			// Only the retransmit flag is taken from newInfo; every other field of the argument is
			// ignored.
			orgInfo.setRetransHandleEnabled(newInfo.isRetransHandle());

			set(orgInfo);
			saveRepository();
			return orgInfo;
		}
	}


	/**
	 * 指定された相手先の通信中断できるファイル管理情報を<BR>
	 * 中断状態に変更し、ファイル管理情報リポジトリに保存する。<BR>
	 * <BR>
	 * @param partnerName 相手先。
	 * @return 変更されたファイル管理情報のリスト。
	 * @exception IOAxsException I/Oアクセスクラス。
	*/
	public Vector setPartnerInterrupt(String partnerName) throws IOAxsException {
		synchronized ( FcrFileMngRepository.Lock ) {
			Vector retVec = new Vector();

			FcaStatusEditor editor = null;
			FcrFileMngModel editedModel = null;

			FcrFileMngInfo fileMngInfo = null;
			FcaStatusChecker checker = new FcaStatusChecker();

			Enumeration e = repository.elements();
			while ( e.hasMoreElements() ) {
				fileMngInfo = (FcrFileMngInfo)e.nextElement();
				if ( partnerName.equals(fileMngInfo.getPartnerName()) ) {
					// A fresh editor is created for each record of the partner.
					editor = new FcaStatusEditor();
					checker.setFileMngModel(fileMngInfo);
					// Only records that canInterruptCommunication accepts are changed. Others of
					// the same partner are left as they are and not returned.
					if ( checker.canInterruptCommunication() ) {
						// ステータス変更
						editedModel = editor.editInterrupt(fileMngInfo, fileMngInfo);
						set(editedModel);
						retVec.addElement(editedModel);
					}
				}
			}
			// Saved once; the returned list holds only the changed records and may be empty.
			saveRepository();
			return retVec;
		}
	}

	/**
	 * 指定されたキーのファイル管理情報をリポジトリから削除し、保存する。<BR>
	 * <BR>
	 * @param v ファイル管理情報キーのコレクション。
	 * @exception IOAxsException I/Oアクセスクラス。
	 */
	public void cleanUp(Vector v) throws IOAxsException {
		synchronized ( FcrFileMngRepository.Lock ) {
			// Logs the count first. Elements must be FcrFileMngKeyInfo, or the cast below throws
			// partway through the batch.
			ClientSys.println(ClientSys.DEBUG1, v.size() + "件のデータを削除します。", null);
			FcrFileMngKeyInfo keyInfo = null;
			Enumeration e = v.elements();
			while ( e.hasMoreElements() ) {
				keyInfo = (FcrFileMngKeyInfo)e.nextElement();
				ClientSys.println(ClientSys.DEBUG1, "削除します。Key:" + keyInfo.toStringKey(), null);
				// Deletes by key with no status check, unlike remove(Vector), and does not report
				// keys that had no record.
				repository.remove(keyInfo);
			}
			// A save failure leaves the deletions applied in memory.
			saveRepository();
		}
	}


	/**
	 * ファイル管理情報保存リポジトリの保有するリポジトリ列挙を返す。<BR>
	 * <BR>
	 * @return 列挙リポジトリ
	 */
	public Enumeration elements() {
		// Hands out the repository's own enumeration, the same one every scan in this class uses.
		return repository.elements();
	}

	/**
	 * ファイル管理情報保存リポジトリのステータスを修復する。<BR>
	 * <BR>
	 * 転送の修復対象は障害に、到着の修復対象はエラーに変更し、<BR>
	 * JOBステータスがアクティブのものはJOBステータスを変更する。<BR>
	 * <BR>
	 * @exception IOAxsException I/Oアクセスクラス。
	*/
    public void recoverStatus() throws IOAxsException {
        synchronized ( FcrFileMngRepository.Lock ) {
            FcaStatusEditor editor = new FcaStatusEditor();
            FcaStatusChecker checker = new FcaStatusChecker();

            FcrFileMngInfo fileMngInfo = null;
            FcrFileMngModel editedModel = null;

            Enumeration e = repository.elements();
            while ( e.hasMoreElements() ) {
                fileMngInfo = (FcrFileMngInfo)e.nextElement();

                // 修復対象のステータスを障害・エラーにする。
                checker.setFileMngModel(fileMngInfo);
                // Transmit records needing recovery become fatal. Otherwise an arrival needing
                // recovery becomes error, with no new information passed to the editor.
                if (checker.canRecoverTransmit()){
                    setFatal(fileMngInfo);
                }
                else if (checker.canRecoverArrival()){
                    editedModel = editor.editError(fileMngInfo, null);
                    set(editedModel);
                }
                // アクティブのJOBステータスを変更する
                if(((FcrJobStsInfo)fileMngInfo.getJobSts()).isActive()){
                    fileMngInfo.setJobSts(FcrJobStsInfo.JS_UNKNOWN);
                }
            }
            // One save covers every record changed in the scan.
            saveRepository();
        }
    }

	/**
	 * アクティブ終了に伴うファイル管理情報保存リポジトリの<BR>
	 * ステータスを更新する。<BR>
	 * <BR>
	 * 不正なステータスが設定されている場合や、<BR>
	 * 現在のステータスから変更できない場合は更新しない。<BR>
	 * <BR>
	 * 待機リトライの場合は、同じ相手先で条件に合うファイル管理情報を<BR>
	 * 待機アクティブに変更し、返却リストに含める。<BR>
	 * <BR>
	 * @param fileMngModel 新しいステータスを持つファイル管理情報
	 * @return 変更されたファイル管理情報のリスト
	 * @exception IOAxsException IOエラー。
	 * @exception FatalAxsException 障害設定時にリポジトリ上にキー情報が存在しない場合。
	 * @exception InvalidStatusAxsException ステータスが不正な場合。
	 * @exception DuplicateAxsException キー情報が重複した場合。
	 */
	public Vector setComEnd(FcrFileMngModel fileMngModel) throws IOAxsException, FatalAxsException, InvalidStatusAxsException, DuplicateAxsException {
		synchronized ( FcrFileMngRepository.Lock ) {
			
			// rtnVec1 becomes the result with the record named by the caller first. rtnVec2
			// gathers the same-partner records that the wait-retry case turns wait-active.
			Vector rtnVec1 = new Vector();
			Vector rtnVec2 = new Vector();

			FcrFileMngInfo newInfo = (FcrFileMngInfo)fileMngModel;
			FcrFileStsInfo fileSts = (FcrFileStsInfo)newInfo.getFileSts();
			FcrFileMngInfo orgInfo = null;

			// A missing stored record is an error either way. A requested fatal status gives
			// FatalAxsException; anything else gives InvalidStatusAxsException.
			try {
				orgInfo = (FcrFileMngInfo)get(newInfo.getFileMngKeyModel());
			}
			catch ( NullAxsException ne ) {
				if ( fileSts.isFatal() ) {
					ClientSys.println(ClientSys.DEBUG1, "障害に設定できません。", "ファイル管理情報キー：" + newInfo.toStringKey());
					throw new FatalAxsException (ne, "致命的なエラーが発生しました。", newInfo.toStringKey());
				}
				ClientSys.println(ClientSys.DEBUG1, "ステータスの更新ができません。", "ファイル管理情報キー：" + newInfo.toStringKey());
				throw new InvalidStatusAxsException(ne,
						"ステータスを更新できません。",
						newInfo.toStringKey());
			}

			FcaStatusEditor editor = new FcaStatusEditor();
			// The checker judges the stored record. Each branch below dispatches on the requested
			// file status and throws before any change if the stored status forbids it.
			FcaStatusChecker checker = new FcaStatusChecker(orgInfo);

			FcrFileMngModel editedModel = null;

			// ステータスを終了にする
			if ( fileSts.isFinished() ) {
				if ( !checker.canFinished() ) {
					throw new InvalidStatusAxsException(null,
							"ステータスを更新できません。",
							newInfo.toStringKey());
				}
				// The editor combines the stored record with the incoming one to build the
				// finished version.
				editedModel = editor.editFinished(orgInfo, newInfo);
			}
			// ステータスを中断にする
			else if ( fileSts.isInterrupt() ) {
				if ( !checker.canInterruptAtComEnd() ) {
					throw new InvalidStatusAxsException(null,
							"ステータスを更新できません。",
							newInfo.toStringKey());
				}
				editedModel = editor.editInterrupt(orgInfo, newInfo);
			}
			// ステータスをエラーにする
			else if ( fileSts.isError() ) {
				if ( !checker.canError() ) {
					throw new InvalidStatusAxsException(null,
							"ステータスを更新できません。",
							newInfo.toStringKey());
				}
				editedModel = editor.editError(orgInfo, newInfo);
			}
			// ステータスを待機リトライにし、同じ相手先の対象を待機アクティブにする
			else if ( fileSts.isWaitRetry() ) {
				if ( !checker.canWaitRetry() ) {
					throw new InvalidStatusAxsException(null,
							"ステータスを更新できません。",
							newInfo.toStringKey());
				}
				// Only this branch touches other records. The edited record is not yet set back
				// while the scan below runs.
				editedModel = editor.editWaitRetry(orgInfo, newInfo);
				// The finder is tied to the stored record's partner and chooses which records of
				// that partner become wait-active.
				FcaComEndWaitRetry repeater = new FcaComEndWaitRetry(orgInfo.getPartnerName());
				FcrFileMngModel searchModel = null;
				Enumeration e = repository.elements();
				while ( e.hasMoreElements() ) {
					searchModel = (FcrFileMngModel)e.nextElement();
					if ( repeater.execute(searchModel) ) {
						// Each record accepted by the finder is made wait-active and stored at
						// once.
						FcrFileMngModel waitActiveModel = editor.editWaitActiveAtComEnd(searchModel);
						set(waitActiveModel);
						rtnVec2.addElement(waitActiveModel);
					}
				}
			}
			// ステータスを障害にする
			else if ( fileSts.isFatal() ) {
				if ( !checker.canFatal() ) {
					throw new InvalidStatusAxsException(null,
							"ステータスを更新できません。",
							newInfo.toStringKey());
				}
				// The fatal edit is built from the incoming information alone, not from the stored
				// record.
				editedModel = editor.editFatal(newInfo);
			}
			// 現状想定していないステータスの場合はエラー
			else {
				ClientSys.println(ClientSys.DEBUG1, "予期せぬファイルステータスが設定されています。", "ファイル管理情報キー：" + newInfo.toStringKey()
					 + " ファイルステータス：" + fileSts.getStatus());
				// Unknown statuses are logged with their value and rejected before anything is
				// stored.
				throw new InvalidStatusAxsException(null,
						"ステータスを更新できません。",
						newInfo.toStringKey());
			}
			set(editedModel);
			saveRepository();
            rtnVec1.addElement(editedModel);

			// Example: a wait-retry of A where the finder accepts B and C returns [A', B', C'] in
			// that order.
			if ( !rtnVec2.isEmpty() ) {
				Enumeration e = rtnVec2.elements();
				while ( e.hasMoreElements() ) {
					rtnVec1.addElement((FcrFileMngModel)e.nextElement());
				}
			}
			return rtnVec1;
		}
	}


	/**
	 * 指定されたファイル管理情報のリトライをキャンセルする。<BR>
	 * リトライキャンセルできないものがある場合は、リポジトリを<BR>
	 * 読み直してエラーとする。<BR>
	 * <BR>
	 * @param vec リトライキャンセルするファイル管理情報のリスト
	 * @return 変更されたファイル管理情報のリスト
	 * @exception IOAxsException IOエラー。
	 * @exception NullAxsException リポジトリ上にキー情報が存在しない場合。
	 * @exception InvalidStatusAxsException ステータスが不正な場合。
	 */
	public Vector setRetryCancel(Vector vec) throws NullAxsException, InvalidStatusAxsException, IOAxsException {
		// Cancels every record in the list or none. Edits stay in memory until the single save at
		// the end.
		synchronized ( FcrFileMngRepository.Lock ) {
			Vector retVec = new Vector();
			FcrFileMngInfo info = null;
			FcrFileMngInfo orgInfo = null;
			FcaStatusChecker checker = new FcaStatusChecker();
			FcaStatusEditor editor = new FcaStatusEditor();
			FcrFileMngModel editedModel = null;
			for ( int i = 0; i < vec.size(); i++ ) {
				info = (FcrFileMngInfo)vec.elementAt(i);
				try {
					// A missing record triggers reload() before the exception is rethrown.
					orgInfo = (FcrFileMngInfo)get(info.getFileMngKeyModel());
				}
				catch ( NullAxsException ne ) {
					// reload re-reads the store from its file, which drops the in-memory edits
					// already made for earlier elements of this call, since none of them was saved
					// yet.
					reload();
					throw ne;
				}
				checker.setFileMngModel(orgInfo);
				// リトライキャンセルできない場合はリポジトリを読み直してエラーにする
				if ( !checker.canRetryCancel() ) {
					reload();
					throw new InvalidStatusAxsException(null,
							"ステータスを更新できません。",
							"ファイル管理情報キー：" + orgInfo.toStringKey());
				}
				editedModel = editor.editRetryCancel(orgInfo);
				set(editedModel);
				retVec.addElement(editedModel);
			}
			// Reached only when every element passed, so the whole batch is saved together.
			saveRepository();
			return retVec;
		}
	}


	/**
	 * 引数のファイル管理情報以外に、同じ相手先の転送で<BR>
	 * アクティブまたは通信中のものが無いかチェックする<BR>
	 * <BR>
	 * @param orgModel ファイルアクティブ終了時のアクティブファイル情報。
	 * @return true：同じ相手先にアクティブのファイル無し／false：同じ相手先にアクティブのファイル有り。
	 */
	public boolean isEmptyPartnerTransmitActive(FcrFileMngModel orgModel) {

		// The argument must be an FcrFileMngInfo; its key and partner name drive the search.
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngKeyInfo keyInfo = (FcrFileMngKeyInfo)orgInfo.getFileMngKeyModel();
		String partnerName = orgInfo.getPartnerName();
		
		FcrFileMngInfo fileMngInfo = null;
		FcaStatusChecker checker = new FcaStatusChecker();
		FcrFileMngKeyInfo searchKey = null;

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			checker.setFileMngModel(fileMngInfo);
			searchKey = (FcrFileMngKeyInfo)fileMngInfo.getFileMngKeyModel();
			// 自分以外で同じ相手先の転送がアクティブまたは通信中であれば空ではない
			if ( !keyInfo.equals(searchKey) && partnerName.equals(fileMngInfo.getPartnerName()) 
					&& checker.isTransmit() && ( checker.isActive() || checker.isCommunication() ) ) { 
				return false;
			}
		}

		// True also when the repository holds no other record of the partner.
		return true;
	}


	/**
	 * 自分以外に同じ相手先で待機リトライのものが無いかチェックする<BR>
	 * <BR>
	 * <BR>
	 * @param orgModel ファイルアクティブ終了時のアクティブファイル情報。
	 * @return true：同じ相手先に待機リトライのファイル無し／false：同じ相手先に待機リトライのファイル有り。
	 */
	public boolean isEmptyPartnerWaitRetry(FcrFileMngModel orgModel) {

		// Same pattern as isEmptyPartnerTransmitActive, but it looks for wait-retry records of any
		// direction.
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngKeyInfo keyInfo = (FcrFileMngKeyInfo)orgInfo.getFileMngKeyModel();
		String partnerName = orgInfo.getPartnerName();

		FcrFileMngInfo fileMngInfo = null;
		FcaStatusChecker checker = new FcaStatusChecker();
		FcrFileMngKeyInfo searchKey = null;

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			checker.setFileMngModel(fileMngInfo);
			searchKey = (FcrFileMngKeyInfo)fileMngInfo.getFileMngKeyModel();
			// 自分以外で同じ相手先の待機リトライがあれば空ではない
			if ( !keyInfo.equals(searchKey) && partnerName.equals(fileMngInfo.getPartnerName()) 
					&& checker.isWaitRetry() ) { 
				return false;
			}
		}

		return true;
	}
	
	
	/**
	 * 指定された相手先に待機リトライのものが無いかチェックする<BR>
	 * <P>
	 * @param partnerName 相手先コード
	 * @return true：同じ相手先に待機リトライのデータが存在しない／false：同じ相手先に待機リトライのデータが存在する。
	 */
	public boolean isEmptyPartnerWaitRetry(String partnerName) {

		FcrFileMngInfo fileMngInfo = null;
		FcaStatusChecker checker = new FcaStatusChecker();

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			checker.setFileMngModel(fileMngInfo);
			// Unlike the overload taking a model, no record is excluded here.
			if ( partnerName.equals(fileMngInfo.getPartnerName()) 
					&& checker.isWaitRetry() ) { 
				return false;
			}
		}

		return true;
	}


	/**
	 * 指定された相手先にアクティブ待機のものが無いかチェックする<BR>
	 * <BR>
	 * @param partnerName 相手先。
	 * @return true：同じ相手先にアクティブ待機のファイル無し／false：同じ相手先にアクティブ待機のファイル有り。
	 */
	public boolean isEmptyPartnerWaitActive(String partnerName) {

		FcrFileMngInfo fileMngInfo = null;
		FcaStatusChecker checker = new FcaStatusChecker();

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			checker.setFileMngModel(fileMngInfo);
			// Stops at the first wait-active record of the partner.
			if ( partnerName.equals(fileMngInfo.getPartnerName()) 
					&& checker.isWaitActive() ) { 
				return false;
			}
		}

		return true;
	}


	/**
	 * 条件に合うファイル管理情報のうち、送受信区分ごとの先頭のもののリストを返す。<BR>
	 * 送受信区分が-1の場合は、区分0と区分1の先頭のものを合わせたリストを返す。<BR>
	 * <BR>
	 * @param partnerList 相手先のリスト
	 * @param fileList ファイルのリスト
	 * @param direction 方向
	 * @param sendRcvKbn 送受信区分
	 * @return モデルリスト
	*/
	public Vector getOptionalWaitStartList(Vector partnerList, Vector fileList, int direction, int sendRcvKbn) {

		// The finder sees every record and keeps the leading match per send/receive kind for
		// getFirstModels to return.
		FcaOptionalWaitStart repeater = new FcaOptionalWaitStart(partnerList, fileList, direction, sendRcvKbn);

		FcrFileMngModel fileMngModel = null;

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			repeater.execute((FcrFileMngModel)e.nextElement());
		}
		// 送受信区分が-1の場合は区分0と区分1の先頭のものを合わせる。
		if ( sendRcvKbn == FcmWaitStartRequest.SR_NO_CHOOSE ) {
			Vector v1 = repeater.getFirstModels(FcrFileKeyModel.RECV);
			Vector v2 = repeater.getFirstModels(FcrFileKeyModel.SEND);
			Vector v3 = new Vector();
			Enumeration e1 = v1.elements();
			while ( e1.hasMoreElements() )
				v3.addElement((FcrFileMngModel)e1.nextElement());
			Enumeration e2 = v2.elements();
			while ( e2.hasMoreElements() )
				v3.addElement((FcrFileMngModel)e2.nextElement());

			return v3;
		}
		// Otherwise the given sendRcvKbn value is passed straight to getFirstModels.
		return repeater.getFirstModels(sendRcvKbn);
	}


	/**
	 * 条件に合うファイル管理情報の複製に、ファイルステータスを設定した<BR>
	 * リストを返す。リポジトリは変更しない。<BR>
	 * <BR>
	 * @param partnerList 相手先のリスト
	 * @param fileName ファイル名
	 * @param direction 方向
	 * @param sendRcvKbn 送受信区分
	 * @return ファイル管理情報モデルのリスト
	 */
	public Vector getWaitStartList(Vector partnerList, String fileName, int direction, int sendRcvKbn) {

		// The finder decides per record, from partners, file name, direction and kind, whether it
		// belongs in the list.
		FcaWaitStart repeater = new FcaWaitStart(partnerList, fileName, direction, sendRcvKbn);
		Vector vec = new Vector();
		FcrFileMngInfo fileMngInfo = null;
		FcrFileMngInfo updInfo = null;

		Enumeration e = repository.elements();
		while ( e.hasMoreElements() ) {
			fileMngInfo = (FcrFileMngInfo)e.nextElement();
			if ( repeater.execute(fileMngInfo) ) {
				// Each match is copied through the FcrFileMngInfo copy constructor. Only the copy
				// gets FS_WAIT_ACTIVE and the source's physical file name; the stored record is
				// left unchanged.
				updInfo = new FcrFileMngInfo(fileMngInfo);
				updInfo.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);
				updInfo.setPhsFileName(fileMngInfo.getPhsFileName());
				vec.addElement(updInfo);
			}
		}
		return vec;
	}

	/**
	 * 特定の相手先のファイル管理情報を全て障害状態に変更し、保存する。<BR>
	 * <P>
	 * @param partnerName パートナー名
	 * @exception IOAxsException I/Oアクセスクラス。
	 */
	public void setPartnerFatalAtComEnd(String partnerName) throws IOAxsException {

		// Takes the lock that setPartnerFatal alone does not take and adds the save it omits, so
		// the status change and its persistence happen together.
		synchronized ( FcrFileMngRepository.Lock ) {
			setPartnerFatal(partnerName);
			saveRepository();
		}
	}


	/**
	 * ファイル管理情報保存リポジトリをファイル出力する。<BR>
	 * <BR>
	 * @exception IOAxsException ＩＯエラー。
	*/
	public void saveRepository() throws IOAxsException {
		try {
			// Not synchronized itself. Every call in this class comes at the end of a block that
			// holds FcrFileMngRepository.Lock.
			repository.save();
		}
		catch ( IOException ie ) {
			// The IOException is turned into this layer's exception through makeIOException.
			throw makeIOException(ie);
		}
	}


	/**
	 * ファイル管理情報保存リポジトリをファイルから読み出す。<BR>
	 * <BR>
	 * @exception IOAxsException ＩＯエラー。
	*/
	public void reload() throws IOAxsException {
		try {
			// Replaces the in-memory contents with those of the file, discarding unsaved changes;
			// setRetryCancel relies on this.
			repository.load();
		}
		catch ( ClassNotFoundException ce ) {
			// A ClassNotFoundException from load is reported through the same I/O exception path
			// as an IOException.
			throw makeIOException(ce);
		}
		catch ( IOException ie ) {
			throw makeIOException(ie);
		}
	}


	/**
	 * FileMngNullAxsException用のメッセージを作成する。<BR>
	 * <BR>
	 * @param key キー文字列。
	 * @return FileMngNullAxsException
	*/
	private FileMngNullAxsException makeNullAxsException(String key) {
		// Carries no cause, a fixed message and the key string as detail. Within this class only
		// get passes a real key; the other callers pass null.
		return new FileMngNullAxsException(null, "ファイル管理情報に該当レコードが存在しません。", key);
	}

	/**
	 * Same shape for the access-key failure; in this class only setArrivalCom uses it.
	 */
	private FileAccKeyAxsException makeAccKeyAxsException(String key) {
		return new FileAccKeyAxsException(null, "ファイルアクセスキーエラーが発生しました。", key);
	}


	/**
	* ファイル管理情報アクセスのサンプル実行。<BR>
	*/
	public static void main(String[] args) {
		try {
			// Creates the access object over a store file given by a relative path.
			FcaFileMngAxs ur = new FcaFileMngAxs("file/FileMngInfo.txt");

			System.out.println("ファイル読み込み");
			ur.load(false);

			System.out.println("登録");
			// All five records share one partner and differ only in file name, so each has its own
			// key.
			FcrFileMngInfo info  = new FcrFileMngInfo("相手先１", "syusin1", 0, 0);
			FcrFileMngInfo info2 = new FcrFileMngInfo("相手先１", "syusin6", 0, 0);
			FcrFileMngInfo info3 = new FcrFileMngInfo("相手先１", "syusin7", 0, 0);
			FcrFileMngInfo info4 = new FcrFileMngInfo("相手先１", "syusin8", 0, 0);
			FcrFileMngInfo info5 = new FcrFileMngInfo("相手先１", "syusin9", 0, 0);

			// Each record gets a different file status, so the remove call below can show which
			// statuses canRemove accepts.
			info.setFileSts (new FcrFileStsInfo(4));
			info2.setFileSts(new FcrFileStsInfo(5));
			info3.setFileSts(new FcrFileStsInfo(6));
			info4.setFileSts(new FcrFileStsInfo(1));
			info5.setFileSts(new FcrFileStsInfo(8));

			// add throws DuplicateAxsException when the loaded file already holds one of these
			// keys, which ends the sample in the catch-all.
			ur.add(info);
			ur.add(info2);
			ur.add(info3);
			ur.add(info4);
			ur.add(info5);

			System.out.println("取得（削除前）");
			// The records themselves are passed as keys, which compiles only because
			// FcrFileMngInfo is an FcrFileMngKeyModel.
			System.out.println(ur.get(info));
			System.out.println(ur.get(info2));
			System.out.println(ur.get(info3));
			System.out.println(ur.get(info4));
			System.out.println(ur.get(info5));

			Vector v = new Vector();
			v.addElement(info.getFileMngKeyModel());
			v.addElement(info2.getFileMngKeyModel());
			v.addElement(info3.getFileMngKeyModel());
			v.addElement(info4.getFileMngKeyModel());
			v.addElement(info5.getFileMngKeyModel());

			// Removes what canRemove allows, saves, and prints the records that were refused.
			Vector rtn = ur.remove(v);

			System.out.println("結果");
			Enumeration e = rtn.elements();
			while ( e.hasMoreElements() ) {
				System.out.println(e.nextElement());
			}

			System.out.println("保存");
			ur.save();
		}
		catch ( Exception e ) {
			// Any failure, from loading through saving, is printed and the sample stops there.
			System.out.println("[ERROR]" + e);
		}
	}
}
