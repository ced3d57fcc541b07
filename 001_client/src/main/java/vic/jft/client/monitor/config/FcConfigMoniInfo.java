/*
 * Holds the monitor settings: both ports, the monitor address, the trace mask, the allowed IP list
 * and the download URL list. init sets the defaults, and clear calls it after super.clear so a
 * cleared object is back to those defaults rather than empty.
 */
package vic.jft.client.monitor.config;

import java.util.Vector;

import vic.jplan.util.InfoModel;

/**
 * モニタ関連の定義情報を保持するクラスです。
 */
public class FcConfigMoniInfo extends InfoModel {

	/**
	* Serializeable identifier
	*/
	static final long serialVersionUID = -2241265044183219074L;

	public int servPort;
	public int moniPort;
	public String moniAddress;

	public String moniMask;

	public Vector ipAddress;
	public Vector downloadUrl;

	public static final String LOCAL_HOST = "localhost";

	public FcConfigMoniInfo() { init(); }

	protected void init() {
		setServPort(25000);
		setMoniPort(25001);
		setMoniAddress(null);
		// Default mask, used unless the reader or a setter replaces it.
		setMoniMask("7000C0C0");

		// ＩＰアドレスリスト
		Vector v= new Vector();
		// The allowed-address list starts with only localhost, so a fresh object allows local
		// connections only.
		v.addElement(LOCAL_HOST);
		setIpAddress(v);

		// モニタリングツールからダウンロードする際の選択肢
		setDownLoadUrl(new Vector());
	}

	public void setServPort(int servPort) { this.servPort = servPort; }
	public int getServPort() { return servPort; }
	public void setMoniPort(int moniPort) { this.moniPort = moniPort; }
	public int getMoniPort() { return moniPort; }
	public void setMoniAddress(String moniAddress) { this.moniAddress = moniAddress; }
	public String getMoniAddress() { return moniAddress; }

	public void setMoniMask(String moniMask) { this.moniMask = moniMask; }
	public String getMoniMask() { return moniMask; }

	public void setIpAddress(Vector ipAddress) { this.ipAddress = ipAddress; }
	public Vector getIpAddress() { return ipAddress; }

	public void setDownLoadUrl(Vector downloadUrl) { this.downloadUrl = downloadUrl; }
	public Vector getDownLoadUrl() { return downloadUrl; }

	public void clear() { 
		// super.clear runs first so that init's defaults are not cleared again afterward.
		super.clear(); 
		init();
	}
}
