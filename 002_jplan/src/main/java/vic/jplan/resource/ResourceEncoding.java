/*
 * Holds a process-wide encoding name. It comes from the vic.aom.encoding setting read through
 * SystemManager if that is non-empty, otherwise from the JVM file.encoding property, and set can
 * replace it later.
 */
package vic.jplan.resource;

import vic.jplan.util.SystemManager;

public class ResourceEncoding {

	private static final String DEFAULT_ENCODING = "vic.aom.encoding";

	private static byte[] LOCK = new byte[0];

	/**
	 * volatile, so a value written by set is seen by get in other threads without locking.
	 */
	private static volatile String currentEncoding = null;

	static {

		String defaultEncoding = null;

		try {

			defaultEncoding = SystemManager.getProperty(DEFAULT_ENCODING);

			if (defaultEncoding != null && defaultEncoding.length() > 0) {

				currentEncoding = defaultEncoding;

			} else {

				currentEncoding = System.getProperty("file.encoding");
			}

		} catch (Exception ex) {

			currentEncoding = System.getProperty("file.encoding");
		}
	}

	private ResourceEncoding() {

	}

	public static void set(String encoding) {

		synchronized (LOCK) {

			currentEncoding = encoding;
		}
	}

	public static String get() {

		return currentEncoding;
	}
}
