/*
 * Gives a sorted view through an index table that only sortList builds. The view does not follow
 * later changes to the model until sortList runs again, and getSize is 0 before the first call.
 */
package vic.jplan.swing;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;

/**
 * DefaultListModelの要素を文字列順に並べて見せるリストモデルです。
 * 元のモデルは並べ替えず、表示上の位置から元の位置をgetMoveIndexで求めます。
 */
public class ListSorterModel extends AbstractListModel {

	private DefaultListModel model;
	/** 表示上の位置 → 元のモデルの位置 */
	private int[] indexes = new int[0];

	public ListSorterModel(DefaultListModel model) {
		this.model = model;
	}

	/**
	 * 元のモデルの現在の内容を文字列順に並べ直します。
	 */
	public void sortList() {
		int size = model.getSize();
		int[] sorted = new int[size];
		for (int i = 0; i < size; i++) {
			// 挿入ソート: 同じ文字列は元の順を保つ
			int j = i;
			// Compares the elements' texts, and the sort is stable: for example, B, A, B gives
			// indexes 1, 0, 2.
			while (j > 0 && text(sorted[j - 1]).compareTo(text(i)) > 0) {
				sorted[j] = sorted[j - 1];
				j--;
			}
			sorted[j] = i;
		}
		int oldSize = indexes.length;
		indexes = sorted;
		// Listeners hear the size change first and then a change of every remaining row, since any
		// row may now show another element.
		if (oldSize > size)
			fireIntervalRemoved(this, size, oldSize - 1);
		else if (size > oldSize)
			fireIntervalAdded(this, oldSize, size - 1);
		if (size > 0)
			fireContentsChanged(this, 0, size - 1);
	}

	private String text(int index) {
		return String.valueOf(model.getElementAt(index));
	}

	/**
	 * 表示上の位置に対応する元のモデルの位置を返します。
	 */
	public int getMoveIndex(int index) {
		return indexes[index];
	}

	public int getSize() {
		return indexes.length;
	}

	public Object getElementAt(int index) {
		return model.getElementAt(indexes[index]);
	}
}
