package vic.jplan.protect;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Class loader of the protected launcher. It loads the application's classes from the class path
 * ProtectManager hands it and finds native libraries in its library path (both separated by
 * File.pathSeparator).
 * <p>
 * It reports the trial period and the licence info that ProtectManager passes on to
 * LicenseProvider. Nothing in this program says where these are kept, so it reports none:
 * no trial period (0) and no licence info, and the licence check (Kyoka) refuses.
 */
class ProtectClassLoader extends URLClassLoader {

    private final String[] libPath;

    ProtectClassLoader(String classPath, String libPath) throws Exception {
        super(toURLs(classPath), ProtectClassLoader.class.getClassLoader());
        this.libPath = split(libPath);
    }

    private static String[] split(String path) {
        ArrayList list = new ArrayList();
        if (path != null) {
            StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
            while (st.hasMoreTokens()) {
                String s = st.nextToken().trim();
                if (s.length() > 0) list.add(s);
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    private static URL[] toURLs(String classPath) throws Exception {
        String[] paths = split(classPath);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = new File(paths[i]).getAbsoluteFile().toURI().toURL();
        }
        return urls;
    }

    @Override
    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        return super.loadClass(name, resolve);
    }

    @Override
    protected String findLibrary(String libname) {
        String file = System.mapLibraryName(libname);
        for (int i = 0; i < libPath.length; i++) {
            File f = new File(libPath[i], file);
            if (f.isFile()) return f.getAbsolutePath();
        }
        return super.findLibrary(libname);
    }

    /**
     * @return trial period in days; 0: none
     */
    int getTrialPeriod() {
        return 0;
    }

    /**
     * @return names of the licence info; none
     */
    String[] getLicenseInfoList() {
        return new String[0];
    }

    /**
     * @return value of the licence info; none
     */
    String getLicenseInfo(String name) {
        return null;
    }
}
