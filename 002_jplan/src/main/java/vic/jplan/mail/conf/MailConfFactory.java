/*
 * Creates and caches one configuration object per kind of file (transport, account, signature,
 * template, address book), chosen by integer constants that index the fname table. getConfFile
 * builds and parses an instance on first request and stores it in the map. On later requests it
 * reparses the instance when auto reload is on and the file reports a modification. Instantiation
 * and parse failures are wrapped in MailConfException, using the row's description in the message.
 */
package vic.jplan.mail.conf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vic.jplan.mail.Tracer;

public class MailConfFactory {

    /**
     * These constants are row indexes into fname; any id outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in every method that takes an id.
     */
    public static int TRANSPORT = 0;
    public static int ACCOUNT = 1;
    public static int SIGNATURE = 2;
    public static int TEMPLATE = 3;
    public static int ADDRESSBOOK = 4;

    /*
     *  配置ファイル名
     */
    public static String TRANSPORT_FNAME = "transport.conf.xml";
    public static String ACCOUNT_FNAME = "account.conf.xml";
    public static String SIGNATURE_FNAME = "signature.conf.xml";
    public static String TEMPLATE_FNAME = "mail.template";
    public static String ADDRESSBOOK_FNAME = "address.book";

    /**
     * The columns are: [0] description for messages, [1] class created by reflection, [2] folder,
     * where "" means the name is used as is, and [3] file name.
     */
    private String[][] fname = {
            {
                    "Mail trannsport conf",
                    "vic.jplan.mail.conf.MailTransConfFile",
                    "",
                    TRANSPORT_FNAME
            },
            {
                    "Account conf",
                    "vic.jplan.mail.conf.AccountConfFile",
                    "",
                    ACCOUNT_FNAME
            },
            {
                    "Signature conf",
                    "vic.jplan.mail.conf.SignatureFile",
                    "",
                    SIGNATURE_FNAME
            },
            {
                    "Template file",
                    "vic.jplan.mail.conf.TemplateFile",
                    "",
                    TEMPLATE_FNAME
            },
            {
                    "Address book file",
                    "vic.jplan.mail.conf.AddressBookFile",
                    "",
                    ADDRESSBOOK_FNAME
            }
    };
    private boolean autoReload = true;
    /**
     * Cached instances, keyed by the id written as a decimal string, for example "1" for ACCOUNT.
     */
    private Map hash = new HashMap();

    public MailConfFactory() {}

    public MailConfFactory( String folder ) {
        setFolder( folder );
    }

    /**
     * Sets the same folder on every row. It only affects paths computed afterwards; instances
     * already cached keep the source they were created with.
     */
    public void setFolder( String folder ) {
        for( int i = 0; i<fname.length; i++ ) {
            setFolder( i, folder );
        }
    }

    public void setFolder( int id, String folder ) {
        fname[id][2] = folder;
    }

    public void setSource( int id, String filename ) {
        fname[id][3] = filename;
    }

    /**
     * Example: folder "conf" with ACCOUNT gives "conf" + File.separator + "account.conf.xml", so
     * "conf/account.conf.xml" on Unix; with folder "" it gives just "account.conf.xml".
     */
    public String getSourcePath( int id ) {
        if( "".equals( fname[id][2] ) ) {
            return fname[id][3];
        }
        else {
            return fname[id][2] + File.separator + fname[id][3];
        }
    }


    public ConfFile getConfFile( int id ) throws MailConfException {
        String key = "" + id;
        ConfFile conf = (ConfFile)hash.get( key );
        if( conf==null ) {
            // createConfFile has already parsed the instance, and the file classes shown call
            // setModify after parsing, so the reload check below normally finds no change on first
            // use.
            conf = createConfFile( id );
            hash.put( key, conf );
        }
        // If a reload fails, the instance stays cached and the error is rethrown as " load
        // error."; XMLConfFile keeps its previous document in that case.
        if( autoReload && conf.isModify() ) {
            try {
                conf.parse();
                Tracer.out( 0x40000000, "Reload configure file. file:" + getSourcePath( id ), this );
            }
            catch ( Exception e ) {
                throw new MailConfException( e, fname[id][0] + " load error." );
            }
        }
        return conf;
    }

    /**
     *  create configure file instance.
     * 
     */
    public ConfFile createConfFile( int id ) throws MailConfException {
        String className = getClassName( id );
        if( className==null ) {
            return null;
        }
        return createConfFile( id, className );
    }

    /**
     *  get file class name
     */
    private String getClassName( int id ) {
        return fname[id][1];
    }

    /**
     * create configure file.
     * 
     */
    private ConfFile createConfFile( int id, String className ) throws MailConfException {
        // Instantiation and loading are wrapped separately, so the message says "open error" when
        // the class cannot be created and "load error" when parsing fails. The class needs a
        // public no-argument constructor.
        ConfFile conf = null;
        try {
            conf = (ConfFile)Class.forName( className ).newInstance();
            Tracer.out( 0x40000000, "Load configure file. file:" + getSourcePath( id ), this );
        }
        catch ( Exception e ) {
            throw new MailConfException( e, fname[id][0] + " open error." );
        }
        try {
            // The source must be set before parse(), because parse reads fileName.
            conf.setSource( getSourcePath( id ) );
            conf.parse();
            return conf;
        }
        catch ( Exception e ) {
            throw new MailConfException( e, fname[id][0] + " load error." );
        }
    }

    /**
     *  configure file auto reload mode. 
     *  If set to true, reloads file when a modification of the file is detected.
     *  default is true.
     * @param auto boolean
     */
    public void setAutoReload( boolean auto ) {
        // Only later getConfFile calls see this setting.
        autoReload = auto;
    }

}
