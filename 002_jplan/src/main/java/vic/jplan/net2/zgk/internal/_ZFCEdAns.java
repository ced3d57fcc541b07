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
 * Internal file c-complexe answer protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets
 * This message is used from the application layer automate to check 
 * answer parameters.
 *
 */
public class _ZFCEdAns extends _ZFCMsg
{

	public _ZFCEdAns()
	{
		// 0x13 is this message's type byte and pairs with the event name "e13".
		type=0x13;

	}

	@Override
	public String getEvent(ZgkLayer2 zgkl2)
	{

			if (( TraceLog.getMask() & TraceLog.SYSTEM_3 ) != 0 )
			TraceLog.println( TraceLog.SYSTEM_3, "<<< EDANS received <<<", zgkl2 );

		return "e13";

	}


	/**
	* Initialisation of message fields.</br>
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
		// Unlike the requests, the answer copies the container's current result instead of
		// starting with a normal one.
		result= fic.getResultCode();
		fileName=(FileName)fic.getFileName();
		accessKey=(AccessKey)fic.getAccessKey();
		setRecordProperty(fic.getRecordProperty());
		textCounter=fic.getTextCounter();
		
		setCompressMode(fic.getCompressMode());
		
		// fileNameInfo is set only for procedure type 1. Otherwise it keeps its previous value,
		// which is null on a new instance.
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

		// Checks run in a fixed order and only the first mismatch is reported. A record id
		// mismatch outranks a size mismatch, and the size is compared only for fixed records.
		if(procedureType!=zgkl2.getCurrentProcedureType())
		{
			res=new OtherError("Procedure error", 1);
		}
		else
		if(!fileName.equals(fic.getFileName())){
			res=new FileNameError();
		}else if(!accessKey.equals(fic.getAccessKey())){
			res=new AccessKeyError();
		}else if(!recInfo.equals(frp)){
			if(recInfo.getId()!=frp.getId()) {
				res=new RecordIdError();
			}else if(frp.isFixed() && recInfo.getSize()!=frp.getSize()){
				res=new RecordSizeError();
			}else if(!compMode.equals(fic.getCompressMode())) {
				res=new CompIdError();
			}else {
				res=new NormalCode();
			}
		}else if(!compMode.equals(fic.getCompressMode())) {
			res=new CompIdError();
		}else {
			res=new NormalCode();
		}
		// For procedure type 1 a file name info mismatch replaces any earlier result, including an
		// earlier error.
		if(zgkl2.getCurrentProcedureType()==ZgkLayer2.PC_TYPE)
		{
			if(!fileNameInfo.equals(fic.getFileNameInfo()))
				res=new OtherError("File name info error", 1);
		}
		fic.setResultCode(res);

		return res;
	}


}
