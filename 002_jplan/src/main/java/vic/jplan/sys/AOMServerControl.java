/*
 * Keeps a static table of AOMServerObject entries built from serialized AOMExtendServerProperty
 * files in one definitions directory. load stores that directory, which reload later reads again;
 * it fills the table and starts servers flagged AutoFlag, and add, update, remove and reload then
 * adjust the table as definitions change. Two flags gate the work: startAOMServer and
 * stopAOMServer are refused while inLoad or inStop is set. Once stopAllAOMServer sets inStop,
 * load, reload, add, update and remove stop changing the table. Outside a multi environment, only
 * one domain besides the root server is loaded or added.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * AOMサーバを制御するメソッド群が含まれるクラス。
 */
final class AOMServerControl {
	/**
	 * Negative codes returned by startAOMServer, stopAOMServer and killAOMServer; getErrorMessage
	 * maps each one back to its name and returns an empty string for any other value.
	 */
	protected static int ERR_INVALID_STATUS = -1;
	protected static int ERR_CREATE_PROCESS = -2;
	protected static int ERR_CREATE_STOP_FILE = -3;
	protected static int ERR_NOT_DEFINE = -4;
	protected static int ERR_CANNOT_KILL = -5;

	/**
	 * Keyed by AOMServerObject.toString(), while lookups use AOMServerProperty.getServerName(), so
	 * the two must agree for an entry to be found.
	 */
	private static Hashtable SVTable = new Hashtable();

	private static String defDir;
	/**
	 * inStop is set only by stopAllAOMServer and is never cleared in this class.
	 */
	private static boolean inLoad = false;
	private static boolean inStop = false;

	private AOMServerControl() { }

	/**
	 * エラーコードに対応するエラーメッセージを返します。
	 * @param cd エラーコード
	 * @return エラーメッセージ
	 */
	protected static String getErrorMessage(int cd) {
		if (cd == ERR_INVALID_STATUS) {
			return "ERR_INVALID_STATUS";
		}
		if (cd == ERR_CREATE_PROCESS) {
			return "ERR_CREATE_PROCESS";
		}
		if (cd == ERR_CREATE_STOP_FILE) {
			return "ERR_CREATE_STOP_FILE";
		}
		if (cd == ERR_NOT_DEFINE) {
			return "ERR_NOT_DEFINE";
		}
		if (cd == ERR_CANNOT_KILL) {
			return "ERR_CANNOT_KILL";
		}
		return "";
	}

	/**
	 * 全てのAOMServerObjectを定義ファイル(AOMServerProperty)よりロードし、管理用のTableに
	 * 登録する。また、自動起動するように定義されていればAOMサーバの起動処理を実行する。
	 */
	protected static void load(String dir) {

		// Set before the definitions are read, so start and stop requests that arrive during
		// loading get ERR_INVALID_STATUS.
		inLoad = true;
		defDir = dir;
		AOMExtendServerProperty[] exps = loadDefines();

		for (int i = 0; i < exps.length; i++) {

			if (exps[i] != null) {

				AOMServerObject so = null;

				// Each insertion takes the class lock that stopAllAOMServer holds, so a stop that
				// has already begun ends loading here, with inLoad cleared and the remaining
				// definitions left unregistered.
				synchronized (AOMServerControl.class) {
					if (inStop) {
						inLoad = false;
						return;
					}
					so = new AOMServerObject(exps[i]);
					AOM.trace(AOM.INFO, null, "load server " + so);
					SVTable.put(so.toString(), so);
				}
				// 一応、ここでinfoファイルを削除しておく
				deleteInfoFiles(exps[i].getAOMProperty("AOMDir").getStringValue());

				if (exps[i].getAOMProperty("AutoFlag").getBooleanValue()) {

					// Starts happen outside the lock, one at a time, with a pause of
					// AOM.START_PROCESS_WAIT_TIMER after each auto-started server; an interrupted
					// sleep is ignored.
					so.start(AOMNormalAgent.onlyContainer);
                    try {
						Thread.sleep(AOM.START_PROCESS_WAIT_TIMER);
                    } catch (Exception ignore) {
                    }
				}
			}
		}

		inLoad = false;
	}

	// 再帰
	private static void deleteInfoFiles(String dir) {
		// Walks the tree depth first and deletes every file named Info.ser; list() returns null
		// for a missing path or a non-directory, which ends that branch quietly.
		String[] l = new File(dir).list();
		if (l == null) {
			return;
		}
		for (int i = 0; i < l.length; i++) {
			File f = new File(dir, l[i]);
			if (f.isDirectory()) {
				deleteInfoFiles(f.getPath());
			}
			if (l[i].equals("Info.ser")) {
				f.delete();
			}
		}
	}

