/*
 * Reads log records one by one from a binary file. createInputStream opens the file and must
 * succeed before readObject returns anything, and after close readObject returns null. Each record
 * is parsed in a fixed field order by readLogObject; on a parse error readObject rewinds to the
 * record start and retries from each following byte to find the next readable record.
 */
package vic.jplan.sys;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

class AOMLogRead {

	private File file = null;
	private FileInputStream fis = null;
	private BufferedInputStream bis = null;
	private DataInputStream dis = null;
	
	/**
	 * ログファイルを開き、読み込み準備をする
	 * @param path ファイルのパス
	 * @param fileName ファイル名
	 * @return 0 正常終了 -1 異常終了
	 */
	public int createInputStream(String path, String fileName) {
		try{
			file = new File(path, fileName);
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
		}catch(Exception ex){
			// Streams opened before the failure are closed again and -1 is returned.
			AOM.trace(AOM.FATAL, ex, "AOMLogRead can not open AOMLog file: " + path
								+ System.getProperty("file.separator")
								+ fileName);
			this.close();
			return -1; 
		}
		return 0;
	}
	

	/**
	 * ログファイルからAOMログを読み込む
	 * 読み込みに失敗した時は、1バイトずつずらして読み直す
	 * @return AOMログ 読み込みデータ ログが存在しないときはnull
	 */
	protected AOMLog readObject() {
		if (dis == null) {
			return null;
		}
		
		int size = 0;
		
		try {	
			try {
				// The bytes available now serve as both the mark limit and the retry bound; at end
				// of file this is 0, so no retry runs and null comes back without a warning.
				size = dis.available();
			} catch (Exception e) {
			}
			dis.mark(size);
			return this.readLogObject();
		} catch (Exception ex) {
			
			// Offset 0 only logs the first error; each later offset resets to the mark, skips i
			// bytes and parses again, giving up with a warning and null once past 131072 bytes.
			for(int i=0; i<size; i++){

				if (i != 0){
					try {
						dis.reset();
						dis.skip(i);
						return this.readLogObject();
					} catch (Exception e) {
						if(i > 131072) {
							AOM.trace(AOM.WARNING, null, "AOMLogRead can not recover until 128KB. " + file.getName());
							return null;
						}
					}
				} else {
					String filePath = null;
					try {
						filePath = file.getCanonicalPath();
					} catch (Exception e) {
						filePath = file.getName();
					}
					AOM.trace(AOM.WARNING, null, "AOMLogRead read error " + filePath + ": " + ex);
				}
			}
		}
		return null;
	}
	
	private AOMLog readLogObject() throws Exception {
		// Field order must match the writer of the file; a short record makes the reads throw
		// EOFException.
		AOMLog lo = new AOMLog(new String(), new String());
		lo.time = dis.readLong();
		lo.aoName = dis.readUTF();
		lo.containerNumber = dis.readInt();
		lo.logCode = dis.readUTF();
		lo.outputType = (char)dis.readByte();
		lo.backgroundColorType = dis.readInt();
		lo.colorType = dis.readInt();
		lo.alarmType = (char)dis.readByte();
		lo.soundType = (char)dis.readByte();
		lo.alarmDeviceType = (char)dis.readByte();
		lo.pocketBellType = (char)dis.readByte();
		lo.trapType = (char)dis.readByte();
		lo.messageText = dis.readUTF();
		return lo;	
	}
	
	/**
	 * ファイルを閉じる
	 */
	protected void close(){
		if (dis != null){
			try{
				dis.close();
				dis = null;
			}catch(Exception e){}
		}
		if (bis != null){
			try{
				bis.close();
				bis = null;
			}catch(Exception e){}
		}
		if (fis != null){
			try{
				fis.close();
				fis = null;
			}catch(Exception e){}
		}
		file = null;
	}
}
