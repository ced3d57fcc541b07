/*
 * Static client runtime: it reads and checks resource/AOM.def, keeps the SYS section as a
 * ClientSYSProperty, and fronts TraceLog for log files, trace masks and line output. initialize
 * must run before getSYSAOMProperty or getClientSYSProperty, since it is what sets sysp; with mode
 * true it also opens log/CLIENT and applies the TraceMask property. makeLog2 sets both the
 * TraceLog output and the DailyPrintWriter that println calls delete on after its write countdown
 * runs out. It also finds the cargo that owns the current thread for an AO.
 */
package vic.jft.client.sys;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.net.FcnMessenger;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOMPropertyException;
import vic.jplan.util.DailyPrintWriter;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 * <p>クライアントシステム動作用クラスです。</p>
 */
public class ClientSys {
	/**
	 * Set only by initialize; null until then.
	 */
	protected static ClientSYSProperty sysp = null;

	/**
	 * The high byte holds the client levels and the low byte the AO levels; ALL covers FATAL
	 * through DEBUG1 and AO_FATAL through AO_DEBUG1, so DEBUG2 and AO_DEBUG2 stay off.
	 */
	public static int ALL        = 0x0000f0f0;
	/**
	 * DEFAULT is FATAL|WARNER|AO_FATAL|AO_WARNER (0x8000+0x4000+0x80+0x40).
	 */
	public static int DEFAULT    = 0x0000c0c0;
	public static int FATAL      = 0x00008000;
	public static int WARNER	 = 0x00004000;
	public static int INFO		 = 0x00002000;
	public static int DEBUG1     = 0x00001000;
	public static int DEBUG2	 = 0x00000800;


	public static int AO_FATAL		= 0x00000080;
	public static int AO_WARNER		= 0x00000040;
	public static int AO_INFO		= 0x00000020;
	public static int AO_DEBUG1		= 0x00000010;
	public static int AO_DEBUG2		= 0x00000008;
	public static int RELEASE		= 0x00000001;
	public static int NONE   		= 0x00000000;

	private static DailyPrintWriter dpw = null;

	/**
	 * Countdown used by println; when it hits zero dpw.delete is called and it restarts at 1000.
	 */
	private static int logWriteTimes = 1000;


	/**
	 * 初期化を行います。<br>
	 * シスログパスおよびマスクを初期化します。
	 *
	 * @exception AOMPropertyException プロパティの定義が正しくない場合
	 */
	public static void initialize() throws AOMPropertyException {
		initialize(true);
	}


	/**
	 * 初期化を行います。<br>
	 * シスログパスおよびマスクを初期化を制御します。
	 * @param mode true:初期化を行う false:初期化をしない
	 * @exception AOMPropertyException プロパティの定義が正しくない場合
	 */
	public static void initialize(boolean mode) throws AOMPropertyException {

		String[] buffer = _check();
		try {
			int SYSp = 0;	//SYSタグの次
			for (int i=0; i < buffer.length; i++) {
				// The SYS property covers the indexes from just after <SYS> up to the </SYS>
				// index; _check has already ensured that both tags are present.
				if (buffer[i].equals("<SYS>")) {
					SYSp = i + 1;
				} else if (buffer[i].equals("</SYS>")) {
					sysp = new ClientSYSProperty(buffer, SYSp, i);
					break;
				}
			}
			buffer = null;

			// Without mode only sysp is built; no log file is opened and the mask is left as it
			// was.
			if (mode) {


				makeLog("CLIENT",true);
				AOMProperty p = getSYSAOMProperty("TraceMask");
				if (p != null) {
					String maskStr = p.getStringValue();
					// Only an 8-character value is parsed, as hex: "0000f0f0" gives 0xf0f0, which
					// equals ALL; any other length keeps the DEFAULT that makeLog just set.
					if (maskStr.length() == 8) {
						int mask = Integer.parseInt(maskStr, 16);
						setMask(mask);

						// These lines are logged at the level of the new mask itself, so they pass
						// the mask that was just set.
						println(mask, FcConstants.getVersionInfo() + "   Mask is set to "
								+ maskStr, null);
						println(mask, "os.name      : ["
								+ System.getProperty("os.name")
								+ "]", null);
						println(mask, "os.version   : ["
								+ System.getProperty("os.version")
								+ "]", null);
						println(mask, "java.home    : ["
								+ System.getProperty("java.home")
								+ "]", null);
						println(mask, "java.vendor  : ["
								+ System.getProperty("java.vendor")
								+ "]", null);
						println(mask, "java.version : ["
								+ System.getProperty("java.version")
								+ "]", null);
					}
				}
			}

		} catch(Exception e) {
			throw new AOMPropertyException(e.toString());
		}
	}


