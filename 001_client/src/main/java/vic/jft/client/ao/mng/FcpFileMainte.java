/*
 * Handles a file-information maintenance request carried in a monitor message. It takes the
 * request at the head of the manager's queue and runs add, update, delete or refer against the
 * accessor from getFileAxs. It records success, or the caught error, on the request and sends the
 * same queued message back through the input gate. An accessor I/O failure instead logs the error,
 * destroys the manager and returns false without a reply. Other message types, and unknown
 * commands, are logged as warnings and get no reply.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.NotUpdateAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMainteMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <pre>
 * ファイル情報操作プロセス。
 * メッセージの種類に応じて、ファイル情報のメンテナンスを行い、ユーザーへ返す。
 * </pre>
 *
 */
public class FcpFileMainte extends FcpClientManager
{
	@Override
	public boolean apExecute(FcaClientManager ao)
	{
		// The same wrapper aomsg is what is later sent back, so setComplete, setError and
		// setFileModel on the inner request reach the caller through it.
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();

		if (obj instanceof FcmMonitorMsg)
		{
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;

			FcmBaseMsg msg = monimsg.getMsg();
			if (msg instanceof FcmFileMainteMsg)
			{
				FcmFileMainteMsg gmmsg = (FcmFileMainteMsg)msg;
				ao.writeDLog("ファイル情報メンテメッセージを受信しました。コマンド：" + gmmsg.getCommand(),null);

				if (gmmsg.isAdd()) //ファイル情報を登録する場合
				{
					FcrFileModel model = gmmsg.getFileModel();
					try {
						//ファイル情報を登録する
						ao.getFileAxs().add(model);
						gmmsg.setComplete(true);
					} catch (IOAxsException e) {
						ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null, e);
						ao.destroyAO(e);
						return false;
					}catch (DuplicateAxsException e) {
						//強制更新モードの場合
						if(gmmsg.isForce())
						{
							// Force mode turns a duplicate key into an overwrite: the stored
							// record is read with the same key, its update count is copied into
							// the new model, and the model is written with set under that key. Any
							// failure here is reported on the request instead of destroying the
							// manager, including a cast failure if either model is not an
							// FcrFileInfo.
							try{
								FcrFileKeyModel dupkey = model.getFileKeyModel();
								FcrFileModel orgmodel = ao.getFileAxs().get(dupkey);
								((FcrFileInfo)model).getMasterMngInfo().setUpdCnt(
									((FcrFileInfo)orgmodel).getMasterMngInfo().getUpdCnt());
								ao.getFileAxs().set(dupkey, model);
								gmmsg.setComplete(true);
							}catch (Exception eee) {
								ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null, eee);
								gmmsg.setComplete(false);
								gmmsg.setError(eee);
							}
						}
						else
						{
							// Without force mode, a duplicate is logged as a warning with the key
							// and returned on the request as an error.
							ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。",
										 "ファイル情報キー:" + model.toStringKey(), e);
							gmmsg.setComplete(false);
							gmmsg.setError(e);
						}
					}

					// Reached after success and after either duplicate path, so the caller gets an
					// answer unless an I/O failure occurred.
					ao.getInputGate().send(aomsg);
					return true;
				}
				else if (gmmsg.isUpdate())//ファイル情報を更新する場合
				{
					FcrFileModel model = gmmsg.getFileModel();
					// The old key locates the record to replace, while the model supplies the new
					// contents and possibly a new key, which is why both keys appear in each
					// failure log.
					FcrFileKeyModel oldKey = gmmsg.getFileKeyModel();
					try {
						//ファイル情報を更新する
						ao.getFileAxs().set(oldKey, model);
						gmmsg.setComplete(true);
					} catch (IOAxsException e) {
						ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null, e);
						ao.destroyAO(e);
						return false;
					}catch (NotUpdateAxsException e) {
						ao.writeWLog(gmmsg.getCommand() + " 更新不可エラーが発生しました。",
									 "新ファイル情報キー:" + model.toStringKey() + " 旧ファイル情報キー:" + oldKey.toStringKey(), e);
						// Not-updatable, duplicate and missing-record failures are handled alike:
						// a warning log with both keys, complete set to false, and the exception
						// stored on the request.
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}catch (DuplicateAxsException e) {
						ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。",
									 "新ファイル情報キー:" + model.toStringKey() + " 旧ファイル情報キー:" + oldKey.toStringKey(), e);
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}catch (NullAxsException e) {
						ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。",
									 "新ファイル情報キー:" + model.toStringKey() + " 旧ファイル情報キー:" + oldKey.toStringKey(), e);
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}

					ao.getInputGate().send(aomsg);
					return true;
				}
				else if (gmmsg.isDelete())//ファイル情報を削除する場合
				{
					// All keys in the Vector are passed to a single remove call.
					Vector v = gmmsg.getFileKeyModels();
					try {
						//ファイル情報を削除する
						ao.getFileAxs().remove(v);
					} catch (IOAxsException e) {
						ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null, e);
						ao.destroyAO(e);
						return false;
					}

					// Set to true whenever remove returns; only an I/O failure stops this reply.
					gmmsg.setComplete(true);
					ao.getInputGate().send(aomsg);
					return true;
				}
				else if (gmmsg.isRefer())//ファイル情報を参照する場合
				{
					FcrFileKeyModel fileKey = gmmsg.getFileKeyModel();
					try {
						//ファイル情報を参照する
						FcrFileModel model = ao.getFileAxs().get(fileKey);
						gmmsg.setFileModel(model);
						gmmsg.setComplete(true);
					} catch (NullAxsException e) {
						// A missing record is logged only at debug level, and the error is stored
						// on the request for the caller.
						ao.writeDLog(gmmsg.getCommand() + " データなしエラーが発生しました。",
									 "ファイル情報キー:" + fileKey.toStringKey(), e);
						gmmsg.setComplete(false);
						gmmsg.setError(e);
					}

					ao.getInputGate().send(aomsg);
					// This branch replies like add, update and delete but returns false instead of
					// true.
					return false;
				}
				else
				{
					// An unrecognised command is logged and gets no reply, so the request is never
					// marked complete.
					ao.writeWLog("コマンドが不正です。",
								 "コマンド名:" + gmmsg.getCommand());
					return false;
				}
			}
			else
			{
				ao.writeWLog("予期せぬメッセージを受信しました。",
							 "クラス名:" + msg.getClass().getName());
				return false;
			}
		}
		else
		{
			ao.writeWLog("予期せぬメッセージを受信しました。",
						 "クラス名:" + obj.getClass().getName());
			return false;
		}
	}
}