	protected static AOMExtendServerProperty[] loadDefines(String Dir) {

		// The result is parallel to the directory listing: each regular file is deserialized as
		// one definition, while subdirectories and files that fail to read or cast leave a null
		// slot, so callers must skip nulls. A missing directory yields an empty array.
		File dir = new File(Dir);
		String[] list = dir.list();
		if (list == null) {
			list = new String[0];
		}
		AOMExtendServerProperty[] exp = new AOMExtendServerProperty[list.length];

		for (int i = 0; i < list.length; i++) {

			File f = new File (dir, list[i]);
			if (f.isDirectory()) {
				exp[i] = null;
			}
			else {
				FileInputStream fis = null;
				ObjectInputStream ois = null;
				try {
					fis = new FileInputStream (f);
					ois = new ObjectInputStream (fis);
					exp[i] = (AOMExtendServerProperty) ois.readObject();

				} catch (Exception ex) {
					AOM.trace(AOM.WARNING, ex, "loadDefines()#" + list[i] + " error.");
					exp[i] = null;

				} finally {
					if (ois != null) {
						try {
							ois.close();
						} catch (Exception ignore) {
						}
					}
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception ignore) {
						}
					}
				}
			}
		}

		return exp;
	}

	/**
	 * 定義ファイル(AOMExtendServerPropertyの配列)をロードします。
	 * @return AOMExtendServerPropertyの配列
	 */
	private static AOMExtendServerProperty[] loadDefines() {
		AOMExtendServerProperty exp[] = loadDefines(defDir);

		// The non-null server properties go to ProtectAOMAgentMain.na.resetAOMServers before any
		// domain filtering, so it sees every readable definition; this call is skipped when
		// nothing loaded.
		Vector spList = new Vector();
		for (int i = 0; i < exp.length; i++) {
			if (exp[i] != null) {
				spList.addElement(exp[i].getAOMServerProperty());
			}
		}
		// ProtectAOM用
		if (spList.size() != 0) {
			AOMServerProperty[] sp = new AOMServerProperty[spList.size()];
			spList.copyInto(sp);
			spList.removeAllElements();
			ProtectAOMAgentMain.na.resetAOMServers(sp);
		}
		spList = null;

		// Multi環境のAOMサーバ起動でないなら
		if (!Kyoka.get().isMultiEnv()) {

			// ドメイン制御がないのにマルチドメインが存在するときは
			// 起動対象ドメインを絞る
			String[] domainName = new String[exp.length];
			// If several definitions are flagged RootAOM, the last one wins; if none is, index 0
			// is the one exempt from the domain filter below.
			int masterAOM = 0;
			Vector domainAOM = new Vector();
			for (int i = 0; i < exp.length; i++) {
				if (exp[i] != null) {
					if (exp[i].getAOMProperty("RootAOM").getBooleanValue()) {
						masterAOM = i;
					}
					else {
						// Domain names are recorded for every non-root definition, but only those
						// flagged DomainAOM enter domainAOM, which decides whether filtering
						// happens and which domain is kept.
						domainName[i] = exp[i].getAOMServerProperty().getDomainName();
						if (exp[i].getAOMProperty("DomainAOM").getBooleanValue()) {
							domainAOM.addElement(domainName[i]);
						}
					}
				}
			}
			// Example: DomainAOM domains A and B with vic.aom.default.domain set to B keep the
			// root plus every definition in domain B, and A is logged as rejected; if the property
			// names neither, the first one listed, A, is kept.
			if (domainAOM.size() > 1) {
				String ddn = SystemManager.getProperty("vic.aom.default.domain");

				String targetDomainName = null;
				if (domainAOM.contains(ddn)) {
					targetDomainName = ddn;
				}
				else {
					targetDomainName = (String) domainAOM.elementAt(0);
				}
				TraceLog.println(268435456, "Multiple domains exists but start only " +
					targetDomainName+ " domain.", null);
				StringBuffer sb = null;
				for (int i = 0; i < domainAOM.size(); i++) {
					String dn = domainAOM.elementAt(i).toString();
					if (!dn.equals(targetDomainName)) {
						if (sb == null) {
							sb = new StringBuffer();
						}
						else {
							sb.append(",");
						}
						sb.append(dn);
					}
				}
				if (sb != null) {
					TraceLog.println(268435456, "Rejected domain are " + new String(sb) + ".", null);
				}

				for (int i = 0; i < exp.length; i++) {
					if (i == masterAOM) {
						continue;
					}
					// Any non-root definition whose domain differs from the target is dropped,
					// whether it is DomainAOM or not, including one with a null domain name.
					if (exp[i] != null && !targetDomainName.equals(domainName[i])) {
						exp[i] = null;
					}
				}
			}
		}
		return exp;
	}

	/**
	 * 定義ファイル(AOMServerPropertyの配列)を再度ロードし、管理用のTableに登録されていなければ
	 * 新規追加する。既に登録済みのものは定義内容を更新する。<br>
	 * また、以前は登録されていたが今は定義が外されていれば、登録済みのものは削除する。
	 */
	protected static void reload() {

		 // This takes the class lock held by load and stopAllAOMServer, and does nothing once a stop has begun.
		 synchronized (AOMServerControl.class) {
			if (inStop) {
				return;
			}

			AOMExtendServerProperty[] exps = loadDefines();
			AOMServerObject so = null;
			for (int i = 0; i < exps.length; i++) {

				if (exps[i] != null) {

					// The new object is built to obtain its key; when an entry with that key
					// exists, the existing object is reset with the definition and the new one is
					// discarded.
					so = new AOMServerObject(exps[i]);
					AOMServerObject sx = (AOMServerObject) SVTable.get(so.toString());
					if (sx == null) {
						SVTable.put(so.toString(), so);

						if (exps[i].getAOMProperty("AutoFlag").getBooleanValue()) {
							so.start(false);
						}
					}
					else {
						//　newDefineに対応するものが存在した場合
						sx.reset(exps[i]);

						// Registered auto-start servers are asked to start again on each reload;
						// what start does for a server that is already running is up to
						// AOMServerObject.
						if (exps[i].getAOMProperty("AutoFlag").getBooleanValue()) {
							sx.start(false);
						}
					}
				}
			}

			// 定義が外されたものはSVTableから削除
			AOMServerObject[] sos = listAOMServerObjects();
			boolean  exists = false;
			for (int i = 0; i < sos.length; i++) {
				exists = false;
				for (int j = 0; j < exps.length; j++) {
					if (exps[j] != null) {
						so = new AOMServerObject(exps[j]);
						if (sos[i].toString().equals(so.toString())) {
							exists = true;
							break;
						}
					}
				}
				if (!exists) {
					sos[i].kill();
					SVTable.remove(sos[i].toString());
				}
			}
		}
	}

	/**
	 * AOMServerObjectに対応する定義(ファイル)の削除を通知する処理です。<br>
	 * これにより、管理用のTableからAOMServerObjectが削除されます。<br>
	 * @param sp AOMServerProperty
	 */
	protected static void remove(AOMServerProperty sp) {
		if (inStop) return;
		// Removes the entry without stopping its server, unlike reload, which kills entries whose
		// definition is gone.
		SVTable.remove(sp.getServerName());
	}

	/**
	 * AOMServerObjectに対応する定義(ファイル)を追加したことを通知する処理です。<br>
	 * これにより、管理用Tableに新規のAOMServerObjectが追加されます。<br>
	 * また、自動起動するように定義されていれば指定のAOMサーバを開始します。<br>
	 * @param exp AOMExtendServerProperty オブジェクト
	 */
	protected static void add(AOMExtendServerProperty exp) {
		if (inStop) return;

		// Multi環境でないなら他ドメインは登録不可
		if (!Kyoka.get().isMultiEnv()) {
			// checkDomainName throws before the table is touched, so a definition for another
			// domain is neither registered nor started.
			checkDomainName(exp);
		}

		AOMServerObject so = new AOMServerObject(exp);
		// An entry with the same key is replaced by the new object.
		SVTable.put(so.toString(), so);

		if (exp.getAOMProperty("AutoFlag").getBooleanValue()) {
			so.start(false);
		}
	}

	/**
	 * 指定のAOMサーバに対応する定義内容を更新した事を通知する処理です。<br>
	 * 該当するAOMServerObjectを管理用のTableより取り出し、その定義内容を更新します。
	 * @param sp 定義内容の変更したAOMServerProperty
	 */
	protected static void update(AOMServerProperty sp) {

		if (inStop) return;

		// The server must already be registered; an unknown name leaves so null, and the reset
		// call then throws NullPointerException.
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());
		so.reset(sp.getExtendServerProperty());
	}

	/**
	 * 指定のAOMサーバに対応するAOMServerObjectへ、起動中のアドレスの解除を通知します。
	 */
	protected static void offInStart(AOMServerProperty sp, AOMInetAddress addr) {
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());
		so.offInStart(addr);
	}

	/**
	 * 指定のAOMサーバ定義におけるAOMExtendServerPropertyを取得します。
	 * 該当する定義オブジェクトが管理用Tableに存在しなければ、nullを返します。
	 * @param sp AOMServerProperty
	 * @return AOMExtendServerProperty オブジェクト
	 */
	protected static AOMExtendServerProperty getExtendServerProperty(AOMServerProperty sp) {
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());
		if (so == null) {
			return null;
		}
		return so.getAOMExtendServerProperty();
	}

	/**
	 * 管理用のTableに登録されているAOMServerObjectの一覧を取得します。
	 * @return AOMServerObjectの配列
	 */
	protected static AOMServerObject[] listAOMServerObjects() {

		// Copies the values into an array so callers can iterate while the table changes; the
		// order follows the Hashtable's key enumeration.
		Vector WKList = new Vector();
		Enumeration list = SVTable.keys();

		while (list.hasMoreElements()) {
			AOMServerObject so = (AOMServerObject) SVTable.get(list.nextElement());
			WKList.addElement(so);
		}

		AOMServerObject[] sos = new AOMServerObject[WKList.size()];
		WKList.copyInto(sos);

		return sos;
	}

	protected static int startAOMServer(AOMServerProperty sp, boolean onlyContainer) {
		// Returns ERR_INVALID_STATUS while loading or stopping, ERR_NOT_DEFINE for an unknown
		// name, and otherwise the result of AOMServerObject.start.
		if (inLoad || inStop) {
			return ERR_INVALID_STATUS;
		}
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());

		if (so != null) {
			return so.start(onlyContainer);
		}
		else {
			return ERR_NOT_DEFINE;
		}
	}

	protected static int stopAOMServer(AOMServerProperty sp, String f) {
		if (inLoad || inStop) {
			return ERR_INVALID_STATUS;
		}
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());
		if (so != null) {
			return so.stop(f);
		}
		else {
			return ERR_NOT_DEFINE;
		}
	}

	protected static int killAOMServer(AOMServerProperty sp) {
		// Unlike start and stop, kill is not gated by inLoad or inStop.
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());
		if (so != null) {
			return so.kill();
		}
		else {
			return ERR_NOT_DEFINE;
		}
	}

	/**
	 * 指定のAOMサーバが実行中かチェックします。
	 * AOMServerObjectに存在しないか、Statusが実行中(ACTIVE)でなければfalseを返します。
	 * @return boolean trueならばAOMサーバは実行中です。
	 */
	protected static boolean check(AOMServerProperty sp) {
		AOMServerObject so = (AOMServerObject) SVTable.get(sp.getServerName());
		return ((so != null) && (so.getStatus() == AOMServerProperty.ACTIVE));
	}

	protected static boolean isInStop() {
		return inStop;
	}
	/**
	 * 全てのAOMサーバを停止します。
	 */
	protected static synchronized void stopAllAOMServer() {

		// Setting inStop under the class lock means that load and reload, which check the flag
		// under the same lock, register nothing afterwards; a second call returns at once.
		if (inStop) {
			return;
		}

		inStop = true;
		AOMServerObject sos[] = listAOMServerObjects();

		for (int i = 0; i < sos.length; i++) {
			AOM.trace(AOM.INFO, null, "stop server " + sos[i]);
			sos[i].stop("force");
		}

		// Polls every ten seconds over a fresh snapshot and returns only when no registered server
		// reports ACTIVE; there is no time limit.
		boolean s = false;
		do {
			try {
				Thread.sleep(10 * 1000);
			} catch (Exception ignore) {
			}

			s = true;
			sos = listAOMServerObjects();
			for (int i = 0; i < sos.length; i++) {
				if (sos[i].getStatus() == AOMServerProperty.ACTIVE) {
					s = false;
					break;
				}
			}
		} while (!s);
	}

	/**
	 * 全てのAOMサーバをKillします。
	 */
	protected static synchronized void killAllAOMServer() {
		// Passes the kill mode through stop for each server; it neither sets inStop nor waits for
		// the servers to end.
		AOMServerObject sos[] = listAOMServerObjects();
		for (int i = 0; i < sos.length; i++) {
			sos[i].stop("kill");
		}
	}

	/**
	 * 追加する定義のドメイン名をチェックし、登録済みのドメイン名と異なればRuntimeExceptionを通知します。
	 */
	protected static final void checkDomainName(AOMExtendServerProperty exp) {

		// Example: if the registered non-master servers are in domain A, adding domain B throws;
		// if only the master is registered, the list stays empty and any domain is accepted.
		String newDomainName = exp.getAOMServerProperty().getDomainName();

		AOMServerObject[] sos = listAOMServerObjects();
		Vector ds = new Vector();
		for (int i = 0; i < sos.length; i++) {
			AOMServerProperty p = sos[i].getAOMServerProperty();
			if (p.getServerType() == AOMServerProperty.MASTER_AOM_SERVER) {
				continue;
			}

			String dn = p.getDomainName();
			if (!ds.contains(dn)) {
				ds.addElement(dn);
			}
		}

		if (ds.size() != 0) {
			// 起動しようとしているドメインと異なればエラー
			if (!ds.contains(newDomainName)) {
				// The message names only the first collected domain, even when several are
				// registered.
				String msg = "DomainName "+newDomainName+" can not add because DomainName "+
					ds.elementAt(0)+" has already exists.";
				TraceLog.println(268435456, msg, null);
				throw new RuntimeException(msg);
			}
		}
	}
}
