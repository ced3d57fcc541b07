/*
 * Turns an UPDATE text into a QueryUpdate whose phrases come from the UPDATE part, the SET clause
 * and the WHERE clause. Each part stays plain text when it has no ':' and is parsed otherwise.
 * createQuery cuts the text at SET and WHERE, and parseSetPhrase splits the SET list at top-level
 * commas. Each SET item goes to a QueryParserSelect built from this parser when checkSelectPhrase
 * accepts it, otherwise to checkSetEquation, which builds one QueryEquation and records the keys.
 * A WHERE clause containing ':' goes to QueryConditionParser, and stKey limits which embed signs
 * are allowed.
 */
package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryEquation;
import vic.jplan.db.query.QueryEquationJoint;
import vic.jplan.db.query.QueryEquationNone;
import vic.jplan.db.query.QueryEquationNotNull;
import vic.jplan.db.query.QueryEquationNull;
import vic.jplan.db.query.QueryReplaceString;
import vic.jplan.db.query.QueryUpdate;

/**
 * Update文を解析してQueryUpdateオブジェクトを作成する。
 * 
 */
public class QueryParserUpdate extends QueryParserBase
{
	/**
	 * constructor.<br>
	 * 
	 * @param qName query name.
	 * @param stKey key to identify the statement method.
	 * @throws DBException initialize failed.
	 */
	public QueryParserUpdate(String qName, String stKey) throws DBException
	{
		initialize(qName, stKey);
	}

	@Override
	public Query createQuery(String query) throws DBException
	{
		String tmp = query;

		List phrases = new Vector();
		//コロンを含まないNSQLクエリはそのまま文字列で返す
		if (tmp.indexOf(":") < 0) {
			phrases.add(tmp.trim());
			return new QueryUpdate(this, phrases);
		}

		String delim1 = " SET ";
		// Everything before the space-padded SET is the UPDATE part. "UPDATE T SET A = #:a WHERE
		// ID = #:id" gives "UPDATE T", "A = #:a" and "ID = #:id".
		int setPos = getPhrasePos(tmp, delim1, 0);
		if (setPos == -1) {
			throw new DBException("SET phrase not found.[" + query + "]");
		}
		String updatePhrase = tmp.substring(0, setPos).trim();
		tmp = tmp.substring(setPos + delim1.length()).trim();

		String delim2 = " WHERE ";
		int wherePos = getPhrasePos(tmp, delim2, 0);
		String setPhrase = null;
		String wherePhrase = null;
		// Without WHERE, the SET clause runs to the end of the text.
		if (wherePos == -1) {
			setPhrase = tmp;
		} else {
			setPhrase = tmp.substring(0, wherePos).trim();
			wherePhrase = tmp.substring(wherePos + delim2.length()).trim();
		}

		Object backPhrase = null;
		//コロンを含む句は解析してQueryの要素とする
		if (setPhrase.indexOf(":") < 0) {
			backPhrase = updatePhrase + delim1 + setPhrase;
		} else {
			phrases.add(updatePhrase);
			backPhrase = parseSetPhrase(delim1, setPhrase);
		}
		// Plain WHERE text is appended to a preceding string instead of becoming its own element,
		// so two strings never sit next to each other in phrases.
		if (wherePhrase != null) {
			if (wherePhrase.indexOf(":") < 0) {
				if (backPhrase instanceof String) {
					backPhrase = ((String) backPhrase) + delim2 + wherePhrase;
				} else {
					phrases.add(backPhrase);
					backPhrase = delim2 + wherePhrase;
				}
			} else {
				phrases.add(backPhrase);
				QueryConditionParser qcp = new QueryConditionParser();
				backPhrase = qcp.parse(this, delim2, wherePhrase);
			}
		}
		phrases.add(backPhrase);

		return new QueryUpdate(this, phrases);
	}

