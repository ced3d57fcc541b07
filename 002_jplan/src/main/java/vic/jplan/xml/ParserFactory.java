/*
 * Returns a XercesParser for the exact, case-sensitive name "Xerces" and null for any other name.
 */
package vic.jplan.xml;

public class ParserFactory {
	public static String XERCES_PARSER = "Xerces";
	
	public static AbstractParser getParser(String parser){
		if(XERCES_PARSER.equals(parser)){
			return new XercesParser();
		}else{
			return null;
		}
	}
}
