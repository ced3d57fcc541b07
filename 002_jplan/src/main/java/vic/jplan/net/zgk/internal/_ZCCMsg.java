package vic.jplan.net.zgk.internal;

import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.AppIdError;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.OutOfService;
import vic.jplan.net.zgk.result.PasswordError;
import vic.jplan.net.zgk.result.RemoteStationCodeError;
import vic.jplan.net.zgk.result.StationCodeError;
import vic.jplan.net.zgk.result.UnableChangeMode;
import vic.jplan.util.DecodeException;
import vic.jplan.util.InitializeException;

/**
 * Abstract class for Internal representation of control messages.
 *
 */
public abstract class _ZCCMsg extends _ZCMsg {

	/**
	 * RSL relative field
	 * @label result
	 */
	public byte[] rslt = new byte[1];
	/**
	 * AITE code relative field
	 * @label remote station code
	 */
	public byte[] aite = new byte[7];
	/**
	 * TOHO code relative field
	 * @label station code
	 */
	public byte[] toho = new byte[7];
	/**
	 * DT relative field
	 * @label date-time
	 */
	public byte[] dt = new byte[6];
	/**
	 * PSWD relative field
	 * @label password
	 */
	public byte[] pswd = new byte[6];
	/**
	 * AID relative field
	 * @label application id
	 */
	public byte[] aid = new byte[1];
	/**
	 * MD relative field
	 * @label transfer mode
	 */
	public byte[] md = new byte[1];
	/**
	 * Unused filler field
	 */
	public byte[] filler = new byte[34];

	/**
	 * Stores current value for result.
	 */
	protected ResultCode result = null;
	/**
	 * Stores current value for remote station code.
	 */
	protected StationCode aiteCode = null;
	/**
	 * Stores current value for station code.
	 */
	protected StationCode tohoCode = null;
	/**
	 * Stores current value for session date-time.
	 */
	protected SessionDateTime dateTime = null;
	/**
	 * Stores current value for password.
	 */
	protected Password password = null;
	/**
	 * Stores current value for application id.
	 */
	protected ApplicationId appId = null;
	/**
	 * Stores current value for transfer mode.
	 */
	protected TransferMode mode = null;

	/**
	 * Once super.decode returns, the byte fields are expected to hold the received values:
	 * 1+7+7+6+6+1+1+34 = 63 bytes including the filler. A result byte of 0 maps to NormalCode and
	 * 16 to 23 to specific errors. Any other value becomes OtherError(0).
	 */
	public void decode(byte[] b) throws DecodeException {
		super.decode(b);

		if (rslt[0] == 0)
			result = new NormalCode();
		else if (rslt[0] == 16)
			result = new MsgSegmentError();
		else if (rslt[0] == 17)
			result = new RemoteStationCodeError();
		else if (rslt[0] == 18)
			result = new StationCodeError();
		else if (rslt[0] == 19)
			result = new OutOfService();
		else if (rslt[0] == 20)
			result = new PasswordError();
		else if (rslt[0] == 21)
			result = new AppIdError();
		else if (rslt[0] == 22)
			result = new ModeError();
		else if (rslt[0] == 23)
			result = new UnableChangeMode();
		else if (rslt[0] == 153)
			result = new OtherError(0);
		else
			result = new OtherError(0);

		// Value objects are always rebuilt here, so after decode the getters never return null.
		aiteCode = new StationCode(aite);
		tohoCode = new StationCode(toho);
		dateTime = new SessionDateTime(dt);
		password = new Password(pswd);
		appId = new ApplicationId(aid);
		mode = new TransferMode(md);
	}

	public void initialize() throws InitializeException {
		super.initialize();
		setCMsg();
	}

	// methods needed for writing packet

	/**
	 * Set value for result.
	 * @param rc
	 */
	public void setResultCode(ResultCode rc) {
		// Only the first byte of the code's encoding goes into the one-byte result field. A null
		// code clears the object field but leaves the previous byte in place.
		this.result = rc;
		if (rc != null)
			rslt[0] = rc.getBytes()[0];
	}

	/**
	 * Get current value for result.
	 * @return 
	 */
	public ResultCode getResultCode() {
		return result;
	}

	/**
	 * Set value for remote station code.
	 * @param sc
	 */
	public void setRemoteStationCode(StationCode sc) {
		// The byte field is replaced by the array from getBytes, not written into, so its length
		// follows that array. A null argument clears the object field but keeps the old bytes.
		this.aiteCode = sc;
		if (sc != null)
			aite = sc.getBytes();
	}

	/**
	 * Get current value for remote station code.
	 * @return
	 */
	public StationCode getRemoteStationCode() {
		return aiteCode;
	}

	/**
	 * Set value for station code.
	 * @param sc
	 */
	public void setStationCode(StationCode sc) {
		this.tohoCode = sc;
		// Like the remote station code, this replaces the byte field, and null keeps the old
		// bytes.
		if (sc != null)
			toho = sc.getBytes();
	}

	/**
	 * Get current value for station code.
	 * @return
	 */
	public StationCode getStationCode() {
		return tohoCode;
	}

	/**
	 * Set value for session date-time.
	 * @param dt
	 */
	public void setSessionDateTime(SessionDateTime dt) {
		this.dateTime = dt;
		// A null date-time keeps the previous six bytes.
		if (dt != null)
			this.dt = dt.getBytes();
	}

	/**
	 * Get current value for session date-time.
	 * @return
	 */
	public SessionDateTime getSessionDateTime() {
		return dateTime;
	}

	/**
	 * Set value for password.
	 * @param pw
	 */
	public void setPassword(Password pw) {
		this.password = pw;
		// A null password keeps the previous bytes.
		if (pw != null)
			pswd = pw.getBytes();
	}

	/**
	 * Get current value for password.
	 * @return
	 */
	public Password getPassword() {
		return password;
	}

	/**
	 * Set value for application id.
	 * @param appId
	 */
	public void setApplicationId(ApplicationId appId) {
		this.appId = appId;
		// A null application id keeps the previous byte.
		if (appId != null)
			aid = appId.getBytes();
	}

	/**
	 * Get current value for application id.
	 * @return
	 */
	public ApplicationId getApplicationId() {
		return appId;
	}

	/**
	 * Set value for transfer mode.
	 * @param mode
	 */
	public void setTransferMode(TransferMode mode) {
		this.mode = mode;
		// A null mode keeps the previous byte. check() then still dereferences the mode field.
		if (mode != null)
			md = mode.getBytes();
	}

	/**
	 * Get current value for transfer mode.
	 * @return
	 */
	public TransferMode getTransferMode() {
		return mode;
	}
}
