/*
 * Rewrites the monitor properties file in place from a FcConfigMoniInfo and keeps every line that
 * is not a managed key. write builds the new lines for each key, then streams the old file,
 * putting each managed key's new lines where it first appears and dropping its later lines. Keys
 * the file never had are appended, and the whole file is written back. backup, recover and
 * removeBackup copy or delete a backup of the file around such a change.
 */
package vic.jft.client.monitor.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.sys.ClientSys;

/**
 * モニタ定義ファイル(resource/monitor.properties)編集
 * <p>ServerPort, ClientPort, ClientIP, TraceMask, ServerIPn, RMainteUrlnを書き換え、
 * それ以外の行(コメントや他の項目)はそのまま残します。
 */
public class FcConfigMoniWriter {
	/**
	 * The lock is static, so writes from every instance in the JVM take turns on this one object.
	 */
	private static Object Lock = new Object();
	private String errMsg = null;

	/**
	 * ファイル出力
	 * <p>各項目は元のファイルでその項目が最初にあった行に(番号付きの項目はまとめて)書き、
	 * 元のファイルになかった項目は最後に足します。
	 */
	public boolean write(FcConfigMoniInfo info) {
		synchronized (Lock) {
			// 項目(ServerIPn, RMainteUrlnは番号なしの名前)ごとの新しい行
			Hashtable items = new Hashtable();
			Vector keys = new Vector();
			put(items, keys, FcConfigConstants.PM_SERVPORT, Integer.toString(info.getServPort()));
			put(items, keys, FcConfigConstants.PM_MONIPORT, Integer.toString(info.getMoniPort()));
			put(items, keys, FcConfigConstants.PM_MONIIP, info.getMoniAddress());
			put(items, keys, FcConfigConstants.PM_MASK, info.getMoniMask());
			putList(items, keys, FcConfigConstants.PM_SERVIP, info.getIpAddress());
			putList(items, keys, FcConfigConstants.PM_RMAINTE, info.getDownLoadUrl());

			Vector lines = new Vector();
			try {
				BufferedReader in = new BufferedReader(new FileReader(FcConfigConstants.MONI_DEF));
				try {
				String line;
				while ((line = in.readLine()) != null) {
					// The key is the text before the first '=', ':' or whitespace, as in a
					// properties line; for example, 'ServerIP2 = host' gives ServerIP2.
					String key = line.trim().split("[=:\\s]", 2)[0];
					// Numbered list keys are folded to their base name, so every ServerIPn line
					// maps to the single ServerIP entry.
					if (key.matches("(" + FcConfigConstants.PM_SERVIP + "|" + FcConfigConstants.PM_RMAINTE + ")[0-9]+"))
						key = key.replaceAll("[0-9]+$", "");
					// Other lines are kept as they are. For a managed key, the first line found
					// takes all of that key's new lines and removes the entry, so later lines with
					// the same key are dropped. For example, ServerIP1 and ServerIP2 become the
					// full new list where ServerIP1 stood.
					if (!keys.contains(key)) lines.addElement(line);
					else if (items.containsKey(key)) lines.addAll((Vector) items.remove(key));
				}
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				// なければ新しく作る
			} catch (IOException e) {
				setErrMessage(FcConfigConstants.UPDATE_EM);
				ClientSys.println(ClientSys.WARNER, "モニタ定義ファイルの読み込みに失敗しました.", e);
				return false;
			}
			// Appends the keys the old file never had, in the order they were put; the same order
			// is used when there was no file at all.
			for (int i = 0; i < keys.size(); i++) {
				if (items.containsKey(keys.elementAt(i))) lines.addAll((Vector) items.get(keys.elementAt(i)));
			}
			try {
				PrintWriter out = new PrintWriter(new FileWriter(FcConfigConstants.MONI_DEF));
				for (int i = 0; i < lines.size(); i++) out.println(lines.elementAt(i));
				out.close();
				// PrintWriter hides IO errors, so checkError after close is the only sign that the
				// write failed.
				if (out.checkError()) throw new IOException("write error");
			} catch (IOException e) {
				setErrMessage(FcConfigConstants.UPDATE_EM);
				ClientSys.println(ClientSys.WARNER, "モニタ定義ファイルの出力に失敗しました.", e);
				return false;
			}
			return true;
		}
	}

	/**
	 * 値がnullか空の項目は書きません(元の行も消えます)。
	 */
	private void put(Hashtable items, Vector keys, String key, String value) {
		keys.addElement(key);
		Vector v = new Vector();
		// The key is listed in keys even when v stays empty, so its old lines are removed and
		// nothing replaces them.
		if (value != null && value.length() > 0) v.addElement(key + FcConfigConstants.PM_EQUALS + value);
		items.put(key, v);
	}

	private void putList(Hashtable items, Vector keys, String key, Vector values) {
		keys.addElement(key);
		Vector v = new Vector();
		// Numbering starts at 1, matching the reader, which stops at the first missing number.
		for (int i = 0; i < values.size(); i++) v.addElement(key + (i + 1) + FcConfigConstants.PM_EQUALS + values.elementAt(i));
		items.put(key, v);
	}

	public void setErrMessage(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getErrMessage() {
		return this.errMsg;
	}

	/**
	 * 設定情報をバックアップする
	 */
	public void backup() throws IOException {
		try {
			ClientSys.println(ClientSys.DEBUG1, "backUp From:" + FcConfigConstants.MONI_DEF + " to:" + FcConfigConstants.MONI_BACK, null);
			// Copying is done by FcConfigServWriter. A missing source shows up as
			// FileNotFoundException and is ignored, while other IO errors go to the caller.
			new FcConfigServWriter().copy(FcConfigConstants.MONI_DEF, FcConfigConstants.MONI_BACK);
		} catch (FileNotFoundException e) {
			//なければ何もしない。
		}
	}

	/**
	 * 設定情報をリカバリする
	 */
	public void recover() throws IOException {
		try {
			ClientSys.println(ClientSys.DEBUG1, "recover From:" + FcConfigConstants.MONI_BACK + " to:" + FcConfigConstants.MONI_DEF, null);
			new FcConfigServWriter().copy(FcConfigConstants.MONI_BACK, FcConfigConstants.MONI_DEF);
		} catch (FileNotFoundException e) {
			//なければ何もしない。
		}
	}

	/**
	 * バックアップを削除する。
	 */
	public void removeBackup() {
		// The delete result is not checked, so a missing backup is not an error.
		new File(FcConfigConstants.MONI_BACK).delete();
		ClientSys.println(ClientSys.DEBUG1, "remove backUp File:" + FcConfigConstants.MONI_BACK, null);
	}
}
