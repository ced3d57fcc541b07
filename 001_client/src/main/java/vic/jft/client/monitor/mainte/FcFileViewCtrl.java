/*
 * Shows one file definition read-only in Swing components. The constructor builds bordered labels,
 * code-switch labels paired with radio panels, and non-editable text fields. init blanks them all
 * and returns the tab pane to its first tab, and setInfo then fills them from an FcrFileInfo.
 * Integer codes become text by indexing the FcConstants arrays, dates go through
 * FcFormatTranslator, and partner-side values use the system encoding from FcUserMng. init should
 * run before each setInfo, because setInfo leaves the record length untouched for variable-length
 * files.
 */
package vic.jft.client.monitor.mainte;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcCtrlBase;
import vic.jft.client.monitor.FcFormatTranslator;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.swing.CodeSwitchLabel;
import vic.jplan.swing.CodeSwitchRadioPanel;

public class FcFileViewCtrl extends FcCtrlBase {
  protected JLabel fileNameEntry;
  protected JLabel sndRcvKbnEntry;
  protected JLabel newRegDateEntry;
  protected JLabel lastUpdDateEntry;
  protected JLabel updCntEntry;

  /**
   * Each partner-side value is a CodeSwitchLabel with a CodeSwitchRadioPanel built over it; init
   * and setInfo both put the switch back to HEX.
   */
  protected CodeSwitchLabel prtFileNameEntry;
  protected CodeSwitchRadioPanel prtFileNameRButtonEntry;

  protected CodeSwitchLabel accessKeyEntry;
  protected CodeSwitchRadioPanel accessKeyRButtonEntry;

  protected CodeSwitchLabel prtFileInfoEntry;
  protected CodeSwitchRadioPanel prtFileInfoRButtonEntry;

  protected JLabel fileAttributeEntry;
  protected JLabel recAttributeEntry;
  protected JLabel recLenEntry;
  protected JLabel compressEntry;

  // 後続連携情報
  protected JTextField phsFileNameEntry;

  /**
   * The f, c and a pairs hold the command and parameter of the follow-on jobs from
   * getExistActionJob, getDiscActionJob and getErrorActionJob respectively.
   */
  protected JTextField fCommandEntry;
  protected JTextField fParameterEntry;

  protected JTextField cCommandEntry;
  protected JTextField cParameterEntry;

  protected JTextField aCommandEntry;
  protected JTextField aParameterEntry;

  protected Border border;

  /**
   * This class adds no tabs. JTabbedPane throws IndexOutOfBoundsException when init selects index
   * 0 on an empty pane, so tabs must be added before init is called.
   */
  protected JTabbedPane tab = new JTabbedPane();

  public FcFileViewCtrl() {
    // ID
    setId(new Integer(FILE));

    // ボーダ
    border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);

    // ファイル名
    fileNameEntry = createBorderedLabel();

    // 送受信区分
    sndRcvKbnEntry = createBorderedLabel();

    // 新規登録日時
    newRegDateEntry = new JLabel();

    // 最終更新日時
    lastUpdDateEntry = new JLabel();

    // 更新回数
    updCntEntry = new JLabel();
    updCntEntry.setHorizontalAlignment(JLabel.RIGHT);

    // 相手先ファイル名
    prtFileNameEntry = new CodeSwitchLabel();
    prtFileNameEntry.setBorder(border);

    prtFileNameRButtonEntry = new CodeSwitchRadioPanel(prtFileNameEntry, CodeSwitchRadioPanel.HEX);

    // 相手先アクセスキー
    accessKeyEntry = new CodeSwitchLabel();
    accessKeyEntry.setBorder(border);


    accessKeyRButtonEntry = new CodeSwitchRadioPanel(accessKeyEntry, CodeSwitchRadioPanel.HEX);

    //相手先フィード情報
    prtFileInfoEntry = new CodeSwitchLabel();
    prtFileInfoEntry.setBorder(border);
    prtFileInfoRButtonEntry = new CodeSwitchRadioPanel(prtFileInfoEntry, CodeSwitchRadioPanel.HEX);

    // ファイル属性
    fileAttributeEntry = createBorderedLabel();

    // レコード属性
    recAttributeEntry = createBorderedLabel();

    // レコード長
    recLenEntry = createBorderedLabel();
    recLenEntry.setHorizontalAlignment(JLabel.RIGHT);

    // 圧縮
    compressEntry = createBorderedLabel();

    // 連携先ファイル名
    phsFileNameEntry = new JTextField(30);
    // Each text field is made read-only and takes a label's background, so it matches the labels
    // around it while long command lines can still be scrolled and selected.
    phsFileNameEntry.setBackground(compressEntry.getBackground());
    phsFileNameEntry.setEditable(false);

    // 正常終了時のアクションコマンド
    fCommandEntry = new JTextField(30);
    fCommandEntry.setBackground(compressEntry.getBackground());
    fCommandEntry.setEditable(false);

    // 正常終了時のアクションパラメータ
    fParameterEntry = new JTextField(30);
    fParameterEntry.setBackground(compressEntry.getBackground());
    fParameterEntry.setEditable(false);

    // 異常終了時のアクションコマンド
    cCommandEntry = new JTextField(30);
    cCommandEntry.setBackground(compressEntry.getBackground());
    cCommandEntry.setEditable(false);

