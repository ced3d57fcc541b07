/*
 * Narrows the AO piece hook to job AOs by casting to FcaJob, so subclasses implement apExecute
 * directly.
 */
package vic.jft.client.ao.job;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaJob;
import vic.jft.client.ao.common.FcaPieceBase;

public abstract class FcpJob extends FcaPieceBase{

	public boolean apbExecute(FcaAOBase ao){
		return apExecute((FcaJob)ao);
	}

	abstract public boolean apExecute(FcaJob ao);

}