	/**
	 * The result starts with the delimiter, then holds items separated by ',' joints. Splitting
	 * uses cumulative parenthesis counts, so the commas inside "A = (SELECT MAX(X), Y FROM S), B =
	 * #:b" do not split the first item.
	 */
	private List parseSetPhrase(String delim, String str) throws DBException
	{
		List setPhrase = new Vector();
		setPhrase.add(delim);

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
				if (checkSelectPhrase(pool)) {
					QueryParserSelect qps = new QueryParserSelect(this);
					setPhrase.add(qps.createQuery(pool));
				} else {
					setPhrase.add(checkSetEquation(pool));
				}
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
				if (checkSelectPhrase(pool)) {
					QueryParserSelect qps = new QueryParserSelect(this);
					setPhrase.add(qps.createQuery(pool));
				} else {
					setPhrase.add(checkSetEquation(pool));
				}
				setPhrase.add(new QueryEquationJoint(","));
				pool = "";
				tmp = tmp.substring(tokenPos + 1);
				continue;
			}
			throw new DBException("parenthesis is invalid.[" + str + "]");
		}

		return setPhrase;
	}

	/**
	 * Items without ':' are returned as text. With '=', the first '=' splits column from value.
	 * Without '=', the whole item is a direct expression, accepted only for statement types, and
	 * the left list becomes just [""].
	 */
	private Object checkSetEquation(String str) throws DBException
	{
		str = str.trim();

		int colonPos = str.indexOf(":");
		if (colonPos == -1) {
			return str;
		}

		String tmp;
		String left = "";
		String operator = "";
		String right = "";
		boolean direct = false;
		int opePos = str.indexOf("=");
		if (opePos == -1) {
			//"="を含まない場合は直接指定として扱う
			right = str;
			if (!(stKey.startsWith("statement"))) {
				throw new DBException("Direct set SET phrase is invalid because statement type is not statement.");
			}
			direct = true;
		} else {
			//"field = : rep"
			left = str.substring(0, opePos).trim();
			operator = "=";
			right = str.substring(opePos + 1).trim();
		}

		List leftList = new Vector();
		// Each left-side embedding must end in '#', optionally preceded by '*', '$' and a quote. A
		// plain column name has no ':' and becomes the single left element.
		while(true) {
				//Left phrase
				colonPos = left.indexOf(":");
				if (colonPos == -1) {
					leftList.add(left);
					break;
				}
				tmp = left.substring(0, colonPos);

				boolean mapFlg = false;
				boolean listFlg = false;
				boolean notNull = false;
				if (tmp.endsWith("#")) {
					tmp = tmp.substring(0, tmp.length() - 1);
					notNull = true;
				} else {
					throw new DBException("Left side must be # sign.[" + str + "]");
				}
				if (tmp.endsWith("*")) {
					tmp = tmp.substring(0, tmp.length() - 1);
					listFlg = true;
				}
				if (tmp.endsWith("$")) {
					tmp = tmp.substring(0, tmp.length() - 1);
					mapFlg = true;
				}
				boolean quoteFlg = false;
				if (tmp.endsWith("'")) {
					tmp = tmp.substring(0, tmp.length() - 1);
					quoteFlg = true;
				}
				leftList.add(tmp);

				left = left.substring(colonPos + 1);
				String key = "";
				if (quoteFlg) {
					int quotePos = left.indexOf("'");
					if (quotePos == -1) {
						throw new DBException("close quote not found.[" + str + "]");
					}
					key = left.substring(0, quotePos);
					left = left.substring(quotePos + 1);
				} else {
					String[] strA = left.split("\\W");
					key = strA[0];
					left = left.substring(strA[0].length());
				}
				leftList.add(new QueryReplaceString(key, quoteFlg, listFlg));

				if (mapFlg) {
					mapAP2DBKeyList.add(key);
				}
				if (notNull) {
					notNullKeyList.add(key);
				}
				keyList.add(key);
		}

		List rightList = new Vector();
		QueryEquation qe = null;
		// The first right-side embedding fixes the equation type: '+' gives QueryEquationNull, '#'
		// gives QueryEquationNotNull and a not-null key, and no sign gives QueryEquationNone,
		// which only statement types accept. For "CNT = +:cnt" the result is left ["CNT"],
		// operator "=" and right ["", cnt, ""].
		while(true) {
				//Right phrase
				colonPos = right.indexOf(":");
				if (colonPos == -1) {
					rightList.add(right);
					break;
				}
				//":"の直前までを抜き出す
				tmp = right.substring(0, colonPos);

				boolean mapFlg = false;
				boolean listFlg = false;
				boolean notNull = false;
				// Signs are stripped from the end: '+' or '#' first, then '*', '$' and the quote,
				// so a full prefix reads "'$*#:key". '-' is refused outright.
				if (tmp.endsWith("-")) {
					throw new DBException("Embed sign '-' dose not support in SET phrase.[" + str + "]");
				}
				if (tmp.endsWith("+")) {
					if (direct) {
						throw new DBException("Direct set SET phrase is invalid because embed sign '+' dose not support.");
					}

					tmp = tmp.substring(0, tmp.length() - 1);
					if (qe == null) {
						qe = new QueryEquationNull();
					}
				} else if (tmp.endsWith("#")) {
					tmp = tmp.substring(0, tmp.length() - 1);
					notNull = true;
					if (qe == null) {
						qe = new QueryEquationNotNull();
					}
				} else {
					//'+'、'#'以外の埋め込み記号はstatement型のみ許可する
					if (!(stKey.startsWith("statement"))) {
						throw new DBException("SET phrase is invalid because embed sign must be '+' or '#' in prepared or callable statement.[" + str + "]");
					}
					if (qe == null) {
						qe = new QueryEquationNone();
					}
				}
				if (tmp.endsWith("*")) {
					if (direct) {
						throw new DBException("Direct set SET phrase is invalid because embed sign '*' dose not support.");
					}

					if (!(stKey.startsWith("statement"))) {
						throw new DBException("SET phrase is invalid because embed sign '*' don't support in prepared or callable statement.[" + str + "]");
					}
					tmp = tmp.substring(0, tmp.length() - 1);
					listFlg = true;
				}
				if (tmp.endsWith("$")) {
					if (direct) {
						throw new DBException("Direct set SET phrase is invalid because embed sign '$' dose not support.");
					}

					tmp = tmp.substring(0, tmp.length() - 1);
					mapFlg = true;
				}
				boolean quoteFlg = false;
				if (tmp.endsWith("'")) {
					tmp = tmp.substring(0, tmp.length() - 1);
					quoteFlg = true;
				}
				rightList.add(tmp);

				//":"までを切り捨てる
				right = right.substring(colonPos + 1);
				String key = "";
				if (quoteFlg) {
					int quotePos = right.indexOf("'");
					if (quotePos == -1) {
						throw new DBException("close quote not found.[" + str + "]");
					}
					//rightに登録されている項目名を切り出す
					key = right.substring(0, quotePos);
					right = right.substring(quotePos + 1);
				} else {
					//英数字とアンダースコア以外の文字で分割し、先頭を項目名とする
					String[] strA = right.split("\\W");
					key = strA[0];
					right = right.substring(strA[0].length());	//項目名の分だけrightを切り詰める
				}
				//右辺の項目名を登録する
				rightList.add(new QueryReplaceString(key, quoteFlg, listFlg));

				if (mapFlg) {
					mapAP2DBKeyList.add(key);
				}
				if (notNull) {
					notNullKeyList.add(key);
				}
				keyList.add(key);
		}
		// When ':' appears only on the left, no right-side sign chose a type, so a not-null
		// equation is used.
		if (qe == null) {
			qe = new QueryEquationNotNull();
		}
		qe.setEquation(leftList, operator, rightList);
		return qe;
	}
}
