/*
 * Builds the retransmit-change message. A file-management model is filled with the file name and
 * partner name from the argument values, plus the send/receive kind and direction when their
 * arguments report one of the two known choices. The retransmit flag is always set explicitly,
 * then the model is attached to the message.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccDirection;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccRetrans;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmRetransChangeMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;

/**
 * 再送処理変更時のコマンド編集処理を行う。
 */
public class FccRetransChange extends FccMsgEditor {

	public FccRetransChange(FccParameter parameter) {
		super(parameter);
	}

	public FcmBaseMsg editMessage(FccParameter parameter) {
		FccArg file = parameter.getArg(FccFileName.NAME);
		FccArg partner = parameter.getArg(FccPartnerName.NAME);
		FccArg sndrcv = parameter.getArg(FccSndRcvKbn.NAME);
		FccArg direction = parameter.getArg(FccDirection.NAME);
		FccArg retrans = parameter.getArg(FccRetrans.NAME);
		
		FcmRetransChangeMsg msg = new FcmRetransChangeMsg();
		
		// モデルの設定
		FcrFileMngInfo info = new FcrFileMngInfo();
		
		// ファイル名
		info.setFileName(file.getValue());
		// 相手先名
		info.setPartnerName(partner.getValue());
		
		// 送受信区分
		if (((FccSndRcvKbn)sndrcv).isSend()) {
			// The send/receive kind is set only for send or receive, and the direction only for
			// transmit or arrival. Otherwise that value is not set on the model.
			info.setSndRcvKbn(FcrFileKeyModel.SEND);
		} else if (((FccSndRcvKbn)sndrcv).isRecv()) {
			info.setSndRcvKbn(FcrFileKeyModel.RECV);
		}
		// 方向
		if (((FccDirection)direction).isTransmit()) {
			info.setDirection(FcrFileMngKeyModel.TRANSMIT);
		} else if (((FccDirection)direction).isArrival()) {
			info.setDirection(FcrFileMngKeyModel.ARRIVAL);
		}
		// 再送処理フラグ
		if (((FccRetrans)retrans).isRetrans()) {
			// Unlike the fields above, this flag is always written: true when the retransmit
			// argument reports retransmit, and false in every other case.
			info.setRetransHandleEnabled(true);
		} else {
			info.setRetransHandleEnabled(false);
		}
		
		msg.setFileMngModel(info);
		
		return msg;
	}

}
