/*
 * Builds the user group maintenance form from entry components that the shared control object
 * owns, and enables or disables two of them as the user changes choices. The constructor lays out
 * a key section with the group name and a detail section with the remaining settings. Both
 * sections sit on one GridBagLayout whose width is divided by a row of 34 empty labels. The two
 * sections are stacked vertically and added to this panel. The panel also listens to the
 * retry-count radio buttons and the multi-file combo box, and toggles the retry-count field and
 * the retransmit field in response.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcPanel;

/**
 * User Group Information Panel class.
 * This class shows the User Group Information.
 */
public class FcUserGrpInfoPanel
    extends FcPanel
    implements FcUserGrpConstants, ActionListener, ItemListener
{
    /**
     * Holds the entry components that the constructor places and the listeners enable or disable;
     * the panel reads them directly as fields.
     */
    private FcUserGrpInfoCtrl ctrl;

    /**
     * Wraps several entries with a suffix label or with a radio group into small BorderLayout
     * panels, so that each wrapped pair occupies one grid cell. It must run after the control has
     * created its entry components, because it dereferences them immediately.
     */
    public FcUserGrpInfoPanel(FcUserGrpInfoCtrl ctrl)
    {
        // Suffix text is shown after the retry count and interval fields. COLCNT is the number of
        // invisible grid columns; the *_DMY padding and insets keep the filler row thin, while the
        // others space the visible rows.
        String SUFFIX_CNT      = " 回";
        String SUFFIX_MIN      = " 分";
        int    COLCNT          = 34;
        int    IPADX           = 10;
        int    IPADY           = 3;
        int    IPADX_DMY       = 3;
        int    IPADY_DMY       = 0;
        int    GRIDWIDTH_TTL   = 10;
        Insets INSETS          = new Insets(2,5,2,0);
        Insets INSETS_DMY      = new Insets(0,5,0,0);


        this.ctrl = ctrl;
        // In each wrapper the entry stays at its preferred width on the WEST side, and the label
        // or nested panel fills the CENTER.
        JPanel userGrpNamePanel           = new JPanel(new BorderLayout());
        JPanel stationCodePanel           = new JPanel(new BorderLayout());
        JPanel maxRetryCntPanel           = new JPanel(new BorderLayout());
        JPanel maxRetryCntInputRadioPanel = new JPanel(new BorderLayout());
        JPanel retryIntervalPanel         = new JPanel(new BorderLayout());
        userGrpNamePanel.add(ctrl.userGrpNameEntry,BorderLayout.WEST);
        userGrpNamePanel.add(new JLabel(" 半角英数字 32桁以内"),BorderLayout.CENTER);
        stationCodePanel.add(ctrl.stationCodeEntry,BorderLayout.WEST);
        stationCodePanel.add(ctrl.stationCodeRButtonEntry,BorderLayout.CENTER);
        maxRetryCntPanel.add(ctrl.maxRetryCntEntry,BorderLayout.WEST);
        maxRetryCntPanel.add(new JLabel(SUFFIX_CNT),BorderLayout.CENTER);
        maxRetryCntInputRadioPanel.add(ctrl.maxRetryCntInputRadioEntry,
                                       BorderLayout.WEST);
        maxRetryCntInputRadioPanel.add(maxRetryCntPanel,BorderLayout.CENTER);
        retryIntervalPanel.add(ctrl.retryIntervalEntry,BorderLayout.WEST);
        retryIntervalPanel.add(new JLabel(SUFFIX_MIN),BorderLayout.CENTER);

        // One GridBagLayout instance serves both keyGBPanel and dtlGBPanel. This works because
        // setConstraints stores a copy per component, so the single mutable constraints object can
        // be edited and reused before every add.
        GridBagLayout dmyGBLayout = new GridBagLayout();
        GridBagConstraints dmyGBCon = new GridBagConstraints();
        dmyGBCon.anchor = GridBagConstraints.WEST;
        dmyGBCon.ipadx  = IPADX;

        JPanel keyGBPanel   = new JPanel(dmyGBLayout);
        JPanel dtlGBPanel   = new JPanel(dmyGBLayout);
        JPanel keyBdrPanel  = new JPanel(new BorderLayout());
        JPanel dtlBdrPanel  = new JPanel(new BorderLayout());
        Border etchedBorder = BorderFactory.createEtchedBorder();
        Border emptyBorder  = BorderFactory.createEmptyBorder(0,2,0,2);

        // The key section gets only a thin empty border, while the detail section is framed with
        // an etched border.
        FcPanel keyBorderPanel = new FcPanel();
        FcPanel dtlBorderPanel = new FcPanel();
        keyBorderPanel.setBorder(emptyBorder);
        dtlBorderPanel.setBorder(etchedBorder);

        JPanel    dtlBoxPanel = new JPanel();
        BoxLayout boxLayout   = new BoxLayout(dtlBoxPanel, BoxLayout.Y_AXIS);
        dtlBoxPanel.setLayout(boxLayout);

        JLabel ttlUserGrpName        = new JLabel("ユーザグループ名");
        JLabel ttlInitMonitorMode    = new JLabel("初期画面表示モード");
        JLabel ttlFileExistTiming    = new JLabel("ファイル成立タイミング");
        JLabel ttlProcedureType      = new JLabel("手順タイプ");
        JLabel ttlStationCode        = new JLabel("デフォルト当方センタコード");
        JLabel ttlRetransmit         = new JLabel("再送区分");
        JLabel ttlCompress           = new JLabel("圧縮区分");
        JLabel ttlMultiFile          = new JLabel("マルチファイル区分");
        JLabel ttlMaxRetryCnt        = new JLabel("MAXリトライ回数");
        JLabel ttlRetryInterval      = new JLabel("再送インターバル時間");

        //Key
        dmyGBCon.weightx   = 1.0;
        // Because every column has a horizontal weight of 1.0, extra width is spread evenly across
        // all the filler columns rather than given to one cell.
        dmyGBCon.weighty   = 1.0;
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill      = GridBagConstraints.HORIZONTAL;
        dmyGBCon.insets    = INSETS_DMY;
        dmyGBCon.ipady     = IPADY_DMY;

        // Adds COLCNT empty labels, one column each, with the last one set to REMAINDER to close
        // the row. This fixes a 34-column grid of equal weight, so the gridwidth values used
        // afterwards act as proportions of the panel width.
        JLabel dmyKey[] = new JLabel[COLCNT];
        int index;
        for(index = 0; index<COLCNT; index++)
        {
            dmyKey[index]=new JLabel("");
            dmyKey[index].setBorder(emptyBorder);
            if(index == COLCNT-1)
            {
                dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
            }
            dmyGBLayout.setConstraints(dmyKey[index],dmyGBCon);
            keyGBPanel.add(dmyKey[index]);
        }

        // The constraints switch from the filler settings to those for visible rows: the cells
        // fill both ways and use the normal insets and padding.
        dmyGBCon.fill      = GridBagConstraints.BOTH;
        dmyGBCon.insets    = INSETS;
        dmyGBCon.ipady     = IPADY;
        // The key row spans 6 columns for the title, 27 for the name panel, and the remainder (1
        // column) for an empty label, which matches the 34-column grid.
        dmyGBCon.gridwidth = 6;
        dmyGBLayout.setConstraints(ttlUserGrpName,dmyGBCon);
        keyGBPanel.add(ttlUserGrpName);

        dmyGBCon.gridwidth = 27;
        dmyGBLayout.setConstraints(userGrpNamePanel,dmyGBCon);
        keyGBPanel.add(userGrpNamePanel);

        // An empty trailing label with REMAINDER ends the row, so the next component added starts
        // on a new line.
        JLabel lstUserGrpName = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstUserGrpName,dmyGBCon);
        keyGBPanel.add(lstUserGrpName);

        keyBdrPanel.add(keyGBPanel,BorderLayout.NORTH);
        keyBorderPanel.addComponent(keyBdrPanel);

        //Detail
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill      = GridBagConstraints.HORIZONTAL;
        dmyGBCon.insets    = INSETS_DMY;
        dmyGBCon.ipady     = IPADY_DMY;

        // Before this loop, gridwidth is set back to 1 because the key section left it at
        // REMAINDER. Without that reset, each detail filler label would occupy a whole row and the
        // column grid would not form.
        JLabel dmyDtl[] = new JLabel[COLCNT];
        for(index = 0; index<COLCNT; index++)
        {
            dmyDtl[index]=new JLabel("");
            dmyDtl[index].setBorder(emptyBorder);
            if(index == COLCNT-1)
            {
                dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
            }
            dmyGBLayout.setConstraints(dmyDtl[index],dmyGBCon);
            dtlGBPanel.add(dmyDtl[index]);
        }

        dmyGBCon.fill      = GridBagConstraints.BOTH;
        dmyGBCon.insets    = INSETS;
        dmyGBCon.ipady     = IPADY;
        // Every detail row gives its title GRIDWIDTH_TTL columns, then the field gets 7, 16, 3 or
        // 20 columns. The trailing label takes what is left; for example, 34 - 10 - 7 leaves 17
        // columns.
        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlInitMonitorMode,dmyGBCon);
        dtlGBPanel.add(ttlInitMonitorMode);

        dmyGBCon.gridwidth = 7;
        dmyGBLayout.setConstraints(ctrl.initMonitorModeEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.initMonitorModeEntry);

        JLabel lstInitMonitorMode = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstInitMonitorMode,dmyGBCon);
        dtlGBPanel.add(lstInitMonitorMode);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlFileExistTiming,dmyGBCon);
        dtlGBPanel.add(ttlFileExistTiming);

        dmyGBCon.gridwidth = 7;
        dmyGBLayout.setConstraints(ctrl.fileExistTimingEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.fileExistTimingEntry);

        JLabel lstFileExistTiming = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstFileExistTiming,dmyGBCon);
        dtlGBPanel.add(lstFileExistTiming);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlProcedureType,dmyGBCon);
        dtlGBPanel.add(ttlProcedureType);

        dmyGBCon.gridwidth = 7;
        dmyGBLayout.setConstraints(ctrl.procedureTypeEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.procedureTypeEntry);

        JLabel lstProcedureType = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstProcedureType,dmyGBCon);
        dtlGBPanel.add(lstProcedureType);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlStationCode,dmyGBCon);
        dtlGBPanel.add(ttlStationCode);

        dmyGBCon.gridwidth = 16;
        dmyGBLayout.setConstraints(stationCodePanel,dmyGBCon);
        dtlGBPanel.add(stationCodePanel);

        JLabel lstStationCode = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstStationCode,dmyGBCon);
        dtlGBPanel.add(lstStationCode);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlMultiFile,dmyGBCon);
        dtlGBPanel.add(ttlMultiFile);

        dmyGBCon.gridwidth = 3;
        dmyGBLayout.setConstraints(ctrl.multiFileEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.multiFileEntry);

        JLabel lstMultiFile = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstMultiFile,dmyGBCon);
        dtlGBPanel.add(lstMultiFile);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlRetransmit,dmyGBCon);
        dtlGBPanel.add(ttlRetransmit);

        dmyGBCon.gridwidth = 3;
        dmyGBLayout.setConstraints(ctrl.retransmitEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.retransmitEntry);

        JLabel lstRetransmit = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstRetransmit,dmyGBCon);
        dtlGBPanel.add(lstRetransmit);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlCompress,dmyGBCon);
        dtlGBPanel.add(ttlCompress);

        dmyGBCon.gridwidth = 3;
        dmyGBLayout.setConstraints(ctrl.compressEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.compressEntry);

        JLabel lstCompress = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstCompress,dmyGBCon);
        dtlGBPanel.add(lstCompress);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlMaxRetryCnt,dmyGBCon);
        dtlGBPanel.add(ttlMaxRetryCnt);

        dmyGBCon.gridwidth = 20;
        dmyGBLayout.setConstraints(maxRetryCntInputRadioPanel,dmyGBCon);
        dtlGBPanel.add(maxRetryCntInputRadioPanel);

        JLabel lstMaxRetryCntInputRadio = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstMaxRetryCntInputRadio,dmyGBCon);
        dtlGBPanel.add(lstMaxRetryCntInputRadio);

        // A single-space title label fills the title column, so the second retry radio lines up
        // under the first in the field column.
        JLabel ttlMaxRetryCntInfRadio = new JLabel(" ");
        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlMaxRetryCntInfRadio,dmyGBCon);
        dtlGBPanel.add(ttlMaxRetryCntInfRadio);

        dmyGBCon.gridwidth = 20;
        dmyGBLayout.setConstraints(ctrl.maxRetryCntInfRadioEntry,dmyGBCon);
        dtlGBPanel.add(ctrl.maxRetryCntInfRadioEntry);

        JLabel lstMaxRetryCntInfRadio = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstMaxRetryCntInfRadio,dmyGBCon);
        dtlGBPanel.add(lstMaxRetryCntInfRadio);

        dmyGBCon.gridwidth = GRIDWIDTH_TTL;
        dmyGBLayout.setConstraints(ttlRetryInterval,dmyGBCon);
        dtlGBPanel.add(ttlRetryInterval);

        dmyGBCon.gridwidth = 20;
        dmyGBLayout.setConstraints(retryIntervalPanel,dmyGBCon);
        dtlGBPanel.add(retryIntervalPanel);

        JLabel lstRetryInterval = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstRetryInterval,dmyGBCon);
        dtlGBPanel.add(lstRetryInterval);

        dtlBdrPanel.add(dtlGBPanel,BorderLayout.NORTH);

        dtlBorderPanel.addComponent(dtlBdrPanel);

        dtlBoxPanel.add(keyBorderPanel);
        dtlBoxPanel.add(dtlBorderPanel);

        // The key section goes above the detail section in the Y-axis box, and that box becomes
        // this panel's content.
        this.addComponent(dtlBoxPanel);

        // Both retry radios report to actionPerformed, and the multi-file combo reports to
        // itemStateChanged. The constructor does not set the initial enabled state of the
        // dependent fields.
        ctrl.maxRetryCntInputRadioEntry.addActionListener(this);
        ctrl.maxRetryCntInfRadioEntry.addActionListener(this);
        ctrl.multiFileEntry.addItemListener(this);
    }

    /**
     * The retry-count field is enabled only when the clicked radio's action command equals "回数指定";
     * any other radio disables it.
     */
    public void actionPerformed(ActionEvent e)
    {
        ctrl.maxRetryCntEntry.setEnabled(e.getActionCommand().equals("回数指定"));
    }

    /**
     * The retransmit entry is enabled only while the multi-file choice equals
     * FcConstants.existence[0]; any other selection disables it.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events are handled. A change of choice also fires a DESELECTED event for
        // the old item, and handling that event would act on the wrong value.
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
            String multiFile=(String)((JComboBox)e.getSource()).getSelectedItem();
            // A null selection is treated as "" so that the equals check cannot throw. Since ""
            // does not match the existence value, the retransmit entry ends up disabled.
            if(multiFile == null)
            {
                multiFile = "";
            }
            ctrl.retransmitEntry.setEnabled(multiFile.equals(FcConstants.existence[0]));
        }
    } 
}
