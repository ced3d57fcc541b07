/*
 * Handles the file status request, the message that _ZMsg.decodeMsg creates when byte 5 is 0x10.
 * edit fills the fields from a container with a NormalCode result. check validates the record id,
 * the compress id and the procedure type, then copies the file name, access key, record property
 * and compress mode into the container with the result, plus file-name info for PC_TYPE.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net.zgk.result.CompIdError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * ZFCStReqクラスです。
 */
public class _ZFCStReq extends _ZFCMsg {

	/**
	 * コンストラクタ
	 */
	public _ZFCStReq() {
		type = 0x10;
	}

	/**
	 * イベント情報を返します。
	 * @param	layer	通信処理を行なうZgkLayer2オブジェクト。
	 * @return	String	イベント情報。
	 */
	public String getEvent(ZgkLayer2 layer) {
		if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
			TraceLog.println(TraceLog.SYSTEM_3,"<<< STREQ received <<<",layer);
		}
		return "e10";
	}
	
	/**
	 * 受信したパラメーターをクラスの変数にセットします。
	 * @param	layer	通信処理を行なうZgkLayer2オブジェクト。
	 * @param	fic		読込み・変更のファイル情報を保持するオブジェクト。
	 */
	public void edit(ZgkLayer2 layer,FileInfoContainer fic) {
		result   = new NormalCode();
		fileName = (FileName)fic.getFileName();
		accessKey = (AccessKey)fic.getAccessKey();
		setRecordProperty(fic.getRecordProperty());
		setCompressMode(fic.getCompressMode());
		if (layer.getCurrentProcedureType() == ZgkLayer2.PC_TYPE)
			fileNameInfo = (FileNameInfo)fic.getFileNameInfo();
		procedureType = layer.getCurrentProcedureType();
	}

	/**
	 * 受信したパラメーターをcheckします。
	 * @param	layer	通信処理を行なうZgkLayer2オブジェクト。
	 * @param	fic		読込み・変更のファイル情報を保持するオブジェクト。
	 */
	public ResultCode check(ZgkLayer2 layer,FileInfoContainer fic) {
		ResultCode result = null;
		// The checks stop at the first failure, so an invalid record id hides a bad compress id or
		// procedure type.
		if (!recId.isValid()) {
			result = new RecordIdError();
		} else if (!compId.isValid()) {
			result = new CompIdError();
		} else if (procedureType != layer.getCurrentProcedureType()) {
			result = new OtherError("Procedure error",1);
		} else {
			result = new NormalCode();
		}
		// The fields are copied even when a check has failed.
		fic.setFileName(fileName);
		fic.setAccessKey(accessKey);
		fic.setRecordProperty(recInfo);
		// If the container refuses the compress mode, the result becomes CompIdError only when no
		// earlier error was found.
		if (!fic.setCompressMode(compMode)) {
			if (result.isNormal()) result = new CompIdError();
		}
		if (layer.getCurrentProcedureType() == ZgkLayer2.PC_TYPE)
			fic.setFileNameInfo(fileNameInfo);
		fic.setResultCode(result);
		return result;
	}
}
