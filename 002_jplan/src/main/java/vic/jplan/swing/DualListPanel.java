/*
 * Shows two scroll lists, each backed by an AbstractKeyListModel, with "<" and ">" buttons that
 * move the selected records from one model to the other. Callers set the models, headers and
 * flags, then call make once, which removes duplicates, attaches the models and button listeners,
 * and builds the layout. When input is enabled, a text field under the valid list moves every
 * select-list record whose key equals the typed text once Enter is pressed.
 */
package vic.jplan.swing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DualListPanel extends JPanel {
	public static final int SINGLE_SELECTION  = 0;
	public static final int MULTIPLE_INTERVAL_SELECTION = 2;

	/**
	 * selectList shows selectModel and validList shows validModel; records leave one model only by
	 * being added to the other.
	 */
	private ScrollListPanel selectList;
	private ScrollListPanel validList;
	private AbstractKeyListModel selectModel;
	private AbstractKeyListModel validModel;
	private JLabel selectLabel;
	private JLabel validLabel;
	private boolean sortFlag;
	/**
	 * Must be set before make, because make creates inputField only when this is true.
	 */
	private boolean inputFlag;
	private InputTextField inputField;
	private JButton toRight;
	private JButton toLeft;
	 //デバッグ用スイッチ true にすることでデバッグログ メッセージが出る
	private boolean debugSw=false;

	public DualListPanel(AbstractKeyListModel selectModel,AbstractKeyListModel validModel) {
		selectList = new ScrollListPanel();
		selectLabel = new JLabel();
		validList = new ScrollListPanel();
		validLabel = new JLabel();
		toRight = new JButton(">");
		toRight.setMargin(new Insets(0,5,0,5));
		toLeft = new JButton("<");
		toLeft.setMargin(new Insets(0,5,0,5));

		// The models are only stored here; the lists are not attached to them until make.
		setSelectModel(selectModel);
		setValidModel(validModel);
		setSortEnabled(false);
		setInputEnabled(false); //使用しないに初期化しておく
	}

	public void setSelectModel(AbstractKeyListModel model){
		selectModel = model;
	}
	public AbstractKeyListModel getSelectModel(){
		return selectModel;
	}
	public void setValidModel(AbstractKeyListModel model){
		validModel = model;
	}
	public AbstractKeyListModel getValidModel(){
		return validModel;
	}
	public void setListHeader(String validHeader, String selectHeader) {
		selectLabel.setText(selectHeader);
		validLabel.setText(validHeader);
	}
	public void setSortEnabled(boolean flg){
		selectList.setSortEnabled(flg);
		validList.setSortEnabled(flg);
	}
	public void setInputEnabled(boolean flg){
		inputFlag = flg;
	}
	/**
	 * When input is enabled, call this only after make, because inputField is null until then.
	 */
	public void setDualListEnabled(boolean flg)
	{
		selectList.setEnabled(flg);
		validList.setEnabled(flg);
		toRight.setEnabled(flg);
		toLeft.setEnabled(flg);
		if(inputFlag)inputField.setEditable(flg);
	}
	/**
	 * The models are cleared directly, so the lists show the change through their models.
	 */
	public void clearDualList(){
		selectModel.removeInformation();
		validModel.removeInformation();
		if(inputFlag)inputField.setText("");
	}

	public void make() {
		// Runs first, so that a key present in validModel is not also listed in selectModel.
		checkList();
		toRight.addActionListener(new _ButtonActionAdapter());
		toLeft.addActionListener(new _ButtonActionAdapter());
		if (sortFlag) {
			selectList.setSortEnabled(true);
			validList.setSortEnabled(true);
		}
		selectList.setModel(selectModel);
		selectList.make();
		validList.setModel(validModel);
		validList.make();

		setLayout(new BorderLayout());
		JPanel dummyPanel1 = new JPanel();
		JPanel dummyPanel2 = new JPanel();
		JPanel dummyPanel3 = new JPanel();
		JPanel dummyPanel4 = new JPanel();
		JPanel dummyPanel5 = new JPanel();
		JPanel toLeftP = new JPanel();
		JPanel toRightP = new JPanel();
		// Placing each button at the NORTH of its own BorderLayout panel keeps it at its preferred
		// height.
		toLeftP.setLayout(new BorderLayout()); toLeftP.add(toLeft, BorderLayout.NORTH);
		toRightP.setLayout(new BorderLayout()); toRightP.add(toRight, BorderLayout.NORTH);

		GridBagPanel buttonPanel = new GridBagPanel(
			new int[]{5, 1, 1, 1, 5},false,
			new Object[]{dummyPanel1, toLeftP, dummyPanel2, toRightP, dummyPanel3});

		JPanel validPanel = new JPanel();
		validPanel.setLayout(new BorderLayout());
		validPanel.add(validLabel, BorderLayout.NORTH);
		validPanel.add(validList, BorderLayout.CENTER);
		if(inputFlag){
				inputField = new InputTextField();
				inputField.setEditable(true);
				validPanel.add(inputField, BorderLayout.SOUTH);
		}

		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new BorderLayout());
		selectPanel.add(selectLabel, BorderLayout.NORTH);
		selectPanel.add(selectList, BorderLayout.CENTER);

		// Places the valid panel, an empty panel, the buttons, another empty panel and the select
		// panel in that order.
		GridBagPanel dualPanel = new GridBagPanel(
			new int[]{10, 1, 3, 1, 10}, true,
			new Object[]{validPanel, dummyPanel4, buttonPanel, dummyPanel5, selectPanel});
		add(dualPanel);
	}

	public void setSelectionMode(int selectMode) {
		selectList.setSelectionMode(selectMode);
		validList.setSelectionMode(selectMode);
	}

