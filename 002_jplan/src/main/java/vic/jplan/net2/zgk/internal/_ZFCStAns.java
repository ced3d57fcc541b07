/*
 * Handles the file status answer, the message that _ZMsg.decodeMsg creates when byte 5 is 0x11.
 * edit fills the answer's fields from a FileInfoContainer and records the layer's current
 * procedure type. check compares those fields with a container, picks one ResultCode from the
 * first mismatch it finds, and stores that code back in the container. File-name info is taken and
 * compared only when the current procedure type is ZgkLayer2.PC_TYPE.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net.zgk.result.AccessKeyError;
import vic.jplan.net.zgk.result.CompIdError;
import vic.jplan.net.zgk.result.FileNameError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * ZFCStAnsクラスです。
 */
public class _ZFCStAns extends _ZFCMsg {

	/**
	 * コンストラクタ
	 */
	public _ZFCStAns() {
		type = 0x11;
	}

	/**
	 * イベント情報を返します。
	 * @param	layer	通信処理を行なうZgkLayer2オブジェクト。
	 * @return	String	イベント情報。
	 */
	public String getEvent(ZgkLayer2 layer) {
		if ((TraceLog.getMask() & TraceLog.SYSTEM_3) != 0) {
			TraceLog.println(TraceLog.SYSTEM_3,"<<< STANS received <<<",layer);
		}
		return "e11";
	}
	
	/**
	 * 受信したパラメーターをクラスの変数にセットします。
	 * @param	layer	通信処理を行なうZgkLayer2オブジェクト。
	 * @param	fic		読込み・変更のファイル情報を保持するオブジェクト。
	 */
	public void edit(ZgkLayer2 layer,FileInfoContainer fic) {
		// Unlike the request, the answer carries whatever result code the container already holds.
		result   = fic.getResultCode();
		fileName = (FileName)fic.getFileName();
		accessKey = (AccessKey)fic.getAccessKey();
		setRecordProperty(fic.getRecordProperty());
		setCompressMode(fic.getCompressMode());
		// For other procedure types, fileNameInfo keeps its earlier value.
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
		RecordProperty frp = fic.getRecordProperty();
		if (procedureType != layer.getCurrentProcedureType()) {
			result = new OtherError("Procedure error",1);
		} else if (!fileName.equals(fic.getFileName())) {
			result = new FileNameError();
		} else if (!accessKey.equals(fic.getAccessKey())) {
			result = new AccessKeyError();
		} else if (!recInfo.equals(frp)) {
			// The record properties differ: the id decides first, the size counts only for fixed
			// records, and if neither differs the compress mode alone decides, so any other
			// difference still gives NormalCode.
			if (recInfo.getId() != frp.getId())
				result = new RecordIdError();
			else if (frp.isFixed() && recInfo.getSize() != frp.getSize())
				result = new RecordSizeError();
			else if (!compMode.equals(fic.getCompressMode()))
				result = new CompIdError();
			else
				result = new NormalCode();
		} else if (!compMode.equals(fic.getCompressMode())) {
			result = new CompIdError();
		} else {
			result = new NormalCode();
		}
		// This runs after the chain and overrides its result; for example, under PC_TYPE a file
		// name mismatch together with differing file-name info ends as OtherError "File name info
		// error".
		if (layer.getCurrentProcedureType() == ZgkLayer2.PC_TYPE && 
			!fileNameInfo.equals(fic.getFileNameInfo()))
			result = new OtherError("File name info error",1);
		fic.setResultCode(result);
		return result;
	}
}
