/*
 * Entry point of a container JVM; forwards the arguments to Main.jmain, naming
 * ProtectAOMContainerMain.
 */
package vic.jplan.sys;

import vic.jplan.protect.Main;

public final class AOMContainerMain{

	public static void main(String[] argv) throws Exception{

		Main.jmain("vic.jplan.sys.ProtectAOMContainerMain",argv,true);

	}

}
