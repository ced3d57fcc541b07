/*
 * Builds and checks the file close answer. edit copies the result, file name, access key, record
 * property, text counter and compress mode from the file info container. It adds file name info
 * only under PC_TYPE, then writes the layer's current procedure type. check compares the received
 * answer against the container step by step, and a final PC_TYPE test can override the earlier
 * verdict before it is stored.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.net.zgk.result.AccessKeyError;
import vic.jplan.net.zgk.result.CompIdError;
import vic.jplan.net.zgk.result.FileNameError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;
import vic.jplan.util.InitializeException;

/**
 * Internal representation of file close answer or F_ED_ANS message.
 *
 */
public class _ZFCEdAns extends _ZFCMsg {

	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 19);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		setResultCode(fic.getResultCode());
		setFileName( (FileName) fic.getFileName());
		setAccessKey( (AccessKey) fic.getAccessKey());
		setRecordProperty(fic.getRecordProperty());
		setTextCounter(fic.getTextCounter());
		setCompressMode(fic.getCompressMode());
        // File name info is written only when the current procedure type is PC_TYPE, matching the
        // extra comparison made in check.
        if(lp.getCurrentProcedureType() == ZgkLayer.PC_TYPE)
            setFileNameInfo((FileNameInfo)fic.getFileNameInfo());
        setProcedureType(lp.getCurrentProcedureType());
	}

	// methods needed for reading packet

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		ResultCode result = null;
		// rp is the received record property and frp the one held in the container.
		RecordProperty rp = getRecordProperty();
		RecordProperty frp = fic.getRecordProperty();

		if (!isEdAns())
			result = new MsgSegmentError();
		else if(getProcedureType() != lp.getCurrentProcedureType())
            result = new OtherError("Procedure error", 1);
        else if (!getFileName().equals(fic.getFileName()))
			result = new FileNameError();
		else if (!getAccessKey().equals(fic.getAccessKey()))
			result = new AccessKeyError();
		else if (!rp.equals(frp)) {
			// Differing properties are an error only for a different id, or for a different size
			// when the container's record is fixed. Example: equal ids, a container that is not
			// fixed, and sizes 80 and 120 pass on to the compress mode test.
			if (rp.getId() != frp.getId())
				result = new RecordIdError();
			else {
				if (frp.isFixed() && rp.getSize() != frp.getSize())
					result = new RecordSizeError();
				else if (!getCompressMode().equals(fic.getCompressMode()))
					result = new CompIdError();
				else
					result = new NormalCode();
			}
		}
		else if (!getCompressMode().equals(fic.getCompressMode()))
			result = new CompIdError();
		else
			result = new NormalCode();

        // This runs after the chain. Under PC_TYPE, a file name info mismatch replaces any earlier
        // result, even an earlier error.
        if(lp.getCurrentProcedureType() == ZgkLayer.PC_TYPE && !getFileNameInfo().equals(fic.getFileNameInfo()))
            result = new OtherError("File name info error", 1);
		fic.setResultCode(result);

		return result;
	}
}
