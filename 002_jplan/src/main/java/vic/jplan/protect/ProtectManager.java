/*
 * Configures license state in static fields and then runs a named class's main method through a
 * ProtectClassLoader installed as the thread's context class loader. The two-argument init takes
 * the license directory, class path, library path and main class from system properties. The
 * boolean init, for AOM launches, locates the license directory through vic.jplan.properties,
 * reads license.properties for per-process or shared paths and verifies the license file. Both end
 * in the private init, which needs LICENSE_DIR already set, configures a LicenseProvider by
 * reflection and only then invokes main.
 */
package vic.jplan.protect;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * ProtectManager class is system controller of protect class loader.
 * License directory is given by system property or by the AOM instance.
 */

class ProtectManager {

    /**
     * Stays null until setLicenseDir accepts a path; the private init throws while it is null.
     */
    private static String LICENSE_DIR   = null;
    private static String LICENSE_FILE  = null;

    private ProtectManager() {
    }

    /**
     * set license directory path.
     */
    final static void setLicenseDir(String path) {
        if (path == null) return;
        File dir = new File(path);
        if (dir.isDirectory()) {
            LICENSE_DIR = path;
        }
        else if (dir.mkdir()) {
            LICENSE_DIR = path;
        }
    }

    /**
     * get license directory path.
     */
    final static String getLicenseDir() {
        return LICENSE_DIR;
    }

    /**
     * set license file path.
     */
    final static void setLicenseFile(String path) {
        if (path == null) return;
        File f = new File(path);
        // An unreadable path leaves any earlier LICENSE_FILE value in place.
        if (f.canRead()) {
            LICENSE_FILE = path;
        }
    }

    /**
     * get license file path.
     */
    final static String getLicenseFile() {
        return LICENSE_FILE;
    }

    /**
     * get process id.
     */
    final static String getProcessId() {
        String processId
            = System.getProperty("id");  // if started under aom
        if (processId == null)
            processId = new String();
        else {
            // Everything from the last comma on is dropped, e.g. "app1,3" gives "app1"; a value
            // without a comma is kept whole, and a missing property gives an empty string that
            // checkId rejects.
            int pos = processId.lastIndexOf(",");
            if (pos >= 0)
                processId = processId.substring(0, pos);
        }
        return processId;
    }

    private final static boolean init(String clsName, String[] argv,
            String classPath, String libPath) throws Exception {
        if (getLicenseDir() == null)
            throw new RuntimeException("License directory does not found.");

        Object cl = Thread.currentThread().getContextClassLoader();
        // Returns false without launching when the context loader is already a ProtectClassLoader,
        // so a second init does not stack another loader.
        if ((cl != null) && (cl instanceof ProtectClassLoader)) return false;

        ProtectClassLoader jLc = new ProtectClassLoader(classPath, libPath);
        Thread.currentThread().setContextClassLoader(jLc);

        // configure LicenseProvider through the protect class loader
        Class  lpCls = jLc.loadClass("vic.jplan.protect.cipher.LicenseProvider");
        Object lp    = lpCls.newInstance();

        Method setterMethod = lpCls.getMethod("setLicenseDir",
                new Class[] { String.class });
        setterMethod.invoke(lp, new Object[] { getLicenseDir() });

        setterMethod = lpCls.getMethod("setTrialPeriod",
                new Class[] { Integer.class });
        // The trial period is boxed because the lookup above names Integer.class; a setter taking
        // int would not be found.
        setterMethod.invoke(lp, new Object[] { new Integer(jLc.getTrialPeriod()) });

        setterMethod = lpCls.getMethod("setLicenseInfo",
                new Class[] { String.class, String.class });

        // Each name from the list is passed with its value to setLicenseInfo, in list order.
        String[] vlist = jLc.getLicenseInfoList();
        for (int i = 0; i < vlist.length; i++) {
            String val = jLc.getLicenseInfo(vlist[i]);
            setterMethod.invoke(lp, new Object[] { vlist[i], val });
        }

        // The main class is loaded only after the provider has been fully configured.
        Class cls = jLc.loadClass(clsName, true);
        Method mainMethod = cls.getMethod("main", new Class[] {argv.getClass()});
        // argv is wrapped in a one-element array so invoke passes the whole String[] as main's
        // single argument instead of spreading it.
        mainMethod.invoke(null, (Object[])(new Object[]{argv}));

        return true;
    }

    /**
     * Check license directory and invoke main class.
     */
    final static boolean init(String clsName, String[] argv) throws Exception {
        // If licenseDir is missing or cannot be created, the private init fails unless an earlier
        // call already set a directory.
        String licenseDir = System.getProperty("licenseDir");
        setLicenseDir(licenseDir);

        String classPath = System.getProperty("class.path");
        // A blank class.path falls back to the JVM class path; lib.path may stay null.
        if ((classPath == null) || classPath.trim().equals(""))
           classPath = System.getProperty("java.class.path");

        String libPath = System.getProperty("lib.path");

        String mainCls = null;

        // An explicit class name wins; a null or blank one such as "  " falls back to the
        // mainClass property.
        if ((clsName == null) || (clsName.trim().length() == 0))
            mainCls = System.getProperty("mainClass");
        else
            mainCls = clsName;

        if ((mainCls == null) || (mainCls.length() == 0))
            throw new RuntimeException("Main class does not found.");

        return init(mainCls, argv, classPath, libPath);
    }