    // 異常終了時のアクションパラメータ
    cParameterEntry = new JTextField(30);
    cParameterEntry.setBackground(compressEntry.getBackground());
    cParameterEntry.setEditable(false);

    // 予期せぬトラブル時のアクションコマンド
    aCommandEntry = new JTextField(30);
    aCommandEntry.setBackground(compressEntry.getBackground());
    aCommandEntry.setEditable(false);

    // 予期せぬトラブル時のアクションパラメータ
    aParameterEntry = new JTextField(30);
    aParameterEntry.setBackground(compressEntry.getBackground());
    aParameterEntry.setEditable(false);
  }

  private JLabel createBorderedLabel() {
    JLabel label = new JLabel();
    label.setBorder(border);
    return label;
  }

  public void init(Object fileName) {
    fileNameEntry.setText(null);
    sndRcvKbnEntry.setText(null);
    newRegDateEntry.setText(null);
    lastUpdDateEntry.setText(null);
    updCntEntry.setText(null);
    // The switches go back to HEX before the labels are blanked, so the next record opens in hex
    // mode.
    prtFileNameRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    accessKeyRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    prtFileInfoRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    prtFileNameEntry.setText(null);
    accessKeyEntry.setText(null);
    prtFileInfoEntry.setText(null);
    fileAttributeEntry.setText(null);
    recAttributeEntry.setText(null);
    recLenEntry.setText(null);
    compressEntry.setText(null);
    phsFileNameEntry.setText("");
    fCommandEntry.setText("");
    fParameterEntry.setText("");
    cCommandEntry.setText("");
    cParameterEntry.setText("");
    aCommandEntry.setText("");
    aParameterEntry.setText("");
    tab.setSelectedIndex(0);
  }

  public void setInfo(Object infoModel) {
    FcrFileInfo info = (FcrFileInfo) infoModel;

    // ファイル名
    fileNameEntry.setText(info.getFileName());
    // 送受信区分
    sndRcvKbnEntry.setText(FcConstants.sndRcvKbn[info.getSndRcvKbn()]);
    // 新規登録日時
    newRegDateEntry.setText(FcFormatTranslator.formatDateString
                            (info.getMasterMngInfo().getNewRegDate()));
    // 最終更新日時
    lastUpdDateEntry.setText(FcFormatTranslator.formatDateString
                             (info.getMasterMngInfo().getLastUpdDate()));
    // 更新回数
    updCntEntry.setText(Integer.toString(info.getMasterMngInfo().getUpdCnt()));
    // 相手先ファイル名
    prtFileNameRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    // 相手先アクセスキー
    accessKeyRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    // 相手先フィード情報
    prtFileInfoRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    // The three switches are forced to HEX and given the current system encoding before any
    // partner text is set, so each record starts in the same mode whatever was toggled for the
    // previous one.
    String encode = ((FcrSystemInfo)FcUserMng.getSystemModel()).toStringEncode();
    prtFileNameRButtonEntry.setEncode(encode);
    accessKeyRButtonEntry.setEncode(encode);
    prtFileInfoRButtonEntry.setEncode(encode);
    prtFileNameEntry.setText(info.getPrtFileName());
    accessKeyEntry.setText(info.getAccessKey());
    prtFileInfoEntry.setText(info.getPrtFileInfo());

    // ファイル属性
    fileAttributeEntry.setText(FcConstants.fileAttribute[info.getFileAttribute()]);
    // レコード属性
    recAttributeEntry.setText(FcConstants.recAttribute[info.getRecAttribute()]);
    // レコード長（可変長でない場合のみ）
    if (! info.isVARFORMAT()) {
      // Variable-length records skip this line, and the field keeps its old text. For example, a
      // fixed record of length 80 followed by a variable one would still show 80 if init were not
      // called in between.
      recLenEntry.setText(Integer.toString(info.getRecLen()));
    }
    // 圧縮
    compressEntry.setText(FcConstants.existence[info.getCompress()]);
    // 連携先ファイル名
    phsFileNameEntry.setText(convToEmp(info.getPhsFileName()));

    // 正常終了時のアクション
    fCommandEntry.setText(convToEmp(info.getExistActionJob().getCommand()));
    fParameterEntry.setText(convToEmp(info.getExistActionJob().getParameter()));
    // 異常終了時のアクション
    cCommandEntry.setText(convToEmp(info.getDiscActionJob().getCommand()));
    cParameterEntry.setText(convToEmp(info.getDiscActionJob().getParameter()));
    // 予期せぬトラブル時のアクション
    aCommandEntry.setText(convToEmp(info.getErrorActionJob().getCommand()));
    aParameterEntry.setText(convToEmp(info.getErrorActionJob().getParameter()));

    // A field narrower than its text can stay scrolled after setText; setting offset 0 shows each
    // command and parameter from its first character.
    fCommandEntry.setScrollOffset(0);
    fParameterEntry.setScrollOffset(0);
    cCommandEntry.setScrollOffset(0);
    cParameterEntry.setScrollOffset(0);
    aCommandEntry.setScrollOffset(0);
    aParameterEntry.setScrollOffset(0);
  }

  public Object getInfo() {
    return null;
  }

  public void reset() {
  }

}
