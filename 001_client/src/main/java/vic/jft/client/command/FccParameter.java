/*
 * Parses a command's argument array against a set of registered argument descriptors, and builds
 * usage text from the same set. Descriptors are stored by name. analyze walks the tokens and
 * offers each one to the option matcher first; if no option key matches, it binds the token to the
 * positional descriptor whose index equals the number of positional tokens seen so far. After the
 * walk, checkNecessary confirms that every positional descriptor received a value. isChooseOption
 * and usage read the raw tokens and the descriptors directly, so they work whether or not analyze
 * has run.
 */
package vic.jft.client.command;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccCmdId;
import vic.jft.client.command.arg.FccCmdName;
import vic.jft.client.command.arg.FccFileName;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccPartnerGrpName;
import vic.jft.client.command.arg.FccPartnerName;

/**
 * プログラムの引数を管理するクラスです。
 */
public class FccParameter {

	/**
	 * コマンド引数
	 */
	private String[] argv;

	/**
	 * 引数（項目）
	 */
	private Hashtable attribute;

	/**
	 * コンストラクタ
	 */
	public FccParameter(String[] argv) {

		this.argv = argv;
		attribute = new Hashtable();
	}

	/**
	 * パラメータに引数を追加登録するメソッドです。
	 * <br>
	 * @param arg
	 */
	public void addArg(FccArg arg) {
		// A descriptor whose name is already registered replaces the earlier one, so each name
		// must be unique within one command.
		attribute.put(arg.getName(), arg);
	}

	/**
	 * パラメータから、引数を取得するメソッドです。
	 * <br>
	 * @return
	 */
	public FccArg getArg(String name) {
		return (FccArg) attribute.get(name);
	}

	/**
	 * 登録された引数を解析します。
	 *   ・オプション指定への対応
	 *   ・必須引数の対応
	 *   ・引数の検証
	 * 不正が有れば、IllegalArgumentExceptionを発生させます。
	 * <br>
	 */
	public void analyze() {

		// 必須指定の解析
		int necessary = 0;
		for (int i=0; i<argv.length; i++) {
			FccArg arg = analyzeOption(argv, i);
			if (arg != null) { // オプションとして処理済みの場合は次へ（値付きは値も読み飛ばす）
				if (arg.isNoValue() == false) {
					// Skips the token just used as the option's value; e.g. for "-c 12 file", i
					// moves from 0 to 1 and the loop's increment lands on "file".
					i = i + 1;
				}
				continue;
			}
			// The token is positional; necessary counts the positional tokens so far and picks the
			// descriptor registered with that index.
			analyzeNecessary(argv[i], necessary);
			necessary = necessary + 1;
		}

		// 指定漏れのチェック
		checkNecessary(necessary);
	}

	/**
	 * オプションの検出と設定
	 */
	protected FccArg analyzeOption(String[] argv, int pos) {

		// オプションの検出
		Enumeration e = attribute.elements();
		// Hashtable enumeration order is not defined, so if two option descriptors shared a key,
		// which one matched could not be predicted.
		FccArg arg  = null;
		while(e.hasMoreElements()) {
			arg = (FccArg) e.nextElement();

			// オプション設定の確認
			if (arg.isOption() == false) continue;
			if (argv[pos].equals(arg.getOptionKey()) == false) continue;

			// 存在オプション（値設定なし）の設定
			if (arg.isNoValue()) {
				// A flag option stores its own key (e.g. "-h") as its value; a descriptor that
				// already holds a value keeps it, so a repeated flag changes nothing.
				if (arg.getValue() == null) arg.setValue(argv[pos]);
				return arg;
			}

			// 引数の存在を確認
			if ((pos + 1) >= argv.length) {
				// Reached when a value-taking option is the last token, e.g. "-c" with nothing
				// after it.
				throw new IllegalArgumentException(
				"パラメータエラー "
				+ arg.getName()
				+ "オプションに対応する値が設定されていません。"
				+ "option = "
				+ argv[pos]);
			}

			// 正当性のチェック
			arg.isProper(argv[pos+1]);

			// 設定
			if (arg.getValue() == null) arg.setValue(argv[pos+1]);
			return arg;
		}
		// Null tells analyze that the token is not an option and must be treated as positional.
		return null;
	}

	/**
	 * 必須引数の検出と設定
	 * */
	protected void analyzeNecessary(String argv, int necessary) {

		FccArg arg  = null;
		Enumeration e = attribute.elements();
		while(e.hasMoreElements()) {
			// 必須引数の取り出し
			arg = (FccArg) e.nextElement();
			if (arg.isNecessary() == false) continue;
			// Only the descriptor registered with this exact index matches; e.g. with indexes 0
			// and 1 registered, a third positional token finds none and falls through to the
			// exception below.
			if (necessary != arg.getNecessary()) continue;

			// 必須引数の設定
			arg.isProper(argv);
			// As with options, a value that is already present is kept.
			if (arg.getValue() == null) arg.setValue(argv);
			return;
		}
		// エラーの発生
		throw new IllegalArgumentException(
		"パラメータエラー "
		+ "パラメータの必須指定に誤りがあります。"
		);
	}

