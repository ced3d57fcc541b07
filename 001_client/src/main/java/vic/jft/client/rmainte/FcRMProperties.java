/*
 * Reads the remote-maintenance properties file and turns it into an FcRMTargetList. The list
 * version comes from the "version" key. Targets are read from load.target1, load.target2 and so
 * on. Each target URL is the base URL with the target appended, and its local path comes from the
 * matching load.destinationN key, falling back to the target string. load(String) must run before
 * getRMTargetList, which otherwise returns null.
 */
package vic.jft.client.rmainte;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Properties;

import vic.jft.client.sys.ClientSys;

/**
 * RM Target List
 */
public class FcRMProperties extends Properties {

	protected FcRMTargetList targetlist;
	protected String baseurl;

	/**
	 * コンストラクタ
	 */
	public FcRMProperties(String baseurl) {

		this.baseurl = baseurl;
	}

	/**
	 * ファイルロード
	 */
	public void load(String file)
	throws IOException, FileNotFoundException, MalformedURLException {

		// The finally block closes the stream even when parsing fails. Targets are built only
		// after a successful read.
		FileInputStream	fis = new FileInputStream(file);
		try {
			load(fis);
		} finally {
			fis.close();
		}
		loadRMProperty();
	}

	/**
	 * ロード
	 */
	protected void loadRMProperty()
	throws MalformedURLException {

		String version = getProperty("version");
		ClientSys.println(ClientSys.DEBUG1,
							 "Load properties.",
							 this);
		ClientSys.println(ClientSys.DEBUG1,
							 "version:"+version,
							 this);
		targetlist = new FcRMTargetList(version);

		// ロード
		int i = 1;
		// Numbering stops at the first missing or empty entry, so with target1 and target3 present
		// but no target2, only target1 is loaded.
		while (true) {
			String target = getProperty("load.target"+i);
			if (target == null
				|| "".equals(target)) {
				break;
			}
			ClientSys.println(ClientSys.DEBUG1,
							 "load.target"+i+":"+target,
							 this);
			String url = baseurl+target;

			String dest = getProperty("load.destination"+i);
			ClientSys.println(ClientSys.DEBUG1,
							 "load.destination"+i+":"+dest,
							 this);
			if (dest == null
				|| "".equals(dest)) {
				// With no destination, the target string itself is used as a local path relative
				// to the working directory.
				dest = target;
			}

			// A MalformedURLException from the constructor leaves the loop, so the list keeps only
			// the targets added before the bad entry.
			FcRMTarget rmtarget = new FcRMTarget(url, dest);
			targetlist.addTarget(rmtarget);

			i++;
		}
	}

	/**
	 * RM Target Listを取得する.
	 */
	public FcRMTargetList getRMTargetList() {

		return targetlist;
	}

	/**
	 * 試験用メソッド
	 */
	public static void main(String[] argv) {

		// Test entry point: it loads a local file against a fixed base URL and prints the version
		// and each target.
		try {
			FcRMProperties p = 
				new FcRMProperties("http://server.example/~user/JftClient/");
			p.load("rmainte.properties");
			FcRMTargetList l = p.getRMTargetList();
			System.out.println(l.getVersion());
			Enumeration e = l.elements();
			while (e.hasMoreElements()) {
				System.out.println(e.nextElement());
			}
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}
}
