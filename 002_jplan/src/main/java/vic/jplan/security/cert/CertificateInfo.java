/*
 * Describes one X509 certificate in a keystore as strings: alias, issuer, subject, hex serial,
 * validity dates and status, MD5 and SHA-1 fingerprints, and path. getInfoString flattens a
 * certificate into one delimiter-separated line, and the StoreInfo/String constructor splits such
 * a line back in the same field order, so the two must change together. toString renders a quoted
 * comma-separated row that also takes the use code and store id from the attached StoreInfo, and
 * shows the status through a localized name.
 */
package vic.jplan.security.cert;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import vic.jplan.resource.FrRes;

public class CertificateInfo implements Serializable {
	// fields
	static final long serialVersionUID = 6801530783745381137L;
	/**
	 * Resolves to the bundle vic.jplan.resource.security.LocalStrings; VALIDITY_STS_LIST maps each
	 * status code to its key there.
	 */
	private static FrRes fr = FrRes.get("security");
	private static final String NOW_VLDTY_STS = "0"; // 有効期限内

	private static final String STR_NOW_VLDTY_STS = "NOW_VLDTY_STS";

	private static final String BEFORE_VLDTY_STS = "1"; // 有効期限前

	private static final String STR_BEFORE_VLDTY_STS = "BEFORE_VLDTY_STS";

	private static final String AFTER_VLDTY_STS = "2"; // 有効期限切れ

	private static final String STR_AFTER_VLDTY_STS = "AFTER_VLDTY_STS";

	private static final String LITTLE_VLDTY_STS = "3"; // 有効期限間近

	private static final String STR_LITTLE_VLDTY_STS = "LITTLE_VLDTY_STS";

	private static final HashMap VALIDITY_STS_LIST = new HashMap();

	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private StoreInfo info = null;

	private String alias = null;

	private String issuer = null;

	/* Subject */
	private String subject = null;

	/* SerialNo(HEX) 16進数表記 */
	private String serialNo = null;

	/* StratValidity */
	private String startValidity = null;

	/* EndValidity */
	private String endValidity = null;

	/* Validity */
	private String validitySts = null;

	/* FingerPrint(MD5) */
	private String fingerMD5 = null;

	/* FingerPrint(SHA1) */
	private String fingerSHA1 = null;

	/* Path */
	private String path = null;

	// methods
	public static String getInfoString(String alias, String sPath,
			X509Certificate cert) throws Exception {
		StringBuffer sb = new StringBuffer();
		// Uses the tokenizer's current default delimiter so that CertificateInfoTokenizer splits
		// the line the same way. Changing the default between writing and reading breaks the
		// parse.
		String token = CertificateInfoTokenizer.getDefaultDelimiter();
		// EntryName（別名）
		sb.append(alias).append(token);
		// Issuer（発行者）
		sb.append(cert.getIssuerX500Principal().toString()).append(token);
		// Subject（所有者）
		sb.append(cert.getSubjectX500Principal().toString()).append(token);
		// シリアル番号
		sb.append(cert.getSerialNumber().toString(16)).append(token);
		// 開始有効日(getNotBefore)
		sb.append(getDateString(cert.getNotBefore())).append(token);
		// 終了有効日(getNotAfter)
		sb.append(getDateString(cert.getNotAfter())).append(token);
		// 有効性ステータス
		sb.append(checkValidity(cert)).append(token);
		// フィンガープリント(MD5)
		sb.append(getFingerPrint(cert, "MD5")).append(token);
		// フィンガープリント(SHA-1)
		sb.append(getFingerPrint(cert, "SHA1")).append(token);
		// Path
		sb.append(sPath);
		return new String(sb);
	}

	/**
	 * java.util.date から 日時文字列を取得する。
	 */
	private static String getDateString(Date d) {
		// The format uses 24-hour time and the JVM default time zone. A new formatter is created
		// per call, so no instance is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(d);
	}

	public static String checkValidity(X509Certificate cert) {
		try {
			// Order matters: the current-time check runs first, so expired and not-yet-valid
			// certificates are reported before the near-expiry test.
			cert.checkValidity();
		} catch (CertificateExpiredException e) {
			return AFTER_VLDTY_STS;
		} catch (CertificateNotYetValidException e) {
			return BEFORE_VLDTY_STS;
		}
		// 1か月後に期限切れとなる場合は期限間近とする
		Calendar cal = GregorianCalendar.getInstance();
		// Moves the check date one month ahead. The calendar is lenient, so December rolls into
		// January of the next year, and day 31 of a short month spills into the following month. A
		// certificate ending 20 days from now passes the first check but fails this one, giving
		// status 3.
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
		try {
			cert.checkValidity(cal.getTime());
		} catch (CertificateExpiredException e) {
			return LITTLE_VLDTY_STS;
		} catch (CertificateNotYetValidException e2) {
		}
		return NOW_VLDTY_STS;
	}

	/**
	 * フィンガープリント(MD5、SHA-1）を取得する。
	 */
	private static String getFingerPrint(X509Certificate cert, String mdAlg)
			throws Exception {
		// The digest covers the whole DER encoding. MessageDigest.getInstance throws for an
		// unknown algorithm name, and that exception propagates to the caller.
		byte[] data = cert.getEncoded();

		MessageDigest md = MessageDigest.getInstance(mdAlg);
		byte[] digest = md.digest(data);

		return toHexString(digest);
	}

	private static String toHexString(byte[] digest) {
		StringBuffer sb = new StringBuffer();

		int len = digest.length;
		// Colons go only between bytes, so a 16-byte MD5 digest yields 47 characters; for example,
		// bytes 0x0A and 0xFF give 0A:FF.
		for (int i = 0; i < len; i++) {
			byte2hex(digest[i], sb);
			if (i < len - 1) {
				sb.append(":");
			}
		}
		return sb.toString();
	}

