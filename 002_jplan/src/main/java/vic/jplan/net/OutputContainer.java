package vic.jplan.net;

import java.io.IOException;

/**
 * Adds writing to a TextContainer. Write failures are reported as IOException.
 */
public interface OutputContainer extends TextContainer {
	/**
		TextObjectを出力します。
		@see TextObject
		@exception java.io.IOException 入出力例外
	*/
	public void writeText(TextObject textObject) throws IOException;
}
