/*
 * Handles one wait-registration request taken from the owning AO's queue; the body must be an
 * outer message wrapping a FcmWaitRegiMsg, otherwise a warning is logged and false returned. Under
 * the repository lock it first checks every partner (unless forced), then registers one entry per
 * partner. It replies by sending the same AO message back through the input gate, with the
 * complete flag and any error set. When entries were created, a file-management-changed message
 * carrying them is pushed to the AO's stock after that reply.
 */
package vic.jft.client.ao.mng;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaPartnerAxs;
import vic.jft.client.ao.axs.FcaStatusChecker;
import vic.jft.client.ao.axs.FileMngNullAxsException;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmWaitRegiMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrFileMngRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 待ち登録処理AOプチAOクラス<p>
 *
 */
public class FcpWaitReg extends FcpClientManager {

	/**
	 * 待ち登録処理AOプチ<p>
	 * 
	 * @param ao プチ元のＡＯ
	 * @return 成功の場合 true
	 */
	@Override
	public boolean apExecute(FcaClientManager ao) {
		FcsAOMessage aomsg;
		// 内部メッセージの読み出し
		aomsg = ao.peekMessage();
		// 外部メッセージの場合
		Object obj = aomsg.getBody();
		if (obj instanceof FcmOuterMsg) {
			FcmOuterMsg outmsg = (FcmOuterMsg) obj;
			// 内部メッセージを取り出して、見る
			FcmBaseMsg msg = outmsg.getMsg();
			// 待ち登録メッセージの処理
			if (msg instanceof FcmWaitRegiMsg) {
				ao.writeDLog("待ち登録メッセージを受信しました。", null);
				FcaStatusChecker chk = new FcaStatusChecker();
				Vector v = new Vector();
				// アスペクトの操作
				FcmWaitRegiMsg gmmsg = (FcmWaitRegiMsg) msg;
				FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();
				boolean isVoluntary = gmmsg.isVoluntary();
				boolean isForce = gmmsg.isForce();
				boolean isUnique = gmmsg.isUnique();
				String partners = fileMngModel.getPartnerName();
				FcaPartnerAxs paxs = ao.getPartnerAxs();
				// Holding FcrFileMngRepository.Lock across both passes keeps other holders of that
				// lock from changing the repository between the checks and the additions.
				synchronized (FcrFileMngRepository.Lock) {
					try {
						// The check pass covers every partner before any startAdd runs, so an
						// exception from checkAdd ends the call before any entry is registered;
						// with isForce set this pass is skipped.
						if (!isForce) {
							Enumeration e = paxs.listPartners(partners, false);
							while (e.hasMoreElements()) {
								// The model must be an FcrFileMngInfo for the cast below; its
								// partner name is overwritten on each round, so after the loops it
								// holds the last partner listed.
								String partner = (String)e.nextElement();
								((FcrFileMngInfo)fileMngModel).setPartnerName(partner);
								ao.getSupportFileMng().checkAdd(fileMngModel, isVoluntary, isForce);
							}
							ClientSys.println(ClientSys.RELEASE, "###DEBUG### check finished.", this);
						}
						String orgPhsFileName = null;
						int i = 0;
						FcrFileMngInfo retInfo = null;
						Enumeration e = paxs.listPartners(partners, true);
						while (e.hasMoreElements()) {
							String partner = (String)e.nextElement();
							((FcrFileMngInfo)fileMngModel).setPartnerName(partner);
							// Only receive entries with isUnique get a suffix: i counts them from
							// 1, so three partners give "1", "2", "3"; other entries pass null.
							if (isUnique && fileMngModel.isRecv()) {
								// 受信情報登録処理(ファイル名被り回避)
								i++;
								retInfo = (FcrFileMngInfo)ao.getSupportFileMng().startAdd(fileMngModel, isVoluntary, isForce, ""+i);
							} else {
								// 受信情報登録処理
								retInfo = (FcrFileMngInfo)ao.getSupportFileMng().startAdd(fileMngModel, isVoluntary, isForce, null);
							}
							// A null from startAdd is skipped, so v holds only the entries
							// actually created.
							if (retInfo != null) {
								v.addElement(retInfo);
							}
						}
						// If no partner produced an entry, the reply carries
						// FileMngNullAxsException and complete false, and no change notification
						// is pushed.
						if (v.isEmpty()) {
							gmmsg.setComplete(false);
							gmmsg.setError(new FileMngNullAxsException("待ち登録データが存在しませんでした。"));
							ao.getInputGate().send(aomsg);
							ao.writeDLog("待ち登録データなし終了。", null);
						} else {
							// 正常終了
							gmmsg.setComplete(true);
							ao.getInputGate().send(aomsg);
							ao.writeDLog("待ち登録正常終了。", null);
							FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
							changedMsg.setFileMngModels(v);
							FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
							ao.pushStock(sendAoMsg);
						}
						// ＡＯの解放
						return true;
					} catch (IOAxsException ex) {
						// An I/O failure destroys the AO and returns false instead of replying.
						ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, ex);
						ao.destroyAO(ex);
						return false;
					} catch (DuplicateAxsException ex) {
						// Duplicate, missing-data and invalid-status errors are answered like an
						// empty result: the caught exception becomes the reply's error and true is
						// returned.
						ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", null, ex);
						// データがなかったことにして、アスペクトに返す。
						gmmsg.setComplete(false);
						gmmsg.setError(ex);
						ao.getInputGate().send(aomsg);
						return true;
					} catch (NullAxsException ex) {
						ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。", null, ex);
						// データがなかったことにして、アスペクトに返す。
						gmmsg.setComplete(false);
						gmmsg.setError(ex);
						ao.getInputGate().send(aomsg);
						return true;
					} catch (InvalidStatusAxsException ex) {
						ao.writeWLog(gmmsg.getCommand() + " ステータス変更不可エラーが発生しました。", null, ex);
						// データがなかったことにして、アスペクトに返す。
						gmmsg.setComplete(false);
						gmmsg.setError(ex);
						ao.getInputGate().send(aomsg);
						return true;
					}
				}
			} else {
				ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
				return false;
			}
		} else {
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
			return false;
		}
	}

}
