/*
 * Builds and verifies a file-control message of type 20 that carries a retransmit range of from
 * and to record numbers. edit fills it from a FileInfoContainer like the other messages but with a
 * retransmit property instead of a text counter. check() validates the decoded message on its own.
 * check(layer, fic) either compares the message with a container that already names a file, or
 * fills an empty container from the message. Both paths store the verdict on the container.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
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

public class _ZFCRsReq extends _ZFCMsg{
	public void initialize()throws InitializeException{
		super.initialize();
		setType((byte)20);
	}
	
	public void edit(ZgkLayer layer,FileInfoContainer fic){
		setFileName((FileName)fic.getFileName());
		setAccessKey((AccessKey)fic.getAccessKey());
		setRecordProperty(fic.getRecordProperty());
		setRetransmitProperty(fic.getRetransmitProperty());
		setCompressMode(fic.getCompressMode());
		setRetransmitProperty(fic.getRetransmitProperty());
		
		if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
			setFileNameInfo((FileNameInfo)fic.getFileNameInfo());
		}
		setProcedureType(layer.getCurrentProcedureType());
		
	}
	
	public ResultCode check(){
		if(!isRsReq()){
			return new MsgSegmentError();
		}
		// This needs recId and compId to be set, as decode does; setCompressMode can leave compId
		// null.
		if(!recId.isValid()){
			return new RecordIdError();
		}
		if(!compId.isValid()){
			return new CompIdError();
		}
		if(!getRetransmitProperty().isValid()){
			return new OtherError("Retransmit property error",1);
		}
		return new NormalCode();
	}
	
	public ResultCode check(ZgkLayer layer,FileInfoContainer fic){
		ResultCode result=null;
		RecordProperty recProp=getRecordProperty();
		RecordProperty fileRecProp=fic.getRecordProperty();
		RetransmitProperty ret=getRetransmitProperty();
		
		// A file name already in the container selects comparison; a null name selects the open
		// path, where the message fills the container.
		if(fic.getFileName()!=null){ 
			if(getProcedureType()!=layer.getCurrentProcedureType()){
				result=new OtherError("Procedure error",1);
			}else if(!getFileName().equals(fic.getFileName())){
				result=new FileNameError();
			}else if(!getAccessKey().equals(fic.getAccessKey())){
				result=new AccessKeyError();
			}else if(!recProp.equals(fileRecProp) && recProp.getId()!=fileRecProp.getId()){
				result=new RecordIdError();
			}else if(!recProp.equals(fileRecProp) && fileRecProp.isFixed()
					&& recProp.getSize()!=fileRecProp.getSize()){
				result=new RecordSizeError();
			}else if(!ret.isValid()){
				result=new OtherError("Retransmit property error",1);
			}else if(!layer.isRetransmissible()){
				result=new OtherError("Disable retransmit",1);
			}else if(!getCompressMode().equals(fic.getCompressMode())){
				result=new CompIdError();
			}else{
				result=new NormalCode();
			}
			// Under PC_TYPE a file-name-info mismatch replaces any earlier result.
			if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
				if(!getFileNameInfo().equals(fic.getFileNameInfo())){
					result=new OtherError("File name info error",1);
				}
			}
			fic.setResultCode(result);
			// The message's retransmit range is copied to the container even when the result is an
			// error.
			fic.setRetransmitProperty(ret);
			
		}else{ //open
			// The structural check runs first; procedure type and retransmit permission are tested
			// only if it passed, so its error is kept.
			result=check();
			if(result.isNormal()){
				if(getProcedureType()!=layer.getCurrentProcedureType()){
					result=new OtherError("Procedure error",1);
				}else if(!layer.isRetransmissible()){
					result=new OtherError("Disable retransmit",1);
				}
			}
			// The container takes the message's fields whatever the result.
			fic.setFileName(getFileName());
			fic.setAccessKey(getAccessKey());
			fic.setAccessKey(getAccessKey());
			fic.setRecordProperty(getRecordProperty());
			fic.setRetransmitProperty(getRetransmitProperty());
			// A false return from setCompressMode becomes CompIdError only if nothing has failed
			// yet.
			if(!fic.setCompressMode(getCompressMode())){
				if(result.isNormal()){
					result=new CompIdError();			
				}	
			}
			if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
				fic.setFileNameInfo(getFileNameInfo());
			}
			fic.setResultCode(result);
		}
		return result;
	}
}
