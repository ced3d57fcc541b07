/*
 * Holds a one-byte transfer mode field, "0" for contact and "1" for reference.
 */
package vic.jplan.net.zgk;

import vic.jplan.net.MessageItem;

/**
 * TransferModeはデータ転送モードを扱う内部クラスである．
 */

public class TransferMode extends MessageItem {
	/** エントリのサイズ */
	static final int TRANSFER_MODE_SIZE = 1;

	/**
	 * 指定値を持った新規のTransferModeを構築する.
	 */
	public TransferMode(String str) {
		super(TRANSFER_MODE_SIZE);
		// Only the exact text "contact" gives "0"; any other string, including "reference" or a
		// misspelling, gives "1", and a null str throws NullPointerException.
		if (str.equals("contact")) {
			set("0");
		} else {
			set("1");
		}
	};

	public TransferMode(byte[] value) {
		super(TRANSFER_MODE_SIZE);
		set(value);
	};

	/**
	 * TransferModeがcontactを示しているかどうかを調べる.
	 */
	public boolean isContact() {
		if (getString().equals("0"))
			return true;
		return false;
	};

	/**
	 * TransferModeがreferenceを示しているかどうかを調べる.
	 */
	public boolean isReference() {
		if (getString().equals("1"))
			return true;
		return false;
	};

	/**
	 * TransferModeがcontact/referenceどちらかを示しているかを調べる.
	 */
	public boolean isValid() {
		// Bytes read from a message may hold any value, so only "0" or "1" pass.
		if (isContact() || isReference())
			return true;
		return false;
	};

};
