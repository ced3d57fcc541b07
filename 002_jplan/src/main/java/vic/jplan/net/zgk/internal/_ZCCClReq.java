/*
 * Builds and validates the close request control message. edit fills every field from the layer,
 * stamping a new session date-time. check verifies an incoming request and stores its verdict in
 * the file info container, where the close answer's edit reads the result it sends back.
 * initialize must run first so the message carries type 2.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.util.InitializeException;

/**
 * Internal representation of close request or C_CL_REQ message.
 *
 */
public class _ZCCClReq extends _ZCCMsg {

	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 2);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		setRemoteStationCode( (StationCode) lp.getRemoteStationCode());
		setStationCode( (StationCode) lp.getStationCode());
		setSessionDateTime(new SessionDateTime());
		setPassword( (Password) lp.getPassword());
		setApplicationId( (ApplicationId) lp.getApplicationId());
		setTransferMode(lp.getCurrentMode());
		setProcedureType(lp.getCurrentProcedureType());
	}

	// methods needed for reading packet

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		ResultCode result = null;

		// A wrong message kind is reported before a procedure type mismatch. The result is normal
		// only when the message is a close request and its procedure type equals the layer's
		// current one.
		if (!isClReq())
			result = new MsgSegmentError();
		else if(getProcedureType() != lp.getCurrentProcedureType())
            result = new OtherError("Procedure error", 0);
        else
			result = new NormalCode();
		// The result is stored even on error, so the answer built from this container reports the
		// same outcome.
		fic.setResultCode(result);

		return result;
	}
	
}
