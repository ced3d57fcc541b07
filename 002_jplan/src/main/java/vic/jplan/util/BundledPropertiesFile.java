package vic.jplan.util;

import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Read properties file.
 * 
 */
public class BundledPropertiesFile {

    protected ResourceBundle bundle = null;

    /**
     * Create object with ResourceBundle.
     * 
     * @param b ResourceBundle
     */
    public BundledPropertiesFile(ResourceBundle b) {
        bundle = b;
    }

    /**
     * Read properties file with java.net.URL. first argument is null, second argument is URL or File String.
     * 
     * @param base URL
     * @param str File path
     */
    public BundledPropertiesFile(URL base, String str) {
        // Any failure while resolving, opening or parsing is swallowed and leaves bundle null, so
        // every getValue call then returns null or its default. With base null, str must be a
        // complete URL.
        InputStream in = null;
        try {
            URL address = new URL(base, str);
            in = address.openStream();

            bundle = new PropertyResourceBundle(in);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Acuire value of keys in file.
     * 
     * @param key File key(No trim)
     * @return Value of key
     */
    public String getValue(String key) {
        if (key == null || bundle == null) {
            return null;
        }
        // An absent key throws MissingResourceException here. Only a null key or a null bundle
        // yields null.
        return bundle.getString(key);
    }

    /**
     * Acuire value of keys in file. But if don't acquired, replace default value(No trim).
     * 
     * @param key File key(No trim)
     * @param def Default value
     * @return Value of key
     */

    public String getValue(String key, String def) {
        if (key == null || bundle == null) {
            return def;
        }
        String value;
        try {
            value = bundle.getString(key);
        } catch (MissingResourceException mre) {
            return def;
        }

        // An empty value counts as absent.
        if (value == null || "".equals(value)) {
            value = def;
        }
        return value;
    }

    /**
     * Acquired key value of file is read things to number and return the value.
     * 
     * @param key Key of number(No trim)
     * @param def Default value
     * @return Value of key
     */
    public int getIntValue(String key, int def) {
        int value;
        try {
            // A missing key, null text or non-numeric text all fall back to def. Text with
            // surrounding spaces also falls back, since nothing is trimmed.
            value = Integer.parseInt(getValue(key));
        } catch (Exception e) {
            value = def;
        }
        return value;
    }
}
