/*
 * Command-line tool that prints, changes, saves or creates an ESP property file for an AOM server.
 * main parses the arguments, builds the tool and exits with the status execute returns. With -c
 * one command (print, update or create) runs once; without it a prompt loop reads commands until q
 * or quit. Every operation works on the espfile field, which the constructors open,
 * savePropertyFile and createPropertyFile replace and deletePropertyFile clears. Failures are
 * printed and reported as -1 rather than thrown, except in the argument constructor.
 */
package vic.jplan.sys;

import java.io.File;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.CommandBase;

public class AOMEspTool extends CommandBase {

    /**
     * Null until a constructor or createPropertyFile opens a file; createPropertyFile refuses to
     * run while it is set.
     */
    private AOMEspFile espfile = null;

    public AOMEspTool() {
    }

    /**
     * In create mode no file is opened, because the file is only written later by
     * createPropertyFile; otherwise an unreadable file prints a notice and the exception still
     * reaches the caller.
     */
    public AOMEspTool( AOMEspArguments args ) throws Exception {
        super( args ) ;

        if ( args.isCreate() == false ) {
            try {
                espfile = new AOMEspFile( args.getFileName() ) ;
            }
            catch ( Exception e ) {
                println(FrRes.getString("sys", "OUT_ESP")) ;
                throw e ;
            }
        }
    }

    public AOMEspTool( String filepath ) throws Exception {
        espfile = new AOMEspFile( filepath ) ;
    }

    public AOMEspTool( File dir, String filename ) throws Exception {
        espfile = new AOMEspFile( dir, filename ) ;
    }

    @Override
    public int execute() {
        AOMEspArguments args = ( AOMEspArguments )argument ;

        // -c selects one-shot mode; without it the same file is edited through the prompt loop.
        if ( args.isSet( "-c" ) ) {
            return execCommand() ;
        }

        return execInteractive() ;
    }

    /**
     * Print, update and create are tested in that order and only the first that is set runs; -1
     * when none is. Update saves only when setProperty returned 0, so a rejected key never reaches
     * the save.
     */
    protected int execCommand() {
        AOMEspArguments args = ( AOMEspArguments )argument ;

        int code = 0 ;

        // command: print (Show set Property)
        if ( args.isPrint() ) {
            return printProperties() ;
        }
        // command: update (Set Property)
        else
        if ( args.isUpdate() ) {

            if ( ( code = setProperty(args.getPropKey(), args.getPropValue() ) ) != 0 ) return code ;

            return savePropertyFile() ;
        }
        // command: create (Create property File)
        else
        if ( args.isCreate() ) {

            // Master needs only the directory, a domain server adds its domain name, and any other
            // server also its own name.
            if ( args.isMasterAOM() )
                return createPropertyFile( args.getDir() ) ;
            else
            if ( args.isDomainAOM() )
                return createPropertyFile( args.getDir(), args.getDomainName() ) ;
            else
                return createPropertyFile( args.getDir(), args.getDomainName(), args.getAOMServerName() ) ;
        }

        return -1 ;
    }


    /**
     * The loop writes to disk only when save is entered; set, print and load act on the open file
     * object.
     */
    protected int execInteractive() {
        String cmd = null ;
        String pkey = null ;
        String pval = null ;
        String pcmd = null ;
        AOMProperty aomps = null ;

        for ( ;; ) {

            cmd = getCmd( "Esp" ) ;

            if ( cmd.equals( "q" ) ) return 0 ;
            if ( cmd.equals( "quit" ) ) return 0 ;

            if ( cmd.equals( "set" ) ) {
                pkey = getCmd( FrRes.getString("sys", "CMD_AOM_PROPERTY_NAME") ) ;

                // For CLASSPATH the user picks append (a or A) or replace (r or R); any other
                // answer drops the whole set command. Only append fetches the current CLASSPATH
                // property.
                if ( pkey.equals( "CLASSPATH" ) ) {
                    println(FrRes.getString("sys", "OUT_ADD")) ;
                    println(FrRes.getString("sys", "OUT_READ")) ;
                    pcmd = getCmd_CR( " 'a'or'r' " ) ;

                    if ( pcmd.equals( "a" ) || pcmd.equals( "A" ) ) {
                        aomps = espfile.getProperty().getAOMProperty( "CLASSPATH" ) ;
                    }
                    else
                    if ( pcmd.equals( "r" ) || pcmd.equals( "R" ) ) {
                    }
                    else {
                        println(FrRes.getString("sys", "OUT_ILLEGITIMATE_ESP_COMMAND")) ;
                        continue ;
                    }
                }

                pval = getCmd_CR( FrRes.getString("sys", "CMD_PROPETY") ) ;

                // pcmd is only read once the key is known to be CLASSPATH, so it has been set in
                // this pass. aomps can survive from an earlier pass, so the pcmd test is what
                // decides whether to append.
                if ( pkey.equals( "CLASSPATH" ) && ( pcmd.equals( "a" ) || pcmd.equals( "A" ) ) && aomps != null ) {
                    String straomps = aomps.toString() ;
                    // The current value is taken from the property's text form, starting two
                    // characters after its first '='. When it is non-empty the input is appended
                    // with ':', e.g. "a/b" and "c" give "a/b:c".
                    int cnt = straomps.indexOf( "=" ) ;
                    straomps = straomps.substring( cnt + 2 ) ;

                    if ( straomps != null && straomps.length() != 0 ) pval = straomps + ":" + pval ;
                }

                // The status is ignored here; setProperty has already printed any failure.
                setProperty(pkey, pval) ;
            }
            else
            if ( cmd.equals( "print" ) ) {
                printProperties() ;
            }
            else
            if ( cmd.equals( "load" ) ) {
                loadPropertyFile() ;
            }
            else
            if ( cmd.equals( "save" ) ) {
                savePropertyFile() ;
            }
            else
            if ( cmd.equals( "help" ) ) {
                printHelp() ;
            }
            else {
                println(FrRes.getString("sys", "OUT_ILLEGITIMATE_ESP_COMMAND")) ;
            }

        }
    }

