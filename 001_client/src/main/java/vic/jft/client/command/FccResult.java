/*
 * Holds a command's exit code, its command name and an optional exception, and turns them into
 * summary and detail text. Success is judged only by whether an exception was stored. The exit
 * code is interpreted separately, and for two command names it is read as a result value rather
 * than as an error code.
 */
package vic.jft.client.command;

import vic.jft.client.command.res.FccFileStsAnalyzer;
import vic.jft.client.command.res.FccIpChangeAnalyzer;

/**
 * 処理結果の詳細を保持するクラスです。
 */
public class FccResult {

	/** 処理結果 */
	private int exitcode = 0;
	/** 例外 */
	private FccCmdException e;
	/** コマンド */
	private String command = null;

	/**
	 * コンストラクタ
	 * @param exitcode
	 */
	public FccResult(int exitcode) {
		this(null, exitcode, null);
	}
	/**
	 * コンストラクタ
	 * @param command
	 */
	public FccResult(String command, int exitcode) {
		this(command, exitcode, null);
	}

	/**
	 * コンストラクタ
	 * @param command
	 */
	public FccResult(String command, int exitcode, FccCmdException e) {

		this.exitcode = exitcode;
		this.command = command;
		this.e = e;
	}

	/**
	 * 対象となるコマンドの名前を返します。
	 * <br>
	 * @return
	 */
	public String getCommandName() {
		return command;
	}

	/**
	 * コマンドの処理が成功したかを検査します。
	 * <br>
	 * @return
	 */
	public boolean isComplete() {

		// The exit code plays no part here, so a nonzero code with no stored exception still
		// counts as complete.
		if (e == null) return true;
		return false;
	}

	/**
	 * 処理結果を返します。
	 * <br>
	 * @return
	 */
	public int getExitCode() {
		return exitcode;
	}

	/**
	 * 例外結果を条件付きで、返します。
	 * 例外が無い場合は、NULLを返します。
	 * <br>
	 * @return
	 */
	public FccCmdException getException() {
		return e;
	}

	/**
	 * 処理結果の概要を返します。
	 * <br>
	 * @return
	 */
	public String getResultInfo() {
		// Every positive code maps to the normal text; zero and negative codes are looked up
		// directly.
		if (exitcode > 0) {
			return FccExitCode.code2str(FccExitCode.NORMAL);
		} else {
			return FccExitCode.code2str(exitcode);
		}
	}

	/**
	 * 処理結果の詳細を返します。
	 * <br>
	 * @return
	 */
	public String getResultDetail() {

		// Without an exception, these two commands report their exit code as a file status or as
		// the address they switched to, each decoded by its own analyzer.
		if (e == null) {
			// ファイルステータス
			if ("JcReferFileSts".equals(command)) {
				return "ファイルステータスは" + FccFileStsAnalyzer.code2str(exitcode) + "です。";
			}
			// ＩＰアドレス切り替え
			if ("JcIpChange".equals(command)) {
				return "IPアドレスは" + FccIpChangeAnalyzer.code2str(exitcode) + "に切り替えられました。";
			}

			return "正常に処理されました。";
		} else {
			return e.getMessage();
		}
	}
}
