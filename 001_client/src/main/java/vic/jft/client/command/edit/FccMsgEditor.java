/*
 * Serves as the shared base for the client request editors. edit() creates an outer message,
 * attaches a user model built from the command ID and command name, then asks the subclass for the
 * command-specific message through editMessage(). editMessage() receives the same parameter object
 * given to the constructor. getValue() gives every subclass the same fallback to an argument's
 * default value.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.ClientSys;

/**
 *  USERモデルの作成、クライアントリクエストコマンドの共通処理を行う。
 */
public abstract class FccMsgEditor implements FccReqEditor {
	
	/** パラメタコマンド */
	private FccParameter parameter = null;

	/**
	 * コンストラクタ。
	 *
	 * @param parameter	USERモデルを取得するパラメタコマンド。
	 */
	public FccMsgEditor(FccParameter parameter) {
		// Kept for the life of the editor and handed to editMessage() on each edit() call.
		this.parameter = parameter;
	}
	
	/**
	 * リクエストコマンドを作成する。
	 *
	 * @see vic.jft.client.command.edit.FccReqEditor#edit()
	 */
	public Object edit() {
		
		// メッセージモデルの作成
		FcmOuterMsg msg = new FcmOuterMsg();
		
		// ユーザモデルの作成
		String cmdid = getValue(parameter.getArg(FccCmdId.NAME));
		String cmdname = getValue(parameter.getArg(FccCmdName.NAME));
		ClientSys.println(ClientSys.DEBUG1, "コマンドＩＤ : " + cmdid + " コマンド名 : " + cmdname, this);
		FcrUserModel usermodel = new FcrUserInfo(cmdid, cmdname);
		msg.setUserModel(usermodel);
		
		// Called only after the user model is set. A null result, such as the partner editor gives
		// at end of input, makes edit() return null instead of a half-filled outer message.
		FcmBaseMsg editmsg = editMessage(parameter);
		
		if (editmsg == null) {
			return null;
		}
		msg.setMsg(editmsg);
		
		return msg;
	}

	/**
	 * 指定されたパラメタコマンドからコマンド別の編集処理を行う。
	 * 
	 * @param arg		パラメタコマンド。
	 * 
	 * @return ＦＣＭモデル。
	 */
	public abstract FcmBaseMsg editMessage(FccParameter arg);

	/**
	 * ＦＣＣ用コマンドの引数に設定された値を返す。
	 */
	protected String getValue(FccArg arg) {
		// Falls back to the default only when no value was given. An empty string counts as given
		// and is returned unchanged.
		if (arg.getValue() == null) {
			return arg.getDefaultValue();
		} else {
			return arg.getValue();
		}
	}

}
