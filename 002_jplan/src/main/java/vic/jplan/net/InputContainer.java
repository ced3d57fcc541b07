/*
 * A TextContainer that yields TextObjects through readText, which may throw IOException.
 */
package vic.jplan.net;

import java.io.IOException;

public interface InputContainer extends TextContainer {
	TextObject readText() throws IOException;
}
