/*
 * Holds the fixed texts for the server property window: the title suffix, the button label, the
 * version title and the status lines.
 */
package vic.jft.client.ao.prop;

import vic.jft.client.monitor.FcConstants;

public class FcaServerPropConstants
{

    public static final String JcServer = " (JcServer)";
    public static final String iconified = "最小化";

    public static final String title = "JFT/Lite  " + FcConstants.getVersionInfo()
            + "\n" + FcConstants.getCopyrightVic();
    public static final String service = "正常に動作しています";
    /**
     * The two parts surround the word that FcaServerPropPanel picks from FcConstants.existence.
     */
    public static final String[] arrival = new String[] { "着信サービスは、",
            "です" };

    public FcaServerPropConstants() {}

    public static String getTitle()
    {
        return title;
    }

}
