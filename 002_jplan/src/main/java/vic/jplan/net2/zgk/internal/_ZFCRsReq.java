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
 * Internal file c-complexe request for retransmission protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets
 * This message is used from the application layer automate to check 
 * request parameters.
 *
 */
public class _ZFCRsReq extends _ZFCMsg
{

	public _ZFCRsReq()
	{
		// 0x14 is the type that makes decodeCMsg enable the retransmit range. It pairs with the
		// event name "e14".
		type=0x14;

	}

	@Override
	public String getEvent(ZgkLayer2 zgkl2)
	{
			if (( TraceLog.getMask() & TraceLog.SYSTEM_3 ) != 0 )
			TraceLog.println( TraceLog.SYSTEM_3, "<<< RSREQ received <<<", zgkl2 );

		return "e14";
	}


	/**
	* Initialisation of message values.</br>
	* Initialisation of message fields (only protocol redundant values) from 
	* the application layer automate or internal values of file info container.</br>
	*
	* @param zgkl2 Source of automate.
	* @param fic File info container.
	*
	*/

	@Override
	public void edit(ZgkLayer2 zgkl2, FileInfoContainer fic)
	{
		result=new NormalCode();

		fileName=(FileName)fic.getFileName();
		accessKey=(AccessKey)fic.getAccessKey();
		setRecordProperty(fic.getRecordProperty());
// No text counter is set here, so encodeCMsg leaves the counter bytes untouched.
retInfo=fic.getRetransmitProperty();

		setCompressMode(fic.getCompressMode());

		if(zgkl2.getCurrentProcedureType()==ZgkLayer2.PC_TYPE)
			fileNameInfo=(FileNameInfo)fic.getFileNameInfo();
		procedureType=zgkl2.getCurrentProcedureType();
	
	}


	/**
	* Check the message internal values.</br>
	* Checks the message internal values against the application layer automate
	* (only protocol redundant values).
	*
	* Sets File Info Container result code as local protocol or file work status.</br>
	*
	* @param zgkl2 Source of automate.
	* @param fic File info container.
	* @return Diagnostic code of parameters compare.
	*
	* @see vic.jplan.net.ResultCode
	*
	*/

	public ResultCode check(ZgkLayer2 zgkl2, FileInfoContainer fic)
	{
		ResultCode res=null;
		RecordProperty frp=fic.getRecordProperty();

		// If the container already has a file, the request is checked against it. Otherwise the
		// request's parameters are adopted.
		if(fic.getFileName()!=null){
			if(procedureType!=zgkl2.getCurrentProcedureType())
			{
				res=new OtherError("Procedure error", 1);
			}
			else
			if(!fileName.equals(fic.getFileName())){
				res=new FileNameError();
			}else if(!accessKey.equals(fic.getAccessKey())){
				res=new AccessKeyError();
			}else if(!recInfo.equals(frp) && recInfo.getId()!=frp.getId()){
				res=new RecordIdError();
			}else if(!recInfo.equals(frp) && frp.isFixed() && recInfo.getSize()!=frp.getSize()){
				res=new RecordSizeError();
			}else if(!zgkl2.isRetransmissible()) {
				res=new OtherError("Disable retransmit", 1);
			}else if(!compMode.equals(fic.getCompressMode())) {
				res=new CompIdError();
			}else {
				res=new NormalCode();
			}
			// For procedure type 1 a file name info mismatch replaces any earlier result.
			if(zgkl2.getCurrentProcedureType()==ZgkLayer2.PC_TYPE)
			{
				if(!fileNameInfo.equals(fic.getFileNameInfo()))
					res=new OtherError("File name info error", 1);
			}
			fic.setResultCode(res);
	
			// The requested range is stored even when a check failed.
			fic.setRetransmitProperty(retInfo);
		}else{
			// no file known yet: take the file parameters from the request
			if(!recId.isValid()) {
				res=new RecordIdError();
			}else if(!compId.isValid()) {
				res=new CompIdError();
			}else if(procedureType!=zgkl2.getCurrentProcedureType())
			{
				res=new OtherError("Procedure error", 1);
			}else if(!zgkl2.isRetransmissible()) {
				res=new OtherError("Disable retransmit", 1);
			}else {
				res=new NormalCode();
			}
			// The request's file parameters go into the container even when res is an error.
			fic.setFileName(fileName);
			fic.setAccessKey(accessKey);
			fic.setRecordProperty(recInfo);
			fic.setRetransmitProperty(retInfo);
			// A rejected compress mode turns only a normal result into CompIdError and leaves an
			// earlier error as it is.
			if(!fic.setCompressMode(compMode) && res.isNormal())
				res=new CompIdError();
			if(zgkl2.getCurrentProcedureType()==ZgkLayer2.PC_TYPE)
			{
				fic.setFileNameInfo(fileNameInfo);
			}
			fic.setResultCode(res);
		}
		return res;
	}

}
