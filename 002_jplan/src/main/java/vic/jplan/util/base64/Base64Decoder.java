/*
 * Decodes standard Base64 text with the JDK decoder and reads the bytes as UTF-8, turning
 * malformed Base64 into Base64FormatException.
 */
package vic.jplan.util.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64Encoder で符号化した文字列を元に戻す。
 */
public class Base64Decoder {

    private final String input;

    public Base64Decoder(String input) {
        this.input = input;
    }

    /**
     * @return 復号した文字列。入力が null のときは null
     * @throws Base64FormatException Base64 の形式でないとき
     */
    public String processString() throws Base64FormatException {
        if (input == null) return null;
        try {
            // Bytes that are not valid UTF-8 are replaced by the String constructor rather than
            // reported.
            return new String(Base64.getDecoder().decode(input), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Base64FormatException(e.getMessage());
        }
    }
}
