/*
 * Builds and validates the open request that starts a session. edit fills the message from the
 * layer, taking the layer's configured procedure type instead of its current one. check validates
 * an incoming request and then copies the sender's codes (swapped), password, application id and
 * date-time into the layer. It also sets the file direction from the requested mode, ready for the
 * open answer.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.util.InitializeException;

/**
 * Internal representation of open request or C_OP_REQ message.
 *
 */
public class _ZCCOpReq extends _ZCCMsg {

	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 0);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		setRemoteStationCode( (StationCode) lp.getRemoteStationCode());
		setStationCode( (StationCode) lp.getStationCode());
		setSessionDateTime(new SessionDateTime());
		setPassword( (Password) lp.getPassword());
		setApplicationId( (ApplicationId) lp.getApplicationId());
		setTransferMode(lp.getCurrentMode());
		// This is the only request here that uses getProcedureType rather than
		// getCurrentProcedureType.
		setProcedureType(lp.getProcedureType());
	}

	// methods needed for reading packet

	public ResultCode check() {
		// mode comes from decode, so the public check() needs a decoded message.
		if (!isOpReq())
			return new MsgSegmentError();
		if (!mode.isValid())
			return new ModeError();
        return new NormalCode();
	}

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		ResultCode result = null;

		result = check();
        // the layer's procedure type 1 does not accept a request of procedure type 0
        if(result.isNormal() && lp.getProcedureType() == ZgkLayer.PC_TYPE &&
            getProcedureType() == 0)
            result = new OtherError("Procedure is not PC_TYPE", 0);
		// The procedure rule can turn a normal result into OtherError, and that verdict is stored
		// before the layer is touched.
		fic.setResultCode(result);
		// The layer adopts the sender's values even on error, so the open answer can echo them.
		lp.setStationCode(getRemoteStationCode());
		lp.setRemoteStationCode(getStationCode());
		lp.setPassword(getPassword());
		lp.setApplicationId(getApplicationId());
		lp.setSessionDateTime(getSessionDateTime());

		// Contact mode makes this side the receiver. Every other mode makes it the sender.
		if (getTransferMode().isContact())
			fic.setReceiveFile();
		else
			fic.setSendFile();

		return result;
	}

}
