/*
 * Command-line client that looks up a DBQueueManagerMaintenance remote object in the local RMI
 * registry under the table name and calls its trace-mask, queue-listing, notify and gc methods.
 * main chooses the mode. With three or more arguments, the batch constructor runs one command
 * taken from argv and returns. Otherwise, the interactive constructor loops, reading commands from
 * standard input. Both modes share the qm stub; interactive mode also uses the console reader in,
 * through which getCmd and getInt end the JVM on a quit word or end of input.
 */
package vic.jplan.dbqueue.event;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.Naming;

import vic.jplan.resource.FrRes;
import vic.jplan.util.SystemManager;

/**
 * RMIサーバに接続し、DBQueueManagerのメソッドを実行するCUIクライアントです。
 *
 */
public class DBQueueManagerDebug {

	/** rmi:Queue-Manager */
	private DBQueueManagerMaintenance qm = null;

	/** in:コンソール入力です。 */
	private BufferedReader in = null;

	/**
	 * コンストラクタです。インタラクティブモードです。
	 *
	 * @param port RMIサーバーのポート番号です。
	 * @param tbl データベーステーブルです。
	 * @throws Throwable
	 */
	public DBQueueManagerDebug(int port, String tbl) throws Throwable {
		log("DBQueueManagerDebug $Revision: 1.3 $ [$Date: 2013/08/15 02:04:44 $]");

		String url = "rmi://localhost:" + port + "/" + tbl;
		log("connecting... " + url);
		try {
			qm = (DBQueueManagerMaintenance)Naming.lookup(url);
		} catch (Exception ex) {
			log(FrRes.getString("dbqueue", "OUT_NOT_CONNECT"));
			log(ex.toString());
			// Without a stub every command would fail, so the process ends with status -1 instead
			// of entering the prompt loop.
			System.exit(-1); // FORCE
		}
		log("connected!!!");

		in = new BufferedReader(new InputStreamReader(System.in));
		// This loop never ends by itself. The only way out is a quit word typed at a prompt or the
		// end of input, since getCmd and getInt call System.exit. A failing command is logged and the prompt comes
		// back.
		while (true) {
			try {
				command();
			} catch (Exception ex) {
				log(ex.toString());
			}
		}

	}

 	/**
	 * コンストラクタです。バッチモードです。
	 *
	 * @param argv argv[0]:RMIサーバーのポート番号です。
     *             argv[1]:DBテーブル名です。
     *             argv[2]:コマンド名です。
     *             コマンドが「setTraceMask」の場合、トレースマスクを指定します。
     *             コマンドが「notify」の場合、キュー名と送信件数を指定します。
	 * @throws Throwable
     */
	public DBQueueManagerDebug(String[] argv) throws Throwable {
		// Here argv[0] goes into the URL as typed, without being parsed as a number, and a lookup
		// failure propagates to main, which prints usage and exits with -1.
		String url = "rmi://localhost:" + argv[0] + "/" + argv[1];
		qm = (DBQueueManagerMaintenance)Naming.lookup(url);

		String c = argv[2];
		if ("setTraceMask".equals(c)) {
			// setTraceMask and notify read extra arguments; if argv is too short, the
			// ArrayIndexOutOfBoundsException also reaches main's usage message.
			setTraceMask(argv[3]);
		} else if ("list".equals(c)) {
			showQueueNames();
		} else if ("notify".equals(c)) {
			notifyEvent(argv[3], argv[4]);
		} else if ("gc".equals(c)) {
			gc();
		} else if ("help".equals(c) || "h".equals(c)) {
			showUsageForBatch();
		} else {
			// An unknown command only logs a message; the constructor then returns and main ends
			// normally.
			log(FrRes.getString("dbqueue", "OUT_ILLEGITIMATE_COMMAND"));
		}
	}

 	/**
	 * DBQueueManagerMaintenanceのメソッド呼び出しコマンドを実行します。
     *
     * @throws Exception
     */
	private void command() throws Exception {
		// getCmd never returns an empty string or a quit word, so c is a trimmed, non-empty
		// command; matching is case-sensitive.
		String c = getCmd("cmd: ");
		if ("setTraceMask".equals(c)) {
			setTraceMask();
		} else if ("list".equals(c)) {
			showQueueNames();
		} else if ("notify".equals(c)) {
			notifyEvent();
		} else if ("gc".equals(c)) {
			gc();
		} else if ("help".equals(c) || "h".equals(c)) {
			showUsage();
		} else {
			log(FrRes.getString("dbqueue", "OUT_ILLEGITIMATE_COMMAND"));
		}
	}

