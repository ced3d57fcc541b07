/*
 * Tests StepCounter.count, which takes a stack of files and directories, reads the Java sources in
 * them and writes CSV lines to the writer given by setOut.
 */
package vic.jplan.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Stack;

import org.junit.Test;

public class StepCounterTest {

    @Test
    public void countsStepsAndCommentsOfATree() throws Exception {
        File dir = Files.createTempDirectory("steps").toFile();
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/A.java").toPath(),
                "class A {\n  // note\n  /* block\n     more */\n  int x; // tail\n\n}\n".getBytes());
        // B.txt lies in the same tree but must not appear anywhere in the output.
        Files.write(new File(dir, "sub/B.txt").toPath(), "not counted\n".getBytes());
        StepCounter counter = new StepCounter();
        StringWriter out = new StringWriter();
        counter.type = 'x';
        counter.setOut(new PrintWriter(out));
        Stack files = new Stack();
        files.push(dir);
        counter.count(files);
        String csv = out.toString();
        // file, total lines, steps, comment and blank lines
        assertTrue(csv, csv.contains(", A,7,3,4") && !csv.contains("B"));
    }

    @Test
    public void groupsFilesOfOneDirectoryAroundAnotherOne() throws Exception {
        File dir = Files.createTempDirectory("steps").toFile();
        new File(dir, "a").mkdir();
        new File(dir, "b").mkdir();
        StepCounter counter = new StepCounter();
        StringWriter out = new StringWriter();
        counter.type = 'x';
        counter.setOut(new PrintWriter(out));
        Stack files = new Stack();
        // Y in b is pushed between X and Z of a. Splitting on the header text gives one piece more
        // than there are headers, so 2 means one header for a and one for b, with no second header
        // for a after Y.
        for (String name : new String[] {"a/X.java", "b/Y.java", "a/Z.java"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), "int x;\n".getBytes());
            files.push(f);
        }
        counter.count(files);
        // one header line for a and one for b
        String csv = out.toString();
        assertEquals(csv, 2, csv.split("ディレクトリ名").length - 1);
    }
}
