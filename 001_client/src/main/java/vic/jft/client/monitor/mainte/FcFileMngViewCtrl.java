/*
 * Shows one FcrFileMngInfo record read-only. The constructor builds a bordered label or field for
 * each attribute. setInfo fills them: it maps codes to text through the FcConstants arrays, takes
 * status text from FcStsConstants, and formats dates with FcFormatTranslator. reset blanks them
 * all. getInfo returns null, so nothing shown here is read back. init ignores its command and only
 * selects the first tab of tab.
 */
package vic.jft.client.monitor.mainte;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcCtrlBase;
import vic.jft.client.monitor.FcFormatTranslator;
import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.swing.CodeSwitchLabel;
import vic.jplan.swing.CodeSwitchRadioPanel;

/**
 * ファイル管理表示コントローラー
 */
public class FcFileMngViewCtrl
    extends FcCtrlBase
{
//*****************************************************************************
// local variable
//*****************************************************************************

    protected JLabel            partnerNameEntry;
    /**
     * These fields are protected, so subclasses can place them in a layout; this class only
     * creates and fills them.
     */
    protected JLabel            fileNameEntry;
    protected JLabel            sndRcvKbnEntry;
    protected JLabel            directionEntry;
    protected JLabel            regDateTimeEntry;
    /**
     * Each CodeSwitchLabel is paired with the CodeSwitchRadioPanel built on it in the constructor.
     * setInfo and reset switch that panel back to HEX before setting text.
     */
    protected CodeSwitchLabel       prtFileNameEntry;
    protected CodeSwitchRadioPanel  prtFileNameRButtonEntry;
    protected CodeSwitchLabel       accessKeyEntry;
    protected CodeSwitchRadioPanel  accessKeyRButtonEntry;
    /**
     * A JTextField rather than a label, which lets a long physical path scroll inside its 20
     * columns.
     */
    protected JTextField            phsFileNameEntry;
    protected JLabel            stsEntry;
    protected JLabel            detailCodeEntry;
    protected JLabel            retransHandleEntry;
    protected JLabel            actDateTimeEntry;
    protected JLabel            comStartDateTimeEntry;
    protected JLabel            comEndDateTimeEntry;
    protected JLabel            recCntEntry;
    protected JLabel            textCntEntry;
    protected JLabel            retryRemainCntEntry;
    protected JLabel ipAddressEntry;
    protected JLabel            jobStsEntry;
    protected JLabel            jobStartDateTimeEntry;
    protected JLabel            jobEndDateTimeEntry;
    protected JLabel            userInfoEntry;
    /**
     * One border shared by every bordered component. The constructor assigns it first, because
     * createBorderedLabel reads it; a label made earlier would get a null border, which means no
     * border.
     */
    protected Border            border;
    /**
     * init calls setSelectedIndex(0) on this pane, which needs at least one tab; JTabbedPane
     * throws IndexOutOfBoundsException when the pane is empty.
     */
    protected JTabbedPane tab = new JTabbedPane();

//*****************************************************************************
// constructor
//*****************************************************************************


    /**
     * コンストラクタ
     */
    public FcFileMngViewCtrl(){
        // Registers under FILE_MNG, the same id that FcFileMngInfoCtrl uses.
        setId( new Integer(FILE_MNG) );

        // 各種ボーダーを作成する
        border = BorderFactory.createBevelBorder(1);

        // 相手先名
        partnerNameEntry        = createBorderedLabel();

        // ファイル名
        fileNameEntry           = createBorderedLabel();

        // 集配信区分
        sndRcvKbnEntry          = createBorderedLabel();

        // 起動方向
        directionEntry          = createBorderedLabel();

        // 登録日時
        regDateTimeEntry        = createBorderedLabel();

        // 印刷出力ファイル名
        prtFileNameEntry        = new CodeSwitchLabel();
        // This is the same bevel border the plain labels get.
        prtFileNameEntry.setBorder(border);
        // HEX is the starting code for the print file name display.
        prtFileNameRButtonEntry = new CodeSwitchRadioPanel(prtFileNameEntry, CodeSwitchRadioPanel.HEX);

        // アクセスキー
        accessKeyEntry          = new CodeSwitchLabel();
        accessKeyEntry.setBorder(border);
        accessKeyRButtonEntry   = new CodeSwitchRadioPanel(accessKeyEntry, CodeSwitchRadioPanel.HEX);

        // 物理ファイル名
        phsFileNameEntry        = new JTextField(20);
        // Read-only, with the label background copied, so it matches the surrounding labels
        // instead of looking like an input box.
        phsFileNameEntry.setEditable(false);
        phsFileNameEntry.setBackground(accessKeyEntry.getBackground());

        // ステータス
        stsEntry                = createBorderedLabel();

        // 詳細コード(情報)
        detailCodeEntry         = createBorderedLabel();

        // 再送制御
        retransHandleEntry      = createBorderedLabel();

        // 再送日時
        actDateTimeEntry        = createBorderedLabel();

        // 前回通信開始日時
        comStartDateTimeEntry   = createBorderedLabel();

        // 前回通信終了日時
        comEndDateTimeEntry     = createBorderedLabel();

        // 送受信済レコード数
        recCntEntry             = createBorderedLabel();
        // The three count fields are right-aligned, as numbers usually are.
        recCntEntry.setHorizontalAlignment(SwingConstants.RIGHT);

        // 同送済テキスト数
        textCntEntry            = createBorderedLabel();
        textCntEntry.setHorizontalAlignment(SwingConstants.RIGHT);

        // 残エラー再送回数
        retryRemainCntEntry     = createBorderedLabel();
        retryRemainCntEntry.setHorizontalAlignment(SwingConstants.RIGHT);

        // 相手先IPアドレス
        ipAddressEntry          = createBorderedLabel();

        // JOBステータス
        jobStsEntry             = createBorderedLabel();

        // JOB開始日時
        jobStartDateTimeEntry   = createBorderedLabel();

        // JOB終了日時
        jobEndDateTimeEntry     = createBorderedLabel();

        // ユーザ情報
        userInfoEntry           = createBorderedLabel();
    }


    /**
     * ラベルを生成する。(ボーダー付き)
     */
    private JLabel createBorderedLabel(){
        // Every call returns a new label carrying the shared border.
        JLabel label = new JLabel();
        label.setBorder(border);
        return label;
    }

//*****************************************************************************
// override
//*****************************************************************************

    /**
     * 保守ダイアログを初期化する
     *
     * @param cmd               コマンド
     */
    @Override
    public void init(Object cmd){
        // コマンドは使用しない
        tab.setSelectedIndex(0);
    }

    /**
     * コントローラーに情報を設定する。
     *
     * @param infoModel ファイル管理情報
     */
    @Override
    public void setInfo(Object infoModel){
        // 型を合わせる
        FcrFileMngInfo info = (FcrFileMngInfo)infoModel;

        // 相手先名を設定する
        partnerNameEntry.setText(info.getPartnerName());

        // ファイル名を設定する
        fileNameEntry.setText(info.getFileName());

        // 集配信区分を設定する
        sndRcvKbnEntry.setText(
            FcConstants.sndRcvKbn[info.getSndRcvKbn()]
        );

        // 起動方向を設定する
        directionEntry.setText(
            FcConstants.direction[info.getDirection()]
        );

        // 登録日時を設定する
        regDateTimeEntry.setText(
                FcFormatTranslator.formatDateString(info.getRegDateTime())
        );

        // 印刷出力ファイル名を設定する
        prtFileNameRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
        // Both switch panels go back to HEX each time a record is shown, so a display mode picked
        // for the previous record does not carry over.
        accessKeyRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
        // The encoding comes from the system model, cast to FcrSystemInfo, so any other model type
        // throws ClassCastException. Both panels get the encoding before their labels receive
        // text.
        String encode =
            ((FcrSystemInfo)FcUserMng.getSystemModel()).toStringEncode();
        prtFileNameRButtonEntry.setEncode(encode);
        accessKeyRButtonEntry.setEncode(encode);
        // The text is set after the code mode and encoding, so it is shown under those settings.
        prtFileNameEntry.setText( info.getPrtFileName() );

        // アクセスキーを設定する
        accessKeyEntry.setText( info.getAccessKey() );

        // 物理ファイル名を設定する
        phsFileNameEntry.setText( convToEmp(info.getPhsFileName()) );
        // setText can leave the view scrolled to the end of a long path; setting the offset to 0
        // shows its start.
        phsFileNameEntry.setScrollOffset(0);

        // ステータスを設定する
        stsEntry.setText( FcStsConstants.getFileSts(info) );

        // 詳細コード(情報)を設定する
        detailCodeEntry.setText( info.getDetailCode().getCode() );

        // 再送制御を設定する
        retransHandleEntry.setText(
            FcConstants.offOn[info.getRetransHandle()]
        );

        // 再送日時を設定する
        actDateTimeEntry.setText(
            FcFormatTranslator.formatDateString(
                convToEmp(info.getActDateTime())
            )
        );

        // 前回通信開始日時を設定する
        comStartDateTimeEntry.setText(
            FcFormatTranslator.formatDateString(
                convToEmp(info.getComStartDateTime())
            )
        );

        // 前回通信終了日時を設定する
        comEndDateTimeEntry.setText(
            FcFormatTranslator.formatDateString(
                convToEmp(info.getComEndDateTime())
            )
        );

        // 送受信済み件数を設定する
        recCntEntry.setText( Integer.toString(info.getRecCnt()) );

        // 同送済テキスト数を設定する
        textCntEntry.setText( Integer.toString(info.getTextCnt()) );

        // 残エラー再送回数を設定する
        retryRemainCntEntry.setText( Integer.toString(info.getRetryRemainCnt()) );

        // 相手先IPアドレスを設定する
        ipAddressEntry.setText( convToEmp(info.getIpAddress()));

        // JOBステータスを設定する
        jobStsEntry.setText( FcStsConstants.getJobSts(info) );

        // JOB開始日時を設定する
        jobStartDateTimeEntry.setText(
                FcFormatTranslator.formatDateString(info.getJobStartDateTime())
        );

        // JOB終了日時を設定する
        jobEndDateTimeEntry.setText(
                FcFormatTranslator.formatDateString(info.getJobEndDateTime())
        );

        // ユーザ情報を設定する
        userInfoEntry.setText( convToEmp(info.getUserInfo()));
    }


    /**
     * ファイル管理情報を取得する
     *
     * @return      null
     */
    @Override
    public Object getInfo(){
        // The view is display-only, so callers get null rather than a record to save.
        return null;
    }


    /**
     * コントローラを初期化する
     */
    @Override
    public void reset(){
        // Clears, field by field, everything setInfo filled; setText(null) makes a JLabel show
        // nothing.
        partnerNameEntry.setText(null);
        fileNameEntry.setText(null);
        sndRcvKbnEntry.setText(null);
        directionEntry.setText(null);

        regDateTimeEntry.setText(null);

        // Only the code mode is reset here; the encoding stays until the next setInfo sets it
        // again.
        prtFileNameRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
        accessKeyRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
        prtFileNameEntry.setText( null );
        accessKeyEntry.setText( null );
        // JTextField treats null like an empty string and empties its document.
        phsFileNameEntry.setText( null );

        stsEntry.setText( null );
        detailCodeEntry.setText( null );
        retransHandleEntry.setText( null );
        actDateTimeEntry.setText( null );
        comStartDateTimeEntry.setText( null );
        comEndDateTimeEntry.setText( null );

        // The counts become blank rather than 0, so an empty view is distinct from a record with
        // zero counts.
        recCntEntry.setText( null );
        textCntEntry.setText( null );
        retryRemainCntEntry.setText( null );
        ipAddressEntry.setText( null );

        jobStsEntry.setText( null);
        jobStartDateTimeEntry.setText( null);
        jobEndDateTimeEntry.setText( null);
        userInfoEntry.setText( null );
    }
}
