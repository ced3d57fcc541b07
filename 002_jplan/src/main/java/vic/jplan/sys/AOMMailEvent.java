package vic.jplan.sys;

import java.util.EventObject;

/**
 *	This class wraps the event of arriving mails
 *	<p>
 */
public class AOMMailEvent extends EventObject {

	protected AOMMailEvent(AOMMailFolder mf) {
		super(mf);
	}
}