	/**
	 * コマンドの対話表記を表示します。対話モード用です。
     */
	private void showUsage() {
		log(" " + FrRes.getString("dbqueue", "HLP_DBQUE_TITLE"));
		log(" help [h]          - " + FrRes.getString("dbqueue", "HLP_HELP"));
		log(" gc                - " + FrRes.getString("dbqueue", "HLP_GC"));
		log(" list              - " + FrRes.getString("dbqueue", "HLP_LIST"));
		log(" notify            - " + FrRes.getString("dbqueue", "HLP_NOTIFY"));
		log(" quit [q]          - " + FrRes.getString("dbqueue", "HLP_QUIT"));
		log(" setTraceMask      - " + FrRes.getString("dbqueue", "HLP_SETMASK"));
	}

	/**
	 * コマンドの対話表記を表示します。バッチ用です。
     */
	private void showUsageForBatch() {
		log(" " + FrRes.getString("dbqueue", "HLP_DBQUE_TITLE"));
		log(" help                       - " + FrRes.getString("dbqueue", "HLP_HELP"));
		log(" gc                         - " + FrRes.getString("dbqueue", "HLP_GC"));
		log(" list                       - " + FrRes.getString("dbqueue", "HLP_LIST"));
		log(" notify [queuename] [count] - " + FrRes.getString("dbqueue", "HLP_NOTIFY"));
		log(" setTraceMask [tracemask]   - " + FrRes.getString("dbqueue", "HLP_SETMASK"));
	}

	/**
	 * 現在のトレースマスクを表示し、入力されたトレースマスクを設定します。
     */
	public void setTraceMask() throws Exception {
		// The remote call runs before the prompt, so an unreachable server aborts the command
		// before anything is typed.
		String curr = qm.getTraceMask();
		log(FrRes.getString("dbqueue", "CMD_CURRENT_MASK") + " " + curr);
		// Whatever non-empty text is typed is sent as the new mask without further checks, apart
		// from quit words, which exit.
		String c = getCmd(FrRes.getString("dbqueue", "CMD_NEW_MASK"));
		qm.setTraceMask(c);
	}

    /**
     * トレースマスクを設定します。
     *
     * @param mask ログマスクです。
     */
    public void setTraceMask(String mask) throws Exception {
        qm.setTraceMask(mask);
    }

	/**
	 * 登録されているキュー名を表示します。
     */
	private void showQueueNames() throws Exception {
		Object[] qns = qm.getQueueNames();
		// A null result and an empty array are reported with different messages.
		if (qns == null) {
			log(FrRes.getString("dbqueue", "OUT_NOT_FOUND_QUENAME"));
			return;
		}
		int size = qns.length;
		if (size == 0) {
			log(FrRes.getString("dbqueue", "OUT_NOT_REGISTER_QUENAME"));
			return;
		}
		for (int i = 0; i < size; i++) {
			// Numbers are shown 1-based; notifyEvent prints the same numbering and reads the
			// choice back in it.
			log("[" + (i + 1) + "]: " + qns[i]);
		}
	}

 	/**
	 * メッセージを送信します。対話モードです。
     */
	private void notifyEvent() throws Exception {
		Object[] qns = qm.getQueueNames();
		if (qns == null) {
			log(FrRes.getString("dbqueue", "OUT_NOT_GET_QUENAME"));
			return;
		}
		int size = qns.length;
		if (size == 0) {
			log(FrRes.getString("dbqueue", "OUT_NOT_FOUND_SEND_QUENAME"));
			return;
		}
		for (int i = 0; i < size; i++) {
			log("[" + (i + 1) + "]: " + qns[i]);
		}
		// Passing -1 as the default makes an empty line repeat the prompt, so a number from 1 to
		// size must be typed; qnno - 1 turns it back into an index, e.g. with three queues, typing
		// 2 selects qns[1].
		int qnno = getInt(FrRes.getString("dbqueue", "CMD_QUE_ID") + " ", 1, size, -1);
		String queueName = qns[qnno - 1].toString();

		// An empty line here sends 1 event; the accepted range is 1 to 1000000000.
		int count = getInt(FrRes.getString("dbqueue", "CMD_SEND_COUNT") + " ", 1, 1000000000, 1);

		qm.notifyEvent(queueName, count);
	}

    /**
     * メッセージを送信します。バッチモードです。
     *
     * @param queueName キュー名
     * @param count 送信件数
     */
    private void notifyEvent(String queueName, String count) throws Exception {
        // A non-numeric count throws NumberFormatException, which reaches main and prints the
        // usage.
        qm.notifyEvent(queueName, Integer.parseInt(count));
    }

