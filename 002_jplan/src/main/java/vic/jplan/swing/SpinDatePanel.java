package vic.jplan.swing;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 日時をスピン入力する部品を並べたパネルです。
 * <p>項目数 5 は YYYYMMDDHHMI, 3 は YYYYMMDD, 2 は HHMI を入力します。
 * getDateValue() は各項目をゼロ詰めした数字の列を返し、全項目が空なら空文字列を返します。
 */
public class SpinDatePanel extends JPanel {

	/** 初期値なし(空欄) */
	public static final String DEFAULT_NULL = "";
	/** 初期値: 現在の日付 */
	private static final String DEFAULT_SYSTEM_YYYYMMDD = "SYSTEM_YYYYMMDD";
	/** 初期値: 現在の日時 */
	private static final String DEFAULT_SYSTEM_YYYYMMDDHHMI = "SYSTEM_YYYYMMDDHHMI";
	/** 初期値: 今日の 00:00 */
	private static final String DEFAULT_SYSTEM_YYYYMMDD_BEGINNING = "SYSTEM_YYYYMMDD_BEGINNING";
	/** 初期値: 今日の 23:59 */
	private static final String DEFAULT_SYSTEM_YYYYMMDD_END = "SYSTEM_YYYYMMDD_END";

	// 年, 月, 日, 時, 分
	private static final int[] LENGTH = {4, 2, 2, 2, 2};
	private static final int[] MIN = {1, 1, 1, 0, 0};
	private static final int[] MAX = {9999, 12, 31, 23, 59};
	private static final int[] ERROR = {DateValueException.ERR_INVALID_YEAR, DateValueException.ERR_INVALID_MONTH,
		DateValueException.ERR_INVALID_DAY, DateValueException.ERR_INVALID_HOUR, DateValueException.ERR_INVALID_MINUTE};
	// 各項目の前に置く区切り
	private static final String[] SEPARATOR = {"", "/", "/", " ", ":"};

	private SpinTextField[] fields;
	/** 最初の項目の種類(0:年, 3:時) */
	private int first;

	/**
	 * @param fieldCount	項目数(5:YYYYMMDDHHMI, 3:YYYYMMDD, 2:HHMI)
	 * @param defaultValue	初期値。DEFAULT_xxx か、項目数に合った数字の列
	 * @throws DateValueException	初期値が不正な場合
	 */
	public SpinDatePanel(int fieldCount, String defaultValue) throws DateValueException {
		if (fieldCount < 1 || fieldCount > LENGTH.length)
			throw new DateValueException(DateValueException.ERR_OTHER);
		first = (fieldCount == 2) ? 3 : 0;
		fields = new SpinTextField[fieldCount];
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		for (int i = 0; i < fieldCount; i++) {
			int kind = first + i;
			fields[i] = new SpinTextField(MIN[kind], MAX[kind], MIN[kind]);
			fields[i].clearTextValue();
			if (i > 0)
				add(new JLabel(SEPARATOR[kind]));
			add(fields[i]);
		}
		setDateValue(systemValue(defaultValue));
	}

	/**
	 * DEFAULT_SYSTEM_xxx を現在日時の、この項目分の数字の列にします。それ以外はそのまま返します。
	 */
	private String systemValue(String value) {
		if (value == null || !value.startsWith("SYSTEM_"))
			return value;
		String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		if (value.equals(DEFAULT_SYSTEM_YYYYMMDD_BEGINNING))
			now = now.substring(0, 8) + "0000";
		else if (value.equals(DEFAULT_SYSTEM_YYYYMMDD_END))
			now = now.substring(0, 8) + "2359";
		else if (!value.equals(DEFAULT_SYSTEM_YYYYMMDD) && !value.equals(DEFAULT_SYSTEM_YYYYMMDDHHMI))
			return value;
		int begin = 0;
		for (int i = 0; i < first; i++)
			begin += LENGTH[i];
		return now.substring(begin, begin + totalLength());
	}

	private int totalLength() {
		int len = 0;
		for (int i = 0; i < fields.length; i++)
			len += LENGTH[first + i];
		return len;
	}

	/**
	 * 入力値を返します。
	 *
	 * @return	ゼロ詰めした数字の列。全項目が空なら空文字列
	 * @throws DateValueException	一部だけ空、数字でない、範囲外、存在しない日付の場合
	 */
	public String getDateValue() throws DateValueException {
		int blank = 0;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getText().trim().length() == 0)
				blank++;
		}
		if (blank == fields.length)
			return "";
		if (blank > 0)
			throw new DateValueException(DateValueException.ERR_NOT_DATE);
		int[] value = new int[LENGTH.length];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			int kind = first + i;
			try {
				value[kind] = Integer.parseInt(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				throw new DateValueException(DateValueException.ERR_NOT_DATE);
			}
			int max = MAX[kind];
			if (kind == 2) {
				Calendar cal = Calendar.getInstance();
				cal.clear();
				cal.set(value[0], value[1] - 1, 1);
				max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			if (value[kind] < MIN[kind] || value[kind] > max)
				throw new DateValueException(ERROR[kind]);
			String digits = "000" + value[kind];
			sb.append(digits.substring(digits.length() - LENGTH[kind]));
		}
		return sb.toString();
	}

	/**
	 * 値を設定します。nullか空文字列なら全項目を空にします。
	 *
	 * @param dateValue	項目数に合った数字の列
	 * @throws DateValueException	長さが違う、数字でない、日時として不正な場合
	 */
	public void setDateValue(String dateValue) throws DateValueException {
		if (dateValue == null || dateValue.length() == 0) {
			clearDateValue();
			return;
		}
		if (dateValue.length() != totalLength())
			throw new DateValueException(DateValueException.ERR_INVALID_LENGTH);
		for (int i = 0; i < dateValue.length(); i++) {
			if (!Character.isDigit(dateValue.charAt(i)))
				throw new DateValueException(DateValueException.ERR_NOT_DATE);
		}
		int pos = 0;
		for (int i = 0; i < fields.length; i++) {
			int len = LENGTH[first + i];
			fields[i].setTextStringValue(dateValue.substring(pos, pos + len));
			pos += len;
		}
		getDateValue();
	}

	public void clearDateValue() {
		for (int i = 0; i < fields.length; i++)
			fields[i].clearTextValue();
	}

	public void setDatePanelEnabled(boolean enabled) {
		for (int i = 0; i < fields.length; i++)
			fields[i].setEnabled(enabled);
	}

	public void requestFocus() {
		fields[0].requestFocus();
	}
}
