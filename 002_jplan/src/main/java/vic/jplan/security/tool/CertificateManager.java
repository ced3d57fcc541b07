/*
 * Command-line tool that connects to a certificate service and runs either an interactive console
 * session or a CSV-driven batch job. main parses arguments into static fields, fills an unset
 * service class and URL from a properties file, falls back to built-in defaults, and loads the
 * provider class by reflection. The service returned by the provider's connect call, plus csvPath,
 * is passed to the console or CSV handler. main finishes by calling System.exit, with status 0 on
 * success and -1 on failure, first waiting for Enter when -pause was given.
 */
package vic.jplan.security.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.sys.AOMRMISocketFactory;

public class CertificateManager
{
    private static FrRes fr =FrRes.get("security");

    private static final String GUI = "-g";
    private static final String CSV = "-csv";
    private static final String HELP = "-help";
    /**
     * Flags that set startMode when seen; with neither present startMode stays null and main runs
     * the console mode.
     */
    private static final Vector START_MODE = new Vector();
    static {
        START_MODE.add(CSV);
        START_MODE.add(HELP);
    }

    private static final String DEFAULT_CLASS = "vic.jplan.security.cert.CertificateServiceProvider";
    private static final String DEFAULT_URL = "rmi://localhost:1199/CrtWebService";

    private static String commandLine = "JftCertificateManager ";
    private static String startMode = null;
    private static String serviceName = null;
    private static String url = null;
    /**
     * Passed to provider.connect; only a positive -timer value replaces this default.
     */
    private static int timeout = 30;
    private static boolean isPause = false;
    private static String csvMenu = null;
    private static String storeMode = null;
    private static String storeKbn = null;
    private static String csvPath = ".";

    private static CertificateService service = null;

    public static void main(String args[])
    {
        System.out.println("JftCertificateManager $Revision: 1.5 $");

        AOMRMISocketFactory.setFactory();

        // Arguments must be parsed before the help check, since startMode is only set here.
        getArguments(args);

        if ( HELP.equals(startMode) ) {
            showUsage();
            System.exit(0);
        }

        // Read before getProperties, which fills serviceName only while it is still null, so this
        // system property wins over the properties file; a -url argument likewise wins over the
        // file's url.
        serviceName = System.getProperty("cert.tool.class");

        try {
            getProperties();

            if ( serviceName == null ) {
                serviceName = DEFAULT_CLASS;
            }

            CertificateServiceProvider provider = null;
            try {
                // The named class needs a no-argument constructor and must be a
                // CertificateServiceProvider; a failure or failed cast is reported with the class
                // name and rethrown to the outer handler.
                provider = (CertificateServiceProvider)
                    Class.forName(serviceName).newInstance();
            } catch ( Exception e ) {
                System.out.println(fr.getString("ERR_CLASS_LOAD") + " " + serviceName);
                throw e;
            }

            if ( url == null ) {
                url = DEFAULT_URL;
            }

            try {
                // Rethrown after the message so the outer catch prints the stack trace and exits
                // with -1.
                service = provider.connect(url, timeout);
            } catch ( Exception e ) {
                System.out.println(fr.getString("ERR_CONNECT") + " " + url);
                throw e;
            }

            if ( startMode == null ) {
                executeCUI();
            } else if ( CSV.equals(startMode) ) {
                executeCSV();
            }

        } catch ( Exception e ) {
            e.printStackTrace();
            System.out.println(fr.getString("STR_FAILED"));
            if ( isPause ) pause();
            System.exit(-1);
        }

        System.out.println(fr.getString("STR_SUCCESS"));
        if ( isPause ) pause();
        System.exit(0);
    }

