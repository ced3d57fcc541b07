package vic.jft.client.monitor.config;

import java.io.PrintWriter;

import vic.jft.client.sys.ClientSYSProperty;

/**
 * <HTML><BODY>
 * <SYS></SYS>の読み込み・書き出しを行うクラスです。
 * </BODY></HTML>
 */

public class FcClientSysWriter extends ClientSYSProperty {

    /**
	 * <HTML><BODY>
	 * コンストラクタ
	 * @param lines AOM.defファイルの配列
	 * @param start 開始インデックス
	 * @param end 終了インデックス
	 * </BODY></HTML>
     */
    public FcClientSysWriter(String[] lines, int start, int end) {
        // Receives the AOM.def lines and a range running from just after <SYS> to the index of
        // </SYS>.
        super(lines, start, end);
    }

    /**
	 * <HTML><BODY>
	 * 指定されたストリームにプロパティを書き出す
	 * @param out 書き出し先のストリーム
	 * </BODY></HTML>
     */
    @Override
    public void write(PrintWriter out) {
        super.write(out);
    }
}
