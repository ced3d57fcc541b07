/*
 * Records file-management entries (per partner, file, direction) in a repository, checking them
 * against the partner and file repositories and choosing a status edit for each one. Most public
 * methods hold FcrFileMngRepository.Lock while they work. Batch and single add/set methods run the
 * private addFileMngInfo or setFileMngInfo once per record and then call fileMngAxs.saveRepository
 * once. When a lookup or status rule fails, those helpers log, call fileMngAxs.reload() and throw,
 * so the write is never reached. The communication methods let fileMngAxs pick the next record,
 * mark it fatal when its file entry is missing, and ask again; checkAdd runs the same checks as
 * startAdd without writing anything.
 */
package vic.jft.client.ao.axs;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.ao.mng.FcaNetActiveList;
import vic.jft.client.message.info.FcmWaitStartRequest;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrFileMngRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileKeyInfo;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.sys.ClientSys;

/**
 *
 * ファイル管理
 *                                                      <BR>
 * 解説　：ファイル管理クラスＡＯ<BR>
 *         ファイル管理における各ＡＯから呼び出され、リポジトリ更新及び<BR>
 *         変更による周辺リポジトリの更新を行う。<BR>
 */
public class FcaSupportFileMng {

	/**
	 * The three accessors set by the constructor are used by every method, and none of them is
	 * null-checked, so a null argument fails only when it is first used.
	 */
	private FcaFileAxs fileAxs; //ファイル情報リポジトリアクセス

	private FcaPartnerAxs partnerAxs; //相手先情報リポジトリアクセス

	private FcaFileMngAxs fileMngAxs; //ファイル管理情報リポジトリアクセス

	/**
	 * FcaSupportFileMng コンストラクタ<BR>
	 * 機能：FcaSupportFileMngオブジェクトを構築する<BR>
	 * 理由：なし<BR>
	 * @param fileAxs: ファイル情報リポジトリアクセスオブジェクト:FcaFileAxs
	 * @param partnerAxs: 相手先情報リポジトリアクセスオブジェクト:FcaPartnerAxs
	 * @param fileMngAxs: ファイル管理情報リポジトリアクセスオブジェクト:FcaFileMngAxs
	 */
	public FcaSupportFileMng(FcaFileAxs fileAxs, FcaPartnerAxs partnerAxs, FcaFileMngAxs fileMngAxs) {
		this.fileAxs = fileAxs;
		this.partnerAxs = partnerAxs;
		this.fileMngAxs = fileMngAxs;
	}