//--private-----------------------------------------------------------------

	private class _ButtonActionAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// "<" moves the selected rows of selectList into validModel, and ">" moves them the
			// other way.
			if(e.getSource() == toLeft){
				switchList(selectList, selectModel, validList, validModel);
			}
			else if(e.getSource() == toRight){
				switchList(validList, validModel, selectList, selectModel);
			}
		}
	}

	/**
	 * Example: valid keys {A, B} and select keys {B, C} leave select with only C; matches are
	 * collected first and removed afterwards, so the scan's indices stay valid.
	 */
	public void checkList(){
		Vector v = new Vector();
		for (int i=0 ; i<validModel.size(); i++ ){
			String vStr = validModel.getKeyString(i);
			for (int j=0; j<selectModel.size(); j++){
				String sStr = selectModel.getKeyString(j);
				if (vStr.equals(sStr)){
					log("Remove "+sStr);
					Object o = selectModel.getRecord(j);
					v.addElement(o);
				}
			}
		}
		for (int i=0; i<v.size(); i++){
			selectModel.removeRecord(v.elementAt(i));
		}
	}
	/**
	 * Does nothing when no row is selected.
	 */
	private void switchList(ScrollListPanel list1, AbstractKeyListModel model1, ScrollListPanel list2, AbstractKeyListModel model2){
		if(list1.isSelectionEmpty()){
			return;
		}

		// Indices are read before any change. Each record is added to model2 at once, but removal
		// from model1 waits until the loop ends, since removing row 1 first would shift a selected
		// row 3 to index 2.
		int[] selectRows = list1.getSelectedIndices();
		Vector v = new Vector();
		for(int i=0; i<selectRows.length; i++){
			Object o = model1.getRecord(selectRows[i]);
			v.addElement(o);
			model2.addRecord(o);
			log("Move "+model1.getKeyString(selectRows[i]));
		}

		for(int i=0; i<v.size(); i++){
			model1.removeRecord(v.elementAt(i));
		}
	}
	/**
	 * Moves every record of model1 whose key equals key, not only the first, and reports whether
	 * any was found; records are removed after the scan for the same index reason as in
	 * switchList.
	 */
	private boolean searchKey(String key, ScrollListPanel list1, AbstractKeyListModel model1, ScrollListPanel list2, AbstractKeyListModel model2){
		boolean flg = false;
		String keyStr;
		Vector v = new Vector();
		for (int i=0; i<model1.size(); i++){
			keyStr = model1.getKeyString(i);
			if(keyStr.equals(key)){
				flg = true;
				log("move "+keyStr);
				Object o = model1.getRecord(i);
				v.addElement(o);
				model2.addRecord(o);
			}
		}
		for (int i=0; i<v.size(); i++){
			model1.removeRecord(v.elementAt(i));
		}
		return flg;
	}
	private boolean searchList(String key){
		return searchKey(key, selectList, selectModel, validList, validModel);
	}

//--private class-----------------------------------------------------

	private class InputTextField extends JTextField {
		public InputTextField(){
			// Enables key event delivery, so processKeyEvent runs even with no KeyListener
			// attached.
			enableEvents(AWTEvent.KEY_EVENT_MASK);
		}

		protected void processKeyEvent(KeyEvent e) {
			// Acts only on the release of Enter, once per keystroke; the field is cleared only
			// when something moved, so an unmatched key stays for editing.
			if (KeyEvent.VK_ENTER == e.getKeyCode() && e.getID() == KeyEvent.KEY_RELEASED) {
				log("Key "+getText());
				if(searchList(getText())) setText("");
			}
			// Passing the event on keeps normal typing working.
			super.processKeyEvent(e);
		}
	}
//--common------------------------------------------------------------

	//オーバーライドによって、フォーカスを左項目に変更する
	public void requestFocus() {
	   toLeft.requestFocus();
	}

	private void log(String msg) {
		// Messages are printed only when debugSw is true.
		if (debugSw) {
			System.out.println("[DEBUG] " + msg);
		}
	}
}
