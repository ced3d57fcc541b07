/*
 * Reads the monitor properties file into a FcConfigMoniInfo, starting from its defaults and
 * overwriting only the items that are present and valid. If the load fails, the untouched defaults
 * are returned. A bad port number is logged and skipped, and the rest of the file is still read.
 */
package vic.jft.client.monitor.config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import vic.jft.client.sys.ClientSys;

/**
 * モニタ定義ファイル(resource/monitor.properties)を読み込みます。
 * ServerIPn, RMainteUrlnは1から続く番号の分だけ読みます(番号なしのServerIPも読みます)。
 */
public class FcConfigMoniReader {

	/**
	 * 読み込みます。ファイルや項目がなければ FcConfigMoniInfo の初期値のままです。
	 */
	public FcConfigMoniInfo read() {
		FcConfigMoniInfo info = new FcConfigMoniInfo();
		Properties prop = new Properties();
		try {
			InputStream in = new FileInputStream(FcConfigConstants.MONI_DEF);
			try {
				prop.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ClientSys.println(ClientSys.WARNER, "モニタ定義ファイルの読み込みに失敗しました.file:" + FcConfigConstants.MONI_DEF, e);
			// Nothing was loaded, so no key is tried and the defaults come back as they are.
			return info;
		}
		try {
			String value = prop.getProperty(FcConfigConstants.PM_SERVPORT);
			// Each port has its own try, so one bad port value does not stop the other from being
			// read.
			if (value != null) info.setServPort(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			ClientSys.println(ClientSys.WARNER, "ポート番号が不正です.", e);
		}
		try {
			String value = prop.getProperty(FcConfigConstants.PM_MONIPORT);
			if (value != null) info.setMoniPort(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			ClientSys.println(ClientSys.WARNER, "ポート番号が不正です.", e);
		}
		String address = prop.getProperty(FcConfigConstants.PM_MONIIP);
		if (address != null && address.trim().length() > 0) info.setMoniAddress(address.trim());
		String mask = prop.getProperty(FcConfigConstants.PM_MASK);
		if (mask != null) info.setMoniMask(mask.trim());

		// Numbered keys win: the plain key is used only when no numbered key exists. For example,
		// with both ServerIP1 and ServerIP present, only the ServerIP1 value is kept. An empty
		// result leaves the default address list in place.
		Vector ip = numbered(prop, FcConfigConstants.PM_SERVIP);
		String single = prop.getProperty(FcConfigConstants.PM_SERVIP);
		if (ip.isEmpty() && single != null) ip.addElement(single.trim());
		if (!ip.isEmpty()) info.setIpAddress(ip);
		info.setDownLoadUrl(numbered(prop, FcConfigConstants.PM_RMAINTE));
		return info;
	}

	private Vector numbered(Properties prop, String key) {
		Vector v = new Vector();
		String value;
		// Stops at the first missing number, so keys 1, 2 and 4 yield only the first two values.
		for (int i = 1; (value = prop.getProperty(key + i)) != null; i++) {
			v.addElement(value.trim());
		}
		return v;
	}
}
