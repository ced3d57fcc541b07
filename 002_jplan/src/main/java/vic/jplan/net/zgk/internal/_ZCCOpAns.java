/*
 * Builds and checks the open answer control message. edit writes the result already held in the
 * file info container, together with station codes and a date-time chosen by whether that result
 * is normal. check validates a received answer in a fixed order: message kind, procedure type, the
 * two station codes (cross-compared), password, application id, and then mode against the file
 * direction. The first failure becomes the result stored in the container.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.net.zgk.result.AppIdError;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.util.InitializeException;

/**
 * Internal representation of open answer or C_OP_ANS message.
 *
 */
public class _ZCCOpAns extends _ZCCMsg {

	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 1);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		// A failed result puts the layer's station codes in swapped positions and reuses the
		// stored session date-time. A normal result keeps the layer's orientation and stamps a new
		// date-time.
		if (!fic.isNormal()) {
			setRemoteStationCode( (StationCode) lp.getStationCode());
			setStationCode( (StationCode) lp.getRemoteStationCode());
			setSessionDateTime( (SessionDateTime) lp.getSessionDateTime());
		}
		else {
			setRemoteStationCode( (StationCode) lp.getRemoteStationCode());
			setStationCode( (StationCode) lp.getStationCode());
			setSessionDateTime(new SessionDateTime());
		}
		setResultCode(fic.getResultCode());
		setPassword( (Password) lp.getPassword());
		setApplicationId( (ApplicationId) lp.getApplicationId());
		setTransferMode(lp.getCurrentMode());
		setProcedureType(lp.getCurrentProcedureType());
	}

	// methods needed for reading packet

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		ResultCode result = null;

		// Procedure type is tested before any field, so a type mismatch hides station code or
		// password errors.
		if (!isOpAns())
			result = new MsgSegmentError();
        else if(getProcedureType() != lp.getCurrentProcedureType())
            result = new OtherError("Procedure error", 0);
        else if (!getStationCode().equals(lp.getRemoteStationCode())) {
			// The answer's station code must equal the layer's remote code, and its remote code
			// the layer's station code. The matching error is inverted before it is stored.
			result = new RemoteStationCodeError();
			((RemoteStationCodeError) result).invert();
		}
		else if (!getRemoteStationCode().equals(lp.getStationCode())) {
			result = new StationCodeError();
			((StationCodeError) result).invert();
		}
		else if (!getPassword().equals(lp.getPassword()))
			result = new PasswordError();
		else if (!getApplicationId().equals(lp.getApplicationId()))
			result = new AppIdError();
		else if (getTransferMode().isContact() && !fic.isSendFile())
			result = new ModeError();
		else if (getTransferMode().isReference() && !fic.isReceiveFile())
			result = new ModeError();
		else
			result = new NormalCode();
		// The stored result is what later steps read through the container.
		fic.setResultCode(result);

		return result;
	}

}
