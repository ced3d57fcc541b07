/*
 * Decides whether a log record passes a substring filter on its code and text. With no fragments
 * set every record passes; with only code fragments, any one found in MSGCD passes; with only text
 * fragments, any one found in TEXT; with both, the record needs one of each.
 */
package vic.jplan.sys;

public class AOMLogPropertySearchCondition {

    private String[] codes = null;
    private String[] texts = null;

    /**
     * ログ通知の出力条件ログコードのListを設定する
     * @param codes ログコードの配列
     */
    public void setMessageCodes(String[] codes){
	this.codes = codes;
    }

    /**
     * ログ通知の出力条件テキストのListを設定する
     * @param texts テキストの配列
     */
    public void setTexts(String[] texts){
	this.texts = texts;
    }

    /**
     * ログ通知の出力条件を削除する
     */
    public void clear(){
	codes = null;
	texts = null;
    }

    /**
     * 出力条件に一致するか調べる
     * @param map ログテーブルレコード
     */
    public boolean matches(AOMLogDBMap map){
	int sx = 0;

	//出力条件チェック
	if( (codes == null) && (texts == null) ){
	    return true;
	}else if(texts == null){
	    String text = map.MSGCD;
	    for(int i=0;i<codes.length;i++){
		if(text.indexOf(codes[i]) >= 0){
		    return true;
		}
	    }
	    return false;
	}else if(codes == null){
	    String text = map.TEXT;
	    for(int i=0;i<texts.length;i++){
		if(text.indexOf(texts[i]) >= 0){
		    return true;
		}
	    }
	    return false;
	}else{
	    String text = map.MSGCD;
	    for(int i=0;i<codes.length;i++){
		if(text.indexOf(codes[i]) >= 0){
		    String subText = map.TEXT;
		    for(int j=0;j<texts.length;j++){
			if(subText.indexOf(texts[j]) >= 0){
			    return true;
			}
		    }
		}
	    }
	    return false;
	}
    }

    @Override
    public String toString(){
	// codes {"A","B"} with no texts gives "MSGCD=A B , TEXT=NULL.".
	String s = null;
	int i = 0;

	s = "MSGCD=";
	if(codes == null){
	    s += "NULL, ";
	}else{
	    for(i=0;i<codes.length;i++){
		s += codes[i]+" ";
	    }
	    s += ", ";
	}

	s += "TEXT=";
	if(texts == null){
	    s += "NULL";
	}else{
	    for(i=0;i<texts.length;i++){
		s += texts[i]+" ";
	    }
	}

	s += ".";
	return s;
    }
}
