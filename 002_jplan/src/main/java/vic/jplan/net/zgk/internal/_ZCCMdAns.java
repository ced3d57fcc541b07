/*
 * Builds and checks the change direction answer. edit chooses the station codes and date-time by
 * whether the result already in the file info container is normal, then copies that result with
 * the layer's password, application id and mode. check tests the received answer against the layer
 * and the file direction set earlier, and records the first failing test in the container.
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
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.util.InitializeException;

/**
 * Internal representation of change direction answer or C_MD_ANS message.
 *
 */
public class _ZCCMdAns extends _ZCCMsg {

	public void initialize() throws InitializeException {
		super.initialize();
		setType((byte) 5);
	}

	// methods needed for writing packet

	public void edit(ZgkLayer lp, FileInfoContainer fic) {
		// A failed result puts the layer's codes in swapped positions and reuses the layer's
		// stored session date-time. A normal result uses them as held and stamps a new date-time.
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
	}

	// methods needed for reading packet

	public ResultCode check(ZgkLayer lp, FileInfoContainer fic) {
		ResultCode result = null;

		if (!isMdAns())
			result = new MsgSegmentError();
		else if (!getStationCode().equals(lp.getRemoteStationCode())) {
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
		fic.setResultCode(result);

		return result;
	}
}
