/*
 * Holds the process-wide locale used by resource lookups, plus a list of observers. The locale
 * starts from the vic.aom.locale setting read through SystemManager, or the JVM default if that is
 * empty or fails. set replaces the locale, and clear asks every registered observer to drop its
 * cached data. set does not call clear, so a caller that changes the locale must call clear
 * afterwards for cached strings to follow.
 */
package vic.jplan.resource;

import java.util.ArrayList;
import java.util.Locale;

import vic.jplan.util.SystemManager;

public class LocaleManager {

	private static byte[] LOCK = new byte[0];

	private static ArrayList observers = new ArrayList();

	// Resource用constant
	private static final String DEFAULT_LOCALE = "vic.aom.locale";

	private static Locale currentLocale = null;

	static {

		String str = null;

		try {

			str = SystemManager.getProperty(DEFAULT_LOCALE);

			if (str != null && str.length() > 0) {

				// The value is used only as a language code; for example, "ja" gives a locale with
				// no country.
				currentLocale = new Locale(str);

			} else {

				currentLocale = Locale.getDefault();
			}

		} catch (Exception ex) {

			currentLocale = Locale.getDefault();
		}
	}

	private LocaleManager() {
	
	}

	/**
	 * Localeを返します.
	 * 
	 * @return Locale
	 */
	public static Locale get() {

		return currentLocale;
	}

	/**
	 * Localeを登録する
	 * 
	 * @param locale
	 *            Locale
	 */
	public static void set(Locale locale) {

		synchronized (LOCK) {

			currentLocale = locale;
		}
	}

	/**
	 * Localeを登録する
	 * 
	 * @param locale
	 *            String
	 */
	public static void set(String locale) {

		synchronized (LOCK) {

			set(new Locale(locale));
		}
	}

	/**
	 * LocaleObserverを登録します.
	 * 
	 * @param observer
	 *            LocaleObserver
	 */
	public static void addObserver(LocaleObserver observer) {

		synchronized (LOCK) {

			// Duplicates by equals are ignored, so each observer is cleared only once per clear
			// call.
			if (!observers.contains(observer)) {

				observers.add(observer);
			}
		}
	}

	/**
	 * LocaleObserverを削除します.
	 * 
	 * @param observer
	 *            LocaleObserver
	 */
	public static void removeObserver(LocaleObserver observer) {

		synchronized (LOCK) {

			if (observers.contains(observer)) {

				observers.remove(observer);
			}
		}
	}

	/**
	 * LocaleObserverのclearメソッドを呼び出す
	 */
	public static void clear() {

		for (int i = 0; i < observers.size(); i++) {

			((LocaleObserver) observers.get(i)).clear();
		}
	}

}
