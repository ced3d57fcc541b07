package vic.jft.client.monitor.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import vic.jft.client.sys.ClientSys;

/**
 * モニタ定義ファイル(resource/monitor.properties)編集
 * <p>ServerPort, ClientPort, ClientIP, TraceMask, ServerIPn, RMainteUrlnを書き換え、
 * それ以外の行(コメントや他の項目)はそのまま残します。
 */
public class FcConfigMoniWriter {
	private static Object Lock = new Object();
	private String errMsg = null;

	/**
	 * ファイル出力
	 */
	public boolean write(FcConfigMoniInfo info) {
		synchronized (Lock) {
			Vector lines = new Vector();
			try {
				BufferedReader in = new BufferedReader(new FileReader(FcConfigConstants.MONI_DEF));
				String line;
				while ((line = in.readLine()) != null) {
					if (!isWrittenKey(line)) lines.addElement(line);
				}
				in.close();
			} catch (FileNotFoundException e) {
				// なければ新しく作る
			} catch (IOException e) {
				setErrMessage(FcConfigConstants.UPDATE_EM);
				ClientSys.println(ClientSys.WARNER, "モニタ定義ファイルの読み込みに失敗しました.", e);
				return false;
			}
			try {
				PrintWriter out = new PrintWriter(new FileWriter(FcConfigConstants.MONI_DEF));
				for (int i = 0; i < lines.size(); i++) out.println(lines.elementAt(i));
				print(out, FcConfigConstants.PM_SERVPORT, Integer.toString(info.getServPort()));
				print(out, FcConfigConstants.PM_MONIPORT, Integer.toString(info.getMoniPort()));
				String address = info.getMoniAddress();
				if (address != null && address.length() > 0) print(out, FcConfigConstants.PM_MONIIP, address);
				if (info.getMoniMask() != null) print(out, FcConfigConstants.PM_MASK, info.getMoniMask());
				Vector ip = info.getIpAddress();
				for (int i = 0; i < ip.size(); i++) print(out, FcConfigConstants.PM_SERVIP + (i + 1), (String) ip.elementAt(i));
				Vector url = info.getDownLoadUrl();
				for (int i = 0; i < url.size(); i++) print(out, FcConfigConstants.PM_RMAINTE + (i + 1), (String) url.elementAt(i));
				out.close();
				if (out.checkError()) throw new IOException("write error");
			} catch (IOException e) {
				setErrMessage(FcConfigConstants.UPDATE_EM);
				ClientSys.println(ClientSys.WARNER, "モニタ定義ファイルの出力に失敗しました.", e);
				return false;
			}
			return true;
		}
	}

	private void print(PrintWriter out, String key, String value) {
		out.println(key + FcConfigConstants.PM_EQUALS + value);
	}

	/**
	 * このクラスが書き出す項目の行ならtrue
	 */
	private boolean isWrittenKey(String line) {
		String key = line.trim().split("[=:\\s]", 2)[0];
		return key.equals(FcConfigConstants.PM_SERVPORT) || key.equals(FcConfigConstants.PM_MONIPORT)
			|| key.equals(FcConfigConstants.PM_MONIIP) || key.equals(FcConfigConstants.PM_MASK)
			|| key.matches("(" + FcConfigConstants.PM_SERVIP + "|" + FcConfigConstants.PM_RMAINTE + ")[0-9]*");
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
		new File(FcConfigConstants.MONI_BACK).delete();
		ClientSys.println(ClientSys.DEBUG1, "remove backUp File:" + FcConfigConstants.MONI_BACK, null);
	}
}
