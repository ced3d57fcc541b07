/*
 * Turns any SQL text into a QueryOthers holding either the whole text as one string or one
 * not-null equation that spans the whole statement. Every embedding must be written '#:key', and
 * each key goes to the inherited not-null and key lists.
 */
package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryEquation;
import vic.jplan.db.query.QueryEquationNotNull;
import vic.jplan.db.query.QueryOthers;
import vic.jplan.db.query.QueryReplaceString;

/**
 * Other SQLを解析してQueryOthersオブジェクトを作成する。
 * 
 */
public class QueryParserOthers extends QueryParserBase
{
	/**
	 * constructor.<br>
	 * 
	 * @param qName query name.
	 * @param stKey key to identify the statement method.
	 * @throws DBException initialize failed.
	 */
	public QueryParserOthers(String qName, String stKey) throws DBException
	{
		initialize(qName, stKey);
	}

	@Override
	public Query createQuery(String query) throws DBException
	{
		List othersList = parseOthersPhrase(query);

		return new QueryOthers(this, othersList);
	}

	/**
	 * There is no comma splitting and no quoted key here. "DELETE FROM T WHERE ID = #:id" yields
	 * rightList ["DELETE FROM T WHERE ID = ", id, ""] inside a single QueryEquationNotNull.
	 */
	private List parseOthersPhrase(String str) throws DBException
	{
		List othersPhrase = new Vector();

		str = str.trim();
		String tmp;
		String[] strA = null;
		String right = str;
		QueryEquation qe = null;
		int colonPos = str.indexOf(":");
		if (colonPos == -1) {
			othersPhrase.add(str);
			return othersPhrase;
		}
		List rightList = new Vector();
		qe = new QueryEquationNotNull();
		while (true) {
			colonPos = right.indexOf(":");
			if (colonPos == -1) {
				rightList.add(right);
				qe.setEquation(new Vector(), "", rightList);
				break;
			}
			tmp = right.substring(0, colonPos);

			// '*' and '$' are checked only after the required '#' is removed, so "*#:k" and "$#:k"
			// are rejected here.
			if (tmp.endsWith("#")) {
				tmp = tmp.substring(0, tmp.length() - 1);
				if (tmp.endsWith("*")) {
					throw new DBException("Embed sign '*' dose not support in Other SQL phrase.[" + str + "]");
				}
				if (tmp.endsWith("$")) {
					throw new DBException("Embed sign '$' dose not support in Other SQL phrase.[" + str + "]");
				}
			} else {
				throw new DBException("Embed sign support only '#' in Other SQL phrase.[" + str + "]");
			}
			rightList.add(tmp);

			right = right.substring(colonPos + 1);
			String key = "";

			strA = right.split("\\W");
			key = strA[0];
			right = right.substring(strA[0].length());

			rightList.add(new QueryReplaceString(key, false, false));

			notNullKeyList.add(key);
			keyList.add(key);
		}
		othersPhrase.add(qe);

		return othersPhrase;
	}
}
