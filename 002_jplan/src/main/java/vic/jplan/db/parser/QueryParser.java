package vic.jplan.db.parser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.db.DBException;
import vic.jplan.db.query.Query;
import vic.jplan.util.TraceLog;

/**
 * QueryParser is used to read and parse a template resource to get each query.
 * And get each parenthesis level, statement type, program name.
 */
public class QueryParser {

  /** query template Suffix. */
  private static final String QUERY_EXT = ".query";

  /**
   * Resource path of the file being loaded, used in log messages.
   */
  private String file = null;

  /**
   * Number of lines read so far, reported as the line number in warnings.
   */
  private int count = 0;

  /** key word query declaration */
  private static final String KEY_QUERY = "query ";

  /** key word interface declaration */
  private static final String KEY_INTFC = "interface ";

  /** query declaration start */
  private static final String KEY_QUERY_END = "is";

  private static final int LEN_KEY_QUERY_END = KEY_QUERY_END.length();

  /** using part declaration start */
  private static final String KEY_USING = "using";

  private static final int LEN_KEY_USING = KEY_USING.length();

  /** using part declaration end */
  private static final String KEY_USING_END = ")";

  private static final int LEN_KEY_USING_END = KEY_USING_END.length();

  /** key word statement */
  private static final String STATEMENT = "statement";

  /** key word prepared statement */
  private static final String PREPARED = "prepared";

  /** key word callable statement */
  private static final String CALLABLE = "callable";

  /** key word default phrase */
  private static final String DEFAULT = "default";

  /**
   * Prepared statement ids already used; load does not clear this list, so an id declared in any
   * earlier file loaded by this instance counts as a duplicate.
   */
  private Vector preparedList = null;

  private Vector callableList = null;

  /**
   * Set while a plain block comment continues onto the next line, so those lines are dropped.
   */
  private boolean inComment = false;

  private boolean inHint = false;

  /** class name */
  private String cName = "";

  /**
   * Shared table from "class.name" to a Query, or to the string "NOT EXECUTE SQL" for an
   * interface; the first entry for a key is kept.
   */
  private Hashtable qList = null;

  /** query or interface */
  private String qType = null;

  /** query name */
  private String qName = null;

  /** statement type */
  private String stType = "";

  /** statement id */
  private String stId = "";

  /**
   * SQL text gathered for the current declaration, with lines joined by single spaces.
   */
  private String queryString = "";

  /**
   * Set when a line fails. Later lines are skipped until parseQueryDeclaration clears the flag,
   * and a query that failed is not registered.
   */
  private boolean errFlg = false;

  /**
   * Constructor.
   * 
   * @param qmList query list holder
   */
  public QueryParser(Hashtable qmList) {
    preparedList = new Vector();
    callableList = new Vector();
    qList = qmList;
  }

