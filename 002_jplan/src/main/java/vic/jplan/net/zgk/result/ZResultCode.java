/*
 * Wraps a result code, set through the base class's set(code, true) with any failure rethrown as
 * IllegalArgumentException, and reports it normal only when its hex string is "00".
 */
package vic.jplan.net.zgk.result;

import vic.jplan.net.ResultCode;

public class ZResultCode extends ResultCode {
	
	/**
	 * Defaults to CC. The flag keeps apart codes that repeat across groups; for example 16 is
	 * ModeError as CC and DuplicateFile as FC.
	 */
	private boolean ccresult = true;

	public ZResultCode(String code) {
		super(1);
		try {
			set(code, true);
		} catch (Exception e) {
			throw new IllegalArgumentException("setHexString exception");		
		}
	}
	
	/** 結果が正常か判定 */
	@Override
	public boolean isNormal() {
		if (getHexString().equals("00")) return true;
		return false;
	}

	/** 結果を文字コードで取得 */
	@Override
	public String getStringCode() {
		return getHexString();
	}

	/** 制御接続制御結果で設定 */
	public void setCCResult() { ccresult = true; }

	/** 制御不伝普結果で設定 */
	public void setFCResult() { ccresult = false; }
	
	/** 制御接続制御結果か判定 */
	public boolean isCCResult() { return ccresult; }

	/** 制御不伝普結果か判定 */
	public boolean isFCResult() { return (!ccresult); }
	
}
