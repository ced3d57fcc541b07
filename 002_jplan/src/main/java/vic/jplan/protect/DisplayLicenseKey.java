/*
 * Sets the system property id to dk, then hands the generator's class name and all command-line
 * arguments to Main.jmain.
 */
package vic.jplan.protect;

/**
 * 产生license checker依赖的license key
 */
public class DisplayLicenseKey {

  private DisplayLicenseKey() {

  }

  public static void main(String[] argv) throws Exception {
    System.setProperty("id", "dk");
    Main.jmain("vic.jplan.protect.cipher.LicenseKeyGenerator", argv, true );
  }
}
