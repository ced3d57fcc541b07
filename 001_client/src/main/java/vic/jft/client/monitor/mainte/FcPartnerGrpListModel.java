/*
 * List model for DualListPanel in which each row's key is the record's toString text.
 */
package vic.jft.client.monitor.mainte;

import vic.jplan.swing.AbstractKeyListModel;

// 相手先一覧 DualListPanel 組み込み時のモデルクラス
public class FcPartnerGrpListModel
                  extends AbstractKeyListModel {
  public void addListData(Object rec){
    addElement(rec);
  }

  public String getKeyString (int row) {
    return getRecord(row).toString();
  }

}
