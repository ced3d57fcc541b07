/*
 * Entry point that passes its arguments to Main.jmain together with the ProtectAOMServerMain class
 * name and true.
 */
package vic.jplan.sys;

import vic.jplan.protect.Main;

/**
 * ProtectAOMServerMain を起動するラッパー.
 */
public final class AOMServerMain {

	public static void main(String args[]) throws Exception {
		Main.jmain("vic.jplan.sys.ProtectAOMServerMain", args, true);
	}
}
