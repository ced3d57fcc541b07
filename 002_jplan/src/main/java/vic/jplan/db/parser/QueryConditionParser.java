/*
 * Splits a WHERE-style condition string into a list of parts that a QueryParserBase uses to build
 * a query. parse walks the text from one AND/OR to the next and keeps a running count of
 * parentheses. A parenthesised group is parsed again by recursion, a subquery goes to
 * QueryParserSelect, and a simple condition goes to checkEquation. checkEquation splits the
 * condition at its relational operator and turns each embedded ":key" into a QueryReplaceString.
 * It also adds each key to lists held on qpb, so qpb is changed as a side effect of parsing.
 */
package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.QueryEquation;
import vic.jplan.db.query.QueryEquationIsNotNull;
import vic.jplan.db.query.QueryEquationIsNull;
import vic.jplan.db.query.QueryEquationJoint;
import vic.jplan.db.query.QueryEquationNone;
import vic.jplan.db.query.QueryEquationNotNull;
import vic.jplan.db.query.QueryReplaceString;
import vic.jplan.db.query.QueryWhereParts;

/**
 * クエリ文字列の条件式解析をするクラスです。
 * 
 * @see QueryParserBase
 */
public class QueryConditionParser implements QueryPhraseParser {

	/** 比較演算子 */
	private static final String[] RELATIONAL_OPERATOR = {"=", ">", ">=", "<", "<=", "!=", "<>", " IS ", " LIKE ", " NOT ", " IN ", " IN(", " BETWEEN "};

	/** 論理演算子 */
	private static final String[] LOGICAL_OPERATOR = {" AND ", " OR "};

