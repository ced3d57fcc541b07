/*
 * Holds one target string, a pattern of allowed characters and an optional set of forbidden
 * characters, and checks that every character of the target is allowed and none is forbidden. The
 * pattern comes from a mode (setCheckMode). It can be built up with addCheckElement or trimmed
 * with removeCheckElement. The instance isValid reads all three fields together, and the isHex,
 * isEnglish and similar instance methods overwrite the pattern before checking. Static overloads
 * run the same checks on their arguments without touching any instance. Separate static helpers
 * pad a string to an exact length with a repeated unit and replace substrings.
 */
package vic.jplan.util;

/**
 * 文字列を保持するオブジェクトクラスです。<br>
 */
public class StringObject {
    /**
     * 英数字(英文字+数字)チェックモード。
     */
    public final static int ENGLISH_NUMBER = 0;

    /**
     * 英文字チェックモード。
     */
    public final static int ENGLISH = 1;

    /**
     * 数字チェックモード。
     */
    public final static int NUMBER = 2;

    /**
     * Hex(16進数表記,英字は大小どちらも可)チェックモード。
     */
    public final static int HEX = 3;

    /**
     * 文字定数。(英文字のみ)
     */
    public final static String ENGLISH_STRING = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 文字定数。(数字のみ)
     */
    public final static String NUMBER_STRING = "0123456789";

    /**
     * 文字定数。(英数字のみ)
     */
    public final static String ENGLISH_NUMBER_STRING = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 文字定数。(Hex(16進数表記,英字は大小どちらも可))
     */
    public final static String HEX_STRING = "0123456789abcdefABCDEF";

    /**
     * 英数字カナ(英文字＋数字＋カナ文字)チェックモード。
     */
    public final static int ENGLISH_NUMBER_KANA = 4;
    
    /**
     * 英数字＋カナ文字定数。
     */
    public final static String ENGLISH_NUMBER_KANA_STRING = 
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        + "ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝﾞﾟｧｨｩｪｫｯｬｭｮ";
    /**
     * チェック文字列。
     * チェックモードで設定される文字列をセットする(されている)変数。
     * ユーザは文字列を変数に作成し、addCheckElement()を使用しても可。
     */
    protected String checkPattern = null;

    /**
     * チェック対象文字列。
     */
    protected String checkString = null;

    /**
     * チェック対象外文字列。
     */
    protected String invalidCharacters = null;

    /**
     * チェックモード。
     */
    protected int mode = 0;

    /**
     * コンストラクタ。<br>
     * @param       checkString             チェック対象文字列。
     */
    public StringObject(String checkString) {
        // No pattern or forbidden set is given here, so isValid() returns false until
        // setCheckMode, addCheckElement or addInvalidElement supplies something to check against.
        this.checkString = checkString;
    }

    /**
     * コンストラクタ。<br>
     * @param       checkChar               チェック対象文字。
     */
    public StringObject(char checkChar) {
        // The character is stored as a one-character string, so getChar returns it unchanged.
        this.checkString = String.valueOf(checkChar);
    }

    /**
     * @param       checkString             チェック対象文字列。
     */
    public void setString(String checkString) {
        // Replaces only the target; the pattern and forbidden characters stay as they are for the
        // next isValid().
        this.checkString = checkString;
    }

    /**
     * チェックモードの設定。
     * チェックモードの引数は、final int ***で定数指定されています。
     * @param       mode                    チェックモード。
     */
    public void setCheckMode(int mode) {
        // The mode is stored even when it matches none of the constants, and in that case the
        // pattern becomes null. Each known mode replaces rather than extends the current pattern,
        // discarding anything added with addCheckElement. To combine a mode with extra characters,
        // call setCheckMode first and addCheckElement after.
        this.mode = mode;
        if( mode == ENGLISH_NUMBER ) {
            checkPattern = ENGLISH_NUMBER_STRING;
        } else if( mode == ENGLISH ) {
            checkPattern = ENGLISH_STRING;
        } else if( mode == NUMBER ) {
            checkPattern = NUMBER_STRING;
        } else if( mode == HEX ) {
            checkPattern = HEX_STRING;
        } else if( mode == ENGLISH_NUMBER_KANA ) {
            checkPattern = ENGLISH_NUMBER_KANA_STRING;
        } else {
            checkPattern = null;
        }
    }

