package vic.jplan.net.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.util.InitializeException;

/**
 * Abstract class for Internal representation of messages edited from layer state.
 *
 */
public abstract class _ZCMsg extends _ZMsg {

	// methods needed for writing packet

	/**
	 * Edit packet fields.
	 * @param lp
	 * @param fic
	 */
	public abstract void edit(ZgkLayer lp, FileInfoContainer fic);

	/**
	 * Every subclass's initialize runs through here before setting its message type, so setCMsg
	 * always precedes setType.
	 */
	public void initialize() throws InitializeException {
		super.initialize();
		setCMsg();
	}
}