	/**
	 * Queue-Managerの gc を呼び出します。
     */
	private void gc() throws Exception {
		qm.gc();
	}

	/**
	 * 改行します。
     */
	private void log() {
		System.out.println();
	}

	/**
	 * メッセージを出力します。
     *
     * @param msg 出力するメッセージ
     */
	private void log(String msg) {
		// A null message prints nothing rather than the text null.
		if (msg != null) {
			System.out.println(msg);
		}
	}

 	/**
	 * コマンドを読み込みます。
     *
     * @param require プロンプト
     * @return コマンド
     */
	private String getCmd(String require) {
		String c = null;

		do {
			System.out.print(require);
			// Read errors are logged and the read repeated. The loop leaves only on a non-null
			// line; the end of input ends the JVM.
			while (true) {
				try {
					c = in.readLine();
				} catch (Exception ex) {
					log(ex.toString());
					continue;
				}
				if (c != null) {
					break;
				}
				System.exit(0);
			}
			// Trimming, then repeating on an empty result, means blank lines just reprint the
			// prompt.
			c = c.trim();
		} while (c.length() == 0);

		// Quit words are matched exactly after trimming, so "Quit" is returned as a command.
		if ("q".equals(c) ||
			"quit".equals(c) ||
			"exit".equals(c) ||
			"bye".equals(c)) {
			System.exit(0);
		}
		return c;
	}

	/**
	 * 数値入力です。
     *
     * @param require プロンプト
     * @param min 最小値
     * @param max 最大値
     * @param alter デフォールト値
     * @return 入力値
     */
	private int getInt(String require, int min, int max, int alter) {
		int result = 0;

		while (true) {
			String c = null;
			System.out.print(require);
			while (true) {
				try {
					c = in.readLine();
				} catch (Exception ex) {
					log(ex.toString());
					continue;
				}
				if (c != null) {
					break;
				}
				System.exit(0);
			}
			c = c.trim();

			// An empty line returns alter, unless alter is -1, which means there is no default.
			if (c.length() == 0) {
				if (alter == -1) {
					continue;
				} else {
					return alter;
				}
			}

			if ("q".equals(c) ||
				"quit".equals(c) ||
				"exit".equals(c) ||
				"bye".equals(c)) {
				System.exit(0);
			}

			try {
				// Non-numbers, including values beyond the int range, print a message and repeat
				// the prompt.
				result = Integer.parseInt(c);
			} catch (Exception ex) {
				log(FrRes.getString("dbqueue", "CMD_INPUT"));
				continue;
			}
			// Both bounds are inclusive; an out-of-range value prints them and prompts again.
			if (min <= result && result <= max) {
				return result;
			}
			log(min + FrRes.getString("dbqueue", "OUT_MAX") + max + FrRes.getString("dbqueue", "OUT_MIN"));
		}
	}

    /**
     * main です。
     *
     * @param argv argv[0]:RMIサーバーのポート番号です。
     *             argv[1]:DBテーブル名です。
     *             argv[2..]:コマンド名です。
     */
	public static void main(String[] argv) {
		if (argv.length > 0) {
			// Only -help or -h as the first argument prints usage here; any other first argument
			// is parsed as a port below.
			if (argv[0].equals("-help") || argv[0].equals("-h")) {
				System.out.println(FrRes.getString("sys", "OUT_USAGE") + " debug_q [port_no] [table_name] [command1 [command2 [command3] ] ]");
				System.exit(0);
			}
		}

		// The port comes from the property vic.<domain>.dbq.port, where the domain is itself read
		// from a property; a command-line port overrides it, and 20000 is used when neither is
		// given.
		String defaultDomain = SystemManager.getProperty("vic.aom.default.domain");
		String portNumber = SystemManager.getProperty("vic." + defaultDomain + ".dbq.port");
		try {
			int port = 20000; // DEFAULT
			if (portNumber != null) {
				port = Integer.parseInt(portNumber);
			}
			if (argv.length > 0) {
				port = Integer.parseInt(argv[0]);
			}
			String tableName = "JFTQUE"; // DEFAULT
			if (argv.length > 1) {
				tableName = argv[1];
			}
			// Batch mode reparses argv itself, so port and tableName are used only in interactive
			// mode.
			if (argv.length > 2) {
				new DBQueueManagerDebug(argv);
			} else {
				new DBQueueManagerDebug(port, tableName);
			}
		} catch (Throwable th) {
			System.out.println(FrRes.getString("sys", "OUT_USAGE") + " debug_q [port_no] [table_name] [command1 [command2 [command3] ] ]");
			System.exit(-1); // FORCE
		}
	}

}
