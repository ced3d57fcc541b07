package vic.jplan.protect;

public class Main {

    public Main() {
    }

    public static void main(String[] argv) throws Exception {
        // A null class name makes init take the main class from the "mainClass" system property.
        ProtectManager.init(null, argv);
    }

    /**
     * Launch target application in protect mode.
     *
     * @param clsName   class name to be launch.
     * @param argv      argument of main method.
     * @param isAOM     if true, find property file in AOM instance
     */
    public static void jmain(String clsName, String[] argv, boolean isAOM)
            throws Exception {
        // With isAOM false this is the same as main, except a non-blank clsName wins over the
        // "mainClass" property.
        ProtectManager.init(clsName, argv, isAOM);
    }

    /**
     * license service validation with AOM.
     *
     * @return  production key from the AOM license properties.
     */
    public static String check() throws Exception {
        return ProtectManager.checkAOM();
    }

}
