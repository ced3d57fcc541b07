/*
 * Holds the upper limits for the accept, network and job counts, initialised from
 * FcConfigConstants so that a reader only has to override the values it finds.
 */
package vic.jft.client.monitor.config;

/**
 * 稼働制限の各項目に設定できる上限値を保持するクラスです。
 */
public class FcConfigOptInfo {

	private int acceptMax = FcConfigConstants.ACCEPTCNT_MAX;
	private int netMax = FcConfigConstants.NETCNT_MAX;
	private int jobMax = FcConfigConstants.JOBCNT_MAX;

	public void setAcceptMax(int acceptMax) { this.acceptMax = acceptMax; }
	public int getAcceptMax() { return acceptMax; }
	public void setNetMax(int netMax) { this.netMax = netMax; }
	public int getNetMax() { return netMax; }
	public void setJobMax(int jobMax) { this.jobMax = jobMax; }
	public int getJobMax() { return jobMax; }
}
