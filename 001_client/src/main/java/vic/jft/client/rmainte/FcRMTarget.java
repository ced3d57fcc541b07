/*
 * One item to download: its source URL, local destination file, expected length and progress
 * count. backup copies the existing destination to a ".old" file before the download, or sets
 * newload when there is none. After a failure, recover restores that copy or deletes the newly
 * created file. After success, removeBackup deletes the copy. copy moves one byte per pass while
 * holding Lock. closeCopy nulls the streams under the same lock, so a call from another thread
 * stops a running copy at the next byte.
 */
package vic.jft.client.rmainte;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import vic.jplan.util.InfoModel;

/**
 * Remote maintenance ダウンロード対象
 */
public class FcRMTarget extends InfoModel {

	/**
	 * ロック用オブジェクト
	 */
	protected Object Lock = new Object();

	public URL url;
	public File destination;
	public int length;

	// 内部プログレスカウンター
	public int count;

	/**
	 * Set by backup when no destination existed yet; recover reads it to choose between deleting
	 * and restoring.
	 */
	public boolean newload;

	protected FileInputStream	in;
	protected FileOutputStream	out;

	/**
	 * constractor
	 */
	public FcRMTarget(String url, String destination)
	throws MalformedURLException {

		setURL(url);
		setDestination(destination);
		newload = false;
	}

	/**
	 * URLをセットする
	 */
	public void setURL(String url)
	throws MalformedURLException{

		this.url = new URL(url);
	}

	/**
	 * URLをセットする
	 */
	public void setURL(URL url) {

		this.url = url;
	}

	/**
	 * URLを取得する.
	 */
	public URL getURL() {

		return url;
	}

	/**
	 * Destinationをセットする.
	 */
	public void setDestination(String destination) {

		this.destination = new File(destination);
	}

	/**
	 * Destinationをセットする.
	 */
	public void setDestination(File destination) {

		this.destination = destination;
	}

	/**
	 * Destinationを取得する.
	 */
	public File getDestination() {

		return destination;
	}

	/**
	 * lengthを設定する
	 */
	public void setLength(int length) {

		this.length = length;						
	}

	/**
	 * lengthを取得する
	 */
	public int getLength() {

		return this.length;						
	}

	/**
	 * プログレスカウンターをカウントアップする.
	 */
	public void incrementCount() {
		count++;
	}

	/**
	 * プログレスカウンターをクリアする.
	 */
	public void resetCount() {
		count = 0;
	}

	/**
	 * プログレスカウンターを取得する.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Backup
	 */
	public void backup()
	throws IOException {

		// remove old backup and backup
		try {
			// FileInputStream throws FileNotFoundException for a missing destination, which marks
			// the target as a new load instead of failing.
			copy(destination.getAbsolutePath(), 
				 destination.getAbsolutePath()+".old");
		}
		catch (FileNotFoundException e) {
			// 保存先ファイルが存在しない新規ロードの場合
			newload = true;
		}
	}

	/**
	 * Recover
	 */
	public void recover()
	throws IOException {

		// recover
		try {
			// An existing file is restored by copying the ".old" backup back over the destination.
			if (!newload) {
				copy(destination.getAbsolutePath()+".old", 
					 destination.getAbsolutePath());
			}
			else {
				// Nothing existed before, so the partly downloaded file is removed instead.
				destination.delete();
			}
		}
		catch (FileNotFoundException e) {
			// バックアップファイルが存在しない場合は何もしない
		}
	}

	/**
	 * コピー
	 */
	public void copy(String from, String to)
	throws FileNotFoundException, IOException {

		try {
		in = new FileInputStream(from);
		out= new FileOutputStream(to);

		while (true) {
			// Each byte is read and written while holding Lock, so closeCopy can only close the
			// streams between two bytes.
			synchronized (Lock) {
				// Null streams mean closeCopy ran from another thread, which cancels the copy.
				if (in == null || out == null) break;
					
				int c = in.read();
				if (c != -1)
					out.write(c);
				else
					break;
			}
			// 他のスレッドにコントロールを譲渡
			Thread.currentThread().yield();
		}
		} finally {
			// The streams are closed and nulled whether the copy ends normally, throws, or is
			// cancelled.
			closeCopy();
		}
	}

	/**
	 * コピー用ストリームをクローズする.
	 */
	public synchronized void closeCopy() {

		// Taking Lock makes the close wait until the byte in progress has been written.
		synchronized (Lock) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
				in = null;	
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {}
				out = null;							
			}
		}
	}

	/**
	 * Backupファイルを削除する。
	 */
	public void removeBackup() {

		// remove old backup
		File f = new File(destination.getAbsolutePath()+".old");
		// File.delete returns false instead of throwing, so a missing backup is ignored.
		f.delete();
	}
}
