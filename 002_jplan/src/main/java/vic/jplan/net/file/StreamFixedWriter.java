/*
 * Writes fixed-length records to a file opened in mode "rw". Positioning works on the write side
 * only.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.TextPosition;
import vic.jplan.net.OutputContainer;
import vic.jplan.net.TextObject;

/**
 * ブロック形式アクセス対応の出力Fixed Lengthファイル管理クラスです。
 * <P>
 * この実装部は、出力Fixed Lengthファイルのみを許可します。
 * @see OutputContainer
 * @see vic.jplan.file.BlockStreamFile
 */
public class StreamFixedWriter extends StreamFixedContainer implements OutputContainer
{
 public StreamFixedWriter(String name)  throws IOException{
  this(name,CREATE);
 }

 public StreamFixedWriter(String name,int flag)  throws IOException{
  super(name,"rw",flag);
 }

 public void writeText(TextObject to) throws IOException{
  if(to == null || to.size() == 0)
   throw new IOException("No write data.");
  // The first size() bytes of the object's buffer go straight to write rather than into a Block,
  // so no record count is passed on.
  write(to.getBufferBytes(),0,to.size());
 }

 public void setBOF() throws IOException{
  this.seekBOF("write");
 }

 public TextPosition setTextPosition(int pos) throws IOException{
  // Position 1 seeks block 0, and a value below 1 throws.
  if(pos < 1)
   throw new IOException("text position "+pos+" is too small.");
  return  this.seekBlock("write",pos-1);
 }

}
