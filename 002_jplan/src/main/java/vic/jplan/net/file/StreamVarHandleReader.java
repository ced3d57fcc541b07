/*
 * Reads the variable-handle stream as one TextObject per block, with 1-based positions on the
 * "read" selector. The record-length constructor also sizes each block from that length.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.TextPosition;
import vic.jplan.net.InputContainer;
import vic.jplan.net.TextObject;

public class StreamVarHandleReader
  extends StreamVarHandleContainer
  implements InputContainer {

  public StreamVarHandleReader(String file) throws IOException {
    super(file, "r", 0);
  }


  public StreamVarHandleReader(String file, int record) throws IOException {
    super(file, "r", 0, record);
    try {
      // The block size is the record length plus two; for example, record 80 gives block size 82.
      setBlockSize(record + 2);
    }
    catch (IllegalArgumentException ex) { // release the file when the block size is rejected
      close();
      throw ex;
    }
  }


  public TextObject readText() throws IOException {
    TextObject to = null;
    Block blk = null;

    // A null block ends reading and null is returned.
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
   * pos 1 seeks block 0, pos 5 seeks block 4; below 1 throws.
   */
  public TextPosition setTextPosition(int pos) throws IOException {
    if (pos < 1)
      throw new IOException("text position " + pos + " is too small.");
    return seekBlock("read", pos - 1);
  }


}
