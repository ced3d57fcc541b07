/*
 * Splits a comma-separated phrase of a statement into its top-level items and turns each item that
 * holds ':' key markers into a query equation. parse walks the phrase comma by comma and keeps a
 * comma inside parentheses with its item. It hands each finished item to checkEquation, which
 * records every key it finds in the keyList and notNullKeyList of the given QueryParserBase.
 */
package vic.jplan.db.parser;

import java.util.List;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.QueryEquation;
import vic.jplan.db.query.QueryEquationJoint;
import vic.jplan.db.query.QueryEquationNone;
import vic.jplan.db.query.QueryEquationNotNull;
import vic.jplan.db.query.QueryReplaceString;

public class QueryMeansParser implements QueryPhraseParser {

  /**
   * Returns the delimiter first, then the items with comma joints between them. For example, "a,
   * f(b, c), d" gives [delim, "a", joint, "f(b, c)", joint, "d"], because after "f(b," there are
   * more '(' than ')' so that comma stays in the pool.
   */
  public List parse(QueryParserBase qpb, String delim, String phrase)
      throws DBException {

    List result = new Vector();
    /*
     * set delimiter
     */
    result.add(delim);

    String tmp = phrase;
    String pool = "";
    // Both counts add up over the whole phrase, so the nesting depth at a comma is their
    // difference.
    int openCnt = 0;
    int closeCnt = 0;
    for (;;) {
      int tokenPos = tmp.indexOf(",");
      if (tokenPos == -1) {
        pool = pool + tmp;
        result.add(checkEquation(qpb, delim, pool));
        break;
      }
      String item = tmp.substring(0, tokenPos + 1);
      openCnt = openCnt + qpb.getTokenCnt(item, "(");
      closeCnt = closeCnt + qpb.getTokenCnt(item, ")");
      if (openCnt > closeCnt) {
        pool = pool + tmp.substring(0, tokenPos + 1);
        tmp = tmp.substring(tokenPos + 1);
        continue;
      }
      if (openCnt == closeCnt) {
        pool = pool + tmp.substring(0, tokenPos);
        result.add(checkEquation(qpb, delim, pool));
        result.add(new QueryEquationJoint(","));
        pool = "";
      } else {
        throw new DBException(qpb.qName + delim
                              + "phrase parenthesis is invalid." + "[" + phrase
                              + "]");
      }
      tmp = tmp.substring(tokenPos + 1);
    }
    return result;
  }

  /**
   * if key word detected in text, make queryEquation.
   * 
   * @param text
   *          text
   * @return text or queryEquation
   */
  private Object checkEquation(QueryParserBase qpb, String delim, String text)
      throws DBException {

    text = text.trim();
    int colonPos = text.indexOf(":");
    // Text without a colon holds no key, so it is returned as a trimmed plain string.
    if (colonPos == -1) {
      return text;
    }

    // Keys are allowed only when the statement key, which QueryParser builds as type.id, starts
    // with "statement", so prepared and callable statements are rejected here.
    if (!qpb.stKey.startsWith("statement")) {
      throw new DBException(qpb.qName + delim
                            + "phrase is invalid because statement type is not statement.");
    }

    String right = text;
    List rightList = new Vector();
    QueryEquation qe = null;
    // Each pass consumes one ':' marker. The text before it becomes a literal, the word characters
    // after it become the key, and the rest is scanned again. For example, "x = :id" yields ["x =
    // ", key id, ""].
    for (;;) {
      colonPos = right.indexOf(":");
      if (colonPos == -1) {
        rightList.add(right);
        qe.setEquation(new Vector(), "", rightList);
        break;
      } else {
        String tmp = right.substring(0, colonPos);
        boolean notNull = false;
        if ((tmp.endsWith("+")) || (tmp.endsWith("-"))) {
          throw new DBException(qpb.qName
                                + " Embed sign '+' or '-' dose not support in"
                                + delim + "phrase.[" + text + "]");
        }
        if (tmp.endsWith("#")) {
          tmp = tmp.substring(0, tmp.length() - 1);
          notNull = true;
          // Only the first marker decides the equation class; a later '#' still records its key as
          // not-null.
          if (qe == null) {
            qe = new QueryEquationNotNull();
          }
        } else {
          if (qe == null) {
            qe = new QueryEquationNone();
          }
        }
        boolean listFlg = false;
        if (tmp.endsWith("*")) {
          tmp = tmp.substring(0, tmp.length() - 1);
          listFlg = true;
        }
        if (tmp.endsWith("$")) {
          throw new DBException(qpb.qName
                                + " Embed sign '$' dose not support in"
                                + delim + "phrase.[" + text + "]");
        }
        rightList.add(tmp);
        right = right.substring(colonPos + 1);
        String key = "";
        // The key ends at the first non-word character, so for "id)" only "id" is taken and ")"
        // stays in the remainder.
        String[] parts = right.split("\\W");
        key = parts[0];
        right = right.substring(parts[0].length());
        rightList.add(new QueryReplaceString(key, false, listFlg));
        if (notNull) {
          qpb.notNullKeyList.add(key);
        }
        qpb.keyList.add(key);
      }
    }
    return qe;
  }
}
