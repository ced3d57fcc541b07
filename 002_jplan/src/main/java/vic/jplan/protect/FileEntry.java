/*
 * Pairs an entry name with a file's absolute path, and reads the size and opens a new stream from
 * that path on each call, so both reflect the file at call time.
 */
package vic.jplan.protect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileEntry {

  private String entryName = null, filename = null;

  FileEntry ( String entryName , File file ) {
    this.entryName = entryName;
    filename = file.getAbsolutePath();
  }

  public String toString() {
    return entryName;
  }

  long getSize() {
    return (new File(filename)).length();
  }

  InputStream getInputStream() throws IOException {
    return new FileInputStream(filename);
  }

  String getName() {
    return entryName;
  }

}