    private static void getArguments(String args[])
    {
        boolean isDomain = false;
        boolean isURL = false;
        boolean isTimer = false;
        boolean isCSV = false;
        boolean isStoreMode = false;
        boolean isStoreKbn = false;

        // Each argument is echoed into commandLine for error output; options that take a value set
        // a flag so the next argument is consumed as that value. For "-url X -timer abc", url
        // becomes X, the timer parse fails leaving -1, so timeout stays 30. Unknown arguments are
        // ignored, and an option given last leaves its field unset.
        for (int i = 0; i < args.length; i++) {
            commandLine = commandLine + args[i] + " ";

            if ( isURL ) {
                url = args[i]; isURL = false;

            } else if ( isTimer ) {
                String tmp = args[i];
                int timer = -1;
                try {
                    timer = Integer.parseInt(tmp);
                } catch ( Exception e ) { }
                if ( timer > 0 ) timeout = timer;
                isTimer = false;

            } else if ( isCSV ) {
                csvMenu = args[i]; isCSV = false;

            } else if ( isStoreMode ) {
                storeMode = args[i]; isStoreMode = false;

            } else if ( isStoreKbn ) {
                storeKbn = args[i]; isStoreKbn = false;

            } else if ( START_MODE.contains(args[i]) ) {
                startMode = args[i];
                if ( CSV.equals(startMode) ) {
                    isCSV = true;
                }

            } else if ( "-pause".equals(args[i]) ) {
                isPause = true;

            } else if ( "-url".equals(args[i]) ) {
                isURL = true;

            } else if ( "-timer".equals(args[i]) ) {
                isTimer = true;

            } else if ( "-storemode".equals(args[i]) ) {
                isStoreMode = true;

            } else if ( "-storekbn".equals(args[i]) ) {
                isStoreKbn = true;

            }
        }
    }

    private static void showUsage()
    {
        System.out.println(fr.getString("USAGE_TITLE"));
        System.out.println("  " + fr.getString("USAGE_JCM_CMD_0"));
        System.out.println("  " + fr.getString("USAGE_JCM_CMD_2"));

        System.out.println(fr.getString("USAGE_OPTION"));
        System.out.println("  " + fr.getString("USAGE_OPT_URL"));
        System.out.println("  " + fr.getString("USAGE_OPT_TIMER"));

    }

    private static void pause()
    {
        try {
            // Blocks until a line is entered; read errors are ignored so exiting still proceeds.
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            System.out.println(fr.getString("STR_ENTER_KEY"));
            br.readLine();
        } catch ( Exception e ) { }
    }

    private static void getProperties()
    {
        // Any failure here is swallowed, leaving csvPath as "." and serviceName and url unchanged.
        try {
            AOMPropertiesFile apf = new AOMPropertiesFile();

            String tmp;

            tmp = apf.get("dir","inst");
            if ( tmp != null && tmp.length() != 0 ) {
                String fs = System.getProperty("file.separator");
                // For an inst directory "/opt/app" on a Unix system this gives "/opt/app/tools".
                csvPath = tmp + fs + "tools";
            }

            if ( serviceName == null ) {
                tmp = apf.get("crtweb","class");
                if ( tmp != null && tmp.length() != 0 )
                    serviceName = tmp;
            }

            if ( url == null ) {
                tmp = apf.get("crtweb","url");
                if ( tmp != null && tmp.length() != 0 )
                    url = tmp;
            }

        } catch ( Exception e ) { }
    }

    private static void executeCUI() throws Exception
    {
        CertificateManagerCUI cui = new CertificateManagerCUI(service, csvPath);
        cui.execute();
    }

    private static void executeGUI()
    {
    }

    private static void executeCSV() throws Exception
    {
        // All three values are required; otherwise the echoed command line and CSV usage are
        // printed and the process exits with -1 without reaching the failure message in main.
        if ( csvMenu == null || storeMode == null || storeKbn == null ) {
            System.out.println(fr.getString("ERR_NOT_ARG") + " " + commandLine);
            System.out.println("JftCertificateManager");
            System.out.println("  " + fr.getString("USAGE_JCM_CSV_0"));
            System.out.println("  " + fr.getString("USAGE_JCM_CSV_1"));
            System.out.println("  " + fr.getString("USAGE_JCM_CSV_2"));
            System.exit(-1);
        }
        CertificateManagerCSV csv = new CertificateManagerCSV(service, csvPath);
        csv.execute(csvMenu, storeMode, storeKbn);
    }
}
