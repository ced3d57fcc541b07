/*
 * Decode exception for TTC character extraction or encoding failures. It adds an errInfo string,
 * which getErrInfo returns.
 */
package vic.jplan.net2.zgk;

/**
 * TTC文字取り出しでエラー、及びTTC文字のエンコードでエラーの場合
 */
public class TTCDecodeException 
extends vic.jplan.util.DecodeException {

	/**
	 * Package-visible and assigned once per constructor.
	 */
	String errInfo = null;

	public TTCDecodeException(Throwable e, String errInfo){
		super(e);
		this.errInfo = errInfo;
	}

	public TTCDecodeException(String s, String errInfo){
		super(s);
		this.errInfo = errInfo;
	}

	public TTCDecodeException(Throwable e, String s, String errInfo){
		super(e, s);
		this.errInfo = errInfo;

	}

	public String getErrInfo() {
		return this.errInfo;
	}
}
