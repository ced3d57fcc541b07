/*
 * Prepares the current file for transfer. It creates a text container, checks fixed-length files
 * and the text and record lengths against size limits, then installs the container and the maximum
 * text size on the recent file and the adapter. Subclasses supply the container details and then
 * the retransmit mode, in that order, after the checks pass. Any NetException or
 * FileTransferException closes a stream container, marks the file with a file-access-error detail
 * code, sets the abend flag and still returns true.
 */
package vic.jft.client.ao.net;

import java.io.IOException;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.file.StreamFile;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

/**
 * 送受信ファイルを開く。
 */
public abstract  class FcpOpenFile extends FcpNetControler {
	/**
	 * 送受信ファイルのテキストコンテナを生成し、転送の準備をする。
	 * <BR>
	 * オーバライドして実装する。
	 *
	 * @param ao 実行対象の状態機械
	 * @return boolean true の場合は、事後処理を行い、継続する。
	 * 				false失敗としたら、事後処理を行わず、エラーを返す。
	 */
	@Override
	public boolean apExecute(FcaNetControler ao) {

		FcrFileInfo fInfo = ao.getFile();
		FcrFileMngInfo fmInfo = ao.getFileMng();
		FcrPartnerInfo pInfo = ao.getPartner();

		FileInfoContainer fic = ao.getRecentFile();
		FileTransferAdapter ftAdapter = ao.getAdapter();

		// A partner value of zero or less falls back to the system-wide maximum; for example,
		// partner 0 with system 4096 gives 4096.
		int maxtxtlen = (pInfo.getMaxTextLen() <= 0)?
						ao.getSystemInfo().getMaxTextLen() :
						pInfo.getMaxTextLen();

		TextContainer textC = null;
		RecordProperty recProp = null;
		// Returns true without setting the abend flag, so a missing or empty file counts as
		// success.
		if (fmInfo ==null || fmInfo.getDetailCode().isNoFile()) {//空ファイル送信は開かない。＝該当ファイルなしの場合も同じ。
			return true;
		}
		//ファイルオープン
		try {
			textC = ao.createTextContainer();
			// The size and length checks apply only to StreamFile containers; other containers go
			// straight to setMaxTextSize.
			if (textC instanceof StreamFile) {
				StreamFile sf = (StreamFile) textC;
				// Record size is set only for non-variable formats, before isSizeMultiple checks
				// against it.
				if( fInfo.isVARFORMAT() == false )
	           		sf.setRecordSize(fInfo.getRecLen());
				try {//ファイルの論理サイズとレコード単位のチェック
					// A fixed-format file's size must be a whole multiple of the record length; an
					// IO error during the check becomes the same exception, with the physical file
					// name as key.
					if (fInfo.isFixed() && !sf.isSizeMultiple()) {
						throw new FileLengthException("File length check error.", fInfo.getPhsFileName());
					}
				} catch (IOException e) {
					throw new FileLengthException(e, "File length check error.(io error)", fInfo.getPhsFileName());
				}

				// The text-length limit is 32007 with compression and 32767 without.
				if (fInfo.isCompress() && maxtxtlen > 32007) {
					throw new  FileTransferException("Invalid max-text-length (textlen <= 32007). txtlen=" + maxtxtlen );
				} else if (!fInfo.isCompress() && maxtxtlen > 32767) {
					throw new  FileTransferException("Invalid max-text-length (textlen <= 32767). txtlen=" + maxtxtlen );
				}
				if(fInfo.isCompress()){
					// A record must fit in one text with room to spare: 5 less than maxtxtlen for
					// fixed records and 7 less for variable ones, so maxtxtlen 1024 allows fixed
					// 1019 and variable 1017.
					if ((maxtxtlen > 32007 ) ||
							(fInfo.isFixed()    && (fInfo.getRecLen() >(maxtxtlen-5))) ||
							(fInfo.isVARIABLE() && (fInfo.getRecLen() >(maxtxtlen-7)))) {
						throw new  FileTransferException("Invalid max-text-length or file-record-length. txtlen="
								+ maxtxtlen +",reclen="+ fInfo.getRecLen() );
					}
				}else{
					if ((maxtxtlen > 32767 ) ||
							(fInfo.isFixed()    && (fInfo.getRecLen() >(maxtxtlen-5))) ||
							(fInfo.isVARIABLE() && (fInfo.getRecLen() >(maxtxtlen-7)))) {
						throw new  FileTransferException("Invalid max-text-length or file-record-length. txtlen="
								+ maxtxtlen +",reclen="+ fInfo.getRecLen() );
					}
				}
			}
			// The same maximum is set on the container and, below, on the adapter, so both sides
			// of the transfer agree on text size.
			textC.setMaxTextSize(maxtxtlen);
			setTextContainerDetail(ao, textC);

			ao.writeILog("テキストコンテナを生成します", "クラス名" +  textC.getClass().getName() +
					"テキスト長:" + textC.getMaxTextSize() +
					"レコードプロパティ:" + textC.getRecordProperty());
			ftAdapter.setMaxTextSize(maxtxtlen);
			fic.setTextContainer(textC);
			// Compression is set only when this side is not the server; a server keeps the mode
			// the container already has.
			if(!ao.getAdapter().isServer()){
				fic.getCompressMode().setEnabled(fInfo.isCompress());//電文圧縮
			}
			setRetransmitMode(ao);//再送処理の設定。
			return true;
		} catch (NetException ex) {
			// A StreamFile created before the failure is closed so that the file is not left open.
			if (textC != null && textC instanceof StreamFile) {
				((StreamFile)textC).close();
			}
			setAbend(true);
			fmInfo.setDetailCode(FcrDetailCodeInfo.DC_FILE_ACCESS_ERROR);//ファイルオープンエラー
			// The exception is stored only when an event exists and holds no earlier exception.
			if(ao.getSessionEvent() != null && ao.getSessionEvent().getException() == null) {
				ao.getSessionEvent().setException(ex);
			}
			ao.writeWLog("ファイルオープンエラー", "管理キー:" + fmInfo.toStringKey(),ex);
			return true;//結果はこのメソッド外部に伝える。
		} catch (FileTransferException ex) {
			if (textC != null && textC instanceof StreamFile) {
				((StreamFile)textC).close();
			}
			setAbend(true);
			fmInfo.setDetailCode(FcrDetailCodeInfo.DC_FILE_ACCESS_ERROR);//ファイルオープンエラー
			if(ao.getSessionEvent() != null && ao.getSessionEvent().getException() == null){
				ao.getSessionEvent().setException(ex);
			}
			ao.writeWLog("ファイルオープンエラー", "管理キー:" + fmInfo.toStringKey(),ex);
			return true;//結果はこのメソッド外部に伝える。
		}
	}
	/**
	 * 各テキストコンテナ毎に設定する情報を設定する。
	 *
	 * @param ao
	 * @param textContainer セット後のテキストコンテナ（＝ao.getRecentFile().getTextContainer()）
	 */
	protected abstract void setTextContainerDetail(FcaNetControler ao, TextContainer textContainer);

	/**
	 * 再送処理の設定。
	 *
	 * @param ao
	 */
	protected abstract void setRetransmitMode(FcaNetControler ao);
}
