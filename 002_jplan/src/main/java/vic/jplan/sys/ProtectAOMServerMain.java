package vic.jplan.sys;

public final class
ProtectAOMServerMain
{
    static
    public void /* Thread operator */
    main (
          String[]  argv /* Command Param */
          )
    {
        // Read the required system property
        AOM.RootDir = System.getProperty ( "AOM.RootDir" );
        // Only AOM.RootDir is required here. Unlike the container launcher, AOM.Vm is not checked
        // and no security manager is installed.
        if ( null == AOM.RootDir )
        {
            AOM.trace ( AOM.FATAL, null, "Usage -DAOM.RootDir=<RootDir>" );
            System.exit(8);
        }

        AOMRMISocketFactory.setFactory ();

        // Flag telling the server from a container
        AOM.isAOMServer = true;

        /* Construct container  */
        new AOMContainer ();
    }
}
