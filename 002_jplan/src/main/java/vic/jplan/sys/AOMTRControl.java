package vic.jplan.sys;

import java.io.File;
import java.util.Vector;

/**
 * AOM Transfer queue management object
 *
 */
final class AOMTRControl {
	/** Transfer Mail store top dir*/
	protected static String TRDir = null;

	private Vector TRCList = null;

	/**
	 * Constructor
	 */
	protected AOMTRControl() {
		TRCList = new Vector(50,10);
	}

	protected synchronized void addTransferMail(AOMTRMessage trm) {
		// Mail goes to the first registered component with an equal store directory. With no match
		// it is not queued here.
		int sz = TRCList.size();
		for(int i = 0 ; i < sz ; i++) {
			AOMTRComponent trc = (AOMTRComponent) TRCList.elementAt(i);
			// Both paths come from checkDir, so they compare equal only when built from the same
			// names.
			if(trc.getStoreDir().equals(trm.getStoreDir())) {
				trc.addTransferMail(trm.getTRHeader());
				return;
			}

		}
	}

	protected synchronized void addTransferMail(String dir, AOMTRHeader tr) {
		int sz = TRCList.size();
		for(int i = 0 ; i < sz ; i++) {
			AOMTRComponent trc = (AOMTRComponent) TRCList.elementAt(i);
			if(trc.getStoreDir().equals(dir)) {
				trc.addTransferMail(tr);
				return;
			}

		}
	}

	protected synchronized void addTRComponent(AOMTRComponent trc) {
		TRCList.addElement(trc);
	}

	protected synchronized void removeTRComponent(AOMTRComponent trc) {
		TRCList.removeElement(trc);
	}

	/**
	 * Recipient dir to store message.
	 *
	 * <pre>
	 * Description of StoreDir
	 * Root   ... DomainNames under Root node
	 * Domain ... AOMNames under Domain node
	 * AOM    ... Container no under AOM node
	 * </pre>
	 */
	protected String getStoreDir(AOName ao) {
		// Root servers file by domain, domain servers by AOM name for their own domain, AOM
		// servers by ContainerNo for a local AO ("DEADMAIL" when it has no property). Anything
		// else goes to "REMOTE".
		String dir = "";
		if(AOM.isAOMRootServer) {
			dir = ao.getDomainName();
		} else if(AOM.isAOMDomainServer) {
			if(AOM.DomainName.equals(ao.getDomainName()))
				dir = ao.getAOMName();
			else
				dir = "REMOTE";
		} else if(AOM.isAOMServer) {
			if(AOM.DomainName.equals(ao.getDomainName()) && AOM.AOMName.equals(ao.getAOMName())) {
				AOProperty aop = AOMContainer.aomp.getAOProperty(ao.getLocalName());
				if(aop == null) {
					dir = "DEADMAIL";
				} else {
					dir = aop.getProperty("ContainerNo");
				}
			} else {
				dir = "REMOTE";
			}
		} else {
			dir = "REMOTE";
		}
		return checkDir(dir);
	}

	/**
	 * Channel name dir to store message.
	 * @param Up
	 * @param chi
	 */
	protected String getStoreDir(boolean Up, AOMChannelInfo chi) {
		String dir;
		if(Up) {
			dir = "REMOTE";
		} else {
			dir = chi.getFolderName();
		}
		return checkDir(dir);
	}

	/**
	 * A plain file with the wanted name is deleted and replaced by a directory. The mkdir result
	 * is not checked, and the path is returned either way.
	 */
	private synchronized String checkDir(String Dir) {
		File dir = new File(TRDir,Dir);
		if(dir.isDirectory()) {
			return dir.getPath();
		}
		dir.delete();
		dir.mkdir();
		return dir.getPath();
	}
}
/* End of AOMTRControl.java */
