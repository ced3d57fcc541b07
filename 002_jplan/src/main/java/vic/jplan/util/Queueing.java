package vic.jplan.util;

import java.util.Vector;

/**
 * 先入れ先出しのキュー。<br>
 * Vector を継承するので、要素の参照・削除は Vector のメソッドでも行える。
 */
public class Queueing extends Vector {

	public Queueing() {
		super();
	}

	/**
	 * 末尾に要素を追加する。
	 * @param obj 要素
	 * @return 追加した要素
	 */
	public synchronized Object push(Object obj) {
		addElement(obj);
		return obj;
	}

	/**
	 * 先頭の要素を取り出す。
	 * @return 先頭の要素。空のときは null
	 */
	public synchronized Object pop() {
		if (isEmpty()) return null;
		Object obj = elementAt(0);
		removeElementAt(0);
		return obj;
	}

	/**
	 * 先頭の要素を取り出さずに返す。
	 * @return 先頭の要素。空のときは null
	 */
	public synchronized Object peek() {
		if (isEmpty()) return null;
		return elementAt(0);
	}

	/**
	 * @return 空なら true
	 */
	public boolean empty() {
		return isEmpty();
	}
}
