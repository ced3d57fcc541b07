/*
 * Sets the id system property, then calls Main.jmain with ProtectStartRegistry's class name, the
 * arguments and true.
 */
package vic.jplan.tool;

import vic.jplan.protect.Main;

public class StartRegistry {

    public static void main(String argv[]) throws Exception {

		System.setProperty("id", "StartRegistry");
        Main.jmain(
                    "vic.jplan.tool.ProtectStartRegistry", argv, true);
	}
}
