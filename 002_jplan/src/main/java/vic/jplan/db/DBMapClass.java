package vic.jplan.db;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.Vector;

/**
 * マッピングクラスの基底クラスです。<br>
 * 継承したクラスの public フィールドがテーブルの列に対応します。
 * プリミティブ型のフィールドは null を持てないため、各フィールドが
 * null かどうか（フィールド識別値 1:null 0:値あり）をここで保持します。
 * DBContainer はこれを次のメソッドでリフレクション経由で呼び出します。
 */
public class DBMapClass {

	/** フィールド識別値（フィールドNo順） */
	private int[] identify = new int[0];

	/**
	 * フィールド識別値を初期化します。<br>
	 * @param count マッピングフィールド数
	 */
	public void newFieldIdentify(Integer count) {
		identify = new int[count.intValue()];
	}

	/**
	 * フィールド識別値を返します。<br>
	 * @param fieldNo フィールドNo
	 * @return 1:null 0:値あり
	 */
	public Integer getFieldIdentify(Integer fieldNo) {
		int no = fieldNo.intValue();
		return new Integer(no < identify.length ? identify[no] : 0);
	}

	/**
	 * フィールド識別値を設定します。<br>
	 * @param fieldNo フィールドNo
	 * @param value 1:null 0:値あり
	 */
	public void setFieldIdentify(Integer fieldNo, Integer value) {
		identify[fieldNo.intValue()] = value.intValue();
	}

	/**
	 * マッピングクラスの public フィールドを、上位クラスの定義から順に返します。<br>
	 * DBMapClass までの各クラスで宣言されたフィールドだけを対象とします。
	 * @param cls マッピングクラス
	 * @return フィールド
	 */
	public static Field[] getClassFields(Class cls) {
		Stack classStack = new Stack();
		for (Class c = cls; c != null && c != DBMapClass.class && c != Object.class; c = c.getSuperclass()) {
			classStack.push(c);
		}
		Vector v = new Vector();
		while (!classStack.empty()) {
			Class c = (Class) classStack.pop();
			Field[] f = c.getFields();
			for (int i = 0; i < f.length; i++) {
				if (c.equals(f[i].getDeclaringClass())) {
					v.addElement(f[i]);
				}
			}
		}
		Field[] fd = new Field[v.size()];
		v.copyInto(fd);
		return fd;
	}
}
