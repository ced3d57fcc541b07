/*
 * Opens a URL or a local file in the host's browser. openURL turns the argument into a URI and
 * tries the Java Desktop browse action. If that is unsupported or fails, it runs each OS command
 * candidate in turn through launch until one counts as started, and throws IOException if none
 * does.
 */
package vic.jft.client.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * URLをこのマシンのWebブラウザで開きます。
 * <p>ブラウザはホストのプログラムです。Desktop APIが使えればそれを、使えなければ
 * OSごとの起動コマンドを順に試し、どれでも開けなければIOExceptionで知らせます。
 */
public class FcuBrowserLauncher {

	/** OSごとの起動コマンドの候補(URLは最後に付く) */
	private static final String[][] WINDOWS = {{"rundll32", "url.dll,FileProtocolHandler"}};
	private static final String[][] MAC = {{"open"}};
	private static final String[][] UNIX = {{"xdg-open"}, {"x-www-browser"}, {"firefox"}, {"mozilla"}};

	/** 起動コマンドが失敗を返すのを待つ時間(ミリ秒)。これを過ぎて動いていれば開けたとみなす */
	private static final long WAIT = 3000;

	private FcuBrowserLauncher() {
	}

	/**
	 * URLを開きます。
	 *
	 * @param url	開くURL
	 * @throws IOException	ブラウザが見つからない、または開けなかった時
	 */
	public static void openURL(String url) throws IOException {
		openURL(url, false);
	}

	/**
	 * URLまたはローカルファイルを開きます。
	 *
	 * @param url	開くURL。isLocalならカレントディレクトリからのファイルのパス
	 * @param isLocal	ローカルファイルの時true
	 * @throws IOException	ファイルやブラウザが見つからない、または開けなかった時
	 */
	public static void openURL(String url, boolean isLocal) throws IOException {
		URI uri;
		if (isLocal) {
			// A relative path is resolved against the current directory, and a missing file is
			// reported before any browser is tried.
			File file = new File(url).getAbsoluteFile();
			if (!file.exists()) throw new IOException("file not found: " + file);
			uri = file.toURI();
		} else {
			uri = URI.create(url);
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
				return;
			}
		} catch (Exception e) {
			// 起動コマンドを試す
		}
		String os = System.getProperty("os.name");
		// The OS is chosen by name prefix, and any name that is neither Windows nor Mac uses the
		// Unix list.
		String[][] commands = os.startsWith("Windows") ? WINDOWS : os.startsWith("Mac") ? MAC : UNIX;
		for (int i = 0; i < commands.length; i++) {
			// The command line is the candidate's words followed by the URI; for example, the
			// single-word candidate open becomes [open, uri].
			String[] cmd = new String[commands[i].length + 1];
			System.arraycopy(commands[i], 0, cmd, 0, commands[i].length);
			cmd[cmd.length - 1] = uri.toString();
			if (launch(cmd)) return;
		}
		throw new IOException("no web browser found to open " + uri);
	}

	private static boolean launch(String[] cmd) {
		Process process;
		try {
			process = Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			return false;	// コマンドがない
		}
		// A command still running after WAIT counts as opened. One that has ended counts only with
		// exit code 0, so a failing opener lets the next candidate be tried.
		try {
			// 動き続けている = ブラウザが開いた
			return !process.waitFor(WAIT, TimeUnit.MILLISECONDS) || process.exitValue() == 0;
		} catch (InterruptedException e) {
			// An interrupted wait is also treated as opened, which ends the search.
			return true;
		}
	}
}
