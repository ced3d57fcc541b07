/*
 * Runs StartRegistry and ProtectStartRegistry each as a child JVM in a temporary directory. There,
 * vic.jplan.properties points the install directory at one holding an empty license folder. Each
 * must end within 30 s with a non-zero exit code and a licence message in its output.
 */
package vic.jplan.tool;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * StartRegistry runs the registry only behind the licence check, and no licence is installed.
 */
public class StartRegistryTest {

    @Test
    public void refusedWithoutLicence() throws Exception {
        File dir = Files.createTempDirectory("registry").toFile();
        new File(dir, "inst/license").mkdirs();
        Files.write(new File(dir, "vic.jplan.properties").toPath(), ("vic.aom.dir.inst=" + dir + "/inst\n").getBytes());
        // Binding port 0 gets a free port from the system. The socket is closed at once so the
        // child can bind that number.
        ServerSocket s = new ServerSocket(0);
        String port = String.valueOf(s.getLocalPort());
        s.close();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        String cp = System.getProperty("java.class.path");
        for (String main : new String[] { StartRegistry.class.getName(), ProtectStartRegistry.class.getName() }) {
            File out = new File(dir, "out.txt");
            Process p = new ProcessBuilder(java, "-cp", cp, main, port).directory(dir)
                    .redirectErrorStream(true).redirectOutput(out).start();
            boolean ended = p.waitFor(30, TimeUnit.SECONDS);
            // This ends a child still running after the wait, and ended then fails the assertion.
            p.destroyForcibly();
            String text = new String(Files.readAllBytes(out.toPath()));
            assertTrue(main + ": " + text, ended && p.exitValue() != 0
                    && (text.contains("license") || text.contains("License error")));
        }
    }
}
