/*
 * Splits a string on a delimiter string, returning one token per nextToken call and null once the
 * text is used up. The default delimiter is shared with CertificateInfo.getInfoString. An optional
 * add string is appended to each token that is followed by a delimiter and prepended to each token
 * after the first.
 */
package vic.jplan.security.cert;

public class CertificateInfoTokenizer {

	private static String defaultDlim = "<:>";

	private String text;

	private String delim;

	private String add = "";

	private boolean firstFlg = true;

	private int curPos = 0;

	private int maxPos;

	public CertificateInfoTokenizer(String text) {
		this.maxPos = text.length();
		this.text = text;
		this.delim = CertificateInfoTokenizer.defaultDlim;
	}

	public CertificateInfoTokenizer(String text, String delim, String add) {
		if (text == null) {
			this.maxPos = 0;
			this.text = "";
		} else {
			this.maxPos = text.length();
			this.text = text;
		}
		if (delim == null || delim.length() == 0) {
			this.delim = CertificateInfoTokenizer.defaultDlim;
		} else {
			this.delim = delim;
		}
		this.add = (add == null) ? "" : add;
	}

	public static void setDefaultDelimiter(String delim) {
		CertificateInfoTokenizer.defaultDlim = delim;
	}

	public static String getDefaultDelimiter() {
		return CertificateInfoTokenizer.defaultDlim;
	}

	public String nextToken() {
		if (curPos < 0) {
			return null;
		}
		String rtnStr = "";
		if (firstFlg != true) {
			rtnStr += add;
		}
		int start = curPos;
		int pos = text.indexOf(delim, start);
		if (pos < 0) {
			// Last token: curPos becomes -1, so the next call returns null. Example with delimiter
			// "," and add "'": "a,b" gives "a'", then "'b", then null.
			rtnStr += text.substring(start);
			curPos = pos;
		} else {
			rtnStr += text.substring(start, pos);
			rtnStr += add;
			curPos = pos + delim.length();
		}
		firstFlg = false;
		return rtnStr;
	}
}
