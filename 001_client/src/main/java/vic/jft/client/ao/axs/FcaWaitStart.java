/*
 * Filters file management records for a wait start. executeFileMng looks at the current record
 * through the inherited fileMngInfo and checker fields and returns true only when every test
 * passes. It checks the wait-to-transmit state first, then the partner, file name, direction and
 * send/receive class, in that order.
 */
package vic.jft.client.ao.axs;

import java.util.Vector;

import vic.jft.client.message.info.FcmWaitStartRequest;

/*******************************************************
 * 待ち起動を行う対象ファイルの検索。
 * 発信待ちのファイル管理情報のうち、指定した相手先・ファイル名・転送方向・
 * 送受信区分に合うものを選ぶ。<br>
 * 相手先リストが空の場合はすべてのパートナ、ファイル名がnullの場合は
 * すべてのファイル、送受信区分が-1の場合はすべての区分が対象になります。
 ******************************************************/
public class FcaWaitStart extends FcaFileMngRepeater {

	private Vector partnerList;
	private String fileName;

	private int direction = 0;			// 転送方向
	private int sendRcvKbn	= 0;		// 送受信区分

	public FcaWaitStart(Vector partnerList,String fileName,int direction,int sendRcvKbn) {
		this.partnerList = partnerList;
		this.fileName    = fileName;
		this.direction	 = direction;
		this.sendRcvKbn  = sendRcvKbn;
	}

	@Override
	protected boolean executeFileMng() {
		// 送信待ちの状態でなければ対象外
		if (!checker.isWaitTransmit()) {
		    return false;
		}
		// 指定したパートナー以外は対象外
		if (!partnerList.isEmpty() && !partnerList.contains(fileMngInfo.getPartnerName())) {
		    return false;
		}
		// 指定したファイル以外は対象外
		if (fileName != null && !fileName.equals(fileMngInfo.getFileName())) {
		    return false;
		}
		// 指定した転送方向以外は対象外
		if (direction != fileMngInfo.getDirection()) {
			// Direction has no wildcard and must match exactly, unlike the partner list, the file
			// name and the send/receive class.
			return false;
		}
		// 指定した送受区分以外は対象外（-1 は全区分）
		return sendRcvKbn == FcmWaitStartRequest.SR_NO_CHOOSE || sendRcvKbn == fileMngInfo.getSndRcvKbn();
	}
}
