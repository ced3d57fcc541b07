/*
 * Turns an INSERT text with colon-marked embeddings into a QueryInsert. createQuery keeps
 * everything through the VALUES keyword as literal text and passes the parenthesised value list to
 * parseValuesPhrase. parseValuesPhrase splits that list at commas outside parentheses and sends
 * each item to checkValuesEquation. checkValuesEquation turns items containing ':' into a
 * QueryEquation and records each key in the inherited key lists. The stKey field decides whether
 * the '*' sign is allowed.
 */
package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryEquation;
import vic.jplan.db.query.QueryEquationJoint;
import vic.jplan.db.query.QueryEquationNotNull;
import vic.jplan.db.query.QueryEquationNull;
import vic.jplan.db.query.QueryInsert;
import vic.jplan.db.query.QueryReplaceString;

/**
 * Insert文を解析してQueryInsertオブジェクトを作成する。
 * 
 */
public class QueryParserInsert extends QueryParserBase
{
	/**
	 * constructor.<br>
	 * 
	 * @param qName query name.
	 * @param stKey key to identify the statement method.
	 * @throws DBException initialize failed.
	 */
	public QueryParserInsert(String qName, String stKey) throws DBException
	{
		initialize(qName, stKey);
	}

	@Override
	public Query createQuery(String query) throws DBException
	{
		String VTOKEN = " VALUES ";
		int VTOKEN_LEN = VTOKEN.length();

		// The search ignores case but needs the spaces around VALUES. The kept prefix includes the
		// trailing space, e.g. "INSERT INTO T (A) VALUES ".
		int valuesPos = query.toUpperCase().indexOf(VTOKEN);
		if (valuesPos == -1) {
			throw new DBException("VALUES phrase not found.[" + query + "]");
		}
		String insertPhrase = query.substring(0, valuesPos + VTOKEN_LEN);
		// The value list runs from the first '(' after VALUES to the last ')' in the whole text,
		// so parentheses nested inside it stay intact.
		int openPos = query.toUpperCase().indexOf("(", valuesPos + VTOKEN_LEN);
		int closePos = query.lastIndexOf(")");

		List valuesList = parseValuesPhrase(query.substring(openPos + 1, closePos));

		return new QueryInsert(this, insertPhrase, valuesList);
	}

	/**
	 * The result alternates parsed items and ',' joints. The parenthesis counts are cumulative, so
	 * a comma ends an item only when every opened parenthesis is closed. For "NVL(:a,0), :b" the
	 * first comma sees 1 open and 0 closed and stays in the pool; the second sees 1 and 1 and
	 * closes "NVL(:a,0)"; " :b" becomes the last item. More closes than opens throws.
	 */
	private List parseValuesPhrase(String str) throws DBException
	{
		List valuesPhrase = new Vector();

		String tmp = str;
		String pool = "";
		int tokenPos = -1;
		String item = null;
		int openCnt = 0;
		int closeCnt = 0;
		while (true) {
			tokenPos = tmp.indexOf(",");
			if (tokenPos == -1) {
				pool += tmp;
				valuesPhrase.add(checkValuesEquation(pool));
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
				valuesPhrase.add(checkValuesEquation(pool));
				valuesPhrase.add(new QueryEquationJoint(","));
				pool = "";
				tmp = tmp.substring(tokenPos + 1);
				continue;
			}
			throw new DBException("parenthesis is invalid.[" + str + "]");
		}

		return valuesPhrase;
	}

	/**
	 * Sign characters before each ':' are stripped from the end in the order '#', '*', '$', quote,
	 * so they are written as "'$*#:key'". For "'#:name'" the loop drops '#' (not-null) and the
	 * quote, reads the key up to the next quote, and yields rightList ["", name, ""]. The first
	 * embedding fixes the equation type; later ones only add keys.
	 */
	private Object checkValuesEquation(String str) throws DBException
	{
		str = str.trim();

		int colonPos = str.indexOf(":");
		if (colonPos == -1) {
			return str;
		}

		String tmp;
		String[] strA = null;
		String right = str;
		List rightList = new Vector();
		QueryEquation qe = null;
		int quotePos = -1;
		while (true) {
			colonPos = right.indexOf(":");
			if (colonPos == -1) {
				rightList.add(right);
				qe.setEquation(new Vector(), "", rightList);
				break;
			}
			tmp = right.substring(0, colonPos);

			boolean notNull = false;
			if (tmp.endsWith("+") || tmp.endsWith("-")) {
				throw new DBException("Embed sign '+' or '-' dose not support in VALUES phrase.[" + str + "]");
			}
			if (tmp.endsWith("#")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				notNull = true;
				if (qe == null) {
					qe = new QueryEquationNotNull();
				}
			} else {
				if (qe == null) {
					qe = new QueryEquationNull();
				}
			}
			boolean listFlg = false;
			if (tmp.endsWith("*")) {
				if (!(stKey.startsWith("statement"))) {
					throw new DBException("Embed sign '*' in VALUES phrase is invalid because statement type is not statement.["
														+ str + "]");
				}
				tmp = tmp.substring(0, tmp.length() - 1);
				listFlg = true;
			}
			boolean mapFlg = false;
			if (tmp.endsWith("$")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				mapFlg = true;
			}
			boolean quoteFlg = false;
			if (tmp.endsWith("'")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				quoteFlg = true;
			}
			rightList.add(tmp);

			right = right.substring(colonPos + 1);
			String key = "";
			if (quoteFlg) {
				quotePos = right.indexOf("'");
				if (quotePos == -1) {
					throw new DBException("close quote not found.[" + str + "]");
				}
				key = right.substring(0, quotePos);
				right = right.substring(quotePos + 1);
			} else {
				// An unquoted key is the leading run of word characters. The rest, e.g. ")" after
				// ":id)", stays in right for the next pass.
				strA = right.split("\\W");
				key = strA[0];
				right = right.substring(strA[0].length());
			}
			rightList.add(new QueryReplaceString(key, quoteFlg, listFlg));

			if (mapFlg) {
				mapAP2DBKeyList.add(key);
			}
			if (notNull) {
				notNullKeyList.add(key);
			}
			keyList.add(key);
		}

		return qe;
	}
}
