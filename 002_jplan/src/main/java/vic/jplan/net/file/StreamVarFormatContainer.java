/*
 * Adapts a block stream file, opened with a fourth constructor argument of true, to the text
 * container contract. Callers can set and read back an access key, a protocol file name and its
 * info, and a record property marked variable. The maximum text size is the block size, and rewind
 * and seek use the "all" selector, which the reader and writer subclasses narrow to their own
 * direction.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

public abstract class StreamVarFormatContainer
  extends BlockStreamFile
  implements TextContainer {

  /**
   * Marked variable once in the constructor; its size is refreshed from the record size on every
   * getRecordProperty call, so callers share one object that changes with later calls.
   */
  private RecordProperty rp = new RecordProperty();
  private MessageItem pfilename = null;
  private MessageItem pfilenameinfo = null;
  private MessageItem accesskey = null;


  public StreamVarFormatContainer(String name, String mode, int flag) throws IOException {
    super(name, mode, flag, true);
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
   * pos goes to seekBlock unchanged here, while the reader and writer subclasses take a 1-based
   * position and subtract one.
   */
  public TextPosition setTextPosition(int pos) throws IOException {
    return seekBlock("all", pos);
  }
}
