package vic.jplan.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The console installer of the README example, run in its own JVM (it ends with System.exit).
 */
public class StepInstallConsoleTest {

    @Test
    public void runsTheStepsAndInstalls() throws Exception {
        File out = File.createTempFile("installer", ".out");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), ExampleInstaller.class.getName())
                .redirectErrorStream(true).redirectOutput(out).start();
        OutputStream in = p.getOutputStream();
        // a wrong choice, type 1, Back is not offered yet, next, next (install), finish
        in.write("7\n1\np\nn\nn\nf\n".getBytes());
        in.close();
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        String text = new String(Files.readAllBytes(out.toPath()));
        assertEquals(text, 0, p.exitValue());
        assertTrue(text, text.contains("Enter one of the numbers shown.")
                && text.contains("  1 : Customize (*)")
                && text.contains("Type 1 will be installed.")
                && text.contains("Installing type 1") && text.indexOf("Installing type 1") < text.indexOf("The installation is complete."));
    }
}
