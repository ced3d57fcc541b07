/*
 * Builds and verifies a file-control message of type 16. edit copies file name, access key, record
 * property, compress mode and, under PC_TYPE, file name info from a container. check() validates
 * the decoded message alone: segment type, record id, compress id. check(layer, fic) runs that
 * check, then loads the message's fields into the container and stores the verdict there.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.net.zgk.result.CompIdError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.util.InitializeException;

public class _ZFCStReq extends _ZFCMsg{
	public void initialize()throws InitializeException{
		super.initialize();
		setType((byte)16);
	}
	
	public void edit(ZgkLayer layer,FileInfoContainer fic){
		setFileName((FileName)fic.getFileName());
		setAccessKey((AccessKey)fic.getAccessKey());
		setRecordProperty(fic.getRecordProperty());
		setCompressMode(fic.getCompressMode());
		if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
			setFileNameInfo((FileNameInfo)fic.getFileNameInfo());
		}
		setProcedureType(layer.getCurrentProcedureType());
	}
	
	public ResultCode check(){
		if(!isStReq()){
			return new MsgSegmentError();
		}
		if(!recId.isValid()){
			return new RecordIdError();
		}
		if(!compId.isValid()){
			return new CompIdError();
		}
		return new NormalCode();
	}
	
	
	public ResultCode check(ZgkLayer layer,FileInfoContainer fic){
		ResultCode result=null;
		// The procedure type is compared only when the structural check passed, so an earlier
		// error is kept.
		result=check();
		if(result.isNormal()){
			if(getProcedureType()!=layer.getCurrentProcedureType()){
				result=new OtherError("Procedure error",1);
			}
		}
		// The container is overwritten with the message's fields whether or not the result is
		// normal.
		fic.setFileName(getFileName());
		fic.setAccessKey(getAccessKey());
		fic.setRecordProperty(getRecordProperty());
		// A false return from setCompressMode becomes CompIdError only if nothing has failed yet.
		if(!fic.setCompressMode(getCompressMode())){
			if(result.isNormal()){
				result=new CompIdError();
			}
		}
		if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
			fic.setFileNameInfo(getFileNameInfo());
		}
		fic.setResultCode(result);
		
		return result;
	}

}
