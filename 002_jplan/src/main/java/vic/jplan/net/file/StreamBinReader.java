/*
 * Reads a binary file opened in mode "r" one block at a time, turning each block into a
 * TextObject. Positioning works on the read side only and takes 1-based positions.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.TextPosition;
import vic.jplan.net.InputContainer;
import vic.jplan.net.TextObject;

/**
 * ブロック形式アクセス対応の入力バイナリファイル管理クラスです。
 * <P>
 * この実装部は、入力バイナリファイルのみを許可します。
 * @see InputContainer
 * @see vic.jplan.file.BlockStreamFile
 */

public class StreamBinReader extends StreamBinContainer implements InputContainer
{
 public StreamBinReader(String name) throws IOException{
  super(name,"r",0);
 }

 public StreamBinReader(String name,int recordSize) throws IOException{
  super(name,"r",0,recordSize);
  // If the block size cannot take this record size, the file already opened by the super
  // constructor is closed before the exception propagates.
  try {
   setBlockSize(recordSize);
  } catch(IllegalArgumentException ex){
   close();
   throw ex;
  }
 }

 public TextObject readText() throws IOException{
  TextObject to = null;
  Block blk = null;
  if((blk = readBlock()) == null)
   return null;
  // The TextObject is capped at the block size and carries the block's bytes, record count and
  // last flag.
  to = new TextObject();
  to.setMaxSize(getBlockSize());
  to.setRecords(blk.getBytes(),blk.count());
  to.setLast(blk.isLast());
  return to;
 }

 public void setBOF() throws IOException{
  this.seekBOF("read");
 }

 public TextPosition setTextPosition(int pos) throws IOException{
  // Positions start at 1, so position 1 seeks block 0, and 0 or a negative value is refused.
  if(pos < 1)
   throw new IOException("text position "+pos+" is too small.");
  return this.seekBlock("read",pos-1);
 }

}
