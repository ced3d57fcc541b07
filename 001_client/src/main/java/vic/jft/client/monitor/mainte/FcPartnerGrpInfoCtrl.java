/*
 * Edits one partner group. init clears the name field, the dual list and two cached lists, setInfo
 * fills them from a tree node, getInfo maps the name to the member list, and reset restores the
 * cached state. validModel holds the group's members and is what getInfo reports, and selectModel
 * holds the other partners.
 */
package vic.jft.client.monitor.mainte;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jplan.swing.DualListPanel;
import vic.jplan.swing.LimitedTextField;

public class FcPartnerGrpInfoCtrl extends FcMainteCtrlBase {
  protected LimitedTextField pGrpNameEntry;
  protected DualListPanel shortCutEntry;
  private FcPartnerGrpListModel selectModel;
  private FcPartnerGrpListModel validModel;
  private Vector initValidList;
  private Vector initSelectList;
  /**
   * setInfo captures this name in 更新 mode so that reset can restore it.
   */
  private String pgName = "";
  protected Integer id = new Integer(PARTNER_GRP);

  public FcPartnerGrpInfoCtrl() {
    setId(id);

    pGrpNameEntry = new LimitedTextField(32, 33, -1);

    selectModel = new FcPartnerGrpListModel();
    validModel = new FcPartnerGrpListModel();
    shortCutEntry = new DualListPanel(validModel, selectModel);
    shortCutEntry.setSelectionMode(2);
    shortCutEntry.setSortEnabled(true);
    shortCutEntry.setListHeader("未登録相手先一覧","登録済相手先一覧");
    shortCutEntry.make();

    // Snapshots of both lists as first filled, used by reset; initValidList also keeps members out
    // of the other list.
    initValidList = new Vector();
    initSelectList = new Vector();

  }

  // 初期化
  public void init(Object command) {
    super.init(command);
    // 登録項目に null を設定
    pGrpNameEntry.setText(null);
    shortCutEntry.clearDualList();
    // 相手先一覧キャッシュクリア
    initValidList.removeAllElements();
    // setInfo only appends, so these clears must come first, or names from the previous group
    // would repeat.
    initSelectList.removeAllElements();

  }

  // 更新の場合はグループ所属の相手先と未所属の相手先を、
  // 挿入の場合は全相手先を一覧に設定する
  public void setInfo(Object infoModel) {
    TreeNode node = (TreeNode)infoModel;
    if(command.equals("更新")) {
       pgName  = node.toString();
       pGrpNameEntry.setText(pgName);
       int count = node.getChildCount();
       for(int i=0; i < count; i++) {
         String childName = node.getChildAt(i).toString();
         validModel.addRecord(childName);
         initValidList.addElement(childName);
       }
       // The group's own children are now recorded as members, so the loop moves up and scans the
       // group's siblings. For 挿入 the node passed in is already that level.
       node = node.getParent();
    }

    int count = node.getChildCount();
    for(int i=0; i < count; i++) {
      TreeNode child = node.getChildAt(i);
      // Only nodes that disallow children count as partners, so sibling groups are skipped. For
      // example, with partners P1, P2, P3 and group G holding P1, updating G lists P1 as a member
      // and P2 and P3 as others.
      if(!child.getAllowsChildren()){
        String childName = child.toString();
        if("挿入".equals(command)){
          selectModel.addRecord(childName);
          initSelectList.addElement(childName);
        } else if("更新".equals(command)){
          if(!initValidList.contains(childName)){
            selectModel.addRecord(childName);
            initSelectList.addElement(childName);
          }
        }
      }
    }
  }

  // 登録項目情報を返す
  public Object getInfo() {
    if (pGrpNameEntry.getText().equals(null) ||
        pGrpNameEntry.getText().equals("")) {
      pGrpNameEntry.requestFocus();
      return null;
    } else {
      String pgName = pGrpNameEntry.getText();
      Vector v = new Vector();

      int count = validModel.size();
      for (int i=0; i<count; i++) {
        v.addElement(validModel.getRecord(i).toString());
      }

      // The result has a single entry, e.g. "G" mapped to [P1, P4] after P4 has been moved into
      // the member list.
      Hashtable hashtable = new Hashtable();
      hashtable.put(pgName, v);
      return hashtable;
    }
  }

  // リセット
  public void reset(){
     if(mode.equals("更新")){
       pGrpNameEntry.setText(pgName);
     }else{
       pGrpNameEntry.setText(null);
     }
     validModel.removeInformation();
     validModel.addInformation(initValidList);
     selectModel.removeInformation();
     selectModel.addInformation(initSelectList);
  }
}
