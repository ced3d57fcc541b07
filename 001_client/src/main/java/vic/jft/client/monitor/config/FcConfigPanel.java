/*
 * Builds a tabbed settings screen out of input widgets, list models and button groups that the
 * controller `ctrl` already holds; this class only arranges them and wires their listeners. The
 * constructor fills one small GridBagLayout panel per setting, wraps each in a titled
 * `ObjectBorderPanel`, and groups these into tabs stored back into `ctrl.tbpane`. The management
 * tab is added only when `ctrl.isDispMng()` is true. Three inner listeners later edit `ctrl`'s
 * list models in place: add, delete, move up and move down for download URLs and for IP addresses,
 * plus a guard that disables deleting "localhost". Every `ctrl` field used here must already be
 * built before this constructor runs, and `getOptInfo()` must return an object.
 */
package vic.jft.client.monitor.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcPanel;
import vic.jplan.swing.ObjectBorderPanel;

public class FcConfigPanel extends FcPanel {

   /**
    * Shared with the controller, which owns every widget and model placed here; the inner listener
    * classes read and change its list models through this reference.
    */
   private FcConfigController ctrl;
   
   public FcConfigPanel(FcConfigController ctrl) {
      super();
      this.ctrl = ctrl;
      // Horizontal internal padding given to every cell of the per-setting panels, including the
      // spacer cells.
      final int IPADX = 10;
         
      // One layout instance and one constraints object are reused for every per-setting panel.
      // `setConstraints` stores a copy of the constraints for each component, so changing
      // `dmyGBCon` later does not alter components already registered.
      GridBagLayout dmyGBLayout = new GridBagLayout();
      GridBagConstraints dmyGBCon = new GridBagConstraints();
      dmyGBCon.anchor = GridBagConstraints.WEST;
      dmyGBCon.ipadx = IPADX;
      
      JPanel servPortPanel = new JPanel(dmyGBLayout);
      JPanel cntAddressPanel = new JPanel(dmyGBLayout);
      JPanel cntPortPanel = new JPanel(dmyGBLayout);
      JPanel sessionPanel = new JPanel(dmyGBLayout);
      JPanel jobPanel = new JPanel(dmyGBLayout);
      JPanel servDispPanel = new JPanel(dmyGBLayout);
      JPanel dlUrlPanel = new JPanel(dmyGBLayout);
      JPanel tracePanel = new JPanel(dmyGBLayout);
      JPanel ipAddressPanel = new JPanel(dmyGBLayout);
      
      // Each setting panel follows the same two-row pattern: a description label spanning the
      // whole row with weightx 1, then a blank label (RELATIVE) followed by the input (REMAINDER),
      // which indents the input under the description.
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl1 = new JLabel("画面からサーバへ接続する時のポート番号を設定します。");
      dmyGBLayout.setConstraints(lbl1, dmyGBCon);
      servPortPanel.add(lbl1);
      
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl1 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl1, dmyGBCon);
      servPortPanel.add(dmyLbl1);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.servPortSTF, dmyGBCon);
      servPortPanel.add(ctrl.servPortSTF);
      
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl2 = new JLabel("画面がサーバから受信する時のポート番号を設定します。");
      dmyGBLayout.setConstraints(lbl2, dmyGBCon);
      cntPortPanel.add(lbl2);
      
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl2 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl2, dmyGBCon);
      cntPortPanel.add(dmyLbl2);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.clientPortSTF, dmyGBCon);
      cntPortPanel.add(ctrl.clientPortSTF);

      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl2_2 = new JLabel("画面がサーバから受信する時のＩＰアドレスを設定します(ＮＡＴ変換用)。");
      dmyGBLayout.setConstraints(lbl2_2, dmyGBCon);
      cntAddressPanel.add(lbl2_2);

      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl2_2 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl2_2, dmyGBCon);
      cntAddressPanel.add(dmyLbl2_2);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.clientAddressLTF, dmyGBCon);
      cntAddressPanel.add(ctrl.clientAddressLTF);
      
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      // The session-count label shows the allowed range 1..max taken from the option info, so the
      // text follows whatever limit that object reports. `max` is reused below for the net and job
      // limits.
      int max = ctrl.getOptInfo().getAcceptMax();
      JLabel lbl3 = new JLabel(
            "画面／コマンドとサーバ間の接続セッション数を設定します。" + "（設定可能範囲：1" + "-"
                  + String.valueOf(max) + "）");
      dmyGBLayout.setConstraints(lbl3, dmyGBCon);
      sessionPanel.add(lbl3);
      
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl3 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl3, dmyGBCon);
      sessionPanel.add(dmyLbl3);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.acceptSTF, dmyGBCon);
      sessionPanel.add(ctrl.acceptSTF);
      
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      max = ctrl.getOptInfo().getNetMax();
      JLabel lbl4 = new JLabel("通信セッション数を設定します。" + "（設定可能範囲：1" + "-"
                  + String.valueOf(max) + "）");
      dmyGBLayout.setConstraints(lbl4, dmyGBCon);
      sessionPanel.add(lbl4);
            
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl4 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl4, dmyGBCon);
      sessionPanel.add(dmyLbl4);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.netSTF, dmyGBCon);
      sessionPanel.add(ctrl.netSTF);
      
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      max = ctrl.getOptInfo().getJobMax();
      JLabel lbl5 = new JLabel(
            "同時に実行できる後続アプリケーション数を設定します。" + "（設定可能範囲：1" + "-"
                  + String.valueOf(max) + "）");
      dmyGBLayout.setConstraints(lbl5, dmyGBCon);
      jobPanel.add(lbl5);
      
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl5 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl5, dmyGBCon);
      jobPanel.add(dmyLbl5);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.jobSTF, dmyGBCon);
      jobPanel.add(ctrl.jobSTF);
      
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl6 = new JLabel("サーバが起動中であることを示すダイアログを表示するかどうかを設定します。（Windowsのみ）");
      dmyGBLayout.setConstraints(lbl6, dmyGBCon);
      servDispPanel.add(lbl6);
      
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl6 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl6, dmyGBCon);
      servDispPanel.add(dmyLbl6);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.radioPanel, dmyGBCon);
      servDispPanel.add(ctrl.radioPanel);

      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl8 = new JLabel("サーバのトレースマスクを設定します。");
      dmyGBLayout.setConstraints(lbl8, dmyGBCon);
      tracePanel.add(lbl8);
      
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl8 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl8, dmyGBCon);
      tracePanel.add(dmyLbl8);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.traceServLTF, dmyGBCon);
      tracePanel.add(ctrl.traceServLTF);
      
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl9 = new JLabel("画面のトレースマスクを設定します。");
      dmyGBLayout.setConstraints(lbl9, dmyGBCon);
      tracePanel.add(lbl9);
      
      dmyGBCon.gridwidth = GridBagConstraints.RELATIVE;
      JLabel dmyLbl9 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl9, dmyGBCon);
      tracePanel.add(dmyLbl9);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.traceMoniLTF, dmyGBCon);
      tracePanel.add(ctrl.traceMoniLTF);
      
      // Stacks the URL text field above the scroll pane of the URL list. The FlowLayout panel
      // below then sets the button group to the right of this stack.
      JPanel dwInput = new JPanel(dmyGBLayout);
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.dwnloadUrlLTF, dmyGBCon);
      dwInput.add(ctrl.dwnloadUrlLTF);
         
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.dwScrollPane, dmyGBCon);
      dwInput.add(ctrl.dwScrollPane);

      JPanel dwListPanel = new JPanel();
      dwListPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      dwListPanel.add(dwInput);
      dwListPanel.add(ctrl.dwButton);	
      
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl7 = new JLabel("ダウンロード時の接続先URLの初期値を設定します。");
      dmyGBLayout.setConstraints(lbl7, dmyGBCon);
      dlUrlPanel.add(lbl7);

      dmyGBCon.weightx = 0;
      // Here the spacer spans two columns rather than RELATIVE, because the row's remaining cell
      // holds the composite list panel.
      dmyGBCon.ipadx = IPADX;
      dmyGBCon.gridwidth = 2;
      JLabel dmyLbl7 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl7, dmyGBCon);
      dlUrlPanel.add(dmyLbl7);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(dwListPanel, dmyGBCon);
      dlUrlPanel.add(dwListPanel);
      
      // One listener serves every button in the group and tells them apart by action command text.
      ctrl.dwButton.addAllButtonsActionListener(new _dwButtonActionAdapter());
      
      JPanel ipInput = new JPanel(dmyGBLayout);
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.ipAddressLTF, dmyGBCon);
      ipInput.add(ctrl.ipAddressLTF);
         
      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ctrl.ipScrollPane, dmyGBCon);
      ipInput.add(ctrl.ipScrollPane);

      // Registered only on the IP address list, so the listener can index `ctrl.listModel` with
      // the selection index of the event source.
      ctrl.ipAddressList.addListSelectionListener(new _ListSelectionAdapter());
    
      JPanel ipListPanel = new JPanel();
      ipListPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      ipListPanel.add(ipInput);
      ipListPanel.add(ctrl.ipButton);
      
      dmyGBCon.weightx = 1;
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      JLabel lbl10 = new JLabel("サーバ接続先のＩＰアドレスを設定します。");
      dmyGBLayout.setConstraints(lbl10, dmyGBCon);
      ipAddressPanel.add(lbl10);

      dmyGBCon.weightx = 0;
      dmyGBCon.gridwidth = 2;
      JLabel dmyLbl10 = new JLabel(" ");
      dmyGBLayout.setConstraints(dmyLbl10, dmyGBCon);
      ipAddressPanel.add(dmyLbl10);
      dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      dmyGBLayout.setConstraints(ipListPanel, dmyGBCon);
      ipAddressPanel.add(ipListPanel);
      
      ctrl.ipButton.addAllButtonsActionListener(new _IpButtonActionAdapter());
      
      ObjectBorderPanel panel1 = new ObjectBorderPanel(
            "サーバ接続ポート番号", servPortPanel);
      ObjectBorderPanel panel2 = new ObjectBorderPanel(
         "受信ポート番号", cntPortPanel);
      ObjectBorderPanel panel2_2 = new ObjectBorderPanel(
            "受信ＩＰアドレス", cntAddressPanel);
      ObjectBorderPanel panel3 = new ObjectBorderPanel(
            "セッション数", sessionPanel);
      ObjectBorderPanel panel4 = new ObjectBorderPanel(
            "ＪＯＢ数", jobPanel);
      ObjectBorderPanel panel5 = new ObjectBorderPanel(
            "サーバ状態表示",servDispPanel );
      ObjectBorderPanel panel6 = new ObjectBorderPanel(
          "リモートメンテナンスサイト", dlUrlPanel);
      new ObjectBorderPanel(
          "トレースマスク", tracePanel);
      ObjectBorderPanel panel8 = new ObjectBorderPanel(
          "ＩＰアドレス", ipAddressPanel);
        
      // Stacks the titled panels one per row, with HORIZONTAL fill so each one stretches to the
      // container width.
      JPanel main = new JPanel();
      GridBagConstraints gbCon = new GridBagConstraints();
      gbCon.fill = GridBagConstraints.HORIZONTAL;
      GridBagLayout gbLayout = new GridBagLayout();
      main.setLayout(gbLayout);
      
      gbCon.weightx = 1;
      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel3, gbCon);
      main.add(panel3);
      
      gbCon.weightx = 0;
      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel4, gbCon);
      main.add(panel4);

      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel5, gbCon);
      main.add(panel5);

      // Placing the stack at NORTH keeps it at its preferred height at the top of the tab instead
      // of spreading it over the whole tab height.
      JPanel defTbPanel = new JPanel();
      defTbPanel.setLayout(new BorderLayout());
      defTbPanel.add(main, BorderLayout.NORTH);
      
      JPanel con = new JPanel();
      // Reuses the same GridBagLayout instance as `main`; the layout keeps constraints per
      // component, and each panel here is registered before it is added.
      con.setLayout(gbLayout);
      
      gbCon.weightx = 1;
      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel8, gbCon);
      con.add(panel8);

      gbCon.weightx = 0;
      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel1, gbCon);
      con.add(panel1);
      
      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel2, gbCon);
      con.add(panel2);
      
      gbCon.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(panel2_2, gbCon);
      con.add(panel2_2);
      
      JPanel conTbPanel = new JPanel();
      conTbPanel.setLayout(new BorderLayout());
      conTbPanel.add(con, BorderLayout.NORTH);
      
      JPanel dwPanel = new JPanel();
      dwPanel.setLayout(new BorderLayout());
      dwPanel.add(panel6, BorderLayout.NORTH);
      
      // Assigned into the controller, so the controller reaches the tabs through `ctrl.tbpane`.
      // Tabs are added in display order: configuration, connection, remote maintenance.
      ctrl.tbpane = new JTabbedPane();
      ctrl.tbpane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      ctrl.tbpane.addTab("構成情報", defTbPanel);
      ctrl.tbpane.addTab("接続情報", conTbPanel);
      ctrl.tbpane.addTab("リモートメンテナンス", dwPanel);
      
      // The trace-mask panel appears only on this optional management tab, wrapped in a new titled
      // border here.
      if(ctrl.isDispMng()) {
          JPanel mngTbPanel = new JPanel();
          mngTbPanel.setLayout(new BorderLayout());
          mngTbPanel.add(new ObjectBorderPanel("トレースマスク", tracePanel), BorderLayout.NORTH);

          ctrl.tbpane.addTab("管理情報", mngTbPanel);
      }

      
      this.addComponent(ctrl.tbpane);

   }

   private JPanel makeLayoutPanel(Component cpt) {
      
      JPanel panel = new JPanel(new GridLayout(1,2)); 
      JLabel dmylbl1 = new JLabel(" ");
      panel.add(dmylbl1);
      panel.add(cpt);
      
      return panel;
   }

   /**
    * Handles the download-URL buttons by comparing action command text: add, delete, up (↑), down
    * (↓). Every branch works on `ctrl.dwListModel` and the selection in `ctrl.dwnloadList`. An
    * unmatched command does nothing.
    */
   class _dwButtonActionAdapter implements ActionListener {
	   public void actionPerformed(ActionEvent e) {	
		   String command = e.getActionCommand();
		   if(command.equals("追加")) {
			   String dwnUrl = ctrl.convToNull(ctrl.dwnloadUrlLTF.getText()); 
			   // Returns with no change when `convToNull` yields null for the field text.
			   if(dwnUrl == null) {
				   return;	
			   }
			   // only checks that the input is a well-formed URL
			   try {
				   URL url = new URL(dwnUrl);    
			   } catch(MalformedURLException ex) {
				   // Invalid URL syntax shows a warning on the controller's frame and adds
				   // nothing.
				   FcErrMsg.showWarningOpt(
						   ctrl.frame, "入力された値が不正です");
				   return;
			   }
			   // Inserts right after the selected entry, or at the end when nothing is selected.
			   // For example, with [a, b, c] and index 0 selected the new entry goes to index 1 →
			   // [a, new, b, c]. With no selection it goes to index 3.
			   int addIndx = ctrl.dwnloadList.getSelectedIndex();
			   if(addIndx < 0) {
				   addIndx = ctrl.dwListModel.size();
			   } else {
				   addIndx += 1;
			   }
			   // The duplicate check and the insertion use the raw field text, not the
			   // `convToNull` result. Rejecting duplicates keeps every entry unique, which the
			   // move logic below depends on.
			   String addtxt = ctrl.dwnloadUrlLTF.getText();
			   if(ctrl.dwListModel.contains(addtxt)) { return; }
			   ctrl.dwListModel.add(addIndx, addtxt);
	
			   // Clearing the selection makes the next add append at the end unless the user
			   // selects an entry again.
			   ctrl.dwnloadList.clearSelection();
		   } else if(command.equals("削除")) {
			   int delIndx = ctrl.dwnloadList.getSelectedIndex();
			   if(delIndx < 0) {
				   return;
			   }
			   ctrl.dwListModel.remove(delIndx);
		   } else if(command.equals("上へ（↑）")) {
			   int upIndx = ctrl.dwnloadList.getSelectedIndex();
			   // Index 0 cannot move up, and -1 means nothing is selected; both leave the list
			   // unchanged.
			   if(upIndx <= 0) {
				   return;
			   }
			   int preIndx = upIndx - 1;
			   // Moves the entry up by inserting a copy one slot earlier, then removing the later
			   // copy found by `lastIndexOf`. For example, [a, b, c] with c selected: add at 1 →
			   // [a, c, b, c]; lastIndexOf(c) = 3 → [a, c, b]. This relies on entries being
			   // unique.
			   String updata = (String)ctrl.dwListModel.get(upIndx);
			   ctrl.dwListModel.add(preIndx, updata);
			   ctrl.dwListModel.remove(ctrl.dwListModel.lastIndexOf(updata));
			   // Reselects the moved entry by value and scrolls the list to show it.
			   ctrl.dwnloadList.setSelectedValue(updata, true);
		   } else if(command.equals("下へ（↓）")) {
			   int dwIndx = ctrl.dwnloadList.getSelectedIndex();
			   if(dwIndx < 0) { return; }
			   String dwdata = (String)ctrl.dwListModel.get(dwIndx);
			   // The last entry is detected by value, not by index, which relies on entries being
			   // unique.
			   if(dwdata.equals((String)ctrl.dwListModel.lastElement())) { return; }
			   int nxtIndx = dwIndx + 1;
			   String nxtdata = (String)ctrl.dwListModel.get(nxtIndx);
			   // Moves the selected entry down by inserting a copy of its successor before it,
			   // then removing the successor's later copy. For example, [a, b, c] with a selected:
			   // add b at 0 → [b, a, b, c]; lastIndexOf(b) = 2 → [b, a, c].
			   ctrl.dwListModel.add(dwIndx, nxtdata);
			   ctrl.dwListModel.remove(ctrl.dwListModel.lastIndexOf(nxtdata));
			   ctrl.dwnloadList.setSelectedValue(dwdata, true);
		   }   
	   }
   }   
   
   
   
   /**
    * Same add, delete and move logic as the URL handler, applied to `ctrl.listModel` and
    * `ctrl.ipAddressList`. The difference is that added text is checked only through `convToNull`,
    * with no format validation.
    */
   class _IpButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {	
			String command = e.getActionCommand();
			if(command.equals("追加")) {
				if (ctrl.convToNull(ctrl.ipAddressLTF.getText()) == null) { return; } 
				int addIndx = ctrl.ipAddressList.getSelectedIndex();
				if(addIndx < 0) {
					addIndx = ctrl.listModel.size();
				} else {
					addIndx += 1;
				}
				String addtxt = ctrl.ipAddressLTF.getText();
				// Duplicates are rejected, so entries stay unique as the move branches require.
				if(ctrl.listModel.contains(addtxt)) { return; }
				ctrl.listModel.add(addIndx, addtxt);
	
				ctrl.ipAddressList.clearSelection();
			} else if(command.equals("削除")) {
				int delIndx = ctrl.ipAddressList.getSelectedIndex();
				if(delIndx < 0) {
					return;
				}
				ctrl.listModel.remove(delIndx);
			} else if(command.equals("上へ（↑）")) {
				int upIndx = ctrl.ipAddressList.getSelectedIndex();
				if(upIndx <= 0) {
					return;
				}
				int preIndx = upIndx - 1;
				String updata = (String)ctrl.listModel.get(upIndx);
				ctrl.listModel.add(preIndx, updata);
				// Same insert-then-remove move as in the URL handler. For example, [x, y] with y
				// selected: [y, x, y] → remove index 2 → [y, x].
				ctrl.listModel.remove(ctrl.listModel.lastIndexOf(updata));
				ctrl.ipAddressList.setSelectedValue(updata, true);
			} else if(command.equals("下へ（↓）")) {
				int dwIndx = ctrl.ipAddressList.getSelectedIndex();
				if(dwIndx < 0) { return; }
				String dwdata = (String)ctrl.listModel.get(dwIndx);
				if(dwdata.equals((String)ctrl.listModel.lastElement())) { return; }
				int nxtIndx = dwIndx + 1;
				String nxtdata = (String)ctrl.listModel.get(nxtIndx);
				ctrl.listModel.add(dwIndx, nxtdata);
				// Removes the successor's later copy, leaving the selected entry one slot lower.
				// The selection is then restored by value.
				ctrl.listModel.remove(ctrl.listModel.lastIndexOf(nxtdata));
				ctrl.ipAddressList.setSelectedValue(dwdata, true);
			}
		}
   }
   
   /**
    * Enables or disables the IP list's delete button based on the selected entry, so that
    * "localhost" cannot be deleted through the button.
    */
   class _ListSelectionAdapter implements ListSelectionListener {
	   public void valueChanged(ListSelectionEvent e) {
		JList list = (JList)e.getSource();
		int indx = list.getSelectedIndex();
		// When the selection is cleared (index -1), the delete button keeps its previous enabled
		// state.
		if(indx < 0) {
			return;
		}
		String txt = (String)ctrl.listModel.get(indx);
		// Only an exact, case-sensitive match of "localhost" disables delete; any other entry
		// enables it again.
		if(txt.equals("localhost")) {
			ctrl.ipButton.setButtonEnabled("削除", false);
		} else {
			ctrl.ipButton.setButtonEnabled("削除", true);
		}
	   }
   }


}
