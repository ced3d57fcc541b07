package vic.jplan.util.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 文字列を Base64 (RFC 2045 の標準アルファベット) に符号化する。
 */
public class Base64Encoder {

    private final String input;

    public Base64Encoder(String input) {
        this.input = input;
    }

    /**
     * @return 符号化した文字列。入力が null のときは null
     */
    public String processString() {
        if (input == null) return null;
        return Base64.getEncoder().encodeToString(input.getBytes(StandardCharsets.UTF_8));
    }
}
