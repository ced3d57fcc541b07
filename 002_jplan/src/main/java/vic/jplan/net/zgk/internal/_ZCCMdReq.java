/*
 * Builds and validates the change direction request. edit fills the message from the layer with a
 * new session date-time. check validates an incoming request and copies the sender's codes
 * (swapped), password, application id and date-time into the layer. It then sets the file
 * direction in the container from the requested mode, so the answer edited next can use that
 * state.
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
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.util.InitializeException;

/**
 * Internal representation of change direction request or C_MD_REQ message.
 *
 */
public class _ZCCMdReq extends _ZCCMsg {

	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 4);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		setRemoteStationCode( (StationCode) lp.getRemoteStationCode());
		setStationCode( (StationCode) lp.getStationCode());
		setSessionDateTime(new SessionDateTime());
		setPassword( (Password) lp.getPassword());
		setApplicationId( (ApplicationId) lp.getApplicationId());
		setTransferMode(lp.getCurrentMode());
	}

	// methods needed for reading packet

	private ResultCode check() {
		if (!isMdReq())
			return new MsgSegmentError();
		// mode is the field decode fills, so this check needs a decoded message. It is not null
		// only after decode or setTransferMode.
		if (!mode.isValid())
			return new ModeError();
		return new NormalCode();
	}

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		ResultCode result = null;

		result = check();
		// Asking for the mode the layer is already in turns an otherwise normal result into
		// UnableChangeMode. An earlier error is kept unchanged.
		if (lp.getCurrentMode().equals(getTransferMode()) && result.isNormal())
			result = new UnableChangeMode();
		// The layer adopts the sender's values even when the result is an error, so the answer
		// built afterwards can address the sender.
		lp.setStationCode(getRemoteStationCode());
		lp.setRemoteStationCode(getStationCode());
		lp.setPassword(getPassword());
		lp.setApplicationId(getApplicationId());
		lp.setSessionDateTime(getSessionDateTime());

		// Contact mode makes this side the receiver. Any other mode makes it the sender.
		if (getTransferMode().isContact())
			fic.setReceiveFile();
		else
			fic.setSendFile();
		fic.setResultCode(result);

		return result;
	}
}
