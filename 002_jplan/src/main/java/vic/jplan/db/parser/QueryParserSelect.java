/*
 * Rebuilds a SELECT text, or a parenthesised sub-select inside another statement, into a
 * QuerySelect made of literal strings and parsed clause objects. For a top-level query,
 * createQuery first rewrites the select list through parseSelectPhrase and checkSelectEquation,
 * which record the column keys. It then splits the rest at the delimiters from DBConfig and merges
 * clauses without ':' back into plain text. Each clause containing ':' goes to the phrase parser
 * DBConfig returns for its delimiter.
 */
package vic.jplan.db.parser;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBConfig;
import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QuerySelect;

/**
 * Select文を解析してQuerySelectオブジェクトを作成する。
 * 
 */
public class QueryParserSelect extends QueryParserBase
{
	/**
	 * Select-list keys in column order, upper-cased except quoted aliases, which keep their case.
	 */
	protected List selectKeyList = null;
	/**
	 * The part of selectKeyList whose column was written with a leading '$', stored without the
	 * '$'.
	 */
	protected List mapDB2APKeyList = null;

	private boolean isSubQuery = false;

	/**
	 * constructor.<br>
	 * 
	 * @param qName query name.
	 * @param stKey key to identify the statement method.
	 * @throws DBException initialize failed.
	 */
	public QueryParserSelect(String qName, String stKey) throws DBException
	{
		initialize(qName, stKey);
		selectKeyList = new Vector();
		mapDB2APKeyList = new Vector();

		isSubQuery = false;
	}

	/**
	 * constructor.<br>
	 * サブクエリ用。渡されたQueryParserBaseオブジェクトの内容を引き継いで初期化する。
	 * 
	 * @param qpb QueryParserBaseオブジェクト。
	 * @throws DBException initialize failed.
	 */
	public QueryParserSelect(QueryParserBase qpb) throws DBException
	{
		//親クラスからクラスメンバーを渡してもらう
		initialize(qpb);

		// This constructor creates neither select-list key list, and the sub-query path of
		// createQuery parses no select list.
		isSubQuery = true;
	}
	/**
	 * クエリ文字列を解析しQueryオブジェクトを作成する。
	 * 
	 * @param query クエリ文字列
	 * @return Queryオブジェクト。
	 */
	@Override
	public Query createQuery(String query) throws DBException
	{
		String tmp = query;

		String frontString;
		String lastString;
		//サブクエリの場合、"(SELECT ～ )"部を切り出す
		if (isSubQuery) {
			int pos = getSubSelectPos(tmp);
			if (pos == -1) {
				throw new DBException("Query is Invalid.[" + query + "]");
			}
			// Text through the position from getSubSelectPos is kept literally in front, and
			// everything from the last ')' on is kept behind, so only the inner select is split
			// into clauses.
			frontString = tmp.substring(0, pos + 1).trim();
			tmp = tmp.substring(pos + 1).trim();
			pos = tmp.lastIndexOf(")");
			if (pos == -1) {
				throw new DBException("Query is Invalid.[" + query + "]");
			}
			lastString = tmp.substring(pos).trim();
			tmp = tmp.substring(0, pos).trim();
		} else {
			//Select句, FROM句, WHERE句などに分解する
			String delim = " FROM ";
			int fromPos = tmp.toUpperCase().indexOf(delim);
			if (fromPos == -1) {
				throw new DBException("From Phrase not found.[" + query + "]");
			}

			// Only the text before FROM, SELECT keyword included, is rewritten. "SELECT a, $b FROM
			// T" becomes "SELECT A,B FROM T" with keys A and B, and B also goes into
			// mapDB2APKeyList.
			tmp = parseSelectPhrase(tmp.substring(0, fromPos)) + tmp.substring(fromPos);
			frontString = "";
			lastString = "";
		}

		List phrases = new Vector();
		//コロンを含まないNSQLクエリはそのまま文字列で返す
		if (tmp.indexOf(":") < 0) {
			phrases.add(frontString + tmp.trim() + lastString);
			return new QuerySelect(this, phrases, mapDB2APKeyList, selectKeyList);
		}

		//引数まで含むSQLクエリを項目ごとに区切るためにdelimとStringのリストを作成する
		int phrasePos = -1;
		String phraseWord = null;
		List workPhrases = new Vector();
		// Each pass takes the earliest delimiter. On a tie the one listed first wins, because only
		// a strictly smaller position replaces it. workPhrases ends as text, delimiter, text and
		// so on, always of odd length, which the i + 1 access below relies on.
		while (true) {
			phrasePos = -1;
			Iterator itr = DBConfig.getDelimList();
			while (itr.hasNext()) {
				String delim = " " + (String) itr.next() + " ";
				int pos = getPhrasePos(tmp, delim, 0);
				if (pos >= 0 && (phrasePos < 0 || pos < phrasePos)) {
					phrasePos = pos;
					phraseWord = delim;
				}
			}
			//次のdelimが見つからない場合はループを抜け出す。ループの最後でデリミタがついていないものが一まとまりとして残る。
			if (phrasePos < 0) {
				workPhrases.add(tmp.trim());
				break;
			}
			//delimを見つけた場合は、その文字の前後の文字列をリストに追加する。
			workPhrases.add(tmp.substring(0, phrasePos).trim());
			workPhrases.add(phraseWord);
			tmp = tmp.substring(phrasePos + phraseWord.length()).trim();
		}
		//コロンを含む句はdelimに対応するパーサで解析してQueryの要素とする
		Object backPhrase = frontString + (String) workPhrases.get(0);
		// Runs of clauses without ':' are glued into one string, so a string added to phrases is
		// always followed by a parsed object. For "... WHERE B = #:b ORDER BY C", with WHERE and
		// ORDER BY configured, the result is the text before WHERE, the WHERE clause's parsed
		// result, then " ORDER BY C".
		for (int i = 1; i < workPhrases.size(); i += 2) {
			String delim = (String) workPhrases.get(i);
			String curPhrase = (String) workPhrases.get(i + 1);
			if (curPhrase.indexOf(":") < 0) {
				if (backPhrase instanceof String) {
					backPhrase = ((String) backPhrase) + delim + curPhrase;
				} else {
					phrases.add(backPhrase);
					backPhrase = delim + curPhrase;
				}
			} else {
				phrases.add(backPhrase);
				QueryPhraseParser qpp = DBConfig.getPhraseParser(delim.trim());
				backPhrase = qpp.parse(this, delim, curPhrase);
			}
		}
		if (isSubQuery) {
			if (backPhrase instanceof String) {
					backPhrase = ((String) backPhrase) + lastString;
			} else {
				phrases.add(backPhrase);
				backPhrase = lastString;
			}
		}
		phrases.add(backPhrase);

		return new QuerySelect(this, phrases, mapDB2APKeyList, selectKeyList);
	}