    /**
     * @return      チェックモード。
     */
    public int getCheckMode() {
        return mode;
    }

    /**
     * チェックモードの場合、チェック対象となる文字列を獲得する。
     * チェックモードになっていない場合はnullが返される。
     * @return      チェックモードの文字列。
     */
    public String getCheckElement() {
        // Returns whatever the mode and the add/remove calls have left, including null when
        // nothing is set.
        return checkPattern;
    }

    /**
     * チェック対象となる文字列に文字を追加する。
     * 例）
     * 文字列操作クラスを生成し、
     * addCheckElement("A");
     * addCheckElement("BCD");
     * とするのと、
     * addCheckElement("ABCD");
     * とする結果は同じ。
     * @param       checkPattern            追加する文字列。
     */
    public void addCheckElement(String checkPattern) {
        // A null pattern is replaced outright rather than concatenated, so the first call does not
        // produce a leading "null" text.
        if( this.checkPattern != null ) {
            this.checkPattern += checkPattern;
        } else {
            this.checkPattern = checkPattern;
        }
    }

    /**
     * チェック対象外の文字を設定します。
     * @param invalidCharacters
     */
    public void addInvalidElement(String invalidCharacters) {
        // Forbidden characters accumulate the same way. Duplicates make no difference, because
        // isValid only tests whether each character is present.
        if ( this.invalidCharacters != null) {
            this.invalidCharacters += invalidCharacters;
        } else {
            this.invalidCharacters = invalidCharacters;
        }
    }

    /**
     * チェック対象となる文字列から文字列を削除する。
     * @param       remove                  削除する文字列。
     */
    public void removeCheckElement(String remove) {
        // Writes the trimmed result back, so later isValid() calls use it.
        checkPattern = removeCheckElement(remove, checkPattern);
    }

    /**
     * チェック文字列から、削除する文字列に含まれる文字をすべて取り除く。
     * @param       remove                  削除する文字列。
     * @param       checkPattern            チェック文字列。
     * @return      削除後の文字列。
     */
    public static String removeCheckElement(String remove, String checkPattern) {
        // If either argument is null, checkPattern is returned unchanged, and it may itself be
        // null.
        if ( remove == null || checkPattern == null )
            return checkPattern;
        int len = remove.length();
        int length = checkPattern.length();
        // For each character of remove, the inner loop strips its first and last occurrences
        // together until at most one is left, then strips that one, so every occurrence goes.
        // Example: removing "a" from "abaca" drops positions 0 and 4 on the first pass, giving
        // "bac", and the lone "a" on the second, giving "bc".
        for(int i = 0; i < len; i++) {
            boolean result = false;
            while( result == false ) {
                int index = checkPattern.indexOf(remove.substring(i, i + 1));
                int lastIndex = checkPattern.lastIndexOf(remove.substring(i, i + 1));
                // No occurrence is left, so this character is done.
                if( index == -1 ) {
                    result = true;
                } else if( index != lastIndex && lastIndex + 1 != length ) {
                    checkPattern =
                        checkPattern.substring(0, index)
                        + checkPattern.substring(index + 1, lastIndex)
                        + checkPattern.substring(lastIndex + 1, length);
                    length -= 2;
                } else if( index != lastIndex && lastIndex + 1 == length ) {
                    checkPattern = 
                        checkPattern.substring(0, index)
                        + checkPattern.substring(index + 1, lastIndex);
                    length -= 2;
                } else if( index == lastIndex && lastIndex + 1 != length ) {
                    checkPattern =
                        checkPattern.substring(0, index)
                        + checkPattern.substring(index + 1, length);
                    length--;
                    result = true;
                } else if( index == lastIndex && lastIndex + 1 == length ) {
                    checkPattern = checkPattern.substring(0, index);
                    length--;
                    result = true;
                }
            }
        }
        return checkPattern;
    }
    
    /**
     * すべて削除。(checkPattern = invalidCharacters = null とする)
     */
    public void removeAllCheckElements() {
        // Clears both the allowed and the forbidden sets, so isValid() and isCheckValid() return
        // false until new elements are added. mode is left as it was.
        checkPattern = null;
        invalidCharacters = null;
    }

    /**
     * 格納文字(文字列)を変更するメソッド。<br>
     * @param       checkChar               変更後の文字。
     */
    public void setChar(char checkChar) {
        checkString = String.valueOf(checkChar);
    }

