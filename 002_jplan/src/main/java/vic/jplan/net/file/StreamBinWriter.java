/*
 * Writes TextObjects to a binary file opened in mode "rw", one Block per call. Positioning works
 * on the write side only.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.TextPosition;
import vic.jplan.net.OutputContainer;
import vic.jplan.net.TextObject;

/**
 * ブロック形式アクセス対応の出力バイナリファイル管理クラスです。
 * <P>
 * この実装部は、出力バイナリファイルのみを許可します。
 * @see OutputContainer
 * @see vic.jplan.file.BlockStreamFile
 */
public class StreamBinWriter extends StreamBinContainer implements OutputContainer
{
 public StreamBinWriter(String name)  throws IOException{
  this(name,CREATE);
 }

 public StreamBinWriter(String name,int flag)  throws IOException{
  super(name,"rw",flag);
 }

 public void writeText(TextObject to) throws IOException{
  Block blk = null;
  if(to == null || to.size() == 0)
   throw new IOException("No write data.");
  // The block wraps the object's buffer bytes and takes its record count, so the record count
  // written follows the TextObject.
  blk = new Block(this,to.getBufferBytes());
  blk.setCount(to.count());
  writeBlock(blk);
 }

 public void setBOF() throws IOException{
  this.seekBOF("write");
 }

 public TextPosition setTextPosition(int pos) throws IOException{
  // Position 1 maps to block 0, and anything below 1 throws.
  if(pos < 1)
   throw new IOException("text position "+pos+" is too small.");
  return  this.seekBlock("write",pos-1);
 }

}
