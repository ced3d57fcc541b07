package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

/**
 * blockstreamfileを拡張したFixed Length用テキスト管理ファイルです。
 * <P>
 * テキスト格納ファイル抽象クラスの実装部のひとつで、
 * blockstreamfileの固定長属性を有効にしてそのサイズを設定します。
 * @see TextContainer
 * @see vic.jplan.file.BlockStreamFile
 */
public abstract class StreamFixedContainer extends BlockStreamFile implements TextContainer
{
 private RecordProperty rp = new RecordProperty();
 private MessageItem pfilename = null;
 private MessageItem pfilenameinfo = null;
 private MessageItem accesskey = null;

 /**
  * 指定名で初期化します。
  * @param name ファイル名。
  * @param mode アクセスモード。
  * @param flag アクセスフラグ。
  * @exception IOException 入出力エラーが生じた場合。
  */
 public StreamFixedContainer(String name,String mode,int flag) throws IOException{
  super(name,mode,flag);
 }

 /**
  * 指定名で初期化します。レコードの固定長も同時に設定します。
  * @param name ファイル名。
  * @param mode アクセスモード。
  * @param flag アクセスフラグ。
  * @param recordSize 固定長。
  * @exception IOException 入出力エラーが生じた場合。
  */
 public StreamFixedContainer(String name,String mode,int flag,int recordSize) throws IOException{
  this(name,mode,flag);
  // This goes through setRecordSize, so the block size and record property are set as well.
  setRecordSize(recordSize);
 }

//Overridable
 /**
  * このファイル管理が扱う固定長を設定します。
  * 指定値は、ファイルレコード長、ブロック長、recordpropertyに
  * 反映されます。
  * @param size 固定レコード長。
  * @see #setBlockSize(int)
  */
 public void setRecordSize(int size){
  // One size drives the record length, the block length and the record property. For example, 80
  // gives record size 80, block size 80 and a fixed record property of size 80.
  super.setRecordSize(size);
  setBlockSize(size);
  rp.setFixed();
  rp.setSize(size);
 }

 /**
  * ファイルアクセスキーを指定します。
  * @param ak アクセスキーとなるMessageItem。
  * @see vic.jplan.net.TextContainer#getAccessKey()
  */
 public void setAccessKey(MessageItem ak){
  accesskey = ak;
 }

 /**
  * ファイルアクセスキーを取得します。
  * @return アクセスキーとして登録されたMessageItem。
  * @see vic.jplan.net.TextContainer#setAccessKey(MessageItem)
  */
 public MessageItem getAccessKey(){
  return accesskey;
 }

 /**
  * プロトコルファイル名を指定します。
  * @param pfn プロトコルファイル名をあらわすMessageItem。
  * @see vic.jplan.net.TextContainer#getProtocolFileName()
  */
 public void setProtocolFileName(MessageItem pfn){
  pfilename = pfn;
 }

 /**
  * プロトコルファイル名を取得します。
  * @return プロトコルファイル名をあらわすMessageItem。
  * @see vic.jplan.net.TextContainer#setProtocolFileName(MessageItem)
  */
 public MessageItem getProtocolFileName(){
  return pfilename;
 }

 /**
  * プロトコルファイル名の付属情報を指定します。
  * @param fni プロトコルファイル名の付属情報をあらわすMessageItem。
  * @see vic.jplan.net.TextContainer#getProtocolFileNameInfo()
  */
 public void setProtocolFileNameInfo(MessageItem fni){
  pfilenameinfo = fni;
 }

 /**
  * プロトコルファイル名の付属情報を取得します。
  * @return プロトコルファイル名の付属情報をあらわすMessageItem。
  * @see vic.jplan.net.TextContainer#setProtocolFileNameInfo(MessageItem)
  */
 public MessageItem getProtocolFileNameInfo(){
  return pfilenameinfo;
 }

 /**
  * このファイルのレコードプロパティを取得します。
  * @return MessagetextにおけるMessageItemのプロパティ。
  */
 public RecordProperty getRecordProperty(){
  // Only the size is refreshed here; the fixed flag comes from setRecordSize alone.
  rp.setSize(getRecordSize()); 
  return rp;
 }

 /**
  * 最大長を指定します。
  * @param size message textの最大長。
  * @see #setBlockSize(int)
  * @see vic.jplan.net.TextContainer#getMaxTextSize()
  */
 public void setMaxTextSize(int size){
  // This changes only the block size, and a later setRecordSize overwrites it with the record
  // size.
  setBlockSize(size);
 }

 /**
  * 設定された最大長を取得します。
  * @return message textオブジェクトの最大長。
  * @see #getBlockSize()
  * @see vic.jplan.net.TextContainer#setMaxTextSize(int)
  */
 public int getMaxTextSize(){
  return getBlockSize();
 }

 /**
  * ブロックファイル構造をファイル先頭に移動させます。
  * @see #seekBOF(String)
  * @see vic.jplan.net.TextContainer#setBOF()
  */
 public void setBOF() throws IOException{
  // Seeks with "all"; the reader and writer subclasses narrow this to their own side.
  this.seekBOF("all");
 }

 /**
  * 指定ブロック位置に移動します。
  * @param pos 移動先の位置。
  * @return 移動結果の位置。
  * @see #seekBlock(String,int)
  * @see vic.jplan.net.TextContainer#setTextPosition(int)
  */
 public TextPosition setTextPosition(int pos) throws IOException{
  // pos is used as given, while the subclasses take 1-based positions.
  return this.seekBlock("all",pos);
 }
 
}
