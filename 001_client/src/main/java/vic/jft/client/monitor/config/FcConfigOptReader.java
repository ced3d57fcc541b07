/*
 * Builds a FcConfigOptInfo from the constant defaults, then replaces each limit with the bundle's
 * value when that value is present and numeric.
 */
package vic.jft.client.monitor.config;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import vic.jft.client.sys.ClientSys;

/**
 * バンドル resource.option (AcceptMax, NetMax, JobMax) から上限値を読み込みます。
 * バンドルや項目がなければ FcConfigConstants の値を使います。
 */
public class FcConfigOptReader {

	public FcConfigOptInfo read() {
		FcConfigOptInfo info = new FcConfigOptInfo();
		ResourceBundle bundle;
		try {
			bundle = ResourceBundle.getBundle(FcConfigConstants.OPT_BUNDLE);
		} catch (MissingResourceException e) {
			// Without the bundle, all three limits keep their constant defaults.
			return info;
		}
		info.setAcceptMax(getInt(bundle, FcConfigConstants.PO_ACPTMAX, info.getAcceptMax()));
		info.setNetMax(getInt(bundle, FcConfigConstants.PO_NETMAX, info.getNetMax()));
		info.setJobMax(getInt(bundle, FcConfigConstants.PO_JOBMAX, info.getJobMax()));
		return info;
	}

	private int getInt(ResourceBundle bundle, String key, int def) {
		try {
			// Each key falls back to its current value on its own, so one missing or bad entry
			// does not affect the other limits; only a value that is not a number is logged.
			return Integer.parseInt(bundle.getString(key).trim());
		} catch (MissingResourceException e) {
			return def;
		} catch (NumberFormatException e) {
			ClientSys.println(ClientSys.WARNER, "resource.option の値が不正です.key:" + key, e);
			return def;
		}
	}
}
