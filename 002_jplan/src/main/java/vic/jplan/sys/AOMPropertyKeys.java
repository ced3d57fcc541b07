/*
 * Constant key strings used to look up AOM properties, grouped for the distributed domain, for
 * AOMs, for AOs and for containers. Lookups use only the string values, so changing a value
 * changes the key text that every user of the constant asks for.
 */
package vic.jplan.sys;

/**
 * Defines the names of the AOM properties.
 */
public class AOMPropertyKeys
{
  //-------------------------------------------------
  // Distributed Domain Management
  //-------------------------------------------------
  public static final String AOM_DOMAIN_NAME    = "AOMDomainName";
  public static final String AOM_NAME           = "AOMName";
  /**
   * The key text is RootAOM, which differs from the constant's name.
   */
  public static final String MASTER_AOM_FLAG    = "RootAOM";
  public static final String DOMAIN_AOM_FLAG    = "DomainAOM";
  /**
   * The key text is AOMServer, not the constant's name.
   */
  public static final String AOM_ADDR           = "AOMServer";
  //-------------------------------------------------
  // Defines the names for AOMs
  //-------------------------------------------------
  public static final String AO_PKG             = "AOPackageName";
  public static final String DB_DRV             = "DBDriver";
  public static final String IO_SYNC            = "IOSync";
  public static final String GC_TIMER           = "GCTimer";
  //-------------------------------------------------
  // Defines the names for AOs
  //-------------------------------------------------
  public static final String AO_NAME            = "AOName";
  public static final String CONTAINER_NO       = "ContainerNo";
  public static final String AO_GROUP           = "AOGroup";
  public static final String AO_CLASS           = "AOClassName";
  public static final String AO_PRI             = "Priority";
  public static final String AO_AUTO_FLAG       = "AutoFlag";
  public static final String AO_MANUAL_RESTART_FLAG = "ManualRestartFlag";
  public static final String AO_RESTART_FLAG    = "RestartFlag";
  public static final String AO_RESTART_COUNT   = "RestartCount";
  public static final String AOINIT_WAIT_TIMER  = "AOWaitTimer";
  //-------------------------------------------------
  // Defines the names for Containers
  //-------------------------------------------------
  public static final String AOM_DIR            = "AOMDir";
  /**
   * Containers reuse the AO key strings, so AutoFlag and RestartFlag are the same key text for
   * both.
   */
  public static final String AOM_AUTO_FLAG      = AO_AUTO_FLAG;
  public static final String AOM_RESTART_FLAG   = AO_RESTART_FLAG;
  public static final String WK_DIR             = "WorkDir";
  /**
   * The key text is all upper case, and a lookup must use exactly this spelling.
   */
  public static final String CLASS_PATH         = "CLASSPATH";

  /**
   * The private constructor stops the class from being instantiated outside itself; it holds only
   * constants.
   */
  private AOMPropertyKeys() 
  {
  }
}