	/**
	 * Reads every line of resource/AOM.def, relative to the working directory, and checks its
	 * structure and property types, then returns the lines without the empty ones. A <SYS> may not
	 * appear inside another open SYS block, <AO> must be inside SYS and may not nest, each AO
	 * block needs an AOName that no earlier block used, every other non-empty line must parse and
	 * pass _checkType, and the file must contain <SYS> and end with SYS closed. Error messages
	 * give 1-based line numbers.
	 */
	private static  String[] _check() throws AOMPropertyException {
		FileReader filein = null;
		LineNumberReader rin = null;
		Vector LineWk = new Vector();
		try {
			filein = new FileReader("resource/AOM.def");
			rin = new LineNumberReader(filein);

			String LineStr;

			while((LineStr=rin.readLine())!=null) {
				LineWk.addElement(LineStr);
			}
			rin.close();
		} catch(Exception e) {
			throw new AOMPropertyException(e.toString());
		}
		String[] Lines = new String[LineWk.size()];
		LineWk.copyInto(Lines);

		//ValueCheck
		boolean isPropertyFile = false;
		boolean inSYS          = false;
		boolean inAO           = false;
			Hashtable aos = new Hashtable();

		boolean ok = false;
		int aoLine = 0;

		AOMProperty x = new AOMProperty();
		for (int i = 0; i < Lines.length; i++) {
			String Line = Lines[i];
			//empty
			if (Line.equals("")) continue;
			//tag
			if (Line.equals("<SYS>")) {
				if(!inSYS){
					inSYS          = true;
					isPropertyFile = true;
				} else {
					aos.clear(); aos = null;
					throw new AOMPropertyException("Line "+(i+1)+":redefine TAG <SYS>.");
				}
				continue;
			}
			if (Line.equals("</SYS>")) {
				if(!inSYS){
					aos.clear(); aos = null;
					throw new AOMPropertyException("Line "+(i+1)+":not found TAG <SYS>.");
				} else {
					inSYS = false;
				}
				continue;
			}
			if (Line.equals("<AO>")) {
				if(!inSYS){
					aos.clear(); aos = null;
					throw new AOMPropertyException("Line "+(i+1)+":not found TAG <SYS>.");
				}
				if(!inAO){
					inAO = true;
					ok   = false;
					aoLine = i+1;
				} else {
					aos.clear(); aos = null;
					throw new AOMPropertyException("Line "+(i+1)+":redefine TAG <AO>.");
				}
				continue;
			}
			if (Line.equals("</AO>")) {
				if(!inAO){
					aos.clear(); aos = null;
					throw new AOMPropertyException("Line "+(i+1)+":not found TAG <AO>.");
				} else {
					// ok is reset at each <AO> and set only by an AOName line, so an AO block
					// without AOName fails here with the line of its opening tag.
					if (!ok) {
						aos.clear(); aos = null;
						throw new AOMPropertyException("Line "+(aoLine)+":not found "+"AOName"+".");
					}
					inAO = false;
				}
				continue;
			}
			if ((x.parse(Line)) < 0) {
					aos.clear(); aos = null;
				throw new AOMPropertyException("Line "+(i+1)+":AOMProperty format error.");
			}
			if (inAO && x.getPropertyName().equals("AOName")) {
				String aoname = x.getStringValue();
				if (aos.get(aoname) != null) {
					throw new AOMPropertyException("Line "+(i+1)+":redefine AO.");
				} else {
					aos.put(aoname, aoname);
					ok =true;
				}
			}
			if ( _checkType(x) < 0) {
					aos.clear(); aos = null;
				throw new AOMPropertyException("Line "+(i+1)+":invalid type.");
			}
		}
		if (inSYS) {
			aos.clear(); aos = null;
			throw new AOMPropertyException("not found TAG </SYS>.");
		}
		if (!isPropertyFile) {
			aos.clear(); aos = null;
			throw new AOMPropertyException("not found TAG <SYS>.");
		}

		// removeElement drops the first equal element per call, and it is called once for each
		// empty line, so all empty lines are removed.
		for (int i=0;  i<Lines.length; i++) {
			if (Lines[i].equals("")) LineWk.removeElement(Lines[i]);
		}

		aos.clear(); aos = null;
		Lines = new String[LineWk.size()];
		LineWk.copyInto(Lines);
		LineWk.removeAllElements();
		LineWk = null;
		return Lines;
	}

