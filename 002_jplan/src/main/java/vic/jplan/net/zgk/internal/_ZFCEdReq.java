/*
 * Builds and verifies a file-control message of type 18. edit copies a FileInfoContainer's file
 * name, access key, record property, text counter and compress mode into the message, adds file
 * name info only under PC_TYPE procedure, then stamps the layer's current procedure type. check
 * compares a received message against the same container, stores the verdict on the container and
 * returns it.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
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
import vic.jplan.net.zgk.result.RecordCountError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;
import vic.jplan.net.zgk.result.TextCountError;
import vic.jplan.util.InitializeException;

public class _ZFCEdReq extends _ZFCMsg{
	public void initialize()throws InitializeException{
		super.initialize();
		setType((byte)18);
	}
	
	public void edit(ZgkLayer layer,FileInfoContainer fic){
		setFileName((FileName)fic.getFileName());
		setAccessKey((AccessKey)fic.getAccessKey());
		setRecordProperty(fic.getRecordProperty());
		setTextCounter(fic.getTextCounter());
		setCompressMode(fic.getCompressMode());
		
		// File name info is set only for PC_TYPE; for other procedure types the info field keeps
		// whatever it held before.
		if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
			setFileNameInfo((FileNameInfo)fic.getFileNameInfo());
		}
		setProcedureType(layer.getCurrentProcedureType());
	}
	
	public ResultCode check(ZgkLayer layer,FileInfoContainer fic){
		ResultCode result=null;
		RecordProperty recProp=getRecordProperty();
		RecordProperty fileRecProp=fic.getRecordProperty();
		TextCounter counter=getTextCounter();
		// The first failing test wins, so the order sets which error is reported when several
		// fields differ: a wrong file name together with a wrong access key yields FileNameError.
		if(!isEdReq()){
			result=new MsgSegmentError();
		}else if(getProcedureType()!=layer.getCurrentProcedureType()){
			result=new OtherError("Procedure error",1);
		}else if(!getFileName().equals(fic.getFileName())){
			result=new FileNameError();
		}else if(!getAccessKey().equals(fic.getAccessKey())){
			result=new AccessKeyError();
		}else if(!recProp.equals(fileRecProp)&&recProp.getId()!=fileRecProp.getId()){
			result=new RecordIdError();
		}else if(!recProp.equals(fileRecProp)&&fileRecProp.isFixed()&&recProp.getSize()!=fileRecProp.getSize()){
			result=new RecordSizeError();
		}else if(counter.getTextCount()!=fic.getTextCounter().getTextCount()){
			result=new TextCountError();
		}else if(counter.getRecordCount()!=fic.getTextCounter().getRecordCount()){
			result=new RecordCountError();
		}else if(!getCompressMode().equals(fic.getCompressMode())){
			result=new CompIdError();
		}else{
			result=new NormalCode();
		}
		// This runs after the chain, so under PC_TYPE a file-name-info mismatch replaces any
		// earlier result, including another error.
		if(layer.getCurrentProcedureType()==ZgkLayer.PC_TYPE){
			if(!getFileNameInfo().equals(fic.getFileNameInfo())){
				result=new OtherError("File name info error",1);
			}
		}
		// The verdict goes onto the container as well as being returned.
		fic.setResultCode(result);
		return result;
	}
}
