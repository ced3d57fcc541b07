/*
 * Adapts the generic piece step to AO subclasses: it casts the parts to FcaAOBase and turns
 * apbExecute's boolean into the same parts on true, or null on false.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.util.FcuParts;
import vic.jft.client.util.FcuPiece;

public abstract class FcaPieceBase extends FcuPiece {

	public FcuParts execute(FcuParts parts) {
		if(apbExecute((FcaAOBase)parts)) {
			return parts;
		}
		else {
			return null;
		}
	}

	public abstract boolean apbExecute(FcaAOBase ao);
}
