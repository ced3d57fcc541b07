/*
 * Holds the server settings edited in configuration, as public fields with accessors. The
 * constructor calls init, so a new object already has the fallback values.
 */
package vic.jft.client.monitor.config;

import vic.jplan.util.InfoModel;

/**
 * サーバ(AOM.def)関連の定義情報を保持するクラスです。
 */
public class FcConfigServInfo extends InfoModel {

	/**
	* Serializeable identifier
	*/
	static final long serialVersionUID = 3355106460532512209L;

	/** 受付接続数(ACCEPTnのAO数) */
	public int acceptCnt;
	/** 通信接続数(NETnのAO数) */
	public int netCnt;
	/** JOB数(JOBのMaxJobNum) */
	public int jobCnt;
	/** サーバ状態表示(MNGのPropertyViewer) */
	public boolean servDisp;
	/** サーバのトレースマスク(SYSのTraceMask) */
	public String servMask;

	public FcConfigServInfo() { init(); }

	/**
	 * 定義ファイルが読めない時の値: 受付1, 通信1, JOB1, 表示しない, マスクなし
	 */
	protected void init() {
		// init is protected and is called from the constructor, so a subclass override runs before
		// the subclass's own field initialisers.
		setAcceptCnt(1);
		setNetCnt(1);
		setJobCnt(1);
		setServDisp(false);
		setServMask(null);
	}

	public void setAcceptCnt(int acceptCnt) { this.acceptCnt = acceptCnt; }
	public int getAcceptCnt() { return acceptCnt; }
	public void setNetCnt(int netCnt) { this.netCnt = netCnt; }
	public int getNetCnt() { return netCnt; }
	public void setJobCnt(int jobCnt) { this.jobCnt = jobCnt; }
	public int getJobCnt() { return jobCnt; }
	public void setServDisp(boolean servDisp) { this.servDisp = servDisp; }
	public boolean isServDisp() { return servDisp; }
	public void setServMask(String servMask) { this.servMask = servMask; }
	public String getServMask() { return servMask; }
}
