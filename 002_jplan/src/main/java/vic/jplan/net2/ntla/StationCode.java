/*
 * A seven-byte station code item. Each constructor fixes the size at 7 and then fills it from
 * text, from raw bytes, or from text with a hex flag. isNoCheck compares the stored bytes with the
 * public noCheck pattern.
 */
package vic.jplan.net2.ntla;

import java.io.CharConversionException;

import vic.jplan.net.FilledMessageItem;

/**
 * 局コードを表す MessageItem。サイズは７バイトです。
 */
public class StationCode extends FilledMessageItem {

    /**
     * 消滅ラックを表す局コードです。
     * <pre>static byte[] noCheck =
	{-7, -7, -7, -16, -16, -16, -16};</pre>
     */
    public static byte[] noCheck =
	{-7, -7, -7, -16, -16, -16, -16};

    public StationCode(String uniString) {
        super(7);
        set(uniString);
    }

    public StationCode(byte[] b) {
        super(7);
        set(b);
    }

    public StationCode(String string, boolean hex)
	    throws CharConversionException {
        super(7);
        set(string, hex);
    }

    /**
     * この局コードが消滅ラックを表すのなら true を返します。
     * バイト列が {-7, -7, -7, -16, -16, -16, -16} の時
     * だけ消滅ラックを表すものとみなされます。それ以外では
     * ありません。
     */
    public boolean isNoCheck() {
	byte[] b = getBytes();
	// Exactly seven bytes are checked, so getBytes must return at least seven. The first mismatch
	// returns false.
	for(int i = 0; i < 7; i++) {
	    if (b[i] != noCheck[i]) {
		return false;
	    }
	}
	return true;
    }
}
