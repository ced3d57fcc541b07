package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryDelete;

/**
 * QueryParserDelete is used to parse DELETE template.
 */
public class QueryParserDelete extends QueryParserBase {

  /**
   * Constructor.
   * @param qName1 query name
   * @param stKey1 statement key
   * @exception DBException if has problem.
   */
  public QueryParserDelete(String qName1, String stKey1)
      throws DBException {
    initialize(qName1, stKey1);
  }

  /**
   * create QueryDelete class.
   * @param query query
   * @return Query QueryDelete class
   * @exception DBException if has problem.
   * @see Query
   * @see QueryDelete
   */
  public Query createQuery(String query)
      throws DBException {

    // The phrases are either the whole statement, the delete part plus WHERE text, or the delete
    // part plus a parsed condition list.
    String tmp = query;
    List phrases = new Vector();
    /**
     * if have no criteria.<br/>
     * criteria form is ":XX.XXX*:"
     */
    if (tmp.indexOf(":") < 0) {
      phrases.add(tmp.trim());
      return new QueryDelete(this, phrases);
    }

    // where phrase
    String delim = " WHERE ";
    int wherePos = getPhrasePos(tmp, delim, 0);
    // With no WHERE at depth zero, the text is kept whole even if it has a colon.
    if (wherePos == -1) {
      phrases.add(tmp.trim());
      return new QueryDelete(this, phrases);
    }
    String deletePhrase = tmp.substring(0, wherePos).trim();
    String wherePhrase = tmp.substring(wherePos + delim.length()).trim();

    List whereList = null;
    if (wherePhrase.indexOf(":") < 0) {
      phrases.add(deletePhrase + delim + wherePhrase);
    }
    else {
      phrases.add(deletePhrase);
      QueryConditionParser qcp = new QueryConditionParser();
      phrases.add(qcp.parse(this, delim, wherePhrase));
    }
    return new QueryDelete(this, phrases);
  }
}