	private static void byte2hex(byte data, StringBuffer sb) {
		// Masking before the shift drops the sign extension of negative bytes: -1 (0xFF) gives
		// high 15 and low 15, printed as FF.
		int high = (data & 0xf0) >> 4;
		int low = data & 0x0f;

		sb.append(HEX_CHARS[high]);
		sb.append(HEX_CHARS[low]);
	}

	public CertificateInfo(StoreInfo info, String infoLine) {
		this.info = info;

		CertificateInfoTokenizer cit = new CertificateInfoTokenizer(infoLine);
		// Fields are read in the order getInfoString wrote them. A line with fewer fields leaves
		// the rest null once the tokenizer runs out.
		this.alias = cit.nextToken();
		this.issuer = cit.nextToken();
		this.subject = cit.nextToken();
		this.serialNo = cit.nextToken();
		this.startValidity = cit.nextToken();
		this.endValidity = cit.nextToken();
		this.validitySts = cit.nextToken();
		this.fingerMD5 = cit.nextToken();
		this.fingerSHA1 = cit.nextToken();
		this.path = cit.nextToken();
	}

	public CertificateInfo(StoreInfo info, String alias, X509Certificate cert,
			String path) throws Exception {
		this.info = info;
		this.alias = alias;
		this.issuer = cert.getIssuerX500Principal().toString();
		/* Subject */
		this.subject = cert.getSubjectX500Principal().toString();
		/* SerialNo(HEX) 16進数表記 */
		this.serialNo = cert.getSerialNumber().toString(16);
		/* StratValidity */
		this.startValidity = getDateString(cert.getNotBefore());
		/* EndValidity */
		this.endValidity = getDateString(cert.getNotAfter());
		/* Validity */
		this.validitySts = checkValidity(cert);
		/* FingerPrint(MD5) */
		this.fingerMD5 = getFingerPrint(cert, "MD5");
		/* FingerPrint(SHA1) */
		this.fingerSHA1 = getFingerPrint(cert, "SHA1");
		/* Path */
		this.path = path;
	}

	public CertificateInfo() {
	}

	public void setStoreInfo(StoreInfo info) {
		this.info = info;
	}

	public StoreInfo getStoreInfo() {
		return this.info;
	}

	public String getStoreNameByName() {
		return this.info.getStoreNameByName();
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return this.alias;
	}

	public String getIssuer() {
		return this.issuer;
	}

	public String getSubject() {
		return this.subject;
	}

	public String getSerialNo() {
		return this.serialNo;
	}

	public String getStartValidity() {
		return this.startValidity;
	}

	public String getEndValidity() {
		return this.endValidity;
	}

	public String getValiditySts() {
		return this.validitySts;
	}

	public String getValidityStsByName() {
		// An unknown or null status code finds no key, and FrResProp answers the failed lookup
		// with an empty string.
		return fr.getString((String)VALIDITY_STS_LIST.get(this.validitySts));
	}

	public String getFingerMD5() {
		return this.fingerMD5;
	}

	public String getFingerSHA1() {
		return this.fingerSHA1;
	}

	public String getPath() {
		return this.path;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Each field is wrapped in double quotes and separated by commas, and null fields become
		// empty quotes. Quotes inside alias, subject and issuer are removed so they cannot end a
		// field early. Subject comes before issuer here, unlike in getInfoString.
		sb.append("\"");
		
		// info must be non-null; its use code and store id lead the row.
		String tmp = this.info.getUseKbn();
		if (tmp != null) {
			sb.append(tmp);
		}
		sb.append("\",\"");
		
		tmp = this.info.getStoreId();
		if (tmp != null) {
			sb.append(tmp);
		}
		sb.append("\",\"");
		
		if (this.alias != null) {
			sb.append(this.alias.replaceAll("\"", ""));
		}
		sb.append("\",\"");
		
		if (this.subject != null) {
			sb.append(this.subject.replaceAll("\"", ""));
		}
		sb.append("\",\"");
		
		if (this.issuer != null) {
			sb.append(this.issuer.replaceAll("\"", ""));
		}
		sb.append("\",\"");
		
		if (this.serialNo != null) {
			sb.append(this.serialNo);
		}
		sb.append("\",\"");
		
		if (this.startValidity != null) {
			sb.append(this.startValidity);
		}
		sb.append("\",\"");
		
		if (this.endValidity != null) {
			sb.append(this.endValidity);
		}
		sb.append("\",\"");
		
		String sts = getValidityStsByName();
		if (sts != null) {
			sb.append(sts);
		}
		sb.append("\",\"");	
		
		if (this.fingerMD5 != null) {
			sb.append(this.fingerMD5);
		}
		sb.append("\",\"");
		
		if (this.fingerSHA1 != null) {
			sb.append(this.fingerSHA1);
		}
		sb.append("\",\"");
		
		if (this.path != null) {
			sb.append(this.path);
		}
		sb.append("\"");
		
		return new String(sb);
	}
	
	static {
		VALIDITY_STS_LIST.put(NOW_VLDTY_STS, STR_NOW_VLDTY_STS);
		VALIDITY_STS_LIST.put(BEFORE_VLDTY_STS, STR_BEFORE_VLDTY_STS);
		VALIDITY_STS_LIST.put(AFTER_VLDTY_STS, STR_AFTER_VLDTY_STS);
		VALIDITY_STS_LIST.put(LITTLE_VLDTY_STS, STR_LITTLE_VLDTY_STS);
	}
}
