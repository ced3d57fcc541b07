package vic.jplan.tool;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * The tool edits vic.jplan.properties of the working directory.
 */
public class PropertiesFileAdminTest {

    @Test
    public void editsThePropertiesFile() throws Exception {
        File f = new File("vic.jplan.properties");
        org.junit.Assume.assumeTrue(f.createNewFile());
        try {
            PropertiesFileArguments args = new PropertiesFileArguments("pfad", new String[0]);
            args.analyze();
            PropertiesFileAdmin admin = new PropertiesFileAdmin(args);
            // add a and b, update a, delete b (an unknown name first), save, end
            admin.setIn(new ByteArrayInputStream("2\na\n1\n2\nb\n2\n4\na\n9\n3\nc\nb\n5\ny\n0\n".getBytes()));
            assertEquals(0, admin.execute());
            Properties p = new Properties();
            FileInputStream in = new FileInputStream(f);
            p.load(in);
            in.close();
            assertEquals("{a=9}", p.toString());
        } finally {
            f.delete();
        }
    }
}
