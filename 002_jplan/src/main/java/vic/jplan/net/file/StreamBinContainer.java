/*
 * Abstract base for binary block files. It extends BlockStreamFile with binary format switched on,
 * and it keeps the protocol file name, its extra info and the access key as plain fields for
 * TextContainer.
 */
package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

/**
 * blockstreamfileを拡張したbinary用テキスト管理ファイルです。
 * <P>
 * テキスト格納ファイル抽象クラスの実装部のひとつで、
 * blockstreamfileのbinary形式属性を有効にします。
 * @see TextContainer
 * @see vic.jplan.file.BlockStreamFile
 */
public abstract class StreamBinContainer extends BlockStreamFile implements TextContainer
{
 private RecordProperty rp = new RecordProperty();
 private MessageItem pfilename = null;
 private MessageItem pfilenameinfo = null;
 private MessageItem accesskey = null;

 public StreamBinContainer(String name,String mode,int flag) throws IOException{
  super(name,mode,flag);
  setBinFormat(true);
 }

 public StreamBinContainer(String name,String mode,int flag,int recordSize) throws IOException{
  this(name,mode,flag);
  setRecordSize(recordSize);
  setBinFormat(true);
 }

//Overridable
 public void setRecordSize(int size){
  super.setRecordSize(size);
 }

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
  // The size is refreshed from the current record size before returning, so the one shared
  // property object follows later setRecordSize calls.
  rp.setSize(getRecordSize()); 
  return rp;
 }

 public void setMaxTextSize(int size){
  // Maximum text size and block size are one value here, so setting either changes what the other
  // returns.
  setBlockSize(size);
 }

 public int getMaxTextSize(){
  return getBlockSize();
 }

 public void setBOF() throws IOException{
  this.seekBOF("all");
 }

 public TextPosition setTextPosition(int pos) throws IOException{
  // The position goes to seekBlock unchanged. The reader and writer subclasses instead subtract
  // one from a 1-based position.
  return this.seekBlock("all",pos);
 }

}
