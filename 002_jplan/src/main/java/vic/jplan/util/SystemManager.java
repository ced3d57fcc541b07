/*
 * Loads one shared Properties table on first use and hands out copies of it. The table is layered
 * over the JVM system properties as defaults. It is then filled from vic.jplan.properties in the
 * working directory or, failing that, in the lib directory under java.home. getProperty reads the
 * cached table directly, while getProperties returns a clone so callers' changes do not reach the
 * shared table.
 */
package vic.jplan.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 
 * システム情報を管理するクラスです。
 * ＜用途＞
 * システムプロパティの管理
 */
public final class SystemManager {
    /** プロパティファイル */
    public final static String PROPERTY_FILE = "vic.jplan.properties";
    static Properties properties = null;
    
    private SystemManager() {
    }

    /**
     * 
     * プロパティファイルの内容を返します。
     * プロセス全体のシステムプロパティを含みます。
     * @return プロパティの複製
     */
    public static Properties getProperties() {
        Properties prop;

        // This is the fast path once the table is loaded. The second check inside the lock stops
        // two threads from both loading.
        if ( properties != null )
            return (Properties)properties.clone();
        
        synchronized (SystemManager.class) {
            if ( properties != null )
                return (Properties)properties.clone();
            
            // System properties become defaults: they are looked up when a key is missing from the
            // file, not copied into the table.
            prop = new Properties(System.getProperties());
            if ( prop == null )
                prop = new Properties();

            // Logged through TraceLog, which prints nothing until one of its setOut methods has
            // been called.
            TraceLog.println(TraceLog.INFORMATION, "load " + PROPERTY_FILE + ".", SystemManager.class);
            FileInputStream fis = null;
            File f;
            try {
                f = new File(PROPERTY_FILE);
                if ( ! f.exists() )
                    f = new File(prop.getProperty("java.home") + File.separator + 
                            "lib" + File.separator + PROPERTY_FILE);
                if ( f.exists() ) {
                    fis = new FileInputStream(f);
                    prop.load(fis);
                }
            } catch (Exception e ) {
                // A read failure is only logged. Whatever was loaded is still cached, so the file
                // is not read again.
                TraceLog.println(TraceLog.WARNER, "load " + PROPERTY_FILE + " failed.", SystemManager.class, e);
            } finally {
                if ( fis  != null ) {
                    try {fis.close();} catch ( Exception e ) {}
                }
            }
            properties = prop;
        }
        return (Properties)properties.clone();
    }
    
    /**
     * Triggers the one-time load if needed. Returns null for a key found neither in the file nor
     * in the system properties.
     */
    public static String getProperty(String key) {
        if ( properties == null ) {
            getProperties();
            if ( properties == null ) {
                return null;
            }
        }
        return properties.getProperty(key);
    }
}
