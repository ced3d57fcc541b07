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
import vic.jplan.net.zgk.result.RecordCountError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;
import vic.jplan.net.zgk.result.TextCountError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * Internal file c-complexe request protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets
 * This message is used from the application layer automate to check 
 * request parameters.
 *
 */
public class _ZFCEdReq extends _ZFCMsg
{

	public _ZFCEdReq()
	{
		// 0x12 is this message's type byte and pairs with the event name "e12".
		type=0x12;

	}

	@Override
	public String getEvent(ZgkLayer2 zgkl2)
	{

			if (( TraceLog.getMask() & TraceLog.SYSTEM_3 ) != 0 )
			TraceLog.println( TraceLog.SYSTEM_3, "<<< EDREQ received <<<", zgkl2 );

		return "e12";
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
		// A request always starts with a normal result; check later replaces it.
		result=new NormalCode();

		fileName=(FileName)fic.getFileName();
		accessKey=(AccessKey)fic.getAccessKey();
		setRecordProperty(fic.getRecordProperty());
		textCounter=fic.getTextCounter();


		setCompressMode(fic.getCompressMode());

		// fileNameInfo is set only for procedure type 1, which is the only case where check reads
		// it.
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

		// Checks run in a fixed order and only the first mismatch is reported. Name, key and
		// record property come first, then text count, record count and compress mode.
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
		}else if( (textCounter.getTextCount() != fic.getTextCounter().getTextCount()) )
		{
			res=new TextCountError();
		}else if( (textCounter.getRecordCount() != fic.getTextCounter().getRecordCount()) ){
			res=new RecordCountError();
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
