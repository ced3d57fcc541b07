/*
 * Subclass of AOProperty that adds no behaviour; its two constructors pass a key string, or a
 * start and end range within a line array, straight to the superclass.
 */
package vic.jft.client.monitor.config;

import vic.jplan.sys.AOProperty;

/**
 * <HTML><BODY>
 * AOのプロパティを保持するクラスです。
 * </BODY></HTML>
 */
public class FcClientAOProperty extends AOProperty
{
	/**
	 * <HTML><BODY>
	 * コンストラクタ(文字列による指定)
	 * </BODY></HTML>
	 */
    public FcClientAOProperty(String key) {
        super(key);
    }

	/**
	 * <HTML><BODY>
	 * コンストラクタ(配列による指定)
	 * </BODY></HTML>
	 */
	public FcClientAOProperty(String[] lines, int start, int end) {
        super(lines, start, end);
    }
}
