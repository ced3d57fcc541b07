/*
 * Sends the current file-management record to the server in a communication-end message through
 * FcpNetInquire, then copies the file status from the reply back into the record. An arrival whose
 * detail code says no file is skipped. Every failure sets the abend flag, while apExecute still
 * returns true. An error reply marks the record with the reply-error detail code and is logged
 * here, so the generic log in FcpNetInquire is suppressed.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComEndMsg;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.TextCounter;

/**
 * ファイル管理情報を更新して返信する。
 */
public abstract  class FcpUpdateFileMng extends FcpNetInquire {
	FileTransferAdapter adapter = null;
    FileInfoContainer fic = null;
    TextCounter tc = null;
    /**
     * This field is reassigned on each apExecute call, so the instance holds the record of the
     * latest run.
     */
    FcrFileMngInfo fmInfo = null;//ファイル管理
	/**
	 * 処理実行メソッド。
	 * 実際の処理はここに記述し、パラメータとして渡された
	 * 状態機械に対して適切な処理を行う。
	 * <BR>
	 * オーバライドして実装する。
	 * @param ao 実行対象の状態機械
	 * @return boolean true の場合は、事後処理を行い、継続する。
	 * 				false失敗としたら、事後処理を行わず、異常終了する。
	 */
	@Override
	public  boolean apExecute(FcaNetControler ao ){

		FcmComEndMsg msg = null;
		Object obj = null;

		fmInfo = ao.getFileMng();
		if(fmInfo.isArrival() && fmInfo.getDetailCode().isNoFile()){
			//着信で該当ファイルなしの場合は更新しない。
			return true;
		}

        msg = new FcmComEndMsg();
		msg.setFileMngModel(fmInfo);
        // FcpNetInquire pops this message as its request; on success, the reply body is left on
        // the stock for popStock below.
        ao.pushStock(msg);
        super.apExecute(ao);
        if( isAbend() ){//メッセージの送受信失敗
        	return true;
        }
		obj =  ao.popStock();
		// Any reply body that is not a communication-end message is treated as invalid and sets
		// the abend flag.
		if( obj instanceof  FcmComEndMsg ){
			msg = (FcmComEndMsg)obj;
			fmInfo.setFileSts(msg.getFileSts());
		}else{
			setAbend(true);
			ao.writeWLog("不正な回答を受信しました。","メッセージ：" + obj);
			return true;
		}
        return true;
	}

	/**
	 * 問い合わせエラー時のメッセージ返信処理を実装する。
	 */
	@Override
	public boolean messageErrorDetail(FcaNetControler ao, FcmBaseMsg msg) {
		FcmComEndMsg cmsg = (FcmComEndMsg)msg;
		setAbend(true);
		ao.getFileMng().setDetailCode(FcrDetailCodeInfo.DC_REPLY_ERROR);//30=ファイル管理情報登録エラー
		//stack trace for error log.
		ao.writeWLog("ファイル管理情報の更新に失敗しました。","管理キー:" + ao.getFileMng().toStringKey(), msg.getError());
		return false;//ログ出力抑制
	}
}