    private void printHelp() {
        println( " load : " + FrRes.getString("sys", "OUT_RELOAD_PROPERTY")) ;
        println( " print: " + FrRes.getString("sys", "OUT_DISPLAY_PROPERTY")) ;
        println( " set  : " + FrRes.getString("sys", "OUT_CHANGE_PROPERTY")) ;
        println( " save : " + FrRes.getString("sys", "OUT_WRITE_PROPERTY")) ;
    }

    /**
     * Prints each property on its own line, indented by one space; -1 when no file is open or no
     * property array is returned.
     */
    public int printProperties() {
        AOMProperty[] aomps = null ;

        if ( espfile == null ) {
            println(FrRes.getString("sys", "OUT_NOT_ESPFILE")) ;
            return -1 ;
        }

        if ( ( aomps = espfile.getProperty().getAOMProperties() ) == null ) {
            println(FrRes.getString("sys", "OUT_NOT_PEOPERTY")) ;
            return -1 ;
        }

        for ( int i=0; i < aomps.length; i++ ) {
            println( " " + aomps[i] ) ;
        }

        return 0 ;
    }

    public int setProperty(String pkey, String pval) {
        if ( espfile == null ) {
            println(FrRes.getString("sys", "OUT_NOT_ESPFILE")) ;
            return -1 ;
        }

        try {
            espfile.set( pkey, pval ) ;
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_NOT_ESP_PROPERTY") + pkey) ;
            println( e.getMessage() ) ;
            return -1 ;
        }

        return 0 ;
    }

    public int loadPropertyFile() {
        if ( espfile == null ) {
            println(FrRes.getString("sys", "OUT_NOT_ESPFILE")) ;
            return -1 ;
        }

        try {
            espfile.load() ;
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_ESP_READ_FAILED")) ;
            println( e.getMessage() ) ;
            return -1 ;
        }

        return 0 ;
    }

    /**
     * A non-null result from save is reopened as the new espfile, so later calls use that file.
     * With no file open it returns -1 without printing.
     */
    public int savePropertyFile() {
        File f = null ;

        if ( espfile == null ) return -1 ;

        try {
            if ( ( f = espfile.save() ) != null ) {
                espfile = new AOMEspFile( f ) ;
            }
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_ESP_WRITE_FAILED")) ;
            println( e.getMessage() ) ;
            return -1 ;
        }

        return 0 ;
    }

    /**
     * The public overloads differ only in the server description they build; exceptions while
     * building it count as creation failures, while write failures are reported inside the private
     * overload.
     */
    public int createPropertyFile( String dir ) {
        try {
            return createPropertyFile( dir, new AOMServerProperty() ) ;
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_ESP_CREATE_FAILED")) ;
            println( e.getMessage() ) ;
            return -1 ;
        }
    }

    public int createPropertyFile( String dir, String domainName ) {
        try {
            return createPropertyFile( dir, new AOMServerProperty( domainName ) ) ;
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_ESP_CREATE_FAILED")) ;
            println( e.getMessage() ) ;
            return -1 ;
        }
    }

    public int createPropertyFile( String dir, String domainName, String serverName ) {
        try {
            return createPropertyFile( dir, new AOMServerProperty( domainName, serverName ) ) ;
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_ESP_CREATE_FAILED")) ;
            println( e.getMessage() ) ;
            return -1 ;
        }
    }

    /**
     * The new file is named domain + "." + server name in dir, e.g. d1.s1, and is opened right
     * after writing, so the tool is bound to it.
     */
    private int createPropertyFile( String dir, AOMServerProperty aomsp ) {
        AOMExtendServerProperty aomesp = null ;

        if ( espfile != null ) {
            println(FrRes.getString("sys", "OUT_NOT_CREATE")) ;
            return -1 ;
        }

        try {
            aomesp = new AOMExtendServerProperty( aomsp ) ;
            aomesp.save( dir ) ;
            espfile = new AOMEspFile( dir, aomsp.getDomainName() + "." + aomsp.getName() ) ;
        }
        catch ( Exception e ) {
            println(FrRes.getString("sys", "OUT_ESP_WRITE_FAILED")) ;
            println( e.getMessage() ) ;
            return -1 ;
        }

        return 0 ;
    }

    /**
     * Needs an open file. Clearing the field makes exists return false and lets createPropertyFile
     * run again.
     */
    public void deletePropertyFile() {
        espfile.delete() ;
        espfile = null ;
    }

    public boolean exists() {
        if ( espfile == null ) return false ;

        return espfile.exists() ;
    }


    // ======================================================================
    public static void main( String[] args ) {
        // Argument errors print the message and usage and exit with -1; help exits with 0 before
        // any file is opened.
        final AOMEspArguments argument = new AOMEspArguments( "esptool", args ) ;
        AOMEspTool self = null ;

        try {
            argument.analyze() ;
        }
        catch ( IllegalArgumentException e ) {
            System.out.println( e.getMessage() ) ;
            argument.usage() ;
            System.exit( -1 ) ;
        }

        if ( argument.isHelp() ) {
            argument.usage() ;
            System.exit( 0 ) ;
        }

        try {
            self = new AOMEspTool( argument ) ;
        }
        catch ( Exception e ) {
            e.printStackTrace() ;
            System.exit( -1 ) ;
        }

        // self is non-null here because every failure above has already exited.
        System.exit( self.execute() ) ;
    }

}
