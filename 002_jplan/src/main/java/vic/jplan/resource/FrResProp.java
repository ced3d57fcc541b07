/*
 * Loads a ResourceBundle for the current LocaleManager locale, retries with English if that fails,
 * and reads strings from it.
 */
package vic.jplan.resource;

import java.util.Locale;
import java.util.ResourceBundle;

public class FrResProp extends FrRes {

	private static String PREFIX = "vic.jplan.resource.";

	private ResourceBundle rb = null;

	protected FrResProp(String fullName) {

		try {
			this.rb = ResourceBundle.getBundle(PREFIX + fullName, LocaleManager
					.get());

		} catch (Exception ex) {

			try {

				this.rb = ResourceBundle.getBundle(PREFIX + fullName,
						Locale.ENGLISH);

			} catch (Exception e) {

				System.out.println(ex);
			}
		}
	}

	public String getString(String key) {

		// A missing bundle or key gives an empty string instead of an exception.
		if (this.rb == null) {
			return new String();
		}

		try {

			return this.rb.getString(key);

		} catch (Exception e) {

			return new String();
		}
	}

}