	/**
	 * Returns -1 when a known key has the wrong value type, for example GCTimer that is not a
	 * Number or RootAOM that is not a Boolean; any key not listed is accepted with 0.
	 */
	private static int _checkType(AOMProperty ap) {
		String key = ap.getPropertyName();
		int type = ap.getType();

		if        (key.equals("AOMDomainName")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("AOMName")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("RootAOM")) {
			if (type != AOMProperty.Boolean) return -1;
		} else if (key.equals("DomainAOM")) {
			if (type != AOMProperty.Boolean) return -1;
		} else if (key.equals("AOMServer")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("AOPackageName")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("DBDriver")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("IOSync")) {
			if (type != AOMProperty.Boolean) return -1;
		} else if (key.equals("GCTimer")) {
			if (type != AOMProperty.Number) return -1;

		} else if (key.equals("AOName")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("ContainerNo")) {
			if (type != AOMProperty.Number) return -1;
		} else if (key.equals("AOGroup")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("AOClassName")) {
			if (type != AOMProperty.String) return -1;
		} else if (key.equals("Priority")) {
			if (type != AOMProperty.Number) return -1;
		} else if (key.equals("AutoFlag")) {
			if (type != AOMProperty.Boolean) return -1;
		} else if (key.equals("RestartFlag")) {
			if (type != AOMProperty.Boolean) return -1;
		} else if (key.equals("RestartCount")) {
			if (type != AOMProperty.Number) return -1;
		}

		return 0;
	}

	/**
	 * <p>システムのプロパティを取得します</p>
	 * @param Name プロパティ名
	 * @return AOMRroperty
	 */
	public static AOMProperty getSYSAOMProperty(String Name) {
		return sysp.getAOMProperty(Name);
	}
	/**
	 * <p>AOのプロパティを取得します</p>
	 * @param ao 参照元のAO
	 * @param Name プロパティ名
	 * @return AOMRroperty
	 */
	public static AOMProperty getAOAOMProperty(FcsAOBase ao,String Name) {
		// Returns null when the AO has no parent cargo, so callers must handle a missing property
		// in that case as well.
		FcsCargo cargo = ao.getParent();
		if (cargo == null) return null;
		return cargo.aop.getAOMProperty(Name);
	}

	/**
	 * <p>FcsAOBase を消滅します。</p>
	 * @param ao AO
	 * @param e Exception
	 */
	protected static void destroyAO(FcsAOBase ao, Exception e) {
		FcsCargo fc = ao.getParent();
		fc.shutdown(e);
	}