	/**
	 * 条件句を論理演算子で分割して解析します。
	 * 
	 * @param qpb   解析中のクエリ情報
	 * @param delim 句の区切り文字列
	 * @param phrase 解析対象の文字列
	 * @return 先頭に区切り文字列、以降に解析結果を格納したリスト
	 * @throws DBException 解析に失敗したとき
	 */
	public List parse(QueryParserBase qpb, String delim, String phrase) throws DBException {
		// The first element is always delim; after it come conditions and QueryEquationJoint
		// entries in alternation, e.g. [delim, cond1, " AND ", cond2].
		List result = new Vector();
		result.add(delim);

		String tmp = phrase;
		String pool = "";
		int delimPos = 0;
		int delimLen = 0;
		// Counts of "(" and ")" summed over every item taken so far, so they stay equal whenever
		// the scan is outside a parenthesis.
		int openCnt = 0;
		int closeCnt = 0;
		// True once pool holds text that began inside a parenthesis, so the pooled text must be
		// split into prefix, inner list and suffix.
		boolean poolFlg = false;

		while(true) {
			// 先頭の論理演算子の位置を探す
			int[] delimInfo = getFrontDelimPos(tmp, LOGICAL_OPERATOR);

			// 論理演算子がなければ
			if(delimInfo[0] == -1) {

				// 残りの文字列を追加して
				pool = pool + tmp;

				// 括弧でくくられた部分を含んでいたら
				if(poolFlg) {
					// Reached with text such as "(b = 1 OR c = 2)", where an OR inside the
					// brackets was held back instead of ending the condition.
					if(qpb.checkSelectPhrase(pool)) {
						// 副問い合わせ
						QueryParserSelect qps = new QueryParserSelect(qpb);
						result.add(qps.createQuery(pool));
					} else {
						// 開き括弧の位置取得して
						int openPos = pool.indexOf("(");
						// 閉じ括弧の位置取得して
						int closePos = pool.lastIndexOf(")");
						// Adds the brackets of the unpooled remainder tmp to the running counts.
						// For "(b = 1 OR c = 2)": 1 + 0 opens against 0 + 1 closes, so the check
						// passes.
						if(openCnt + qpb.getTokenCnt(tmp, "(") != closeCnt + qpb.getTokenCnt(tmp, ")")) {
							throw new DBException(qpb.qName + delim + "parenthesis is invalid.[" + phrase + "]");
						}

						// その括弧内の文字列を再帰的に解析する
						List partsList = this.parse(qpb, "", pool.substring(openPos + 1, closePos));
						// Keeps the text up to and including the first "(" and the text from the
						// last ")" onward, so a prefix like "NOT (" survives around the
						// recursively parsed inner list.
						result.add(new QueryWhereParts(pool.substring(0, openPos + 1), partsList, pool.substring(closePos)));
					}
				} else {
					// セレクトフレーズか?
					if(qpb.checkSelectPhrase(pool)) {
						QueryParserSelect qps = new QueryParserSelect(qpb);
						result.add(qps.createQuery(pool));
					} else {
						// 単一の条件式 -> 条件チェックへ
						result.add(this.checkEquation(qpb, delim, pool));
					}
				}
				break;

			} else {
				// 論理演算子の位置
				delimPos = delimInfo[0];
				// 論理演算子の長さ
				delimLen = LOGICAL_OPERATOR[delimInfo[1]].length();

				// 論理演算子までの文字列を切り出して
				String item = tmp.substring(0, delimPos + delimLen);

				// 括弧の数を累積させる
				openCnt = openCnt +  qpb.getTokenCnt(item, "(");
				// item runs up to the end of the logical operator, so any bracket just before the
				// operator is counted.
				closeCnt = closeCnt + qpb.getTokenCnt(item, ")");

				// 開き括弧が多い = 括弧の途中の論理演算子
				if(openCnt > closeCnt) {
					// More opens than closes means the operator sits inside brackets. The whole
					// item, operator included, is held in pool and the scan moves on.
					pool = pool + tmp.substring(0, delimPos + delimLen);
					tmp = tmp.substring(delimPos + delimLen);
					poolFlg = true;
				} else if(openCnt == closeCnt) {
					// "x BETWEEN 1 AND 5" must stay one condition. When the item ends in AND and
					// contains BETWEEN, that AND is kept in pool instead of splitting there.
					if(item.toUpperCase().endsWith(" AND ")) {
						// BETWEEN ～ AND のANDは区切りとしない
						int btPos = item.toUpperCase().indexOf(" BETWEEN ");
						if(btPos != -1) {
							pool = pool + tmp.substring(0, delimPos + delimLen);
							tmp = tmp.substring(delimPos + delimLen);
							continue;
						}
					} 

					// Unlike the inside-bracket case, the operator itself is left out of pool here
					// because it is emitted separately as a joint.
					pool = pool + tmp.substring(0, delimPos);

					if(poolFlg) {
						if(qpb.checkSelectPhrase(pool)) {
							QueryParserSelect qps = new QueryParserSelect(qpb);
							result.add(qps.createQuery(pool));
						} else {
							int openPos = pool.indexOf("(");
							int closePos = pool.lastIndexOf(")");

							List partsList = this.parse(qpb, "", pool.substring(openPos + 1, closePos));
							result.add(new QueryWhereParts(pool.substring(0, openPos + 1), partsList, pool.substring(closePos)));
						}
						
					} else {
						if(qpb.checkSelectPhrase(pool)) {
							QueryParserSelect qps = new QueryParserSelect(qpb);
							result.add(qps.createQuery(pool));
						} else {
							result.add(this.checkEquation(qpb, delim, pool));
						}
					}
					// The operator is cut from tmp rather than from the upper-cased search copy,
					// so the joint keeps the case the caller wrote.
					result.add(new QueryEquationJoint(tmp.substring(delimPos, delimPos + delimLen)));
					pool = "";
					// openCnt and closeCnt are not reset here; they are equal at this point, so
					// later comparisons still work.
					poolFlg = false;

					tmp = tmp.substring(delimPos + delimLen);
				} else {
					// Reached when more ")" than "(" have been seen before an operator, as in "a =
					// 1) AND b = 2".
					throw new DBException(qpb.qName + delim + "parenthesis is invalid.[" + phrase + "]");
				}
			}
		}

		return result;
	}
	/**
	 * 条件式を左辺、演算子、右辺に分けて解析します。
	 *
	 * @param qpb 解析中のクエリ情報
	 * @param delim 句の区切り文字列
	 * @param str 条件式
	 * @return 埋め込みキーがなければ文字列、あればQueryEquationのインスタンス
	 * @exception DBException 条件式の記述が不正なとき
	 */
	private Object checkEquation(QueryParserBase qpb, String delim, String str) throws DBException {
		str = str.trim();
		int colonPos = str.indexOf(":");
		// A condition with no ":" has no embedded key and is returned as a plain trimmed string.
		if(colonPos == -1) return str;

		String left = "";
		String operator = "";
		String right = "";
		boolean direct = false;

		// For "id = #:userId" this finds "=" at index 3, giving left "id", operator "=" and right
		// "#:userId".
		int[] delimInfo = this.getFrontDelimPos(str, RELATIONAL_OPERATOR);
		// 比較演算子無し
		if(delimInfo[0] == -1) {
			// With no relational operator, either a leading "NOT " is the operator, or the whole
			// text is a direct value that is allowed only when stKey starts with "statement".
			if(str.toUpperCase().startsWith("NOT ")) {
				left = "";
				operator = "NOT ";
				right = str.substring(4);
			} else {
				left = "";
				operator = "";
				right = str;
				if(!qpb.stKey.startsWith("statement")) {
					throw new DBException(qpb.qName + " Direct set" + delim
							+ "phrase is invalid because statement type is not statement.");
				}
				direct = true;
			}
		} else {
			int opeLen = RELATIONAL_OPERATOR[delimInfo[1]].length();
			left = str.substring(0, delimInfo[0]).trim();
			operator = str.substring(delimInfo[0], delimInfo[0] + opeLen);
			right = str.substring(delimInfo[0] + opeLen).trim();
		}

		// 演算子の左側
		List leftList = new Vector();
		// Each pass consumes one ":key" from left, adds the text before it and a
		// QueryReplaceString, and stops when no ":" remains.
		while(true) {
			colonPos = left.indexOf(":");
			if(colonPos == -1) {
				leftList.add(left);
				break;
			}
			String tmp = left.substring(0, colonPos);
			boolean mapFlg = false;
			boolean listFlg = false;
			boolean notNull = false;

			// 左側の埋め込みは#指定のみ
			if(!tmp.endsWith("#")) {

				// Embedded keys on the left side must carry "#". The other flags are then stripped
				// from the end in the order "*", "$", "'", so they are written as, e.g.,
				// "'$*#:key'".
				throw new DBException(qpb.qName + delim + "phrase Left side must be # sign.[" + str + "]");

			} else {
				tmp = tmp.substring(0, tmp.length() - 1);
				notNull = true;
			}

			if(tmp.endsWith("*")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				listFlg = true;
			}
			if(tmp.endsWith("$")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				mapFlg = true;
			}

			boolean quoteFlg = false;
			if(tmp.endsWith("'")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				quoteFlg = true;
			}

			leftList.add(tmp);

			left = left.substring(colonPos + 1);
			String key = "";

			// A quoted key runs up to the next "'". An unquoted key is the leading run of word
			// characters, so ":userId)" gives "userId".
			if(quoteFlg) {
				int quotePos = left.indexOf("'");
				if(quotePos == -1) {
					throw new DBException(qpb.qName + delim + "phrase close quote not found.[" + str + "]");
				}

				key = left.substring(0, quotePos);
				left = left.substring(quotePos + 1);
			} else {
				String[] parts = left.split("\\W");
				key = parts[0];

				left = left.substring(parts[0].length());
			}

			// Every key goes into qpb.keyList. "$" keys also go into mapAP2DBKeyList and "#" keys
			// also go into notNullKeyList.
			leftList.add(new QueryReplaceString(key, quoteFlg, listFlg));
			if(mapFlg) qpb.mapAP2DBKeyList.add(key);
			if(notNull) qpb.notNullKeyList.add(key);

			qpb.keyList.add(key);

		}

		// 演算子の右側
		List rightList = new Vector();
		// Only the sign of the first right-side key decides the equation type; later keys keep qe
		// unchanged.
		QueryEquation qe = null;
		while(true) {

			colonPos = right.indexOf(":");
			if(colonPos == -1) {
				rightList.add(right);
				break;
			}

			String tmp = right.substring(0, colonPos);
			boolean quoteFlg = false;
			boolean listFlg = false;
			boolean mapFlg = false;
			boolean notNull = false;

			// "+" gives QueryEquationIsNull and "-" gives QueryEquationIsNotNull, both only for a
			// non-direct statement. "#" gives QueryEquationNotNull and marks the key not-null.
			if(tmp.endsWith("+") || tmp.endsWith("-") || tmp.endsWith("#")) {
				if(tmp.endsWith("+")) {
					if(direct) {
						throw new DBException(qpb.qName + " Direct set" + delim + "phrase is invalid because embed sign '+' dose not support.");
					}
					if(!qpb.stKey.startsWith("statement")) {
						throw new DBException(qpb.qName + delim
								+ "phrase is invalid because embed sign '+' don't support in prepared or callable statement.[" + str + "]");
					}
					tmp = tmp.substring(0, tmp.length() - 1);
					if(qe == null) qe = new QueryEquationIsNull();
				} else if(tmp.endsWith("-")) {
					if(direct) {
						throw new DBException(qpb.qName + " Direct set" + delim + "phrase is invalid because embed sign '-' dose not support.");
					}
					if(!qpb.stKey.startsWith("statement")) {
						throw new DBException(qpb.qName + delim
								+ "phrase is invalid because embed sign '-' don't support in prepared or callable statement.[" + str + "]");
					}
					tmp = tmp.substring(0, tmp.length() - 1);
					if(qe == null) qe = new QueryEquationIsNotNull();
				} else {
					tmp = tmp.substring(0, tmp.length() - 1);
					notNull = true;
					if(qe == null) qe = new QueryEquationNotNull();
				}
			} else {
				if(!qpb.stKey.startsWith("statement")) {
					throw new DBException(qpb.qName + delim
							+ "phrase is invalid because embed sign must be '#' in prepared or callable statement.[" + str + "]");
				}
				// A key with no sign is allowed only when stKey starts with "statement"; prepared
				// and callable forms throw above.
				if(qe == null) qe = new QueryEquationNone();
			}

			// List and map markers are rejected for direct values. "*" is also rejected outside
			// plain statements.
			if(tmp.endsWith("*")) {
				if(direct) {
					throw new DBException(qpb.qName + " Direct set" + delim + "phrase is invalid because embed sign '*' dose not support.");
				}
				if(!qpb.stKey.startsWith("statement")) {
					throw new DBException(qpb.qName + delim
							+ "phrase is invalid because embed sign '*' don't support in prepared or callable statement.[" + str + "]");
				}
				tmp = tmp.substring(0, tmp.length() - 1);
				listFlg = true;
			}
			if(tmp.endsWith("$")) {
				if(direct) {
					throw new DBException(qpb.qName + " Direct set" + delim + "phrase is invalid because embed sign '$' dose not support.");
				}
				tmp = tmp.substring(0, tmp.length() - 1);
				mapFlg = true;
			}
			if(tmp.endsWith("'")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				quoteFlg = true;
			}

			// For "#:userId" this adds "" (the text before the colon after its signs are
			// stripped), then the key, and finally the trailing remainder.
			rightList.add(tmp);
			right = right.substring(colonPos + 1);
			String key = "";
			if(quoteFlg) {
				int quotePos = right.indexOf("'");
				if(quotePos == -1) {
					throw new DBException(qpb.qName + delim + "phrase close quote not found.[" + str + "]");
				}

				key = right.substring(0, quotePos);
				right = right.substring(quotePos + 1);
			} else {
				String[] parts = right.split("\\W");
				key = parts[0];

				right = right.substring(parts[0].length());
			}

			rightList.add(new QueryReplaceString(key, quoteFlg, listFlg));
			if(mapFlg) qpb.mapAP2DBKeyList.add(key);
			if(notNull) qpb.notNullKeyList.add(key);

			qpb.keyList.add(key);
		}

		// A right side with no key, as in "#:a = 5", falls back to QueryEquationNotNull.
		if(qe == null) qe = new QueryEquationNotNull();
		qe.setEquation(leftList, operator, rightList);

		return qe;
	}

	/**
	 * 文字列中で最初に現れる演算子を探します。
	 *
	 * @param str 検索対象の文字列
	 * @param list 演算子のリスト
	 * @return int[] {位置, 演算子のインデックス}。見付からなければ{-1, -1}
	 */
	private int[] getFrontDelimPos(String str, String[] list) {
		// {-1, -1} is returned when no operator occurs.
		int[] delimInfo = { -1, -1};
		// 大文字小文字を区別せずに検索する
		String tmp = str.toUpperCase();
		
		// Searching the upper-cased copy makes the match case-insensitive. Because positions are
		// unchanged, callers can cut the original string. On a tie the later list entry wins, so
		// ">=" beats ">" at the same position and "<>" beats "<".
		for(int i = 0; i < list.length; i++) {
			int pos = tmp.indexOf(list[i]);
			if(pos != -1) {
				// 同じ位置なら後の要素(">="など長い演算子)を優先する
				if(delimInfo[0] == -1 || delimInfo[0] >= pos) {
					delimInfo[0] = pos;		// 位置
					delimInfo[1] = i;		// 演算子のインデックス
				}
			}
		}
		return delimInfo;
	}


}
