package vic.jplan.sys;

public final class
ProtectAOMContainerMain
{
    static
    public void /* Thread operator */
    main (
          String[]  argv /* Command Param */
          )
    {
        // Read the required system properties
        AOM.RootDir = System.getProperty ( "AOM.RootDir" );
        // Both -DAOM.RootDir and -DAOM.Vm must be set. Otherwise the usage line is traced and the
        // JVM exits with status 8, before the socket factory or security manager is installed.
        if ( ( null == AOM.RootDir ) || ( null == System.getProperty ( "AOM.Vm" ) ) )
        {
            AOM.trace ( AOM.FATAL, null, "Usage -DAOM.RootDir=<RootDir> -DAOM.Vm=<Number>" );
            System.exit(8);
        }

        AOMRMISocketFactory.setFactory ();

        /* Install the security manager */
        System.setSecurityManager ( new AOMSecurityManager () );

        // Flag telling the server from a container
        AOM.isAOMServer = false;

        new AOMContainer ();       /* Construct container  */
    }
}