	/**
	 * <p>AOのカーゴスレッドを取得あるいはシステムサーバを取得します</p>
	 * @param ao 参照元のAO
	 * @return FcsCargo
	 */
	protected static FcsCargo currentThread(FcsAOBase ao) {
		// Resolution order: the thread itself if it is a cargo; for a messenger, the cargo found
		// through the input gate registered for it; otherwise the nearest FcsThreadGroup above the
		// thread, whose current thread is used unless it is the server; with no such group, or
		// when the current thread is the server, the AO's own parent cargo.
		Thread th = Thread.currentThread();

		println(ClientSys.DEBUG1, "CURRENT THREAD:" + th.getName(), th);

		if (th instanceof FcsCargo) {
			return (FcsCargo)th;
		}
		if(th instanceof FcnMessenger) {
			FcsInputGate ig = ao.getParent().getParent().getInputGate(
									(FcnMessenger)th);
			return ig.getParent().getParent();
		} else {
			ThreadGroup tg = th.getThreadGroup();
			while (tg != null) {
				if (tg instanceof FcsThreadGroup) {
					break;
				} else {
					tg = tg.getParent();
				}
			}
			if (tg == null) {
			   return ao.getParent();
			}
			println(ClientSys.DEBUG1, "CURRENT THREAD GROUP:" + tg.getName(),
					tg);
			J2Thread j2th = ((FcsThreadGroup)tg).getCurrent();
			if (j2th instanceof FcsServer) {
				return ao.getParent();
			} else {
				return (FcsCargo)j2th;
			}
		}
	}
	/**
	 * <p>syslogに掃き出します。</p>
	 * @param mask マスク
	 * @param msg 出力するメッセージ
	 * @param obj オブジェクト
	 */
	public static void println(int mask,String msg,Object obj){
		// Post-decrement means delete runs on the call that finds the counter at 0, which is every
		// 1001st call after makeLog2 or after a reset.
		if( logWriteTimes-- == 0 ){
			dpw.delete();
			logWriteTimes = 1000;
		}

		TraceLog.println(mask,msg,obj);
	}
	public static void printStackTrace( FcsAOBase ao, Exception ex){
		String aoNm = ao.getParent().name.getLocalName();
		TraceLog.println( ClientSys.AO_FATAL, "in " + aoNm, ex);
		ex.printStackTrace();
	}

	/**
	 * Creates the parent directory of the given file path, not the file:
	 * "log/rmainte/rmainte.properties" makes log/rmainte under the canonical working path. A path
	 * with no separator makes substring fail, and that is reported as IOException.
	 */
	public static void makeDirectory(  String file ) throws IOException {
		File f = new File(file);
		String path = f.getCanonicalPath();
		int idx = path.lastIndexOf(File.separator);
		String dirpath;
		try {
			dirpath = path.substring(0, idx);
		} catch (Exception e) {
			throw new IOException("make directory failed.");
		}
		File dir = new File(dirpath);
		if (!dir.exists()) {
			if (!dir.mkdirs()){
				throw new IOException("make directory failed.");
			}
		}
	}

	public static void makeLog(String file,boolean append) throws Exception {
		makeLog2("log/"+file, append);
	}

	public static void makeLog2(String file,boolean append) throws Exception {

		// The steps run in order: directory first so the log file can be opened, then TraceLog
		// output, then the mask reset to DEFAULT, and finally a DailyPrintWriter on the same file
		// that is assigned to dpw for println's periodic delete.
		makeDirectory(file);
		TraceLog.setOut(file, 3, append);
		setMask(ClientSys.DEFAULT);
		dpw = new DailyPrintWriter(file);
		dpw.close();
		dpw.delete();
	}


	/**
	 * <p>マスク値が有対象となるか調べます。</p>
	 * @param mask int参照したいマスク値
	 * @return boolean
	 */
	public static boolean isMaskAvailable(int mask) {
		// Every bit of the asked mask must be set: with DEFAULT (0xc0c0), FATAL (0x8000) gives
		// true but DEBUG1 (0x1000) gives false.
		if ( ( TraceLog.getMask() & mask) == mask) {
			return true;
		}
		return false;
	}
	/**
	 * <p>マスク値を設定します。</p>
	 * @param mask int 設定するマスク値
	 */
	public static void setMask(int mask) {
		TraceLog.setMask(mask);
	}

	/**
	 * <p>システムプロパティを返します。</p>
	 * @return ClientSYSProperty
	 */
	public static ClientSYSProperty getClientSYSProperty() {
		return sysp;
	}

}

//end of ClientSys.java
