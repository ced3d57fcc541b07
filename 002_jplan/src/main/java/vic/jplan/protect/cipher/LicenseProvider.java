package vic.jplan.protect.cipher;

import java.util.HashMap;

/**
 * Holds the licence data of this process. ProtectManager creates it through the protect class
 * loader and fills it from that loader (licence directory, trial period, licence info); the
 * instance made last is the one getInstance returns. Kyoka, LicenseChecker and the agents read it.
 */
public class LicenseProvider {

	private static LicenseProvider instance = null;

	private String licenseDir = null;
	private Integer trialPeriod = null;
	private final HashMap licenseInfo = new HashMap();

	public LicenseProvider() {
		synchronized (LicenseProvider.class) {
			instance = this;
		}
	}

	/**
	 * @return the provider ProtectManager configured, or null outside the protected launcher
	 */
	public static synchronized LicenseProvider getInstance() {
		return instance;
	}

	public void setLicenseDir(String dir) {
		licenseDir = dir;
	}

	public String getLicenseDir() {
		return licenseDir;
	}

	/**
	 * @param days trial period in days; 0 when the licence has none
	 */
	public void setTrialPeriod(Integer days) {
		trialPeriod = days;
	}

	public Integer getTrialPeriod() {
		return trialPeriod;
	}

	public synchronized void setLicenseInfo(String name, String value) {
		licenseInfo.put(name, value);
	}

	/**
	 * @return the value of the licence info, or null when it has none
	 */
	public synchronized String getLicenseInfo(String name) {
		return (String) licenseInfo.get(name);
	}
}
