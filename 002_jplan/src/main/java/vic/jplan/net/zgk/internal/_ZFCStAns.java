/*
 * Builds and verifies a file-control message of type 17. edit also copies the container's result
 * code, so the message carries the container's verdict along with file name, access key, record
 * property, compress mode and, under PC_TYPE, file name info. check compares a received message
 * with the container in a fixed priority order, stores the verdict on the container and returns
 * it.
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

public class _ZFCStAns extends _ZFCMsg{
	public void initialize()throws InitializeException{
		super.initialize();
		setType((byte)17);
	}
	
	public void edit(ZgkLayer layer,FileInfoContainer fic){
		// The result code is set first; later setters do not touch rslt.
		setResultCode(fic.getResultCode());
		setFileName((FileName)fic.getFileName());
		setAccessKey((AccessKey)fic.getAccessKey());
		setRecordProperty(fic.getRecordProperty());
		setCompressMode(fic.getCompressMode());
		if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
			setFileNameInfo((FileNameInfo)fic.getFileNameInfo());
		}
		setProcedureType(layer.getCurrentProcedureType());
	}
	
	public ResultCode check(ZgkLayer layer,FileInfoContainer fic){
		ResultCode result=null;
		RecordProperty recProp=getRecordProperty();
		RecordProperty fileRecProp=fic.getRecordProperty();
		if(!isStAns()){
			result=new MsgSegmentError();
		}else if(getProcedureType()!=layer.getCurrentProcedureType()){
			result=new OtherError("Procedure error",1);
		}else if(!getFileName().equals(fic.getFileName())){
			result=new FileNameError();
		}else if(!getAccessKey().equals(fic.getAccessKey())){
			result=new AccessKeyError();
		}else if(!recProp.equals(fileRecProp)&&(recProp.getId()!=fileRecProp.getId()
				||(fileRecProp.isFixed()&&recProp.getSize()!=fileRecProp.getSize()))){
			if(recProp.getId()!=fileRecProp.getId()){
				result=new RecordIdError();
			}else if(fileRecProp.isFixed()){
				if(recProp.getSize()!=fileRecProp.getSize()){
					result=new RecordSizeError();
				}
			}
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
		return result;
	}
}
