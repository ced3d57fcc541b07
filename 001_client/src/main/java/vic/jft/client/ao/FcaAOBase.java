package vic.jft.client.ao;

import java.io.NotSerializableException;
import java.util.Hashtable;

import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.util.FcuPiece;
import vic.jplan.sys.AOMProperty;

/**
 * Lifecycle callbacks delegate to optional pieces; a callback whose piece is null only logs.
 */
public abstract class FcaAOBase extends FcsAOBase {
	
	private FcuPiece initPiece = null;
	private FcuPiece runPiece = null;
	private FcuPiece recvPiece = null;
	private FcuPiece stopPiece = null;
	private FcuPiece destroyPiece = null;
	private FcuPiece propertiesChangedPiece = null;
	
	private Hashtable extendPieces = new Hashtable();

	public FcaAOBase() {
		super();
	}
	
	public abstract void makePieces();
	
	public void aobInit() {
		ClientSys.println(ClientSys.DEBUG1, "called aobInit.", this);

		// Runs before the init piece check, so makePieces may install the init piece itself.
		makePieces();
		
		if (initPiece != null) {
			initPiece.called(this);
		}
	}

	public void aobRun() {
		ClientSys.println(ClientSys.DEBUG1, "called aobRun.", this);

		if (runPiece != null) {
			runPiece.called(this);
		}
	}
	
	public void aobRecv(FcsAOMessage msg) {
		ClientSys.println(ClientSys.DEBUG1, "called aobRecv.", this);

		if (recvPiece != null) {
			// Locks the same object getSynchronizedTarget returns, so callers locking that target
			// are serialized with delivery.
			synchronized(recvPiece) {
				recvPiece.called(this);
			}
		}
	}

	public void aobPropertiesChanged(AOMProperty[] prt) {
		ClientSys.println(ClientSys.DEBUG1, "called aobPropertyChanged.", this);

		if (propertiesChangedPiece != null) {
			propertiesChangedPiece.called(this);
		}

	}

	public void aobStop() {
		ClientSys.println(ClientSys.DEBUG1, "called aobStop.", this);

		if (stopPiece != null) {
			stopPiece.called(this);
		}
	}

	public void aobDestroy() {
		ClientSys.println(ClientSys.DEBUG1, "called aobDestroy.", this);

		if (destroyPiece != null) {
			destroyPiece.called(this);
		}
	}

	public void setInitPiece(FcuPiece p) {
		this.initPiece = p;
	}

	public void setRunPiece(FcuPiece p) {
		this.runPiece = p;
	}

	public void setRecvPiece(FcuPiece p) {
		this.recvPiece = p;
	}

	public void setPropertiesChangedPiece(FcuPiece p) {
		this.propertiesChangedPiece = p;
	}

	public void setStopPiece(FcuPiece p) {
		this.stopPiece = p;
	}

	public void setDestroyPiece(FcuPiece p) {
		this.destroyPiece = p;
	}
	
	/**
	 * Hashtable: a repeated name replaces the earlier piece; a null name or piece throws
	 * NullPointerException.
	 */
	public void addExtendPiece(String name, FcuPiece piece) {
		extendPieces.put(name, piece);
	}
	
	public FcuPiece getExtendPiece(String name) {
		return (FcuPiece)extendPieces.get(name);
	}

	/**
	 * Returns null when the object is not serializable, after logging and destroying this AO;
	 * callers must check.
	 */
	public FcsAOMessage createAOMessage(Object o) {
		FcsAOMessage msg = null;
		try {
			msg = new FcsAOMessage(o);
		} catch(java.io.NotSerializableException ex) {
			writeFLog("\u7570\u5e38\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", "\u30e1\u30c3\u30bb\u30fc\u30b8\uff1a" + o.getClass().getName(), ex);
			destroyAO();
		}
		
		return msg;
	}
	
	public Object getSynchronizedTarget() {
		return recvPiece;
	}

}
