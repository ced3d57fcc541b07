package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;

/**
 * Basic class of Query parser.
 */
public abstract class QueryParserBase {

  /** keyList */
	public List keyList = null;
  
	/** mapingKeyList */
  public List mapAP2DBKeyList = null;

  /**
   * Keys marked '#' in the template. Filled by the phrase parsers.
   */
  public List notNullKeyList = null;

  /** query name */
  public String qName = null;

  /** statement type */
  public String stKey = null;

  /**
   * set QueryParserBase.
   * @param qName1 query name
   * @param stKey1 statement type
   * @exception DBException if has problem.
   */
  public void initialize(String qName1, String stKey1)
      throws DBException {

    if (qName1 == null) {
      throw new DBException("Query name does not specified.");
    }
    if (stKey1 == null) {
      throw new DBException("Statement key does not specified.");
    }

    qName = qName1;
    stKey = stKey1;
    keyList = new Vector();
	mapAP2DBKeyList = new Vector();
	notNullKeyList = new Vector();
  }

  /**
   * set QueryParserBase.
   * @param qpb1 QueryParserBase which want to set
   * @exception DBException if has problem.
   */
  public void initialize(QueryParserBase qpb1)
      throws DBException {

    // Shares the same list objects, so keys added through either parser appear in both.
    if (qpb1 == null) {
      throw new DBException("QueryParserBase does not specified.");
    }
    qName = qpb1.qName;
    stKey = qpb1.stKey;
    keyList = qpb1.keyList;
	mapAP2DBKeyList = qpb1.mapAP2DBKeyList;
	notNullKeyList = qpb1.notNullKeyList;
  }

  public abstract Query createQuery(String query)
      throws DBException;

  /**
   * get the starting position of where phrase.
   * @param text text
   * @param phrase phrase
   * @param startPos starting position
   * @return int starting position of where phrase
   * @exception DBException if has problem.
   */
  protected int getPhrasePos(String text, String phrase, int startPos)
      throws DBException {

    // Returns the first place the phrase occurs at parenthesis depth zero, or -1. Only text is
    // upper-cased, so the phrase must be upper case. Example: in "UPDATE t SET a=(SELECT b FROM u
    // WHERE c=1) WHERE d=2" the nested " WHERE " is skipped and the second one is returned.
    int phrasePos = -1;
    int openCnt = 0;
    int closeCnt = 0;
    String tmp = text.toUpperCase();
    int endPos = 0;
    for (;;) {
      endPos = tmp.indexOf(phrase, startPos);
      if (endPos == -1) {
        phrasePos = -1;
        break;
      }
      String str = text.substring(startPos, endPos);
      openCnt = openCnt + getTokenCnt(str, "(");
      closeCnt = closeCnt + getTokenCnt(str, ")");
      if (openCnt > closeCnt) {
        startPos = endPos + phrase.length();
        continue;
      }
      if (openCnt == closeCnt) {
        phrasePos = endPos;
      } else {
        // More ")" than "(" before the phrase is an error.
        throw new DBException("parenthesis is invalid.[" + text + "]");
      }
      break;
    }
    return phrasePos;
  }

  /**
   * get the number of token.
   * @param text text
   * @param token token
   * @return int the number of token
   */
  int getTokenCnt(String text, String token) {
    // Counts overlapping matches, because the search moves on by one character.
    int pos = 0;
    int cnt = 0;
    String tmp = text.toUpperCase();
    while (pos != -1) {
      pos = tmp.indexOf(token, pos);
      if (pos != -1) {
        cnt++;
        pos++;
      }
    }
    return cnt;
  }

  /**
   * get the position of token.
   * @param text text
   * @param tokenList token list
   * @return int[] array of last token position and index of that token
   */
  protected int[] getTokenBackPos(String text, String[] tokenList) {
    // Returns {position, index} of the token whose last match lies furthest right, or {-1, -1} if
    // none matches. On a tie the earlier token wins.
    int[] tokenInfo = { -1, -1};
    int pos = 0;
    String tmp = text.toUpperCase();
    for (int i = 0; i < tokenList.length; i++) {
      pos = tmp.lastIndexOf(tokenList[i]);
      if (tokenInfo[0] < pos) {
        tokenInfo[0] = pos;
        tokenInfo[1] = i;
      }
    }
    return tokenInfo;
  }

  /**
   * check if sub select exist.
   * @param text text
   * @return boolean true:sub select exist/ false:sub select dose not exist
   * @exception DBException if error occurs. <br>
   */
  protected boolean checkSelectPhrase(String text)
      throws DBException {

    // True only when the sub-select is at depth zero. Its own "(" is not counted, since it starts
    // at pos.
    int pos = getSubSelectPos(text);
    if (pos != -1) {
      int openCnt = getTokenCnt(text.substring(0, pos), "(");
      int closeCnt = getTokenCnt(text.substring(0, pos), ")");
      if (openCnt > closeCnt) {
        return false;
      }
      else if (openCnt == closeCnt) {
        return true;
      }
      else {
        throw new DBException("Where phrase invalid.[" + text + "]");
      }
    }
    return false;
  }

  /**
   * get sub select position.
   * @param text text
   * @return int position of sub select
   */
  protected int getSubSelectPos(String text) {
    int pos = 0;
    String tmp = text.toUpperCase();

    /*
     * check sub select exist
     */
    pos = tmp.toUpperCase().indexOf("(SELECT ");
    if (pos != -1) {
      return pos;
    }
    pos = tmp.indexOf("( SELECT ");
    return pos;
  }
}
