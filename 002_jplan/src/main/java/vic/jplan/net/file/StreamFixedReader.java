/*
 * Reads a fixed-length record file opened in mode "r", returning one TextObject per block read.
 * The record-size constructor also sets the block size and the fixed record property through the
 * inherited setRecordSize.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.TextPosition;
import vic.jplan.net.InputContainer;
import vic.jplan.net.TextObject;

/**
 * ブロック形式アクセス対応の入力Fixed Lengthファイル管理クラスです。
 * <P>
 * この実装部は、入力Fixed Lengthファイルのみを許可します。
 * @see InputContainer
 * @see vic.jplan.file.BlockStreamFile
 */
public class StreamFixedReader extends StreamFixedContainer implements InputContainer
{
 public StreamFixedReader(String name) throws IOException{
  super(name,"r",0);
 }

 public StreamFixedReader(String name,int recordSize) throws IOException{
  super(name,"r",0,recordSize);
 }

 public TextObject readText() throws IOException{
  TextObject to = null;
  Block blk = null;
  if((blk = readBlock()) == null)
   return null;
  to = new TextObject();
  // The max size comes from the block size, which equals the record size when one was given to the
  // constructor.
  to.setMaxSize(getBlockSize());
  to.setRecords(blk.getBytes(),blk.count());
  to.setLast(blk.isLast());
  return to;
 }

 public void setBOF() throws IOException{
  this.seekBOF("read");
 }

 public TextPosition setTextPosition(int pos) throws IOException{
  // Positions are 1-based, so position 3 seeks block 2.
  if(pos < 1)
   throw new IOException("text position "+pos+" is too small.");
  return this.seekBlock("read",pos-1);
 }

}
