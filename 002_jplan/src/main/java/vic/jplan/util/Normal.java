package vic.jplan.util;

/**
 * Adds nothing beyond the ErrorPreserver constructors it delegates to.
 */
public class Normal extends ErrorPreserver {
	
	public Normal() {
		super();
	}

	/**
	 *构造函数
	 * @param detail 情报文字列
	 */
	public Normal(String detail) {
		super(detail);
	}

	/**
	 *构造函数
	 * @param detail 情报文字列
	 * @param appField 调用发生异常的方法的dmy对象
	 */
	public Normal(String detail, Object appField) {
		super(detail,appField);
	}

}
