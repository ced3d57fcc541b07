/*
 * Adapts a block stream file to the text container contract with variable handle mode switched on
 * right after opening, and optionally sets a record size at construction. Callers can set and read
 * back an access key, a protocol file name and its info, and a record property whose size follows
 * the file's record size. The maximum text size maps to the block size, and rewind and seek use
 * the "all" selector.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

public abstract class StreamVarHandleContainer
  extends BlockStreamFile
  implements TextContainer {

  /**
   * Marked variable whenever the record size is set through this class, and resized from
   * getRecordSize on each getRecordProperty call.
   */
  private RecordProperty rp = new RecordProperty();
  private MessageItem pfilename = null;
  private MessageItem pfilenameinfo = null;
  private MessageItem accesskey = null;


  public StreamVarHandleContainer(String name, String mode, int flag)
    throws IOException {
    super(name, mode, flag);
    setVarHandle(true);
  }


  /**
   * Delegates to the three-argument constructor first, so the file is open and in variable handle
   * mode before the record size is applied.
   */
  public StreamVarHandleContainer(String name, String mode, int flag,
    int recordSize)
    throws IOException {
    this(name, mode, flag);
    setRecordSize(recordSize);
  }


  /**
   * Every record size change made through this class also marks rp as variable.
   */
  public void setRecordSize(int size) {
    super.setRecordSize(size);
    rp.setVariable();
  }


  public void setAccessKey(MessageItem ak) {
    accesskey = ak;
  }


  public MessageItem getAccessKey() {
    return accesskey;
  }


  public void setProtocolFileName(MessageItem pfn) {
    pfilename = pfn;
  }


  public MessageItem getProtocolFileName() {
    return pfilename;
  }


  public void setProtocolFileNameInfo(MessageItem fni) {
    pfilenameinfo = fni;
  }


  public MessageItem getProtocolFileNameInfo() {
    return pfilenameinfo;
  }


  public RecordProperty getRecordProperty() {
    rp.setSize( getRecordSize() );
    return rp;
  }


  public void setMaxTextSize(int size) {
    setBlockSize(size);
  }


  public int getMaxTextSize() {
    return getBlockSize();
  }


  public void setBOF() throws IOException {
    seekBOF("all");
  }


  /**
   * pos is passed unchanged, unlike the 1-based subclasses.
   */
  public TextPosition setTextPosition(int pos) throws IOException {
    return seekBlock("all", pos);
  }
}