  /**
   * set and execute queries.
   * 
   * @param pfx the prefix of a classpatn
   * @param dbName database name
   * @param className class name
   * @exception DBException if has problem.
   */
  public synchronized void load(String pfx, String dbName, String className)
      throws DBException {

    InputStream is = null;
    InputStreamReader isr = null;
    BufferedReader br = null;
    cName = className;
    // The per-file parse state is reset here.
    count = 0;
    inComment = false;
    inHint = false;
    qType = null;
    qName = null;
    stType = "";
    stId = "";
    queryString = "";

    try {
      file = pfx + "/" + dbName + "/" + cName + QUERY_EXT;

      // logging
      if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
        TraceLog.println(TraceLog.SYSTEM_5, "Template file parse start. File["
            + file + "]", this);
      }

      // The context class loader is tried first, and this class's own loader is the fallback when
      // the thread has none.
      ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      if (cloader == null) {
        cloader = QueryParser.class.getClassLoader();
      }
      URL url = cloader.getResource(file);
      if (url == null) {
        // A template that does not exist is not an error; nothing is registered.
        return;
      }
      is = url.openStream();

      isr = new InputStreamReader(is);
      br = new BufferedReader(isr);

      String tmp = "";
      String ln;
      while ((ln = br.readLine()) != null) {
        try {
          count++;
          tmp = removeComment(ln);
          tmp = tmp.trim();

          if (tmp.length() == 0) {
            continue;
          }
          // Whitespace is collapsed, so createQuery can match verbs such as "SELECT " by their
          // first seven characters.
          tmp = tmp.replaceAll("\\s+", " ");
          // A declaration may follow other text on the same line. That text closes the previous
          // query, which is why the check also looks for " query " inside the line.
          if (tmp.startsWith(KEY_QUERY) || (tmp.indexOf(" " + KEY_QUERY) > 0)) {
            tmp = parseQueryDeclaration(tmp, KEY_QUERY);
          } else {
            if (tmp.startsWith(KEY_INTFC)
                || (tmp.indexOf(" " + KEY_INTFC) > 0)) {
              tmp = parseQueryDeclaration(tmp, KEY_INTFC);
            }
          }

          if (errFlg) {
            continue;
          }

          // The first body line after a header starts queryString. A non-empty line before any
          // declaration throws and sets errFlg.
          if (queryString.length() == 0) {
            if (qName != null) {
              queryString = tmp;
            } else {
              throw new DBException("Query declaration is invalid." + "[" + ln
                  + "]");
            }
          } else {
            queryString = queryString + " " + tmp;
          }
        } catch (DBException e) {
          errFlg = true;
          TraceLog.println(TraceLog.WARNER, file + "[" + count
              + "] Template load fail.Query is [" + queryString + "].", this, e);
        }
      }

      // A comment or hint still open at end of file marks the last query as failed.
      if (inComment || inHint) {
        errFlg = true;
        TraceLog.println(TraceLog.WARNER, file + "[" + count
            + "] Template load fail.Query is [" + queryString
            + "].Comment/hint don't finish", this);
      }

      // After the last line no new declaration follows, so the final query is stored here.
      if ((qName != null) && (!errFlg) && (!qList.containsKey(cName + "." + qName))) {
        try {
          if (KEY_QUERY.equals(qType)) {
            qList.put(cName + "." + qName, createQuery(queryString));
          } else {
            qList.put(cName + "." + qName, "NOT EXECUTE SQL");
          }
        } catch (DBException e) {
          TraceLog.println(TraceLog.WARNER, file + "[" + count
              + "] Template load fail.Query is [" + queryString + "].", this, e);
        }
      }
    } catch (Exception e) {
      // Any other failure, including I/O, is wrapped with the file and line count.
      throw new DBException(file + "[" + count + "] Template load fail. " + e);
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception e) {
        }
      }
      if (isr != null) {
        try {
          isr.close();
        } catch (Exception e) {
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * remove comments.
   * 
   * @param text text including comment
   * @return String comment removed text.
   * @exception DBException if has problem.
   */
  private String removeComment(String text) throws DBException {
    String tmp = text;
    int cmStart = tmp.indexOf("/*");
    int cmStart2 = tmp.indexOf("//");
    int cmEnd = tmp.indexOf("*/");

    String pool = "";
    if (inHint && cmEnd == -1) {
      return tmp;
    }
    if (inComment && cmEnd == -1) {
      return "";
    }
    while ((cmStart >= 0) || (cmStart2 >= 0) || (cmEnd >= 0)) {
      if (inHint) {
        inHint = false;
        pool = pool + tmp.substring(0, cmEnd + 2);
        tmp = tmp.substring(cmEnd + 2);
      } else if (inComment) {
        inComment = false;
        tmp = tmp.substring(cmEnd + 2);
      } else {
        if ((cmStart2 >= 0) && ((cmStart == -1) || (cmStart > cmStart2))) {
          if ((cmEnd >= 0) && (cmStart2 > cmEnd)) {
            throw new DBException("Comment is invalid.[" + text + "]");
          }
          tmp = tmp.substring(0, cmStart2);
        } else {
          if (cmStart >= 0) {
            if (tmp.substring(cmStart).startsWith("/*+")) {
              if (cmEnd < cmStart) {
                if (cmEnd == -1) {
                  inHint = true;
                  pool = pool + tmp;
                  return pool;
                } else {
                  throw new DBException("query declaration is invalid.["
                      + text + "]");
                }
              } else {
                pool = pool + tmp.substring(0, cmEnd + 2);
                tmp = tmp.substring(cmEnd + 2);
              }
            } else {
              if (cmEnd < cmStart) {
                if (cmEnd == -1) {
                  inComment = true;
                  pool = pool + tmp.substring(0, cmStart);
                  return pool;
                } else {
                  throw new DBException("Comment is invalid.[" + text + "]");
                }
              } else {
                pool = pool + tmp.substring(0, cmStart);
                tmp = tmp.substring(cmEnd + 2);
              }
            }
          } else {
            throw new DBException("Comment is invalid.[" + text + "]");
          }
        }
      }
      cmStart = tmp.indexOf("/*");
      cmStart2 = tmp.indexOf("//");
      cmEnd = tmp.indexOf("*/");
    }
    pool = pool + tmp;
    return pool;
  }

  /**
   * parse query declaration.
   * 
   * @param str query declaration(at least)
   * @return String parsed query
   * @exception DBException if has problem.
   */
  private String parseQueryDeclaration(String str, String KEY)
      throws DBException {
    // Text before " query " or " interface " is the tail of the previous query and is appended to
    // it before that query is stored.
    int pos = str.indexOf(" " + KEY);
    String tmp = "";
    String before = "";
    if (pos == -1) {
      tmp = str.substring(KEY.length()).trim();
    } else {
      before = str.substring(0, pos + 1).trim();
      tmp = str.substring(pos + 1 + KEY.length()).trim();
    }

    if (qName != null) {
      if ((!errFlg) && (!qList.containsKey(cName + "." + qName))) {
        if (before.length() != 0) {
          queryString = queryString + " " + before;
        }
        try {
          if (KEY_QUERY.equals(qType)) {
            qList.put(cName + "." + qName, createQuery(queryString));
          } else {
            qList.put(cName + "." + qName, "NOT EXECUTE SQL");
          }
        } catch (DBException e) {
          TraceLog.println(TraceLog.WARNER, file + "[" + count
              + "] Template load fail.Query is [" + queryString + "].", this, e);
        }
      }
      queryString = "";
    } else {
      if (before.length() != 0) {
        TraceLog.println(TraceLog.WARNER, file + "[" + count
            + "] Definition before query or interface declaration"
            + " is invalid.[" + str + "]", this);
      }
    }
    errFlg = false;
    qType = KEY;

    pos = tmp.indexOf(" ");
    // A query needs text after its name, such as "is ...", but an interface may be just a name.
    if (pos < 0) {
      if (KEY_QUERY.equals(qType)) {
        throw new DBException("Query name not found.[" + str + "]");
      } else {
        qName = (tmp.trim());
      }
    } else {
      qName = tmp.substring(0, pos).trim();
    }
    // The name may contain only word characters. For "a.b" the split gives ["a","b"], and "a" is
    // shorter than the name, so it is rejected.
    String[] qNameParts = qName.split("[^\\w_]");
    if ((qNameParts.length == 0) || (qNameParts[0].length() == 0)
        || (qNameParts[0].length() != qName.length())) {
      throw new DBException("Query name is invalid.[" + str + "]");
    }
    stType = STATEMENT;
    stId = DEFAULT;
    // Interfaces return here, before substring(pos), which would throw when the name ends the line
    // and pos is -1.
    if (KEY_INTFC.equals(qType)) {
      return "";
    }
    tmp = tmp.substring(pos).trim();

    /**
     * using part is option.
     */
    if (tmp.startsWith(KEY_USING)) {
      tmp = tmp.substring(LEN_KEY_USING).trim();
      if (tmp.startsWith("(")) {
        pos = tmp.indexOf(KEY_USING_END, 1);
        if (pos < 0) {
          throw new DBException("The declaration of using don't finish.["
              + str + "]");
        }
        String[] using = tmp.substring(1, pos).split(",");
        if (using.length > 2) {
          throw new DBException("Using is invalid.[" + str + "]");
        }
        for (int i = 0; i < using.length; i++) {
          using[i] = using[i].trim();
          if (i == 0) {
            if (using[i].length() == 0) {
              stType = STATEMENT;
            } else {
              if (using[i].equals(STATEMENT)) {
                stType = using[i];
              } else if (using[i].equals(PREPARED) || using[i].equals(CALLABLE)) {
                if (using.length == 1) {
                  throw new DBException("Statement id is invalid.[" + str
                      + "]");
                }
                stType = using[i];
              } else {
                throw new DBException("Statement type is invalid.[" + str + "]");
              }
            }
          } else if (i == 1) {
            if (using[i].length() == 0) {
              if (!stType.equals(STATEMENT)) {
                throw new DBException("Statement id is invalid.[" + str + "]");
              } else {
                stId = DEFAULT;
              }
            } else {
              if (stType.equals(PREPARED)) {
                if (preparedList.contains(using[i])) {
                  throw new DBException("Statement id is duplicate.[" + str
                      + "]");
                }
                preparedList.addElement(using[i]);
              } else if (stType.equals(CALLABLE)) {
                if (callableList.contains(using[i])) {
                  throw new DBException("Statement id is duplicate.[" + str
                      + "]");
                }
                callableList.addElement(using[i]);
              }
              stId = using[i];
            }
          }
        }
        tmp = tmp.substring(pos + LEN_KEY_USING_END).trim();
      } else {
        throw new DBException("Using is invalid.[" + str + "]");
      }
    }
    // The header must end with "is", and whatever follows it on the line is the start of the SQL
    // body.
    if (tmp.startsWith(KEY_QUERY_END)) {
      tmp = tmp.substring(LEN_KEY_QUERY_END).trim();
    } else {
      throw new DBException("The declaration of query don't finish.[" + str
          + "]");
    }
    return tmp;
  }

  /**
   * create Query class.
   * 
   * @param query like <br>
   *          INSERT INTO company (id, company_name) VALUES(:CM.id:,
   *          :CM.company_name:) <br>
   * @return Query Query class
   * @exception DBException if has problem.
   */
  private Query createQuery(String query) throws DBException {

    if (query == null) {
      throw new DBException("Query is invalid. [" + query + "]");
    } else {
      query = query.trim();
      if (query.length() == 0) {
        throw new DBException("Query is invalid. [" + query + "]");
      }
    }
    QueryParserBase qp = null;
    // The verb is read from the first seven characters, trailing space included, so "SELECTX" or
    // text shorter than seven characters falls to QueryParserOthers.
    if (query.length() < 7) {
      // The statement key passed on, such as "statement.default" or "prepared.ins1", is what
      // QueryMeansParser tests for the "statement" prefix.
      qp = new QueryParserOthers(qName, stType + "." + stId);
    } else {
      String upperedQuery = query.substring(0, 7).toUpperCase();
      if ("SELECT ".equals(upperedQuery)) {
        qp = new QueryParserSelect(qName, stType + "." + stId);
      } else if ("INSERT ".equals(upperedQuery)) {
        qp = new QueryParserInsert(qName, stType + "." + stId);
      } else if ("UPDATE ".equals(upperedQuery)) {
        qp = new QueryParserUpdate(qName, stType + "." + stId);
      } else if ("DELETE ".equals(upperedQuery)) {
        qp = new QueryParserDelete(qName, stType + "." + stId);
      } else {
        qp = new QueryParserOthers(qName, stType + "." + stId);
      }
    }
    return qp.createQuery(query);
  }
}
