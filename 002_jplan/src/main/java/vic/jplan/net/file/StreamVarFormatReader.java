/*
 * Reads the variable-format stream one block at a time, wrapping each block's bytes, record count
 * and last flag in a new TextObject. Rewind and seek use the "read" selector, and text positions
 * start at 1.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.TextPosition;
import vic.jplan.net.InputContainer;
import vic.jplan.net.TextObject;

public class StreamVarFormatReader
  extends StreamVarFormatContainer
  implements InputContainer {

  public StreamVarFormatReader(String name) throws IOException {
    super(name, "r", 0);
  }


  public TextObject readText() throws IOException {
    TextObject to = null;
    Block blk = null;

    // A null block ends reading, so the caller gets null rather than an empty TextObject.
    if ( (blk = readBlock()) == null)
      return null;
    to = new TextObject();
    to.setMaxSize( getBlockSize() );
    to.setRecords( blk.getBytes(), blk.count() );
    to.setLast( blk.isLast() );
    return to;
  }


  public void setBOF() throws IOException {
    seekBOF("read");
  }


  /**
   * Position 1 maps to block 0; for example, pos 3 seeks block 2, and zero or negative throws.
   */
  public TextPosition setTextPosition(int pos) throws IOException {
    if (pos < 1)
      throw new IOException("text position " + pos + " is too small.");
    return seekBlock("read", pos - 1);
  }
}
