/*
 * Builds the pieces of a styled log-text editor around a LimitedTextPane supplied by the caller: a
 * scrolling panel, a menu bar described by a token array, a toolbar and a font-colour combo box.
 * All of them share the inner action objects, which act on the shared pane, its document and a
 * lazily created file chooser. Call setLogTextArea first, then getPanel, because getPanel is the
 * only place the document reference is captured. Save, print and clear all read that document.
 */
package vic.jft.client.monitor.logedit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledEditorKit;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcFrame;
import vic.jplan.swing.LimitedTextPane;
import vic.jplan.swing.MenuLoader;
import vic.jplan.swing.MenuToken;

public class FcLogEditCreator implements FcLogEditConstants {
	// アクションの作成
	private FcSaveAction saveAction = new FcSaveAction();
	private FcPrintAction printAction = new FcPrintAction();
	private FcClearAction clearAction = new FcClearAction();
	private FcStringAction strAction = new FcStringAction();
	private ActionListener copyAction = new DefaultEditorKit.CopyAction();
	private ActionListener cutAction = new DefaultEditorKit.CutAction();
	private ActionListener pasteAction = new DefaultEditorKit.PasteAction();
	private FcColorAction colorAction = new FcColorAction();

	/**
	 * Assigned only in getPanel; the save, print and clear actions dereference it, so getPanel
	 * must run before any of them fires.
	 */
	private DefaultStyledDocument doc = null;
	private LimitedTextPane field = null;
	/**
	 * Created on the first save and then kept, so later save dialogs reuse the same chooser and
	 * its current directory.
	 */
	private JFileChooser fileChooser = null;

	private static final MenuToken.Tag ITEM = MenuToken.create("item");
	private static final MenuToken.Tag SEPARATE = MenuToken.create("separate");
	private static final MenuToken.Attribute ACTION = MenuToken.ACTION;
	private static final MenuToken.Attribute COMMAND = MenuToken.COMMAND;
	private static final MenuToken.Attribute ENABLED = MenuToken.ENABLED;
	private static final MenuToken.Attribute MARK = MenuToken.MARK;
	private static final MenuToken.Attribute MNEMONIC = MenuToken.MNEMONIC;
	private static final MenuToken.Attribute SHORTCUT = MenuToken.SHORTCUT;
	private static final MenuToken.Attribute TEXT = MenuToken.TEXT;
	/**
	 * Built during field initialization, so it captures the action objects declared above it; an
	 * action field declared below this array would be stored here as null. Each
	 * MenuToken.create("menu", true) closes the menu opened by the nearest preceding
	 * MenuToken.create("menu").
	 */
	private final Object[] menuDesign = new Object[] { MenuToken.create("menubar"), // メニューバー定義始まり
		MenuToken.create("menu"), // メニュー
		TEXT, "ファイル(F)", MNEMONIC, "f", ITEM, // メニューアイテム
		TEXT, "保存(S)", MNEMONIC, "s", SHORTCUT, "ctrl&s", ACTION, saveAction, SEPARATE, ITEM, TEXT,
		"印刷(P)", MNEMONIC, "p", SHORTCUT, "ctrl&p", ACTION, printAction, SEPARATE, ITEM, TEXT,
		"終了(Q)", MARK, MNEMONIC, "q", SHORTCUT, "ctrl&q", COMMAND, "DISPOSE", MenuToken.create("menu", true), // メニュー定義終わり
		MenuToken.create("menu"), // メニュー
		TEXT, "編集(E)", MNEMONIC, "e", ITEM, // メニューアイテム
		TEXT, "コピー(C)", MNEMONIC, "c", SHORTCUT, "ctrl&c", ACTION, copyAction, ITEM, TEXT,
		"切り取り(X)", MNEMONIC, "x", SHORTCUT, "ctrl&x", ACTION, cutAction, ITEM, TEXT,
		"貼り付け(V)", MNEMONIC, "v", SHORTCUT, "ctrl&v", ACTION, pasteAction, MenuToken.create("menu", true), // メニュー定義終わり
		MenuToken.create("menu"), // メニュー
		TEXT, "表示(V)", MNEMONIC, "v", ITEM, // メニューアイテム
		TEXT, "クリア", ACTION, clearAction, SEPARATE, ITEM, TEXT,
		"最新の情報に更新", MARK, COMMAND, "最新の情報に更新",
		MenuToken.create("menu", true), // メニュー定義終わり
		MenuToken.create("menubar", true)}; // メニューバー定義終わり

	/**
	 * The frame becomes the parent window for the save dialog and for printing.
	 */
	protected FcLogEditCreator(FcFrame frame) {
		saveAction.setFrame(frame);
		printAction.setFrame(frame);
	}

	/**
	 * Must be called before getPanel, which reads this field without a null check.
	 */
	protected void setLogTextArea(LimitedTextPane field) {
		this.field = field;
	}

