/*
 * Builds the restart-registration message: a file-management model with the file name, the partner
 * name and the send/receive kind taken from the arguments. The direction and status are fixed so
 * that the entry is registered as a transmit waiting for activation.
 */
package vic.jft.client.command.edit;

import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccPartnerName;
import vic.jft.client.command.arg.FccSndRcvKbn;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmRestartRegiMsg;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

/**
 *  再開登録時のコマンド編集処理を行う。
 */
public class FccRestartRegi extends FccMsgEditor {

	public FccRestartRegi(FccParameter parameter) {
		super(parameter);
	}

	public FcmBaseMsg editMessage(FccParameter parameter) {
		FccArg file = parameter.getArg(FccFileName.NAME);
		FccArg partner = parameter.getArg(FccPartnerName.NAME);
		FccArg sndrcv = parameter.getArg(FccSndRcvKbn.NAME);

		FcmRestartRegiMsg msg = new FcmRestartRegiMsg();

		// 送受信情報モデルの設定
		FcrFileMngInfo info = new FcrFileMngInfo();

		// ファイル名
		info.setFileName(file.getValue());
		// 相手先名
		info.setPartnerName(partner.getValue());
		// 送受信区分
		if (((FccSndRcvKbn) sndrcv).isSend()) {
			// The kind is set only when the argument reports send or receive; otherwise it is not
			// set.
			info.setSndRcvKbn(FcrFileKeyModel.SEND);
		} else if (((FccSndRcvKbn) sndrcv).isRecv()) {
			info.setSndRcvKbn(FcrFileKeyModel.RECV);
		}
		
		// 固定値セット
		info.setDirection(FcrFileMngKeyModel.TRANSMIT);
		// These fixed values apply whatever the arguments are. No direction argument is read,
		// unlike in the reference and retransmit-change editors.
		info.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);

		msg.setFileMngModel(info);

		return msg;
	}
}
