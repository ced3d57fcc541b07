package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.TextPosition;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.TextContainer;

/**
 * 汎用的なテキスト管理ファイルクラスです。
 * <P>
 * テキスト格納ファイル抽象クラスの実装部のひとつです。抽象クラスのうち、ファイル種別や
 * ファイルレコード形式によらない共通的なメソッドをもちます。
 * @see TextContainer
 */
public abstract class GenericTextContainer implements TextContainer
{
 /**
  * Every setter stores its value as given and every getter returns it as is. Nothing is checked,
  * so null is accepted.
  */
 protected MessageItem fileName = null;
 protected MessageItem fileNameInfo = null;
 protected MessageItem accessKey = null;
 protected RecordProperty rp = null;
 /**
  * This stays 0 until setMaxTextSize is called.
  */
 protected int    maxTextSize = 0;

 /**
  * プロトコルが使用する論理的なファイル名を登録します。
  * @param fileName 論理的なファイル名。
  */
 public void setProtocolFileName(MessageItem fileName){
  this.fileName = fileName;
 }//setProtocolFileName()

 /**
  * プロトコルが使用する論理的なファイル名を取得します。
  * @return 論理的なファイル名。
  */
 public MessageItem getProtocolFileName(){
  return fileName;
 }//getProtocolFileName()

 /**
  * アクセスキーを登録します。
  * @param accessKey アクセスキー。
  */
 
 public void setAccessKey(MessageItem accessKey){
  this.accessKey = accessKey;
 }//setAccessKey()
 
 /**
  * 登録されたアクセスキーを取得します。
  * @return アクセスキー。
  */
 public MessageItem getAccessKey(){
  return accessKey;
 }//getAccessKey()

 /**
  * ファイル名に付随する情報を登録します。
  * ファイル名に付随可能な情報として、
  * ライブラリ、メンバ、カタログなど、
  * ファイルを特定化する情報を想定しています。
  * @param fileNameInfo ファイル名に付随する情報。
  */
 public void setProtocolFileNameInfo(MessageItem fileNameInfo){
  this.fileNameInfo = fileNameInfo;
 }//setProtocolFileNameInfo()

 /**
  * ファイル名に付随する情報を取得します。
  * @return ファイル名に付随する情報。
  */
 public MessageItem getProtocolFileNameInfo(){
  return fileNameInfo;
 }//getProtocolFileNameInfo()
 
 /**
  * データファイルのレコードの性質を登録します。
  * @param rp ファイルレコード性質を示すrecord property。
  */
 public void setRecordProperty(RecordProperty rp){
  this.rp = rp;
 }//setRecordProperty()

 /**
  * データファイルのレコードの性質を取得します。
  * @return レコード性質。
  */
 public RecordProperty getRecordProperty(){
  return rp;
 }//getRecordProperty()

 /**
  * 入出力すべきmessagetextあるいはデータ送受信に用いる一時バッファの 最大値を登録します。
  * @param maxTextSize message textあるいは一時バッファの最大長。
  * @see #getMaxTextSize()
  */
 public void setMaxTextSize(int maxTextSize){
  this.maxTextSize = maxTextSize;
 }//setMaxTextSize()
 
 /**
  * 入出力すべきmessagetextあるいはデータ送受信に用いる一時バッファの 最大値を取得します。
  * @return message textあるいはそれに相当する一時バッファの最大長。
  * @see #setMaxTextSize(int)
  */
 public int getMaxTextSize(){
  return maxTextSize;
 }//getMaxTextSize()
 
 /**
  * この実装部の処理は、特に行いません。
  */
 public void setBOF() throws IOException{
 }
 
 /**
  * この実装部の処理は、特に行いません。
  * @param pos 無視されます。
  * @return 空のTextPosition。
  */
 public TextPosition setTextPosition(int pos) throws IOException{
  // The position is ignored. Each call returns a new, empty TextPosition without moving anywhere,
  // and setBOF likewise does nothing.
  return new TextPosition();
 }//setTextPosition()
 
}
