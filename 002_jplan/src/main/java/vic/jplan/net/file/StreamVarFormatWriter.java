/*
 * Writes each TextObject's buffer bytes straight to a stream opened "rw", with no Block object;
 * the one-argument constructor uses CREATE, and positioning uses the "write" selector.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.TextPosition;
import vic.jplan.net.OutputContainer;
import vic.jplan.net.TextObject;

public class StreamVarFormatWriter
  extends StreamVarFormatContainer
  implements OutputContainer {


  public StreamVarFormatWriter(String name) throws IOException {
    this(name, CREATE);
  }


  public StreamVarFormatWriter(String name, int flag) throws IOException {
    super(name, "rw", flag);
  }


  /**
   * Only the first size() bytes of the buffer are written, and a null or empty object throws
   * instead of writing nothing.
   */
  public void writeText(TextObject to) throws IOException {
    if (to == null || to.size() == 0)
      throw new IOException("No write data.");
    write( to.getBufferBytes(), 0, to.size() );
  }


  public void setBOF() throws IOException {
    seekBOF("write");
  }


  public TextPosition setTextPosition(int pos) throws IOException {
    if (pos < 1)
      throw new IOException("text position " + pos + " is too small.");
    // Position 1 rewinds and returns a fresh TextPosition rather than seeking; higher positions
    // seek block pos - 1, e.g. pos 4 seeks block 3.
    if (pos == 1) {
      setBOF();
      return new TextPosition();
    }

    return seekBlock("write", pos - 1);
  }
}