	/**
	 * 必須入力漏れのチェック
	 */
	protected void checkNecessary(int necessary) {
		FccArg arg  = null;
		int cnt = 0;
		Enumeration e  = attribute.elements();
		while(e.hasMoreElements()) {
			arg = (FccArg) e.nextElement();
			if (arg.isNecessary()) {
				if (arg.getValue() == null) {
					throw new IllegalArgumentException(
					"パラメータエラー "
					+ "パラメータの必須指定に誤りがあります。"
					);
				}
				cnt = cnt + 1;
			}
		}
		// Every necessary descriptor has a value at this point, so this catches a mismatch between
		// the number of positional tokens and the number of necessary descriptors.
		if (cnt != necessary) {
			throw new IllegalArgumentException(
			"パラメータエラー "
			+ "パラメータの必須指定に誤りがあります。"
			);
		}
	}

	/**
	 * オプション指定の存在チェックを行います。
	 * <br>
	 * @param arg
	 * @return
	 */
	public boolean isChooseOption(FccArg arg) {

		if (arg.isOption() == false) return false;

		for (int i=0; i<argv.length; i++) {
			// Compares against every raw token without parsing first, so a value token that
			// happens to equal the key also counts.
			if (argv[i].equals(arg.getOptionKey()) == false) continue;
			return true;
		}
		return false;
	}

	/**
	 * プログラムの使い方を返します。
	 * <br>
	 * @param command
	 */
	public String usage(String command) {
		String ln = System.getProperty("line.separator");

		Vector options = getOptionHelp();

		// 必要引数の表示
		String usage = "usage : " + command + " ";
		if (options.size() != 0) {
			usage = usage + "[-options] ";
		}
		// Lists positional names by index from 0 upward and stops at the first missing index, so
		// indexes must be contiguous to all appear; e.g. with 0, 1 and 3 registered, only 0 and 1
		// are shown.
		for (int i=0; ; i++) {
			FccArg arg = getNecessary(i);
			if (arg == null) break;
			usage = usage + arg.getName() + " ";
		}
		usage = usage + ln;
		if (options.size() != 0) {
			String wrk  = ln + "where options include:" + ln;
			usage = usage + wrk;
		}

		// オプションの表示
		Enumeration e = options.elements();
		while(e.hasMoreElements()) {
			String wrk = (String) e.nextElement() + ln;
			usage = usage + wrk;
		}
		return usage;
	}

	/**
	 * 必須引数の検出
	 */
	protected FccArg getNecessary(int necessary) {
		FccArg arg  = null;
		Enumeration e  = attribute.elements();
		while (e.hasMoreElements()) {
			// 必須引数の取り出し
			arg = (FccArg) e.nextElement();
			if (arg.isNecessary() == false) continue;
			if (necessary != arg.getNecessary()) continue;
			return arg;
		}
		return null;
	}

	/**
	 * オプションの説明を行います。
	 * <br>
	 * @return
	 */
	protected Vector getOptionHelp() {

		FccArg arg  = null;
		Vector options = new Vector();
		String wrk = "";
		Enumeration e = attribute.elements();
		while(e.hasMoreElements()) {
			arg = (FccArg) e.nextElement();
			if (arg.isOption() == false) continue;

			// オプションの指定
			String option = "";
			wrk = "    " + arg.getOptionKey();
			option = option + wrk;

			// オプションの値指定
			if (arg.isNoValue() == false) {
				wrk = "  <" + arg.getName() + ">";
				option = option + wrk;
			}
			// Pads the key and value placeholder to a 30-byte column so the descriptions line up;
			// e.g. "    -h" (6 bytes) gains 24 spaces.
			option = paddingSpace(option, 30);

			// オプションの説明
			option = option + arg.getInfo();
			if (arg.getDefaultValue() != null) {
				wrk = " (defalt:" + arg.getDefaultValue() + ")";
				option = option + wrk;
			}
			options.addElement(option);
		}
		return options;
	}

	private String paddingSpace(String str, int length) {
		// Measures bytes in the platform default charset, so a multi-byte character takes more
		// than one unit of width; a string already longer than the target comes back unchanged.
		int strlen = str.getBytes().length;
		if (strlen > length) return str;

		int limit = length - strlen;
		for (int i=0; i<limit; i++ ) {
			str = str + " ";
		}
		return str;
	}


	/**
	 * Exercises the parser with a sample descriptor set; on a parse error it prints the message
	 * followed by the usage text.
	 */
	public static void main(String[] argv) {

		FccParameter para = new FccParameter(argv);
		FccPartnerName partner = new FccPartnerName("-p");
		FccPartnerGrpName partnerg = new FccPartnerGrpName("-g");
		FccFileName file = new FccFileName(0);
		FccCmdId cmdid = new FccCmdId("-c");
		FccCmdName cmdname = new FccCmdName("-n");
		FccHelp help = new FccHelp("-help");
		para.addArg(partner);
		para.addArg(partnerg);
		para.addArg(file);
		para.addArg(cmdid);
		para.addArg(cmdname);
		para.addArg(help);
		try {
			para.analyze();
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			System.out.print(para.usage("test"));
		}
	}
}