	/**
	 * Splits the select list at top-level commas the same way as the insert parser, but rejoins
	 * the rewritten items with bare commas, so spaces after commas are dropped.
	 */
	private String parseSelectPhrase(String str) throws DBException
	{
		String tmp = str;

		String pool = "";
		int tokenPos = -1;
		String item = null;
		int openCnt = 0;
		int closeCnt = 0;
		String select = "";
		while (true) {
			tokenPos = tmp.indexOf(",");
			if (tokenPos == -1) {
				pool += tmp;
				select += checkSelectEquation(pool);
				break;
			}

			item = tmp.substring(0, tokenPos + 1);
			openCnt += getTokenCnt(item, "(");
			closeCnt += getTokenCnt(item, ")");
			if (openCnt > closeCnt) {
				pool += tmp.substring(0, tokenPos + 1);
				tmp = tmp.substring(tokenPos + 1);
				continue;
			}
			if (openCnt == closeCnt) {
				pool += tmp.substring(0, tokenPos);
				select += checkSelectEquation(pool) + ",";
				pool = "";
				tmp = tmp.substring(tokenPos + 1);
				continue;
			}
			throw new DBException("Parenthesis is invalid.[" + str + "]");
		}

		return select;
	}

	/**
	 * Takes the last word of one select item as its key and returns the item with that word
	 * rewritten. "t.col alias" returns "t.col ALIAS" with key ALIAS. A double-quoted alias keeps
	 * its case and the text is returned unchanged. For a call such as "SELECT COUNT( * )" the key
	 * and the rewritten word are both "COUNT(*)", and "SELECT " stays in front.
	 */
	private String checkSelectEquation(String str) throws DBException
	{
		String tmp = str.trim();
		String key = "";
		String dummy = "";
		String sql = null;

		if (tmp.endsWith(")")) {
			int pos = tmp.lastIndexOf("(");
			if (pos == -1) {
				throw new DBException("Parenthesis is invalid.[" + str + "]");
			}
			// For the key, splitting on single spaces and rejoining removes every space inside the
			// last parentheses, so "( * )" becomes "(*)". The SQL text keeps quoted literals as written.
			String call = tmp.substring(pos);
			String[] unit = call.split(" ");
			String pool = "";
			for (int i = 0; i < unit.length; i++) {
				pool += unit[i];
			}
			tmp = tmp.substring(0, pos).trim();
			pos = tmp.lastIndexOf(" ");
			if (pos == -1) {
				key = (tmp + pool).toUpperCase();
				sql = normalizeCall(tmp + call);
				tmp = "";
				dummy = "";
			} else {
				key = (tmp.substring(pos + 1) + pool).toUpperCase();
				sql = normalizeCall(tmp.substring(pos + 1) + call);
				tmp = tmp.substring(0, pos + 1);
				dummy = "";
			}
		} else if (tmp.endsWith("\"")) {
			int pos = tmp.lastIndexOf("\"", tmp.length() - 2);
			if (pos == -1) {
				throw new DBException("double quotation is invalid.[" + str + "]");
			}
			key = tmp.substring(pos + 1, tmp.length() - 1);
			dummy = tmp.substring(tmp.length() - 1);
			tmp = tmp.substring(0, pos + 1);
		} else {
			int pos = tmp.lastIndexOf(" ");
			if (pos > 0) {
				key = tmp.substring(pos + 1).toUpperCase();
				tmp = tmp.substring(0, pos + 1);
			} else {
				key = tmp.toUpperCase();
				tmp = "";
				dummy = "";
			}
		}
		// A leading '$' is removed from both the key and the rewritten text, so "$user_id" returns
		// "USER_ID" and lists USER_ID in both key lists.
		if (key.startsWith("$")) {
			key = key.substring(1);
			if (sql != null) {
				sql = sql.substring(1);
			}
			mapDB2APKeyList.add(key);
		}
		selectKeyList.add(key);

		return tmp + (sql == null ? key : sql) + dummy;
	}

	/**
	 * Removes spaces and upper-cases the text outside single-quoted literals.
	 */
	private static String normalizeCall(String str)
	{
		StringBuffer sb = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
				sb.append(c);
			} else if (quoted) {
				sb.append(c);
			} else if (c != ' ') {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
