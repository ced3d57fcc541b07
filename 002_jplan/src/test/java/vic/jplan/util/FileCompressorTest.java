/*
 * Tests FileCompressor and ZipMelt. addEntry names a file, directory or wildcard path and the
 * folder it goes under in the archive, compress writes the zip, and ZipMelt unpacks it into a
 * directory. The static main takes the zip path followed by an entry.
 */
package vic.jplan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * A folder compressed by FileCompressor and melted back by ZipMelt.
 */
public class FileCompressorTest {

    @Test
    public void compressAndMeltBack() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File src = new File(dir, "logs");
        new File(src, "old").mkdirs();
        Files.write(new File(src, "a.log").toPath(), "first".getBytes());
        Files.write(new File(src, "old/b.log").toPath(), "second".getBytes());
        Files.write(new File(src, "c.txt").toPath(), "third".getBytes());

        FileCompressor fc = new FileCompressor(new File(dir, "all.zip").getPath());
        // A directory entry takes its whole tree, so a.log, old/b.log and c.txt all come back
        // under save.
        fc.addEntry(src.getPath(), "save");
        fc.compress();
        FileCompressor logs = new FileCompressor(new File(dir, "logs.zip").getPath());
        // The pattern *.log takes a.log but not c.txt, as the melt into some shows.
        logs.addEntry(new File(src, "*.log").getPath(), "save");
        logs.compress();

        File out = new File(dir, "out");
        out.mkdir();
        new ZipMelt(out).melt(new File(dir, "all.zip"));
        assertEquals("first", new String(Files.readAllBytes(new File(out, "save/a.log").toPath())));
        assertEquals("second", new String(Files.readAllBytes(new File(out, "save/old/b.log").toPath())));
        assertEquals("third", new String(Files.readAllBytes(new File(out, "save/c.txt").toPath())));

        File some = new File(dir, "some");
        some.mkdir();
        new ZipMelt(some).melt(new File(dir, "logs.zip"));
        assertEquals("first", new String(Files.readAllBytes(new File(some, "save/a.log").toPath())));
        assertFalse(new File(some, "save/c.txt").exists());
    }

    @Test
    public void bareWildcardTakesTheWorkingDirectory() throws Exception {
        // The file is made in the working directory, because a pattern without a directory part is
        // looked up there.
        File part = File.createTempFile("bare", ".part", new File("."));
        File zip = File.createTempFile("bare", ".zip");
        try {
            // The pattern keeps the file's random digits, for example b*123.part, so the zip is
            // expected to hold one entry.
            FileCompressor.main(new String[] {zip.getPath(), part.getName().replace("bare", "b*")});
            assertEquals(1, new ZipFile(zip).size());
        } finally {
            part.delete();
        }
    }

    @Test
    public void bareNameTakesTheRootAndTwoKeywordsMatchTightly() throws Exception {
        File part = File.createTempFile("bare", ".part", new File("."));
        File zip = File.createTempFile("bare", ".zip");
        try {
            FileCompressor fc = new FileCompressor(zip.getPath());
            fc.addEntry(part.getName(), "save");
            // one character is left after ".par", and it is the second keyword
            fc.addEntry("*.par*t*", null);
            fc.compress();
            ZipFile z = new ZipFile(zip);
            // Entry names join the folder and the file name with File.separator: save for the
            // named file, and "." for the wildcard entry given null.
            assertNotNull(z.getEntry("save" + File.separator + part.getName()));
            assertNotNull(z.getEntry("." + File.separator + part.getName()));
            z.close();
        } finally {
            part.delete();
            zip.delete();
        }
    }
}
