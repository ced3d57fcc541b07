/*
 * Turns one delimiter-led query clause, with its parser state, into elements.
 */
package vic.jplan.db.parser;

import java.util.List;

import vic.jplan.db.DBException;

/**
 * 追加SQL句を解析するインタフェース。<br>
 * 
 */
public interface QueryPhraseParser
{
	List parse(QueryParserBase qpb, String delim, String phrase) throws DBException;
}
