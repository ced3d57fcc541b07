/*
 * Builds the command-specific part of a log-service request: a message of service kind "OPERATION"
 * holding one job log entry, made from the command ID, the command name and the string argument.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccString;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.repository.info.FcrUserModel;

/**
 *  ログサービス使用時のコマンド編集処理を行う。
 */
public class FccLogService extends FccMsgEditor {

	public FccLogService(FccParameter parameter) {
		super(parameter);
	}

	public FcmBaseMsg editMessage(FccParameter parameter) {
		
		// ユーザモデルの作成
		String cmdid = getValue(parameter.getArg(FccCmdId.NAME));
		String cmdname = getValue(parameter.getArg(FccCmdName.NAME));
		// Built the same way as the user model that edit() puts on the outer message, so the log
		// entry carries the same ID and name.
		FcrUserModel usermodel = new FcrUserInfo(cmdid, cmdname);

		FccArg strArg = parameter.getArg(FccString.NAME);
		
		FcmLogSrvcMsg msg = new FcmLogSrvcMsg();
		msg.setServiceKbn("OPERATION");
		
		FccJobLogInfo info = new FccJobLogInfo();
		// Unlike the ID and name, the string argument goes in as its raw value with no fallback to
		// its default.
		info.setLog(usermodel, strArg.getValue());
		msg.setLogSrvcInfo(info);
		return msg;
	}

}
