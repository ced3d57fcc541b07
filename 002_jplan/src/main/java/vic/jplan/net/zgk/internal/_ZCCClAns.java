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
import vic.jplan.util.InitializeException;

/**
 * Internal representation of close answer or C_CL_ANS message.
 *
 */
public class _ZCCClAns extends _ZCCMsg {

	/**
	 * Close answers carry message type 3.
	 */
	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 3);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		// Every field comes from the layer's current state, with a fresh session date-time. The
		// result sent is the one the request check left in fic.
		setRemoteStationCode((StationCode) lp.getRemoteStationCode());
		setStationCode( (StationCode) lp.getStationCode());
		setSessionDateTime(new SessionDateTime());
		setResultCode(fic.getResultCode());
		setPassword( (Password) lp.getPassword());
		setApplicationId( (ApplicationId) lp.getApplicationId());
		setTransferMode(lp.getCurrentMode());
		setProcedureType(lp.getCurrentProcedureType());
	}

	// methods needed for reading packet

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		// Only the message kind is checked. The result is returned but not stored in the file info
		// container.
		if (!isClAns())
			return new MsgSegmentError();
		return new NormalCode();
	}
}