	public JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// The cast requires the pane to hold a DefaultStyledDocument; any other document type
		// throws ClassCastException here.
		doc = (DefaultStyledDocument) field.getDocument();
		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().add(field);
		panel.add(scroll, BorderLayout.CENTER);
		return panel;
	}

	protected JMenuBar getMenuBar() {
		return (JMenuBar) MenuLoader.load(menuDesign);
	}

	protected Hashtable getMenuBarComponent() {
		return MenuLoader.getMarkedComponent();
	}

	protected JToolBar getToolBar() {
		JToolBar toolBar = new JToolBar();

		JButton printBtn = new JButton("印刷");
		printBtn.addActionListener(printAction);
		toolBar.add(printBtn);
		JButton clearBtn = new JButton("クリア");
		clearBtn.addActionListener(clearAction);
		toolBar.add(clearBtn);
		toolBar.addSeparator();

		// Bold and italic buttons are added only off Unix, while underline is always present.
		if (!FcConstants.isUnix()) {
			JButton boldBtn = new JButton("B");
			boldBtn.addActionListener(strAction);
			toolBar.add(boldBtn);
			JButton italicBtn = new JButton("I");
			italicBtn.addActionListener(strAction);
			toolBar.add(italicBtn);
		}
		JButton uLineBtn = new JButton("U");
		uLineBtn.addActionListener(strAction);
		toolBar.add(uLineBtn);
		toolBar.addSeparator();
		return toolBar;
	}

	protected JComboBox getColorComboBox() {
		Object[] fontColorItems = {"黒", "赤", "緑", "青"};
		JComboBox fontColorEntry = new JComboBox(fontColorItems);
		fontColorEntry.addActionListener(colorAction);

		return fontColorEntry;
	}

	/**
	 * One listener serves all three style buttons and picks the style from the action command,
	 * which for a JButton defaults to its label; renaming "B", "I" or "U" silently disables that
	 * button.
	 */
	class FcStringAction implements ActionListener {
		private ActionListener boldAction = new StyledEditorKit.BoldAction();
		private ActionListener italicAction = new StyledEditorKit.ItalicAction();
		private ActionListener uLineAction = new StyledEditorKit.UnderlineAction();

		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			if ("B".equals(cmd)) {
				boldAction.actionPerformed(e);
			}
			if ("I".equals(cmd)) {
				italicAction.actionPerformed(e);
			}
			if ("U".equals(cmd)) {
				uLineAction.actionPerformed(e);
			}
			// Sets the selection to its own current bounds after the style action has run.
			field.select(field.getSelectionStart(), field.getSelectionEnd());
		}
	}
	class FcSaveAction implements ActionListener {
		private FcFrame frame = null;

		protected void setFrame(FcFrame frame) {
			this.frame = frame;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
			}

			// getSelectedFile is read whatever the dialog result, so the approval check below is
			// what keeps a cancelled dialog from writing to an earlier selection.
			int result = fileChooser.showSaveDialog(frame);
			java.io.File file = fileChooser.getSelectedFile();

			if (file != null) {
				if (result != JFileChooser.APPROVE_OPTION) {
				}
				else {
					FileWriter writer = null;
					try {
						writer = new FileWriter(file);
						// Writes only the plain text of the document, so colours and styles are
						// not saved; FileWriter uses the platform default charset.
						writer.write(doc.getText(0, doc.getLength()));
						writer.close();
						writer = null;
						file = null;
					}
					catch (Exception ex) {
						try {
							if (writer != null) {
								writer.close();
							}
						}
						catch (Exception exThrowAway) {
						}
						writer = null;
						file = null;
						FcErrMsg.showErrorOpt(fileChooser, "ファイル保存中にエラーが発生しました");
					}
				}
			}
		}
	}

	class FcPrintAction implements ActionListener {
		private FcFrame frame = null;

		protected void setFrame(FcFrame frame) {
			this.frame = frame;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Sends the whole document text, with "JFT/Lite" as the third argument; failures
				// are only printed to standard error.
				FcTextPrinter.print(frame, doc.getText(0, doc.getLength()), "JFT/Lite");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class FcClearAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Removing from 0 to the current length empties the document; any exception is
				// ignored.
				doc.remove(0, doc.getLength());
			}
			catch (Exception ex) {
			}
		}
	}

	class FcColorAction implements ActionListener {
		private ActionListener blackListener = new StyledEditorKit.ForegroundAction("black",
			Color.black);
		private ActionListener redListener = new StyledEditorKit.ForegroundAction("red", Color.red);
		private ActionListener greenListener = new StyledEditorKit.ForegroundAction("green",
			Color.green);
		private ActionListener blueListener = new StyledEditorKit.ForegroundAction("blue",
			Color.blue);

		@Override
		public void actionPerformed(ActionEvent e) {
			JComboBox comboBox = (JComboBox) e.getSource();
			// Indices follow the combo items in order: 0 black, 1 red, 2 green, 3 blue. An index
			// of -1 (no selection) falls to default and changes nothing.
			switch (comboBox.getSelectedIndex()) {
				case 0:
					blackListener.actionPerformed(e);
					break;
				case 1:
					redListener.actionPerformed(e);
					break;
				case 2:
					greenListener.actionPerformed(e);
					break;
				case 3:
					blueListener.actionPerformed(e);
					break;
				default:
					break;
			}
			field.select(field.getSelectionStart(), field.getSelectionEnd());
		}
	}
}
