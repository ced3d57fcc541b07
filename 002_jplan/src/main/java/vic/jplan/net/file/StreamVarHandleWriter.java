/*
 * Writes each TextObject as a Block built over its buffer, carrying its record count and marked
 * with setContainsLL(true), to a stream opened "rw". The one-argument constructor uses CREATE.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.TextPosition;
import vic.jplan.net.OutputContainer;
import vic.jplan.net.TextObject;

public class StreamVarHandleWriter
  extends StreamVarHandleContainer
  implements OutputContainer {

  public StreamVarHandleWriter(String name) throws IOException {
    this(name, CREATE);
  }


  public StreamVarHandleWriter(String name, int flag) throws IOException {
    super(name, "rw", flag);
  }


  public void writeText(TextObject to) throws IOException {
    Block blk = null;

    if (to == null || to.size() == 0)
      throw new IOException("No write data.");
    // The Block takes the record count from the TextObject, and a null or empty object has already
    // thrown.
    blk = new Block(this, to.getBufferBytes() );
    blk.setCount(to.count());
    blk.setContainsLL(true);
    writeBlock(blk);
  }


  public void setBOF() throws IOException {
    seekBOF("write");
  }


  public TextPosition setTextPosition(int pos) throws IOException {
    if (pos < 1)
      throw new IOException("text position " + pos + " is too small.");
    // Unlike the format writer, position 1 seeks block 0 here rather than calling setBOF.
    return seekBlock("write", pos - 1);
  }
}