    /**
     * check license dir and call init(String clsn, String[] argv).
     *
     * @param   clsName target class name
     * @param   argv    command line argument.
     * @param   isAOM   true if program will be launch under AOM.
     *
     */
    final static boolean init(String clsName, String[] argv, boolean isAOM)
        throws Exception {

        if (!isAOM) return init(clsName, argv);

        // The directory and process id are resolved and checked before anything is set, and each
        // failure throws a RuntimeException.
        String dir = getAOMLicenseDir();
        String aomId = getProcessId();
        checkId(aomId);

        setLicenseDir(dir);

        AppProperties prop = getLicenseProperties(dir);
        File lprop = new File(dir, "license.properties");

        // When true this overrides both path lookups below: libPath becomes null and classPath the
        // JVM class path.
        boolean useJavaClassPath
            = prop.getBooleanValue("use.java.class.path", false);

        // A per-process key overrides the shared one, e.g. id "app1" reads "app1.lib.path" before
        // "lib.path".
        String pLibPath = prop.getProperty(aomId+".lib.path");
        String libPath  = prop.getProperty("lib.path");
        if (pLibPath != null) libPath = pLibPath;
        if (useJavaClassPath) libPath = null;

        String pClassPath  = prop.getProperty(aomId+".class.path");
        String classPath   = prop.getProperty("class.path");
        if (pClassPath != null) classPath = pClassPath;
        if (classPath == null)
            classPath = System.getProperty("java.class.path");
        if (useJavaClassPath)
            classPath = System.getProperty("java.class.path");

        // Only reached empty when java.class.path itself is missing or blank.
        if ((classPath == null) || (classPath.trim().length() == 0))
            throw new RuntimeException("class.path can not resolve ["+lprop.getAbsolutePath()+"]");

        // The license file is checked only after the paths resolve, so a bad class path is
        // reported first.
        checkLicenseFile(dir, prop, lprop);

        return init(clsName, argv, classPath, libPath);
    }

    private final static void checkLicenseFile(String dir,
                AppProperties prop, File pf) {

        final String PROPERTY_NAME = "license.file";

        String filename = prop.getProperty(PROPERTY_NAME);
        if ((filename == null) || (filename.trim().length() == 0))
            throw new RuntimeException(PROPERTY_NAME+" property does not found in ["+pf.getAbsolutePath()+"]");

        // A relative name is resolved against the license directory, e.g. "key.lic" becomes
        // dir/key.lic.
        File file = new File(filename);
        if (! file.isAbsolute()) {
            file = new File(dir, filename);
        }

        if (! file.canRead())
            throw new RuntimeException("license file read error. ["+file.getAbsolutePath()+"]");

        setLicenseFile(file.getAbsolutePath());
    }

    private final static AppProperties getLicenseProperties(String d) {

        final String PROPERTY_FILE = "license.properties";

        AppProperties prop = new AppProperties();
        // Any failure, including a read error on an existing file, is reported as the file not
        // being found.
        try {
            File f = new File(d, PROPERTY_FILE);
            if (! f.exists())
                throw new Exception("not found");
            prop.load(f);
        }
        catch(Exception e) {
            throw new RuntimeException("license property file does not found ["+PROPERTY_FILE+"] in license directory ["+d+"]");
        }

        return prop;
    }

    /*
     * finds AOM license directory.
     */
    private final static String getAOMLicenseDir() {

        final String PROPERTY_FILE = "vic.jplan.properties";

        Properties prop = new Properties();
        FileInputStream fis = null;
        // Looked up first relative to the working directory, then in the lib directory of
        // java.home.
        File f = new File(PROPERTY_FILE);
        try {
            if (! f.exists()) {
                f = new File(
                    System.getProperty("java.home")+File.separator+"lib"+
                    File.separator+PROPERTY_FILE);
            }
            if (! f.exists())
                throw new Exception("jplan properties not found.");
            fis = new FileInputStream(f);
            prop.load(fis);
        }
        catch(Exception e) {
            throw new RuntimeException("vic.jplan.properties does not found.");
        }
        finally {
            // Close errors are ignored so they cannot replace the exception raised above.
            if (fis != null) try { fis.close(); } catch(Exception e) {}
        }

        String aomInstDir = prop.getProperty("vic.aom.dir.inst");
        if (aomInstDir == null)
            throw new RuntimeException("vic.aom.dir.inst does not found in ["+f.getAbsolutePath()+"]");

        // Unlike setLicenseDir, this never creates the license subdirectory; it must already exist
        // and be writable.
        File ldir = new File(aomInstDir, "license");
        if (ldir.isDirectory() && ldir.canWrite())
            return ldir.getAbsolutePath();
        else {
            throw new RuntimeException("license directory does not found. ["+ldir.getAbsolutePath()+"]");
        }
    }

    /**
     * Runs the same directory lookup as an AOM launch but starts nothing; returns null when
     * production.key is absent.
     */
    final static String checkAOM() {
        String dir = getAOMLicenseDir();
        setLicenseDir(dir);
        AppProperties prop = getLicenseProperties(dir);
        return prop.getProperty("production.key");
    }

    private final static void checkId(String id) {
        if ((id == null) || (id.trim().length() == 0))
            throw new RuntimeException("we can not find AOM process id.");
    }
}
