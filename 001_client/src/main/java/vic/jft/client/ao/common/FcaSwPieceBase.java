/*
 * A switch piece whose branch is chosen by a key that the subclass computes; execute passes the
 * parts through unchanged.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.util.FcuParts;
import vic.jft.client.util.FcuPiece;
import vic.jft.client.util.FcuSwitchPiece;

public abstract class FcaSwPieceBase extends FcuSwitchPiece {

	/**
	 * The key comes from returnedParts, not parts; a null key yields no branch instead of calling
	 * get(null).
	 */
	public FcuPiece select(FcuParts parts, FcuParts returnedParts) {
		String key = apbSelect((FcaAOBase)returnedParts);
		if(key!=null) {
			return get(key);
		}
		else {
			return null;
		}
	}

	public abstract String apbSelect(FcaAOBase ao);

	public FcuParts execute(FcuParts parts) {
		return parts;
	}
}
