/*
 * Builds and wires the processing pieces of a server-property monitor and holds the server
 * property and system info it is given. makePieces() first calls make() to create the loader,
 * close, reloader and system-info keeper pieces. It then links the reloader behind the keeper and
 * registers the loader, keeper and close pieces as the init, receive and destroy pieces.
 */
package vic.jft.client.ao;

import vic.jft.client.ao.common.FcaSysInfoKeeper;
import vic.jft.client.ao.common.FcpSysInfoKeeper;
import vic.jft.client.ao.prop.FcaServerProperty;
import vic.jft.client.ao.prop.FcpServerPropertyClose;
import vic.jft.client.ao.prop.FcpServerPropertyLoader;
import vic.jft.client.ao.prop.FcpServerPropertyReloader;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;


public class FcaPropertyMonitor extends FcaAOBase implements FcaSysInfoKeeper{
		
	public static String SERVERPROPERTYLOADER = "ServerPropertyLoader";
	public static String SERVERPROPERTYCLOSE = "ServerPropertyClose";
	public static String SERVERPROPERTYRELOADER = "ServerPropertyReloader";
	public static String SYSINFOKEEPER = "SysInfoKeeper";

	private FcpServerPropertyLoader serverPropertyLoader;
	private FcpServerPropertyClose serverPropertyClose;
	private FcpServerPropertyReloader serverPropertyReloader;
	private FcpSysInfoKeeper sysInfoKeeper;
	
	private FcrSystemInfo systemInfo;
	
	private FcaServerProperty serverProperty;
	
	public FcaPropertyMonitor() {
		super();
	}

	@Override
	public void makePieces() {
		// make() must run first, because the wiring below reads all four fields and would throw a
		// NullPointerException if any were still null.
		make();

		sysInfoKeeper.setPieceDefault(this.serverPropertyReloader);

		setInitPiece(serverPropertyLoader);
		setRecvPiece(sysInfoKeeper);
		setDestroyPiece(this.serverPropertyClose);
		
		writeDLog("ピース生成完了", null);
		
	}
	
	/**
	 * A subclass that overrides this must still assign all four fields, since makePieces() uses
	 * each of them right after this call.
	 */
	protected void make() {
		serverPropertyLoader = new FcpServerPropertyLoader();
		serverPropertyClose = new FcpServerPropertyClose();
		serverPropertyReloader = new FcpServerPropertyReloader();
		sysInfoKeeper = new FcpSysInfoKeeper();
	}
	
	public void setServerProperty(FcaServerProperty serverProperty) {
		this.serverProperty = serverProperty;
	}
	
	public FcaServerProperty getServerProperty() {
		return this.serverProperty;
	}	
	
	@Override
	public void setSystemModel(FcrSystemModel info) {
		// The cast throws ClassCastException when the model is not an FcrSystemInfo, so callers
		// must pass that subtype.
		this.systemInfo = (FcrSystemInfo) info;
	}

	public FcrSystemInfo getSystemInfo() {
		return this.systemInfo;
	}

}
