/*
 * For bulk send or receive, keeps for each partner the oldest wait-transmit record that passes the
 * partner, file name, direction and send/receive-kind filters. Matching records go into one of two
 * tables keyed by partner name: receive records (kind 0) and records of every other kind. A later
 * record replaces a partner's entry only when its date-time is earlier. getFirstModels then
 * returns, for one side, new FcrFileMngInfo objects built from the kept records with their status
 * set to wait-active.
 */
package vic.jft.client.ao.axs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.message.info.FcmWaitStartRequest;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;

/*******************************************************
 * 一括送信・一括受信を行う対象ファイルの検索。
 * 各パートナーに対しての通信対象のファイルを直近のみ取得する。<br>
 * 本クラスを使う場合は、あらかじめVectorにパートナ一覧が入っていること。
 * 入っていない場合はすべてのパートナが検索対象になります。
 * 本クラスでは「変換後ファイル運用情報」を生成して返す。
 ******************************************************/
public class FcaOptionalWaitStart extends FcaFileMngRepeater {

	private Vector partnerList;
	private Vector fileList;
	
	private int direction = 0;			// 転送方向
	private int sendRcvKbn	= 0;		// 送受信区分

	private Hashtable sendList;
	private Hashtable recvList;
	
	private String lastDateTime1 = null;
	private String lastDateTime2 = null;



	public FcaOptionalWaitStart(Vector partnerList,Vector fileList,int direction,int sendRcvKbn) {
		this.partnerList = partnerList;
		this.fileList    = fileList;
		this.direction	 = direction;
		this.sendRcvKbn  = sendRcvKbn;
		
		sendList = new Hashtable();
		recvList = new Hashtable();
	}




	@Override
	protected boolean executeFileMng() {
		
		// 送信待ちの状態でなければ処理しない
		if (!checker.isWaitTransmit()) {
		    return false;
		}
		String strPartnerName = fileMngInfo.getPartnerName();
		
		// 指定したパートナー以外はスキップ
		if (!partnerList.isEmpty()) {
			// A record whose partner is not listed is skipped.
			if (!partnerList.contains(strPartnerName)) {
			    return false;
			}
		}
		
		// 指定したファイル以外はスキップ
		if (!fileList.isEmpty()) {
			// An empty file list lets every file name through.
			if (!fileList.contains(fileMngInfo.getFileName())) {
			    return false;
			}
		}
		
		// 指定した転送方向以外はスキップ
		if(direction != fileMngInfo.getDirection()) {
			return false;
		}
		
		// 指定した送受区分以外はスキップ（-1 は全区分）
		if (sendRcvKbn != FcmWaitStartRequest.SR_NO_CHOOSE &&
			sendRcvKbn != fileMngInfo.getSndRcvKbn()) {
			// SR_NO_CHOOSE disables this filter, so both kinds are collected.
			return false;
		}
		

		// 0 は受信
		if(fileMngInfo.getSndRcvKbn() == 0) {
			if(!recvList.containsKey(strPartnerName)) {
				recvList.put(strPartnerName, fileMngInfo);
				// A later record replaces a partner's entry only when it is older than that
				// partner's stored record.
				lastDateTime1 = fileMngInfo.lastActDateTime();
			} else {
				// For example, a stored date-time of "120" against a new "115" gives a positive
				// compareTo, so the new record replaces the stored one.
				if(((FcrFileMngInfo)recvList.get(strPartnerName)).lastActDateTime().compareTo(fileMngInfo.lastActDateTime()) > 0) {
					recvList.put(strPartnerName, fileMngInfo);
					lastDateTime1 = fileMngInfo.lastActDateTime();
				}
			}
		} else {
			if(!sendList.containsKey(strPartnerName)) {
				sendList.put(strPartnerName, fileMngInfo);
				lastDateTime2 = fileMngInfo.lastActDateTime();
			} else {
				if(((FcrFileMngInfo)sendList.get(strPartnerName)).lastActDateTime().compareTo(fileMngInfo.lastActDateTime()) > 0) {
					sendList.put(strPartnerName, fileMngInfo);
					lastDateTime2 = fileMngInfo.lastActDateTime();
				}
			}
		}
	    return true;
	}

	/**
	 * A kbn equal to FcrFileKeyModel.RECV selects the receive table and any other value selects
	 * the send table; the result follows the Hashtable's enumeration order, which is unspecified.
	 */
	public Vector getFirstModels(int kbn){
	Vector vec = new Vector();
	FcrFileMngInfo info = null;
	FcrFileMngInfo updInfo = null;
	
	Enumeration list;
	if(kbn==FcrFileKeyModel.RECV) {
		 list = recvList.elements();
	} else {
		 list = sendList.elements();
	}

	while(list.hasMoreElements()) {
		info = (FcrFileMngInfo)list.nextElement();
		
		// The wait-active status is set on a new FcrFileMngInfo built from the kept record, not on
		// the kept record itself, and the physical file name is copied onto it explicitly.
		updInfo = new FcrFileMngInfo(info);
		updInfo.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);
		updInfo.setPhsFileName(info.getPhsFileName());
		vec.addElement(updInfo);
	}
	
	return vec;
	

	}


}