    /**
     * @return      チェック対象文字列。
     */
    public String getString() {
        return checkString;
    }

    /**
     * @return      チェック文字。<br>
     *              要素がnullの場合は'\000'が返される。<br>
     *              要素の長さが0の場合は'\000'が返される。<br>
     */
    public char getChar() {
        // A null target and an empty target both give char 0.
        if( checkString == null ) return (char) 0;
        if( checkString.length() == 0 ) return (char) 0;
        return checkString.charAt(0);
    }

    /**
     * 文字列比較。
     * 有効と判断する場合はtrue、無効と判断する場合はfalseを返す。
     * @param       checkString             チェック対象文字列。
     * @param       checkPattern            チェック文字列。
     * @return      チェック結果。
     */
    public static boolean isValid(String checkString, String checkPattern) {
        // A null target or pattern is invalid. An empty target passes, because the outer loop
        // never runs and result stays true. An empty pattern fails any non-empty target.
        if( checkString == null || checkPattern == null ) return false;
        boolean result = true;
        if( result != false ) {
            // Each character of the target must equal some single character of the pattern, and
            // the outer loop stops at the first character with no match. Example: "1A" checked
            // against NUMBER_STRING fails at 'A'.
            for(int i = 0; i < checkString.length() && result != false; i++) {
                result = false;
                /* 引数のチェック文字に対して比較。 */
                for(int j = 0; j < checkPattern.length() && result == false; j++) {
                    if(checkString.substring(i, i + 1).equals(checkPattern.substring(j, j + 1))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 文字列比較。
     * 有効と判断する場合はtrue、無効と判断する場合はfalseを返す。
     * @param       checkString             チェック対象文字列。
     * @param       checkPattern            チェック文字列。
     * @param       invalidCharacters       チェック対象外文字列。
     * @return      チェック結果。
     */
    public static boolean isValid(String checkString, String checkPattern, String invalidCharacters) {
        // With neither an allowed nor a forbidden set there is nothing to check against, so the
        // result is false. This is the same condition isCheckValid tests.
        if( checkString == null 
        		|| (checkPattern == null && invalidCharacters == null) ) 
            return false;
        // The allowed set is applied only when it is present; with a null pattern, only the
        // forbidden characters decide.
        if( checkPattern != null && !isValid(checkString, checkPattern) ) {
            return false;
        }
        if( invalidCharacters != null ) {
	    	// Any target character found in invalidCharacters makes the whole string invalid, even
	    	// when the pattern allows it. Example: with pattern ENGLISH_NUMBER_STRING and
	    	// forbidden "O0", "A0" is rejected.
	    	for(int i = 0; i < checkString.length(); i++) {
                /* チェック対象外文字列に含まれているかチェック。 */
	            for(int j = 0; j < invalidCharacters.length(); j++) {
	                if(checkString.substring(i, i + 1).equals(invalidCharacters.substring(j, j + 1))) {
	                    return false;
	                }
	            }
	        }
		}
        return true;
	}

    /**
     * 文字列比較。
     * 有効と判断する場合はtrue、無効と判断する場合はfalseを返す。
     * @return      判定結果。
     * @see #getCheckElement() 
     */
    public boolean isValid() {
        // Uses the current target, pattern and forbidden characters as the setters left them.
        return isValid(this.checkString, this.checkPattern, this.invalidCharacters);
    }

    /**
     * 16進数の表記になっている文字のみで構成されるかの比較。
     * @return      判定結果。
     */
    public boolean isHex() {
        // Overwrites checkPattern with the hex set and leaves it there. A later isValid()
        // therefore checks hex even if another mode or custom pattern was set before. Forbidden
        // characters still apply, and mode is not updated.
        checkPattern = HEX_STRING;
        if( isValid() == true )  return true;
        return false;
    }

    /**
     * 英文字のみで構成されるかの比較。
     * @return      判定結果。
     */
    public boolean isEnglish() {
        // Like isHex, this replaces the pattern with the letter set and keeps it.
        checkPattern = ENGLISH_STRING;
        if( isValid() == true )  return true;
        return false;
    }

    /**
     * 数字のみで構成されるかの比較。
     * @return      判定結果。
     */
    public boolean isNumber() {
        // Like isHex, this replaces the pattern with the digit set and keeps it.
        checkPattern = NUMBER_STRING;
        if( isValid() == true )  return true;
        return false;
    }

    /**
     * 英数字のみで構成されるかの比較。<br>
     * @return      判定結果。
     */
    public boolean isEnglishNumber() {
        // Like isHex, this replaces the pattern with the letter-and-digit set and keeps it.
        checkPattern = ENGLISH_NUMBER_STRING;
        if( isValid() == true )  return true;
        return false;
    }
    
    /**
     * 英数字＋カナ文字(半角)のみで構成されるかの比較。<br>
     * @return      判定結果。
     */
    public boolean isEnglishNumberKana() {
        // Like isHex, this replaces the pattern with the letter, digit and half-width kana set and
        // keeps it.
        checkPattern = ENGLISH_NUMBER_KANA_STRING;
        if( isValid() == true )  return true;
        return false;
    }

    /**
     * 16進数の表記になっている文字のみで構成されるかの比較。
     * @param       checkString             チェック対象文字列。
     * @return      判定結果。
     */
    public static boolean isHex(String checkString) {
        // The static form applies no forbidden characters and uses no instance state; null input
        // returns false.
        if( isValid(checkString, HEX_STRING) == true )  return true;
        return false;
    }

    /**
     * 英文字のみで構成されるかの比較。
     * @param       checkString             チェック対象文字列。
     * @return      判定結果。
     */
    public static boolean isEnglish(String checkString) {
        if( isValid(checkString, ENGLISH_STRING) == true )  return true;
        return false;
    }

    /**
     * 数字のみで構成されるかの比較。
     * @param       checkString             チェック対象文字列。
     * @return      判定結果。
     */
    public static boolean isNumber(String checkString) {
        if( isValid(checkString, NUMBER_STRING) == true )  return true;
        return false;
    }

    /**
     * 英数字のみで構成されるかの比較。
     * @param       checkString             チェック対象文字列。
     * @return      判定結果。
     */
    public static boolean isEnglishNumber(String checkString) {
        if( isValid(checkString, ENGLISH_NUMBER_STRING) == true )  return true;
        return false;
    }

    /**
     * 英数字＋カナ文字(半角)のみで構成されるかの比較。
     * @param       checkString             チェック対象文字列。
     * @return      判定結果。
     */
    public static boolean isEnglishNumberKana(String checkString) {
        if( isValid(checkString, ENGLISH_NUMBER_KANA_STRING) == true )  return true;
        return false;
    }

    /**
     * 前に文字を追加していく。<br>
     * 指定した文字列の長さと指定する最大文字の長さになるまで、" "(スペース)を指定文字列の左に追加します。<br>
     * このメソッドは引数で追加したい文字列を指定する必要はありません。<br>
     * @param   lastInt     加算する数値
     * @param   limit       加工後の最大文字の長さ
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatForward(int lastInt, int limit) {
        // The number is formatted with String.valueOf, so a minus sign counts toward limit: -5
        // with limit 3 gives " -5".
        return concatForward(String.valueOf(lastInt), limit);
    }

    /**
     * 前に文字を追加していく。<br>
     * 指定した文字列の長さと指定する最大文字の長さになるまで、" "(スペース)を指定文字列の左に追加します。<br>
     * このメソッドは引数で追加したい文字列を指定する必要はありません。<br>
     * @param   lastString  加算する文字列
     * @param   limit       加工後の最大文字の長さ
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatForward(String lastString, int limit) {
        // The default unit is a single space, so any string no longer than limit can be padded.
        return concatForward(lastString, limit, " ");
    }

    /**
     * 前に文字を追加していく。<br>
     * 指定した文字列の長さと指定する最大文字の長さになるまで、指定した文字列を指定文字列の左に追加します。<br>
     * このメソッドは引数で追加したい文字列を指定する必要があります。<br>
     * @param   lastString  加算する文字列
     * @param   limit       加工後の最大文字の長さ
     * @param   addString   追加する文字
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatForward(String lastString, int limit, String addString) {
        return concatString(lastString, limit, addString, true);
    }

    /**
     * 前または後ろに文字をすべて追加します。<br>
     * 指定した長さになる場合のみ成功し、それ以外の場合はnullを返します。<br>
     * @param   lastString  加算する文字列
     * @param   limit       加工後の最大文字の長さ
     * @param   addString   文字列加算ユニット(空文字列は不可)
     * @param   forward     前に追加する場合はtrue、後ろに追加する場合はfalse
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatString(String lastString, int limit, String addString, boolean forward) {
        int gap;
        // Both null gives null. A null unit returns the string untouched, even when it is longer
        // than limit.
        if (addString == null && lastString == null) return null;
        if (addString == null) return lastString;
        // A null string is padded from empty, so the result consists only of copies of the unit.
        if (lastString == null) lastString = "";
        int length = addString.length();
        // A string already longer than limit cannot be shortened, so null is returned. A string of
        // exactly limit length comes back unchanged.
        if (lastString.length() > limit) return null;
        if (lastString != null) {
            gap = limit - lastString.length();
        } else {
            gap = limit;
        }
        // The gap must be an exact multiple of the unit length, and the unit must be non-empty
        // because its length is the divisor. Example: "12" with limit 5 and unit "ab" gives gap 3,
        // and 3 % 2 = 1, so null. With unit " " the result is "   12" forward or "12   "
        // otherwise.
        if (gap % length != 0) return null;
        int shou = gap / length;
        // forward prepends the unit shou times; otherwise the unit is appended shou times.
        if (forward) {
            for (int i = 0; i < shou; i++) {
                lastString = addString + lastString;
            }
        } else {
            for (int i = 0; i < shou; i++) {
                lastString = lastString + addString;
            }
        }
        return lastString;
    }

    /**
     * 後に文字を追加していく。<br>
     * 指定した文字列の長さと指定する最大文字の長さになるまで、" "(スペース)を指定文字列の右(末尾)に追加します。<br>
     * このメソッドは引数で追加したい文字列を指定する必要はありません。<br>
     * @param   lastInt     加算する数値
     * @param   limit       加工後の最大文字の長さ
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatString(int lastInt, int limit) {
        // Same formatting as concatForward(int, int), but padded on the right: -5 with limit 3
        // gives "-5 ".
        return concatString(String.valueOf(lastInt), limit);
    }

    /**
     * 後に文字を追加していく。<br>
     * 指定した文字列の長さと指定する最大文字の長さになるまで、" "(スペース)を指定文字列の右(末尾)に追加します。<br>
     * このメソッドは引数で追加したい文字列を指定する必要はありません。<br>
     * @param   lastString  加算する文字列
     * @param   limit       加工後の最大文字の長さ
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatString(String lastString, int limit) {
        return concatString(lastString, limit, " ");
    }

    /**
     * 後に文字を追加していく。<br>
     * 指定した文字列の長さと指定する最大文字の長さになるまで、指定した文字列を指定文字列の右(末尾)に追加します。<br>
     * このメソッドは引数で追加したい文字列を指定する必要があります。<br>
     * @param   lastString  加算する文字列
     * @param   limit       加工後の最大文字の長さ
     * @param   addString   追加する文字
     * @return              加工後の文字列。指定した長さにできない場合、null
     */
    public static String concatString(String lastString, int limit, String addString) {
        return concatString(lastString, limit, addString, false);
    }

    /**
     * 文字列置換。
     * @param str 対象文字列
     * @param oldStr 置換前
     * @param newStr 置換後
     */
    public static String replace(String str, String oldStr, String newStr) {
        String newString = "";
        int index = 0;
        int from = 0;
        // An empty oldStr would match at every index without advancing from, so the string is
        // returned unchanged. str and oldStr must be non-null because both are dereferenced.
        if (oldStr.length() == 0) return str;
        // Matches are found left to right and do not overlap, since the search resumes after each
        // match, and replaced text is never rescanned. Example: replace("aaa", "aa", "b") gives
        // "ba".
        while ((index = str.indexOf(oldStr, from)) >= 0) {
            newString += str.substring(from, index);
            newString += newStr;
            from = index + oldStr.length();
        }
        // Appends the text after the last match, or the whole string if nothing matched.
        newString += str.substring(from);
        return newString;
    }

    /**
     * 文字列置換。
     * @param oldStr 置換前
     * @param newStr 置換後
     */
    public String replace(String oldStr, String newStr) {
        // Returns a new string; checkString itself is not changed.
        return replace(checkString, oldStr, newStr);
    }
        
    /**
     * True when an allowed or a forbidden set exists, the precondition the three-argument isValid
     * needs before it can return true.
     */
    public boolean isCheckValid() {
        if (checkPattern == null&&invalidCharacters == null) {
            return false;
        }
        return true;
    }
}
