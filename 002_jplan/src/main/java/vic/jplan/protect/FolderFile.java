/*
 * Builds, once at construction, a table of every file and subdirectory under a directory, keyed by
 * its slash-separated path relative to that directory, with directory names ending in "/". Callers
 * then look up entries and open streams by those names. Changes on disk after construction are not
 * reflected in the table.
 */
package vic.jplan.protect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class FolderFile {

  private Hashtable entries = new Hashtable();
  private File   baseDir     = null;

  FolderFile(File dir) {
    baseDir = dir;
    entries(dir, new String());
  }

  Enumeration entries() throws IOException {
    return entries.elements();
  }
  private void entries( File dir , String name ) {
    FileEntry en;
    File[] files = dir.listFiles();
    // listFiles gives null for a non-directory or on an I/O error, and nothing is added then.
    if (files == null) {
      return;
    }
    for (int i=0;i<files.length;i++) {
      File f = files[i];
      if (f.isDirectory()) {
        // Example: base/a/b.txt produces the entries "a/" and "a/b.txt".
        String entryName = name + f.getName() + "/";
        en = new FileEntry(entryName,f);
        entries.put(en.toString(), en);
        entries(f, entryName);
      }
      else {
        en = new FileEntry(name + f.getName(),f);
        entries.put(en.toString(), en);
      }
    }
  }

  FileEntry getEntry(String entryName) {
    return (FileEntry) entries.get(entryName);
  }

  InputStream getInputStream( FileEntry entry ) throws IOException {
    return entry.getInputStream();
  }

  String getName() {
    // Backslash separators become forward slashes.
    return baseDir.getAbsolutePath().replace('\\', '/');
  }

}
