/*
 * Abstract base for text files. It extends BlockStreamFile with text format switched on, and it
 * stores the protocol file name, its extra info and the access key for TextContainer. Unlike the
 * binary and fixed bases, it has no record-size constructor.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

/**
 * blockstreamfileを拡張したtxt用テキスト管理ファイルです。
 * <P>
 * テキスト格納ファイル抽象クラスの実装部のひとつで、
 * blockstreamfileのtxt形式属性を有効にします。
 * @see TextContainer
 * @see vic.jplan.file.BlockStreamFile
 */
public abstract class StreamTxtContainer extends BlockStreamFile implements TextContainer
{
 private RecordProperty rp = new RecordProperty();
 private MessageItem pfilename = null;
 private MessageItem pfilenameinfo = null;
 private MessageItem accesskey = null;

 public StreamTxtContainer(String name,String mode,int flag) throws IOException{
  super(name,mode,flag);
  setTxtFormat(true);
 }

//Overridable
 public void setAccessKey(MessageItem ak){
  accesskey = ak;
 }

 public MessageItem getAccessKey(){
  return accesskey;
 }

 public void setProtocolFileName(MessageItem pfn){
  pfilename = pfn;
 }

 public MessageItem getProtocolFileName(){
  return pfilename;
 }

 public void setProtocolFileNameInfo(MessageItem fni){
  pfilenameinfo = fni;
 }

 public MessageItem getProtocolFileNameInfo(){
  return pfilenameinfo;
 }

 public RecordProperty getRecordProperty(){
  // The record size is copied in on each call, so the returned property follows the file's current
  // setting.
  rp.setSize(getRecordSize()); 
  return rp;
 }

 public void setMaxTextSize(int size){
  // Max text size is stored as the block size, so getMaxTextSize and getBlockSize report the same
  // value.
  setBlockSize(size);
 }

 public int getMaxTextSize(){
  return getBlockSize();
 }

 public void setBOF() throws IOException{
  this.seekBOF("all");
 }

 public TextPosition setTextPosition(int pos) throws IOException{
  // The position is used as given, with no 1-based shift, and it applies to the "all" side.
  return this.seekBlock("all",pos);
 }

}
