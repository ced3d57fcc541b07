/*
 * Builds the file-management message that looks up send/receive status by a file key. The key is
 * filled from the file-name and partner-name argument values, the send/receive argument and the
 * direction argument, then attached to a message with the command "参照". The argument values are
 * used as given, with no default fallback.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;

/**
 * FileMngKey情報による送受信状態参照時のコマンド編集処理を行う。
 */
public class FccReferFileSts extends FccMsgEditor {

	public FccReferFileSts(FccParameter parameter) {
		super(parameter);
	}

	public FcmBaseMsg editMessage(FccParameter parameter) {
		FccArg file = parameter.getArg(FccFileName.NAME);
		FccArg partner = parameter.getArg(FccPartnerName.NAME);
		FccArg sndrcv = parameter.getArg(FccSndRcvKbn.NAME);
		FccArg direction = parameter.getArg(FccDirection.NAME);
		
		FcmFileMngMainteMsg msg = new FcmFileMngMainteMsg();
		
		// モデルの設定
		FcrFileMngKeyInfo key = new FcrFileMngKeyInfo();
		
		// ファイル名
		key.setFileName(file.getValue());
		// 相手先名
		key.setPartnerName(partner.getValue());
		
		// 送受信区分
		if (((FccSndRcvKbn)sndrcv).isSend()) {
			// If the argument reports neither send nor receive, neither branch runs and the key's
			// send/receive kind is not set.
			key.setSndRcvKbn(FcrFileKeyModel.SEND);
		} else if (((FccSndRcvKbn)sndrcv).isRecv()) {
			key.setSndRcvKbn(FcrFileKeyModel.RECV);
		}
		// 方向
		if (((FccDirection)direction).isTransmit()) {
			// The direction is handled the same way: it is set only when the argument reports
			// transmit or arrival.
			key.setDirection(FcrFileMngKeyModel.TRANSMIT);
		} else if (((FccDirection)direction).isArrival()) {
			key.setDirection(FcrFileMngKeyModel.ARRIVAL);
		}
		
		msg.setCommand("参照");
		msg.setFileMngKeyModel(key);
		
		return msg;
	}

}