	/**
	 * add<BR>
	 * 機能：複数のファイル管理情報をリポジトリに追加（複数）<BR>
	 *      　（指定のキーと同じオブジェクトが存在する場合は更新）<BR>
	 * @param vec: ファイル管理情報モデル:Vector
	 * @return 編集後のオブジェクト:FcaStatusChangeObj<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcaStatusChangeObj add(Vector vec) throws IOAxsException, DuplicateAxsException, NullAxsException, InvalidStatusAxsException {
		// All public mutators synchronize on this one static lock, so the lookups, edits and save
		// of one call don't interleave with another call that uses the same lock.
		synchronized (FcrFileMngRepository.Lock) {
			boolean isWaitActive = false;
			Vector retVec = new Vector();
			FcaStatusChecker checker = new FcaStatusChecker();
			FcrFileMngModel model = null;
			// An exception from any element leaves this loop before saveRepository runs, so this
			// call writes none of the records edited before it; elements whose edit returns null
			// are left out of the result.
			for (int i = 0; i < vec.size(); i++) {
				model = addFileMngInfo((FcrFileMngModel) vec.elementAt(i));
				if (model != null) {
					retVec.addElement(model);
					// The flag latches: once one returned model reports wait-active, later models
					// are not checked. For models A (not waiting), B (waiting), C, the checker
					// sees A and B only, and the result is true.
					if (isWaitActive == false) {
						checker.setFileMngModel(model);
						isWaitActive = checker.isWaitActive();
					}
				}
			}
			fileMngAxs.saveRepository(); //リポジトリの書き込み
			// The result pairs the edited models with the wait-active flag; main reads that flag
			// back through isStart().
			return new FcaStatusChangeObj(retVec, isWaitActive);
		}
	}

	/**
	 * addAndSave<BR>
	 * 機能：ファイル管理情報をリポジトリに追加（単数）し、ファイルにリポジトリを書き込む。<BR>
	 *      　（指定のキーと同じオブジェクトが存在する場合は更新）<BR>
	 * 理由：一つのファイルを追加する際のファイルへのリポジトリ書き込みのため<BR>
	 * @param model: ファイル管理情報モデル:FcrFileMngModel
	 * @return 編集後のオブジェクト:FcrFileMngModel<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcrFileMngModel addAndSave(FcrFileMngModel model) throws IOAxsException, DuplicateAxsException, NullAxsException, InvalidStatusAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			// The save runs even when the edit returned null, so a record that takes none of the
			// status branches is still followed by a repository write.
			FcrFileMngModel editedModel = addFileMngInfo(model);
			fileMngAxs.saveRepository(); //リポジトリの書き込み
			return editedModel;
		}
	}

	/**
	 * addFileMngInfo<BR>
	 * 機能：ファイル管理情報に追加する。（指定のkeyと同じオブジェクトが存在する場合は更新）<BR>
	 *      　相手先が存在しない場合は、NullAxsExceptionをスローする。<BR>
	 *      　また、重複がある場合はDuplicateAxsExceptionをスローする。<BR>
	 * 理由：ファイル管理情報モデルをファイル管理情報オブジェクトに変換し、追加するため<BR>
	 * @param model: ファイル管理情報モデル:FcrFileMngModel
	 * @return 編集後のオブジェクト:FcrFileMngModel<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	private FcrFileMngModel addFileMngInfo(FcrFileMngModel model) throws IOAxsException, DuplicateAxsException, NullAxsException,
			InvalidStatusAxsException {
		// The plain add uses the non-forced status rule and adds no suffix to the physical file
		// name.
		return addFileMngInfo(model, false, null);
	}

	/**
	 * addFileMngInfo<BR>
	 * 機能：ファイル管理情報に追加する。（指定のkeyと同じオブジェクトが存在する場合は更新）<BR>
	 *      　相手先が存在しない場合は、NullAxsExceptionをスローする。<BR>
	 *      　また、重複がある場合はDuplicateAxsExceptionをスローする。<BR>
	 * 理由：ファイル管理情報モデルをファイル管理情報オブジェクトに変換し、追加するため<BR>
	 * @param model: ファイル管理情報モデル:FcrFileMngModel
	 * @param force: ファイル管理データの強制的な上書きが必要か:boolean
	 * @param uniqueno: 物理ファイル名に付加する文字列:String
	 * @return 編集後のオブジェクト:FcrFileMngModel<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	private FcrFileMngModel addFileMngInfo(FcrFileMngModel model, boolean force, String uniqueno) throws IOAxsException, DuplicateAxsException, NullAxsException,
			InvalidStatusAxsException {

		FcrFileMngModel editedModel = null;
		FcrFileMngInfo newInfo = (FcrFileMngInfo) model;
		FcrFileMngInfo orgInfo = null;
		FcrPartnerInfo partnerInfo = null;
		FcrFileInfo fileInfo = null;
		try {
			// The partner lookup comes first; if the partner is missing, the file and
			// file-management lookups are never made.
			partnerInfo = (FcrPartnerInfo) partnerAxs.get(newInfo.getPartnerName());
		} catch (NullAxsException e) {
			ClientSys
					.println(ClientSys.DEBUG1, "相手先情報が取得できません。", newInfo.getPartnerName());
			// reload runs before the rethrow, and the same order is kept on every failure path in
			// this helper and in setFileMngInfo.
			fileMngAxs.reload();
			throw e;
		}
		FcrFileKeyModel fileKey = newInfo.getFileKeyModel();
		try {
			fileInfo = (FcrFileInfo) fileAxs.get(fileKey);
		} catch (NullAxsException e) {
			ClientSys.println(ClientSys.DEBUG1, "ファイル情報が取得できません。", ((FcrFileKeyInfo) fileKey)
					.toStringKey());
			fileMngAxs.reload();
			throw e;
		}

		orgInfo = null;
		try {
			// A missing file-management record is not an error here; it selects the
			// new-registration path below.
			orgInfo = (FcrFileMngInfo) fileMngAxs.get(newInfo.getFileMngKeyModel());
		} catch (NullAxsException e) {
		}
		boolean isNew = false;
		if (orgInfo == null) {
			ClientSys.println(ClientSys.DEBUG1, "新規登録します。", (FcrFileMngKeyInfo) newInfo.getFileMngKeyModel());
			// A new record is built from the incoming one, and isNew later decides between
			// fileMngAxs.add and fileMngAxs.set.
			orgInfo = new FcrFileMngInfo(newInfo);
			isNew = true;
		} else {
			// 変更前の入力状態チェック
			ClientSys.println(ClientSys.DEBUG1, "更新登録します。", (FcrFileMngKeyInfo) newInfo.getFileMngKeyModel());
			FcaStatusChecker checker = new FcaStatusChecker(orgInfo);
			// force selects the rule: canAdd when it is false and canAddForce when it is true.
			// Only an existing record is checked, so a new record is never refused here.
			if ((!force && !checker.canAdd()) || (force && !checker.canAddForce())) {
				ClientSys.println(ClientSys.DEBUG1, "登録できません。",
						"ファイル管理情報キー：" + newInfo.toStringKey());
				fileMngAxs.reload();
				throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
						"ファイル管理情報キー：" + newInfo.toStringKey());
			}
		}
		//変更後の状態により編集を変える
		ClientSys.println(ClientSys.DEBUG1, "Add FileMngKey:" + newInfo.toStringKey() + "PhsFileName:"
				+ newInfo.getPhsFileName(), null);
		FcrFileStsInfo fileSts = (FcrFileStsInfo) newInfo.getFileSts();
		
		String orgPhsFileName = null;
		// A non-null uniqueno is appended to the physical file name only while the edit runs. For
		// example, "data.txt" with "_001" becomes "data.txt_001". With no incoming name, the file
		// entry's physical name is the base and orgPhsFileName stays null.
		if(uniqueno != null)
		{
			if(newInfo.getPhsFileName() != null)
			{
				orgPhsFileName = newInfo.getPhsFileName();
				newInfo.setPhsFileName(orgPhsFileName + uniqueno );
			} else {
				newInfo.setPhsFileName(fileInfo.getPhsFileName() + uniqueno);
			}
		}
		
		FcaStatusEditor editor = new FcaStatusEditor(true);
		// Only wait-transmit, wait-active and wait-arrival statuses are edited. Any other status
		// leaves editedModel null, so nothing is stored and the callers skip the record.
		if (fileSts.isWaitTransmit()) {
			editedModel = editor.editWaitTransmit(orgInfo, newInfo, partnerInfo, fileInfo);
		} else if (fileSts.isWaitActive()) {
			// When the partner already has a transmit-active record, addActive is used instead of
			// editWaitActive.
			if (!fileMngAxs.isEmptyPartnerTransmitActive(newInfo)) {
				//相手先に送信アクティブがある場合
				editedModel = editor.addActive(orgInfo, newInfo, partnerInfo, fileInfo);
			} else {
				editedModel = editor.editWaitActive(orgInfo, newInfo, partnerInfo, fileInfo);
			}
		} else if (fileSts.isWaitArrival()) {
			editedModel = editor.editWaitArrival(orgInfo, newInfo, fileInfo);
		}
		// A new record goes through add and an existing one through set, using the isNew flag
		// taken from the lookup above.
		if (editedModel != null) {
			if (isNew) {
				fileMngAxs.add(editedModel);
			} else {
				fileMngAxs.set(editedModel);
			}
		}

		// uniquenoを付加した場合、ファイル名を元に戻す。
		if(uniqueno != null)
		{
			// This restores the caller's original name, which is null when the suffix was applied
			// to the file entry's name instead.
			newInfo.setPhsFileName(orgPhsFileName);
		}
		
		return editedModel;
	}
	
	/**
	 * checkAddFileMngInfo<BR>
	 * 機能：ファイル管理情報への追加前ファイル管理状態チェックをする<BR>
	 *      　（指定のkeyと同じオブジェクトが存在する場合は更新）<BR>
	 * 理由：ファイル管理状態チェックをするため<BR>
	 * @param model: ファイル管理情報モデル:FcrFileMngModel
	 * @param force: ファイル管理データの強制的な上書きが必要か:boolean
	 * @return 登録可否:boolean<BR>
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	private boolean checkAddFileMngInfo(FcrFileMngModel model, boolean force) throws NullAxsException,
			InvalidStatusAxsException {

		// The same lookups and status rule as addFileMngInfo, with no suffix, no edit and no
		// reload. Partner and file are fetched only so that a missing one throws NullAxsException.
		FcrFileMngModel editedModel = null;
		FcrFileMngInfo newInfo = (FcrFileMngInfo) model;
		FcrFileMngInfo orgInfo = null;
		FcrPartnerInfo partnerInfo = null;
		FcrFileInfo fileInfo = null;
		try {
			partnerInfo = (FcrPartnerInfo) partnerAxs.get(newInfo.getPartnerName());
		} catch (NullAxsException e) {
			ClientSys
					.println(ClientSys.DEBUG1, "相手先情報が取得できません。", newInfo.getPartnerName());
			throw e;
		}
		FcrFileKeyModel fileKey = newInfo.getFileKeyModel();

		try {
			fileInfo = (FcrFileInfo) fileAxs.get(fileKey);
		} catch (NullAxsException e) {
			ClientSys.println(ClientSys.DEBUG1, "ファイル情報が取得できません。", ((FcrFileKeyInfo) fileKey)
					.toStringKey());
			throw e;
		}
		orgInfo = null;
		try {
			orgInfo = (FcrFileMngInfo) fileMngAxs.get(newInfo.getFileMngKeyModel());
		} catch (NullAxsException e) {
		}
		if (orgInfo != null) {
			// 変更前の入力状態チェック
			ClientSys.println(ClientSys.DEBUG1, "更新登録チェックします。", (FcrFileMngKeyInfo) newInfo.getFileMngKeyModel());
			FcaStatusChecker checker = new FcaStatusChecker(orgInfo);
			if ((!force && !checker.canAdd()) || (force && !checker.canAddForce())) {
				ClientSys.println(ClientSys.DEBUG1, "登録できません。（チェック）",
						"ファイル管理情報キー：" + newInfo.toStringKey());
				throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
						"ファイル管理情報キー：" + newInfo.toStringKey());
			}
		}
		
		// The check either passes or throws, so the method never returns false.
		return true;
	}	

	/**
	 * set<BR>
	 * 機能：リポジトリのファイル管理情報を編集する<BR>
	 * 理由：なし<BR>
	 * @param vec: ファイル管理情報モデル:Vector(FcrFileMngModel)
	 * @return 編集後のオブジェクト:FcaStatusChangeObj<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcaStatusChangeObj set(Vector vec) throws IOAxsException, DuplicateAxsException, NullAxsException,
			InvalidStatusAxsException {
		// Same flow as add: each record is edited under the lock, failures abort before the save,
		// and the wait-active flag latches on its first true.
		synchronized (FcrFileMngRepository.Lock) {
			boolean isWaitActive = false;
			Vector retVec = new Vector();
			FcrFileMngModel model = null;
			FcaStatusChecker checker = new FcaStatusChecker();
			for (int i = 0; i < vec.size(); i++) {
				model = setFileMngInfo((FcrFileMngModel) vec.elementAt(i));
				if (model != null) {
					retVec.addElement(model);
					if (isWaitActive == false) {
						checker.setFileMngModel(model);
						isWaitActive = checker.isWaitActive();
					}
				}
			}
			fileMngAxs.saveRepository(); //リポジトリの書き込み
			return new FcaStatusChangeObj(retVec, isWaitActive);
		}
	}

	/**
	 * setHoldSts<BR>
	 * 機能：リポジトリのファイル管理情報のホールド状態のみを編集する<BR>
	 * 理由：なし<BR>
	 * @param vec: ファイル管理情報(ホールド状態のみセット):Vector(FcrFileMngInfo)
	 * @return 編集後のオブジェクト:FcaStatusChangeObj<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcaStatusChangeObj setHoldSts(Vector vec) throws IOAxsException, DuplicateAxsException, NullAxsException,
			InvalidStatusAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			boolean isWaitActive = false;
			Vector retVec = new Vector();
			FcrFileMngModel model = null;
			FcaStatusChecker checker = new FcaStatusChecker();
			FcrFileMngInfo orgInfo = null;
			FcrFileMngInfo newInfo = null;
			for (int i = 0; i < vec.size(); i++) {
				// The caller supplies only the key and the hold status. A missing record aborts
				// the whole batch before any save.
				newInfo = (FcrFileMngInfo) vec.elementAt(i);
				try {
					orgInfo = (FcrFileMngInfo) fileMngAxs.get(newInfo.getFileMngKeyModel());
				} catch (NullAxsException e) {
					ClientSys.println(ClientSys.DEBUG1, "ファイル管理情報が取得できません。",
							"ファイル管理情報キー：" + newInfo.toStringKey());
					fileMngAxs.reload();
					throw e;
				}
				// Copying the stored status makes the old and new status equal, so setFileMngInfo
				// takes its hold or release path rather than a status change.
				newInfo.setFileSts(orgInfo.getFileSts()); //状態のセット
				model = setFileMngInfo(newInfo);
				if (model != null) {
					retVec.addElement(model);
					if (isWaitActive == false) {
						checker.setFileMngModel(model);
						isWaitActive = checker.isWaitActive();
					}
				}
			}
			fileMngAxs.saveRepository(); //リポジトリの書き込み
			return new FcaStatusChangeObj(retVec, isWaitActive);
		}
	}

	/**
	 * setAndSave<BR>
	 * 機能：ファイルのリポジトリのファイル管理情報(単一)を編集する。その後、リポジトリを書き込む。<BR>
	 * 理由：一つのファイルを更新する際のファイルへのリポジトリ書き込みのため<BR>
	 * @param model: ファイル管理情報:FcrFileMngModel
	 * @return 編集後のオブジェクト:FcrFileMngModel<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcrFileMngModel setAndSave(FcrFileMngModel model) throws IOAxsException, DuplicateAxsException,
			NullAxsException, InvalidStatusAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			// As with addAndSave, the save runs even when the edit returned null.
			FcrFileMngModel editedModel = setFileMngInfo(model);
			fileMngAxs.saveRepository(); //リポジトリの書き込み
			return editedModel;
		}
	}

	/**
	 * setFileMngInfo<BR>
	 * 機能：リポジトリのファイル管理情報編集する<BR>
	 * 理由：ファイル管理情報モデルをファイル管理情報オブジェクトに変換し、編集するため<BR>
	 * @param model: ファイル管理情報:FcrFileMngModel
	 * @return 編集後のオブジェクト:FcrFileMngModel<BR>
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	private FcrFileMngModel setFileMngInfo(FcrFileMngModel model) throws IOAxsException, DuplicateAxsException,
			NullAxsException, InvalidStatusAxsException {

		FcrFileMngModel editedModel = null;
		FcrFileMngInfo newInfo = (FcrFileMngInfo) model;
		FcrFileMngInfo orgInfo = null;
		try {
			// Unlike add, set needs an existing record; without one it reloads and throws.
			orgInfo = (FcrFileMngInfo) fileMngAxs.get(newInfo.getFileMngKeyModel());
		} catch (NullAxsException e) {
			ClientSys.println(ClientSys.DEBUG1, "ファイル管理情報が取得できません。",
					"ファイル管理情報キー：" + newInfo.toStringKey());
			fileMngAxs.reload();
			throw e;
		}
		ClientSys
				.println(ClientSys.DEBUG1, "Update FileMngKey:" + newInfo.toStringKey(), null);
		//変更前の状態により編集を変える
		FcaStatusEditor editor = new FcaStatusEditor();
		FcaStatusChecker checker = new FcaStatusChecker(orgInfo);
		// A hold request ignores the incoming status: canHold is checked against the stored
		// record, and editHold is applied to that stored record.
		if (((FcrHoldStsInfo) newInfo.getHoldSts()).isHold()) {
			//ホールド設定が可能かチェックする
			if (!checker.canHold()) {
				ClientSys.println(ClientSys.DEBUG1, "ホールドに設定できません。",
						"ファイル管理情報キー：" + newInfo.toStringKey());
				fileMngAxs.reload();
				throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
						"ファイル管理情報キー：" + newInfo.toStringKey());
			}
			editedModel = editor.editHold(orgInfo);
		} else {
			FcrFileStsInfo oldSts = (FcrFileStsInfo) orgInfo.getFileSts();
			FcrFileStsInfo fileSts = (FcrFileStsInfo) newInfo.getFileSts();
			// Equal statuses with no hold requested means a hold release. The stored record must
			// be held, otherwise it is reported as no status change.
			if (oldSts.equals(fileSts)) {
				//編集前オブジェクトと編集後オブジェクトの状態が同じの場合
				if (!((FcrHoldStsInfo) orgInfo.getHoldSts()).isHold()) {
					ClientSys.println(ClientSys.DEBUG1, "ステータス変更がありません。",
							"ファイル管理情報キー：" + newInfo.toStringKey());
					fileMngAxs.reload();
					throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
							"ファイル管理情報キー：" + newInfo.toStringKey());
				}
				// canHold also decides whether a release is allowed.
				if (!checker.canHold()) {
					ClientSys.println(ClientSys.DEBUG1, "ホールド解除できません。",
							"ファイル管理情報キー：" + newInfo.toStringKey());
					fileMngAxs.reload();
					throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
							"ファイル管理情報キー：" + newInfo.toStringKey());
				}

				// Release by old status. Wait-active is released and promoted to active if the
				// partner has a transmit-active record. Wait-retry is only released if the partner
				// already has wait-retry records; otherwise it moves to wait-active and may be
				// promoted the same way. Any other status is only released.
				if (oldSts.isWaitActive()) {
					editedModel = editor.editHoldOff(orgInfo);
					if (!fileMngAxs.isEmptyPartnerTransmitActive(newInfo)) {
						editedModel = editor.editActive(editedModel);
					}
				} else if (oldSts.isWaitRetry()) {
					if (!fileMngAxs.isEmptyPartnerWaitRetry(newInfo)) {
						editedModel = editor.editHoldOff(orgInfo);
					} else {
						editedModel = editor.editWaitActiveAtRetry(orgInfo);
						if (!fileMngAxs.isEmptyPartnerTransmitActive(newInfo)) {
							editedModel = editor.editActive(editedModel);
						}
					}
				} else {
					editedModel = editor.editHoldOff(orgInfo);
				}
			} else {
				//編集前オブジェクトと編集後オブジェクトの状態が違う場合
				FcrPartnerInfo partnerInfo = null;
				FcrFileKeyModel fileKey = newInfo.getFileKeyModel();
				FcrFileInfo fileInfo = null;
				// The file entry is fetched before the target status is examined, so a missing
				// file fails even when the target is none of the three statuses below.
				try {
					fileInfo = (FcrFileInfo) fileAxs.get(fileKey);
				} catch (NullAxsException e) {
					ClientSys.println(ClientSys.DEBUG1, "ファイル情報が取得できません。",
							((FcrFileKeyInfo) fileKey).toStringKey());
					fileMngAxs.reload();
					throw e;
				}

				// Each target status has its own checker rule. Wait-active and wait-transmit also
				// need the partner, but wait-arrival does not.
				if (fileSts.isWaitActive()) {
					if (!checker.canWaitActive()) {
						fileMngAxs.reload();
						throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
								"ファイル管理情報キー：" + newInfo.toStringKey());
					}
					try {
						partnerInfo = (FcrPartnerInfo) partnerAxs.get(newInfo.getPartnerName());
					} catch (NullAxsException e) {
						ClientSys.println(ClientSys.DEBUG1, "相手先情報が取得できません。",
								newInfo.getPartnerName());
						fileMngAxs.reload();
						throw e;
					}
					if (!fileMngAxs.isEmptyPartnerTransmitActive(newInfo)) {
						//相手先に送信アクティブがある場合
						editedModel = editor.addActive(orgInfo, newInfo, partnerInfo, fileInfo);
					} else {
						editedModel = editor.editWaitActive(orgInfo, newInfo, partnerInfo, fileInfo);
					}
				} else if (fileSts.isWaitTransmit()) {
					if (!checker.canWaitTransmit()) {
						ClientSys.println(ClientSys.DEBUG1, "発信待ちに変更できません。",
								"ファイル管理情報キー：" + newInfo.toStringKey());
						fileMngAxs.reload();
						throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
								"ファイル管理情報キー：" + newInfo.toStringKey());
					}
					try {
						partnerInfo = (FcrPartnerInfo) partnerAxs.get(newInfo.getPartnerName());
					} catch (NullAxsException e) {
						ClientSys.println(ClientSys.DEBUG1, "相手先情報が取得できません。",
								newInfo.getPartnerName());
						fileMngAxs.reload();
						throw e;
					}
					editedModel = editor.editWaitTransmit(orgInfo, newInfo, partnerInfo, fileInfo);
				} else if (fileSts.isWaitArrival()) {
					if (!checker.canWaitArrival()) {
						ClientSys.println(ClientSys.DEBUG1, "着信待ちに変更できません。",
								"ファイル管理情報キー：" + newInfo.toStringKey());
						fileMngAxs.reload();
						throw new InvalidStatusAxsException(null, "ステータスを更新できません。",
								"ファイル管理情報キー：" + newInfo.toStringKey());
					}
					editedModel = editor.editWaitArrival(orgInfo, newInfo, fileInfo);
				}
				// Only this branch stores its result through fileMngAxs.set; an unmatched target
				// status leaves editedModel null.
				if (editedModel != null) {
					fileMngAxs.set(editedModel);
				}
			}
		}
		return editedModel;
	}

	/**
	 * setTransmit<BR>
	 * 機能：送信終了による送信関連の編集を行う<BR>
	 * 理由：なし<BR>
	 * @param partnerList: 先先リスト:Vector
	 * @param netActList: ネットワークアクティブリスト:FcaNetActiveList
	 * @param aoname: 相手先AO名:String
	 * @return 編集後のオブジェクト:FcaTransmitObj
	 * @exception IOAxsException
	 * @exception NullAxsException
	 */
	public FcaTransmitObj setTransmit(Vector partnerList, FcaNetActiveList netActList, String aoname)
			throws IOAxsException, NullAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			// fileMngAxs.setTransmit picks the record, and null means there is no record for the
			// given partners. A missing partner does not throw: the partner is marked fatal and
			// the result is returned without a partner model.
			FcaTransmitObj result = fileMngAxs.setTransmit(partnerList, netActList, aoname);
			if (result == null) {
				throw new FileMngNullAxsException("ファイル管理情報に該当レコードが存在しません。");
			}
			String partnerName = result.getPartnerName();
			FcrPartnerInfo rtnInfo = null;
			try {
				rtnInfo = (FcrPartnerInfo) partnerAxs.get(partnerName);
				result.setPartnerModel(rtnInfo);
			} catch (NullAxsException e) {
				ClientSys.println(ClientSys.DEBUG1, "相手先情報にレコードが存在しません。 相手先："
						+ partnerName, null);
				fileMngAxs.setPartnerFatal(partnerName);
			}
			//後処理としてリポジトリを保存する。
			fileMngAxs.saveRepository();
			return result;
		}
	}

	/**
	 * isFindWaitActive<BR>
	 * 機能：新規アクティブがあるかをパートナー状態リストで確認する<BR>
	 * 理由：なし<BR>
	 * @param partnerList: 先先リスト:Vector
	 * @param netActList: ネットワークアクティブリスト:FcaNetActiveList
	 * @param aoname: 相手先AO名:String
	 * @return 新規アクティブの有無:boolean
	 * @exception IOAxsException
	 * @exception NullAxsException
	 */
	public boolean isFindWaitActive(Vector partnerList, FcaNetActiveList netActList, String aoname)
			throws IOAxsException, NullAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			return fileMngAxs.isFindWaitActive(partnerList, netActList, aoname);
		}
	}

	/**
	 * setTransmitCom<BR>
	 * 機能：送信待ち/再送待ちを送信通信対象データに変更する<BR>
	 * 理由：なし<BR>
	 * @param partnerName: 相手先名:String
	 * @return 編集後のオブジェクト:FcaCommunicationObj
	 * @exception IOAxsException
	 * @exception NullAxsException
	 */
	public FcaCommunicationObj setTransmitCom(String partnerName) throws IOAxsException, NullAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			FcrFileModel rtnModel = null;
			FcrFileMngInfo fileMngInfo = null;
			// Each pass asks for the next transmit candidate. If its file entry is missing, the
			// record is marked fatal and the loop asks again. The loop ends only when
			// setTransmitCom returns null or returns a record whose file entry exists.
			while (true) {
				fileMngInfo = (FcrFileMngInfo) fileMngAxs.setTransmitCom(partnerName);
				if (fileMngInfo == null) {
					break;
				}
				try {
					rtnModel = fileAxs.get(fileMngInfo.getFileKeyModel());
				} catch (NullAxsException e) {
					ClientSys.println(ClientSys.DEBUG1, "ファイル情報にレコードが存在しません。ファイル："
							+ fileMngInfo.toStringKey(), null);
					fileMngAxs.setFatal(fileMngInfo);
					continue;
				}
				break;
			}
			// The throw comes before saveRepository, so records marked fatal during this call are
			// not saved by it.
			if (rtnModel == null || fileMngInfo == null) {
				throw new FileMngNullAxsException("ファイル管理情報に該当レコードが存在しません。");
			}
			Vector v = new Vector();
			v.addElement(fileMngInfo);
			//後処理としてリポジトリを保存する。
			fileMngAxs.saveRepository();
			return new FcaCommunicationObj(rtnModel, v);
		}
	}

	/**
	 * setArrivalCom<BR>
	 * 機能：受信通信対象データへ変更する<BR>
	 * 理由：なし<BR>
	 * @param partnerName: 相手先名:String
	 * @param prtFileName: Ｐ上ファイル名:String
	 * @param accessKey: アクセスキー:String
	 * @param sendRcvKbn: 集配信区分:int
	 * @return 編集後のオブジェクト:FcaCommunicationObj
	 * @exception IOAxsException
	 * @exception NullAxsException
	 */
	public FcaCommunicationObj setArrivalCom(String partnerName, String prtFileName, String accessKey, int sendRcvKbn)
			throws IOAxsException, NullAxsException {
		// retransmit defaults to false.
		return setArrivalCom(partnerName, prtFileName, accessKey, sendRcvKbn, false);
	}

	/**
	 * setArrivalCom<BR>
	 * 機能：受信通信対象データへ変更する<BR>
	 * 理由：なし<BR>
	 * @param partnerName: 相手先名:String
	 * @param prtFileName: Ｐ上ファイル名:String
	 * @param accessKey: アクセスキー:String
	 * @param sendRcvKbn: 集配信区分:int
	 * @param retransmit: 再送指定:boolean
	 * @return 編集後のオブジェクト:FcaCommunicationObj
	 * @exception IOAxsException
	 * @exception NullAxsException
	 */
	public FcaCommunicationObj setArrivalCom(String partnerName, String prtFileName, String accessKey, int sendRcvKbn,
			boolean retransmit) throws IOAxsException, NullAxsException {
		synchronized (FcrFileMngRepository.Lock) {
			FcrFileModel rtnModel = null;
			FcrFileMngInfo fileMngInfo = null;
			while (true) {
				fileMngInfo = null;
				// Job-execution and access-key exceptions propagate; any other NullAxsException is
				// treated as no matching record.
				try {
					fileMngInfo = (FcrFileMngInfo) fileMngAxs.setArrivalCom(partnerName, prtFileName, accessKey,
							sendRcvKbn, retransmit);
				} catch (JobExecuteAxsException je) {
					throw je;
				} catch (FileAccKeyAxsException fake) {
					throw fake;
				} catch (NullAxsException e) {
				}
				if (fileMngInfo == null) {
					// With no record, a RECV request fails outright. Other directions fall back to
					// the file repository and return its model with a null record list.
					if (sendRcvKbn == FcrFileKeyModel.RECV) {
						throw new FileMngNullAxsException("ファイル管理情報に該当レコードが存在しません。");
					}
					FcrFileModel fileModel = fileAxs.getFileModelAtArrivalCom(prtFileName, accessKey, sendRcvKbn);
					if (fileModel == null) {
						throw new FileMngNullAxsException(null, "ファイル情報、ファイル管理情報に該当レコードが存在しません。",
								"Ｐ上ファイル名：" + prtFileName
										+ " アクセスキー：" + accessKey
										+ " 集配信区分：" + sendRcvKbn);
					}

					//後処理としてリポジトリを保存する。
					fileMngAxs.saveRepository();
					return new FcaCommunicationObj(fileModel, null);
				}
				try {
					// A record whose file entry is missing is marked fatal, and the loop asks
					// setArrivalCom again.
					rtnModel = fileAxs.get(fileMngInfo.getFileKeyModel());
				} catch (NullAxsException e) {
					fileMngAxs.setFatal(fileMngInfo);
					continue;
				}
				break;
			}
			Vector v = new Vector();
			v.addElement(fileMngInfo);
			//後処理としてリポジトリを保存する。
			fileMngAxs.saveRepository();
			return new FcaCommunicationObj(rtnModel, v);
		}
	}

	/**
	 * waitStart<BR>
	 * 機能：ＣＭＷで指定された情報を元に、待ち行列から動作可能状態に変更する<BR>
	 * 理由：なし<BR>
	 * @param request: 外部待ち行列要求（ＣＭＷ）メッセージ:FcmWaitStartRequest
	 * @return 編集後のオブジェクト:FcaStatusChangeObj
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcaStatusChangeObj waitStart(FcmWaitStartRequest request) throws IOAxsException, DuplicateAxsException,
			NullAxsException, InvalidStatusAxsException {
		// The partner group name takes precedence over the single partner name; if both are null
		// the partner list stays empty.
		String partnerName = request.getPartnerName();
		String fileName = request.getFileName();
		String partnerGrpName = request.getPartnerGrpName();
		int direction = request.getDirection();
		int sendRcvKbn = request.getSndRcvKbn();
		boolean isOptional = request.isVoluntary();
		Vector ptnList = new Vector();
		if (partnerGrpName != null) {
			try {
				ptnList = partnerAxs.getPartnerNameListByGrpName(partnerGrpName);
			} catch (NullAxsException e) {
				throw e;
			}
		} else {
			if (partnerName != null) {
				ptnList.addElement(partnerName);
			}
		}
		Vector rtnList = new Vector();
		// In voluntary mode, file names are matched by prefix. For example, fileName "syu" keeps
		// "syusin1" and "syusin2" but not "haisin1"; a null fileName keeps every name.
		if (isOptional) {
			Vector fileList = new Vector();
			if (fileName != null) {
				Vector vec = fileAxs.getFileNameList();
				String name = null;
				Enumeration e = vec.elements();
				while (e.hasMoreElements()) {
					name = (String) e.nextElement();
					if (name.startsWith(fileName)) {
						fileList.addElement(name);
					}
				}
			} else {
				fileList = fileAxs.getFileNameList();
			}
			rtnList = fileMngAxs.getOptionalWaitStartList(ptnList, fileList, direction, sendRcvKbn);
		} else {
			rtnList = fileMngAxs.getWaitStartList(ptnList, fileName, direction, sendRcvKbn);
		}
		// The candidate lists are built before any lock is taken. An empty list returns at once
		// with no save; otherwise set takes the lock, edits and saves.
		if (rtnList.isEmpty()) {
			return new FcaStatusChangeObj(new Vector(), false);
		} else {
			return set(rtnList);
		}
	}

	/**
	 * startAdd<BR>
	 * 機能：ＣＭＷで指定された情報を元に、チェック処理を行う<BR>
	 * 理由：なし<BR>
	 * @param fileMngModel: ファイル管理モデル:FcrFileMngModel
	 * @param isOptional: 起動依頼登録か:boolean
	 * @return 編集後のオブジェクト:FcrFileMngModel
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcrFileMngModel startAdd(FcrFileMngModel fileMngModel, boolean isOptional) throws IOAxsException,
			DuplicateAxsException, NullAxsException, InvalidStatusAxsException {
		// Non-forced, with no file-name suffix.
		return startAdd(fileMngModel, isOptional, false, null);
	}

	/**
	 * startAdd<BR>
	 * 機能：ＣＭＷで指定された情報を元に、チェック処理を行う<BR>
	 * 理由：なし<BR>
	 * @param fileMngModel: ファイル管理モデル:FcrFileMngModel
	 * @param isOptional: 起動依頼登録か:boolean
	 * @param isForce: ファイル状態の上書き起動か:boolean
	 * @param uniqueno: 物理ファイル名に付加する文字列:String
	 * @return 編集後のオブジェクト:FcrFileMngModel
	 * @exception IOAxsException
	 * @exception DuplicateAxsException
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public FcrFileMngModel startAdd(FcrFileMngModel fileMngModel, boolean isOptional, boolean isForce, String uniqueno)
			throws IOAxsException, DuplicateAxsException, NullAxsException, InvalidStatusAxsException {

		synchronized (FcrFileMngRepository.Lock) {
			FcrFileMngModel rtnModel = null;
			// Non-optional starts add the given record directly. The repository is saved only when
			// the edit produced a model.
			if (!isOptional) {
				rtnModel = (FcrFileMngInfo) addFileMngInfo(fileMngModel, isForce, uniqueno);
				if (rtnModel == null) {
					return null;
				} else {
					//後処理としてリポジトリを保存する。
					fileMngAxs.saveRepository();
					return rtnModel;
				}
			} else {
				FcrFileMngInfo fileMngInfo = (FcrFileMngInfo) fileMngModel;
				// Optional starts go through the file keys from getFileStartList and build a
				// file-management key from the request's partner and direction plus each file
				// key's name and send/receive type.
				Vector fileList = fileAxs.getFileStartList(fileMngInfo.getFileName(), fileMngInfo.getSndRcvKbn());
				FcaStartAdd repeater = new FcaStartAdd(isForce);
				FcrFileKeyInfo fileKey = null;
				FcrFileMngKeyInfo fileMngKey = null;
				FcrFileMngInfo searchInfo = null;
				Enumeration e = fileList.elements();
				while (e.hasMoreElements()) {
					fileKey = (FcrFileKeyInfo) e.nextElement();
					fileMngKey = new FcrFileMngInfo(fileMngInfo.getPartnerName(), fileKey.getFileName(), fileKey
							.getSndRcvKbn(), fileMngInfo.getDirection());
					searchInfo = null;
					try {
						searchInfo = (FcrFileMngInfo) fileMngAxs.get(fileMngKey);
					} catch (NullAxsException e1) {
					}
					// The first key with no record is registered at once and returned. Force is
					// not needed because a new record is never status-checked.
					if (searchInfo == null) {
						//存在しない場合は新規登録
						fileMngInfo.setFileMngKeyModel(fileMngKey);
						rtnModel = addFileMngInfo(fileMngInfo, false, uniqueno);
						if (rtnModel == null) {
							return null;
						} else {
							//後処理としてリポジトリを保存する。
							fileMngAxs.saveRepository();
							return rtnModel;
						}
					}
					// Existing records are handed to FcaStartAdd, which after the loop supplies
					// the key to start. If it supplies none, null is returned and nothing is
					// saved.
					repeater.execute(searchInfo);
				}
				//上位データのキ−モデルを取得
				FcrFileMngKeyModel rtnKeyModel = repeater.getFirstKeyModel();
				if (rtnKeyModel == null) {
					//該当するキーがない場合
					return null;
				} else {
					fileMngInfo.setFileMngKeyModel(rtnKeyModel);
					//ファイル管理情報追加処理を呼び出す。
					rtnModel = addFileMngInfo(fileMngInfo, isForce, uniqueno);
					if (rtnModel == null) {
						return null;
					} else {
						//後処理としてリポジトリを保存する。
						fileMngAxs.saveRepository();
						return rtnModel;
					}
				}
			}
		} //synchronized
	}

	/**
	 * checkAdd<BR>
	 * 機能：FcaSupportFileMng.startAdd()の追加前チェック処理を行う<BR>
	 * @param fileMngModel: ファイル管理モデル:FcrFileMngModel
	 * @param isOptional: 起動依頼登録か:boolean
	 * @param isForce: ファイル状態の上書き起動か:boolean
	 * @return 登録可否:boolean
	 * @exception NullAxsException
	 * @exception InvalidStatusAxsException
	 */
	public boolean checkAdd(FcrFileMngModel fileMngModel, boolean isOptional, boolean isForce) throws NullAxsException,
			InvalidStatusAxsException {

		// Repeats startAdd's search without writing, except that it also rewrites the caller's
		// key. When no key is found it throws FileMngNullAxsException, where startAdd returns
		// null.
		synchronized (FcrFileMngRepository.Lock) {
			FcrFileMngModel rtnModel = null;
			if (!isOptional) {
				return checkAddFileMngInfo(fileMngModel, isForce);
			} else {
				FcrFileMngInfo fileMngInfo = (FcrFileMngInfo) fileMngModel;
				Vector fileList = fileAxs.getFileStartList(fileMngInfo.getFileName(), fileMngInfo.getSndRcvKbn());
				FcaStartAdd repeater = new FcaStartAdd(isForce);
				FcrFileKeyInfo fileKey = null;
				FcrFileMngKeyInfo fileMngKey = null;
				FcrFileMngInfo searchInfo = null;
				Enumeration e = fileList.elements();
				while (e.hasMoreElements()) {
					fileKey = (FcrFileKeyInfo) e.nextElement();
					fileMngKey = new FcrFileMngInfo(fileMngInfo.getPartnerName(), fileKey.getFileName(), fileKey
							.getSndRcvKbn(), fileMngInfo.getDirection());
					searchInfo = null;
					try {
						searchInfo = (FcrFileMngInfo) fileMngAxs.get(fileMngKey);
					} catch (NullAxsException e1) {
					}
					if (searchInfo == null) {
						//存在しない場合は新規登録チェック
						fileMngInfo.setFileMngKeyModel(fileMngKey);
						return checkAddFileMngInfo(fileMngInfo, false);
					}
					repeater.execute(searchInfo);
				}
				//上位データのキ−モデルを取得
				FcrFileMngKeyModel rtnKeyModel = repeater.getFirstKeyModel();
				if (rtnKeyModel == null) {
					//該当するキーがない場合
					throw new FileMngNullAxsException("起動登録データが存在しませんでした。");
				} else {
					fileMngInfo.setFileMngKeyModel(rtnKeyModel);
					//追加前チェック処理を呼び出す。
					return checkAddFileMngInfo(fileMngInfo, isForce);
				}
			}
		} //synchronized
	}

	/**
	 * cleanUp<BR>
	 * 機能：不必要なエントリの削除を行う<BR>
	 * 理由：なし<BR>
	 * @param keepDays: 保存期間:int
	 * @return 削除したファイル管理情報キーモデルのリスト:Vector<BR>
	 * @exception IOAxsException
	 */
	public Vector cleanUp(int keepDays) throws IOAxsException {

		// Runs without the repository lock. FcaFileMngCleanUp decides each record using the file
		// and partner accessors and keepDays.
		FcaFileMngCleanUp repeater = new FcaFileMngCleanUp(fileAxs, partnerAxs, keepDays);
		Vector vec = new Vector();
		FcrFileMngInfo fileMngInfo = null;
		Enumeration e = fileMngAxs.elements();
		// Keys are collected first and removed in one call after the enumeration ends, so the
		// enumeration does not walk entries that are being removed.
		while (e.hasMoreElements()) {
			fileMngInfo = (FcrFileMngInfo) e.nextElement();
			if (repeater.execute(fileMngInfo)) {
				vec.addElement(fileMngInfo.getFileMngKeyModel());
			}
		}
		//削除対象のキーがあれば、削除する。
		if (!vec.isEmpty()) {
			fileMngAxs.cleanUp(vec);
		}
		// The returned keys list is empty when nothing was removed.
		return vec;
	}

	/**
	 * メインメソッド
	 * テスト目的
	 * @param args
	 */
	public static void main(String[] args) {
		// Loads the three repositories from relative paths, seeds one record and saves it, then
		// adds four records in one batch. The fourth record shares the seeded record's key, so it
		// takes the update path.
		try {
			FcaFileMngAxs ur1 = new FcaFileMngAxs("file/FileMngInfo.txt");
			FcaPartnerAxs ur2 = new FcaPartnerAxs("file/partnerInfo.txt");
			FcaFileAxs ur3 = new FcaFileAxs("file/FileInfo.txt");
			System.out.println("ファイル管理情報読み込み");
			ur1.load(false);

			System.out.println("相手先情報読み込み");
			ur2.load(true);
			System.out.println("ファイル情報読み込み");
			ur3.load(true);
			System.out.println("生成");
			FcaSupportFileMng ur = new FcaSupportFileMng(ur3, ur2, ur1);
			FcrFileMngInfo info4 = new FcrFileMngInfo("相手先１", "syusin3", 0, 0);
			info4.setFileSts(new FcrFileStsInfo(8));
			ur1.add(info4);
			
			ur1.save();
			System.out.println("登録");
			FcrFileMngInfo info1 = new FcrFileMngInfo("相手先１", "syusin1", 0, 0);
			info1.setFileSts(new FcrFileStsInfo(1));
			FcrFileMngInfo info2 = new FcrFileMngInfo("相手先１", "syusin2", 0, 0);
			info2.setFileSts(new FcrFileStsInfo(2));
			FcrFileMngInfo info3 = new FcrFileMngInfo("相手先１", "haisin1", 1, 1);
			info3.setFileSts(new FcrFileStsInfo(3));
			FcrFileMngInfo info5 = new FcrFileMngInfo("相手先１", "syusin3", 0, 0);
			info5.setFileSts(new FcrFileStsInfo(3));
			Vector v = new Vector();
			v.addElement(info1);
			v.addElement(info2);
			v.addElement(info3);
			v.addElement(info5);

			System.out.println("Rec１：");
			System.out.println(info1);
			System.out.println("Rec２：");
			System.out.println(info2);
			System.out.println("Rec３：");
			System.out.println(info3);
			System.out.println("Rec４（更新）：");
			System.out.println(info5);

			// Prints each edited model and the start flag; any exception is printed with an
			// "[ERROR]" prefix.
			FcaStatusChangeObj rtn = ur.add(v);
			Vector v2 = rtn.getFileMngModels();
			System.out.println("結果");
			Enumeration e = v2.elements();
			while (e.hasMoreElements()) {
				System.out.println(e.nextElement());
			}
			System.out.println("起動依頼有無：" + rtn.isStart());
		} catch (Exception e) {
			System.out.println("[ERROR]" + e);
		}
	}
}
