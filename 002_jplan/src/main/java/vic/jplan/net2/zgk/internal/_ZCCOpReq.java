package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * Internal c-complexe request protocol message.</br>
 * Class for internal ZGK protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets.</br>
 * This message is used from the application layer automate to check 
 * connection request message parameters.
 *
 */
public class _ZCCOpReq extends _ZCCMsg
{

	public _ZCCOpReq()
	{
		// 0x00 is this message's type byte and pairs with the event name "e00".
		type=0x00;

	}

	/*
	 * enum event_type -> String
	 */

	@Override
	public String getEvent(ZgkLayer2 zgkl2)
	{
			if (( TraceLog.getMask() & TraceLog.SYSTEM_3 ) != 0 )
			TraceLog.println( TraceLog.SYSTEM_3, "<<< OPREQ received <<<", zgkl2 );

		return "e00";
	}

	public TransferMode getTransferMode(){
		return mode;
	}

	@Override
	public int getProcedureType(){
		return procedureType;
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
		// A request always goes out with a normal result.
		result=new NormalCode();

		appId=(ApplicationId)zgkl2.getApplicationId();
		remoteStationCode=(StationCode)zgkl2.getRemoteStationCode();
		stationCode=(StationCode)zgkl2.getStationCode();
		dateTime=new SessionDateTime();
		password=(Password)zgkl2.getPassword();
		// This uses getProcedureType, not getCurrentProcedureType as the other messages do.
		procedureType=zgkl2.getProcedureType();
		mode=zgkl2.getCurrentMode();

	}


	/**
	* Check the message internal values.</br>
	* Checks the message internal values 
	*
	* Sets File Info Container result code as protocol status.</br>
	*
	* @param zgkl2 Source of automate.
	* @param fic File info container.
	* @return Diagnostic code of request parameters.
	*
	* @see vic.jplan.net.ResultCode
	*
	*/

	public ResultCode check(ZgkLayer2 zgkl2, FileInfoContainer fic)
	{
		ResultCode res=null;
		if(!mode.isValid()){
			res=new ModeError();
		}else if(((zgkl2.getProcedureType()==ZgkLayer2.PC_TYPE)
			&& (procedureType==ZgkLayer2.BASIC_TYPE))){
			res=new OtherError("Procedure is not PC_TYPE", 0);
		}else{
			res=new NormalCode();
		}
		fic.setResultCode(res);

		// The automate takes the request's values even when res is an error. The station codes are
		// swapped, so the sender's own code becomes our remote code.
		zgkl2.setApplicationId(appId);
		zgkl2.setStationCode(remoteStationCode);
		zgkl2.setRemoteStationCode(stationCode);
		zgkl2.setPassword(password);
		zgkl2.setSessionDateTime(dateTime);

		// Contact mode makes this side receive the file. Any other mode, even an invalid one,
		// makes it send.
		if (mode.isContact())
		{
			fic.setReceiveFile();
		}
		else
		{
			fic.setSendFile();
		}

		return res;
	}
}
