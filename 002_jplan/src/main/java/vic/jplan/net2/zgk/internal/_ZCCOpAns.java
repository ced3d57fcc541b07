package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.result.AppIdError;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.TraceLog;

/**
 * Internal c-complexe answer protocol message.</br>
 * Class for internal ZGK protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets.</br>
 * This message is used from the application layer automate to check 
 * connection answer message parameters.
 *
 */
public class _ZCCOpAns extends _ZCCMsg
{

	public _ZCCOpAns()
	{
		// 0x01 is this message's type byte and pairs with the event name "e01" returned by
		// getEvent.
		type=0x01;

	}

	/*
	 * enum event_type -> String
	 */

	@Override
	public String getEvent(ZgkLayer2 zgkl2)
	{
			// Tracing happens only when the SYSTEM_3 bit is set in the mask.
			if (( TraceLog.getMask() & TraceLog.SYSTEM_3 ) != 0 )
			TraceLog.println( TraceLog.SYSTEM_3, "<<< OPANS received <<<", zgkl2 );

		return "e01";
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
		// A normal container fills the fields from this side's view with a fresh session time.
		// Otherwise the station codes are swapped and the automate's session time is reused.
		if(fic.isNormal()){
			remoteStationCode=(StationCode)zgkl2.getRemoteStationCode();
			stationCode=(StationCode)zgkl2.getStationCode();
			dateTime=new SessionDateTime();
		}else{
			remoteStationCode=(StationCode)zgkl2.getStationCode();
			stationCode=(StationCode)zgkl2.getRemoteStationCode();
			dateTime=(SessionDateTime)zgkl2.getSessionDateTime();
		}
		// The result comes from the container, so the answer carries whatever status the container
		// holds.
		result=fic.getResultCode();
		password=(Password)zgkl2.getPassword();
		appId=(ApplicationId)zgkl2.getApplicationId();
		mode=zgkl2.getCurrentMode();
		procedureType=zgkl2.getCurrentProcedureType();
	}


	/**
	* Check the message internal values.</br>
	* Checks the message internal values against the application layer automate
	* (only protocol redundant values).
	*
	* Sets File Info Container result code as local protocol status.</br>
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
		// Checks run in a fixed order and only the first mismatch is reported. The message's own
		// station code is compared with the automate's remote code, and the reverse, because the
		// answer comes from the peer.
		ResultCode res=null;
		if(procedureType!=zgkl2.getCurrentProcedureType())
		{
			res=new OtherError("Procedure error", 0);
		}else
		if(!stationCode.equals(zgkl2.getRemoteStationCode()))
		{
			res=new RemoteStationCodeError();
			((RemoteStationCodeError)res).invert();
		}else
		if(!remoteStationCode.equals(zgkl2.getStationCode()))
		{
			res=new StationCodeError();
			((StationCodeError)res).invert();
		}else
		if(!password.equals(zgkl2.getPassword()))
		{
			res=new PasswordError();
		}else
		if(!appId.equals(zgkl2.getApplicationId()))
		{	
			res=new AppIdError();
		}else
		if(mode.isContact() && !fic.isSendFile())
		{
			res=new ModeError();
		}else
		if(mode.isReference() && !fic.isReceiveFile())
		{
			res=new ModeError();
		}else{
			res=new NormalCode();
		}
		// The container gets the result on success too, so it always ends with the last check
		// result.
		fic.setResultCode(res);
		return res;
	}


}
