/*
 * Classifies the host once, at class initialization, from the os.name system property into UNIX,
 * WindowsNT or Windows95; the static accessors return that stored result.
 */
package vic.jplan.sys;

public class AOMOSType
{
	public final static int UNIX = 0;
	public final static int WindowsNT = 1;
	public final static int Windows95 = 2;
	
	private static int OSType = UNIX;
	private static String os = null;
	
	static 
	{
		os = System.getProperty("os.name");
		if ("Windows NT".equals(os) || "Windows 2000".equals(os) || 
			"Windows XP".equals(os) || "Windows 7".equals(os) ||
			"Windows 2003".equals(os) || "Windows Server 2008".equals(os) || 
			"Windows Server 2008 R2".equals(os) || "Windows Server 2012".equals(os)) 
			OSType = WindowsNT;
		else
		if ("Windows 95".equals(os)) OSType = Windows95;
		else
		if ("Solaris".equals(os) || "SunOS".equals(os) ||
			"HP-UX".equals(os) || "AIX".equals(os) || "Linux".equals(os))
			OSType = UNIX;
		else
		{
			// Any os.name not in the lists above ends the JVM with status 8 the first time this
			// class is used.
			AOM.trace(AOM.FATAL, null, "invalid os type:"+os);
			System.exit(8);
		} 
	}
	
	private AOMOSType() {}
	
	public static int getOSType()
	{
		return OSType;
	}
	
	public static String getOSName()
	{
		return os;
	}
	
	public static boolean isUNIX()
	{
		return (OSType == UNIX);
	}
	
	public static boolean isWindowsNT()
	{
		return (OSType == WindowsNT);
	}
	
	public static boolean isWindows95()
	{
		return (OSType == Windows95);
	}
}
