/*
 * Builds and runs a Swing maintenance form for one file master record (FcrFileInfo), spread over
 * tab pages. The constructor creates the widgets. init resets them through clear, setInfo fills
 * them from a model, and getInfo checks them in a fixed order and builds a fresh model. Shared
 * state is the last model passed to setInfo (info) and the inherited mode string. When mode is
 * "更新" (update), clear leaves the choice boxes unselected, getInfo carries management data over
 * from info, and reset reloads info instead of clearing.
 */
package vic.jft.client.monitor.mainte;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.swing.CodeSwitchRadioPanel;
import vic.jplan.swing.CodeSwitchTextField;
import vic.jplan.swing.LimitedComboBoxEditor;
import vic.jplan.swing.LimitedTextField;

/**
 * ファイルマスターメンテナンスコントロールクラス
 */
public class FcFileInfoCtrl extends FcMainteCtrlBase {

	/** ファイル名テキスト */
	protected LimitedTextField fileNameEntry;

	/** 送受区分コンボボックス */
	protected JComboBox sndRcvKbnEntry;

	/** プリンタファイル名テキスト */
	protected CodeSwitchTextField prtFileNameEntry;

	/** プリンタファイル名変換ラジオパネル */
	protected CodeSwitchRadioPanel prtFileNameRButtonEntry;

	/** アクセスキーテキスト */
	protected CodeSwitchTextField accessKeyEntry;

	/** アクセスキー変換ラジオパネル */
	protected CodeSwitchRadioPanel accessKeyRButtonEntry;

	/** プリンタファイル情報テキスト */
	protected CodeSwitchTextField prtFileInfoEntry;

	/** プリンタファイル情報変換ラジオパネル */
	protected CodeSwitchRadioPanel prtFileInfoRButtonEntry;

	/** ファイル形式コンボボックス */
	protected JComboBox fileAttributeEntry;

	/** レコード形式コンボボックス */
	protected JComboBox recAttributeEntry;

	/** レコード長コンボボックス */
	protected JComboBox recLenEntry;

	/** レコード長 エディター */
	protected LimitedComboBoxEditor recLenEditEntry = null;

	/** データ圧縮コンボボックス */
	protected JComboBox compressEntry;

	/** 物理ファイル名テキスト */
	protected LimitedTextField phsFileNameEntry;

	/** 物理ファイル名選択ボタン */
	protected JButton phsFileNameSelect;

	/** ファイル成立時ラジオボタン */
	protected JRadioButton timingFcrRadioEntry;

	/** 回線切断時ラジオボタン */
	protected JRadioButton timingDcnRadioEntry;

	/** タイミングラジオボタングループ */
	private ButtonGroup timingButtonGroup;

	/** 正常時実行コマンドテキスト */
	protected LimitedTextField nCommandEntry;

	/** 正常時コマンド選択ボタン */
	protected JButton nCommandSelect;

	/** 正常時パラメータテキスト */
	protected LimitedTextField nParameterEntry;

	/** 異常時実行コマンドテキスト */
	protected LimitedTextField aCommandEntry;

	/** 異常時コマンド選択ボタン */
	protected JButton aCommandSelect;

	/** 異常時パラメータテキスト */
	protected LimitedTextField aParameterEntry;

	/** ボーダー */
	protected Border border;

	/** タブペイン */
	protected JTabbedPane tab = new JTabbedPane();

	/**
	 * Tab page indices passed to tab.setSelectedIndex, so a failed check in getInfo brings the
	 * page holding the bad field to the front before focusing it.
	 */
	private final int TABINDEX_ZEN = 0;
    private final int TABINDEX_FILE = 1;
    private final int TABINDEX_FWD = 2;

    /** 設定された情報を保持する */
    private FcrFileInfo info = new FcrFileInfo();

    /**
     * コンストラクタ
     */
	public FcFileInfoCtrl() {
		super();
		// Identifies this control by the inherited FILE constant.
		setId(new Integer(FILE));

		// Border
		border = BorderFactory.createBevelBorder(1);

		// ファイル名テキストエリア
		fileNameEntry = new LimitedTextField(32, 33,
				-1);

		// 送受区分コンボボックス
		sndRcvKbnEntry = new JComboBox(
				FcConstants.sndRcvKbn);

		// プリンタファイル名（文字）テキストエリア（CodeSwitchTextField:コード切替フィールド）
		prtFileNameEntry = new CodeSwitchTextField(24,
				3);

		// プリンタファイル名コード切替ラジオボタンパネル
		prtFileNameRButtonEntry = new CodeSwitchRadioPanel(prtFileNameEntry,
				CodeSwitchRadioPanel.HEX);

		// アクセスキー（文字）テキストエリア（CodeSwitchTextField:コード切替フィールド）
		accessKeyEntry = new CodeSwitchTextField(12,
				3);

		// アクセスキーコード切替ラジオボタンパネル
		accessKeyRButtonEntry = new CodeSwitchRadioPanel(accessKeyEntry,
				CodeSwitchRadioPanel.HEX);

		// プリンタファイル情報（文字）テキストエリア（CodeSwitchTextField:コード切替フィールド）
		prtFileInfoEntry = new CodeSwitchTextField(34,
				3);

		// プリンタファイル情報コード切替ラジオボタンパネル
		prtFileInfoRButtonEntry = new CodeSwitchRadioPanel(prtFileInfoEntry,
				CodeSwitchRadioPanel.HEX);

		// ファイル形式コンボボックス
		fileAttributeEntry = new JComboBox(FcConstants.fileAttribute);

		// レコード形式コンボボックス
		recAttributeEntry = new JComboBox(FcConstants.recAttribute);

		// レコード長コンボボックス
		recLenEntry = new JComboBox(FcConstants.recLen);
		// レコード長エディター
		recLenEditEntry = new LimitedComboBoxEditor(5, 2);
		// The limited editor is installed before the combo is made editable, so typed record
		// lengths go through recLenEditEntry, whose text is what clear, setInfo and getInfo read
		// and write.
		recLenEntry.setEditor(recLenEditEntry);
		recLenEntry.setEditable(true);

		// データ圧縮コンボボックス
		compressEntry = new JComboBox(FcConstants.existence);

		// 物理ファイル名テキストエリア
		phsFileNameEntry = new LimitedTextField(256, 30,
				-1);

		// 物理ファイル名選択ボタン
		phsFileNameSelect = new JButton("参照");

		// ファイル成立時ラジオボタン
		timingFcrRadioEntry = new JRadioButton("ファイル成立時");
		// 回線切断時ラジオボタン
		timingDcnRadioEntry = new JRadioButton("回線切断時");

		// タイミングラジオボタングループ
		timingButtonGroup = new ButtonGroup();
		// Grouping makes the two timing radios mutually exclusive. getInfo only tests
		// timingFcrRadioEntry, so "not file-completion" means line-disconnect.
		timingButtonGroup.add(timingFcrRadioEntry);
		timingButtonGroup.add(timingDcnRadioEntry);

		// 正常時実行コマンドテキストエリア
		nCommandEntry = new LimitedTextField(256, 30,
				-1);

		// 正常時選択ボタン
		nCommandSelect = new JButton("参照");

		// 正常時パラメータテキストエリア
		nParameterEntry = new LimitedTextField(256, 30,
				-1);

		// 異常時実行コマンドテキストエリア
		aCommandEntry = new LimitedTextField(256, 30,
				-1);

		// 異常時選択ボタン
		aCommandSelect = new JButton("参照");

		// 異常時パラメータテキストエリア
		aParameterEntry = new LimitedTextField(256, 30,
				-1);
	}

	/**
	 * データクリア
	 */
	private void clear() {
		// ファイル名テキストエリアをクリアする
		fileNameEntry.setText(null);

		// プリンタファイル名ラジオボタン、アクセスキーラジオボタン、プリンタファイル情報ラジオボタンのコードセットの設定
		prtFileNameRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		// All three code panels are forced back to HEX before new input.
		accessKeyRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		prtFileInfoRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		// The encoding is read from the system model on every clear, so a changed system encoding
		// applies from the next clear or load.
		String encode = ((FcrSystemInfo) FcUserMng.getSystemModel())
				.toStringEncode();
		prtFileNameRButtonEntry.setEncode(encode);
		accessKeyRButtonEntry.setEncode(encode);
		prtFileInfoRButtonEntry.setEncode(encode);

		// ファイル設定のテキストエリアのデータをクリアする
		prtFileNameEntry.setText(null);
		// アクセスキーテキストエリアをクリアする
		accessKeyEntry.setText(null);
		// プリンタファイル情報テキストエリアをクリアする
		prtFileInfoEntry.setText(null);
		// 物理ファイル名テキストエリアをクリアする
		this.phsFileNameEntry.setText("");
		// 配下開始イベント設定を初期設定する（ファイル成立時）
		this.timingFcrRadioEntry.setSelected(true);
		// 正常時実行コマンドテキストエリアをクリアする
		this.nCommandEntry.setText("");
		// 正常時実行パラメータテキストエリアをクリアする
		this.nParameterEntry.setText("");
		// 異常時実行コマンドテキストエリアをクリアする
		this.aCommandEntry.setText("");
		// 異常時実行パラメータテキストエリアをクリアする
		this.aParameterEntry.setText("");
		// レコード長入力を有効にする
		recLenEditEntry.setEnabled(true);
		// Re-enables record length in case setInfo disabled it for a variable-format record.
		recLenEntry.setEnabled(true);

		// In update mode, the send/receive, file format, record format, record length and
		// compression choices are left with no selection. If they stay that way, getInfo rejects
		// the form until the user picks values or setInfo fills them.
		if (mode.equals("更新")) {
			// モードが更新の場合はデフォルト選択項目のクリア
			sndRcvKbnEntry.getModel().setSelectedItem(null);
			fileAttributeEntry.getModel().setSelectedItem(null);
			recAttributeEntry.getModel().setSelectedItem(null);
			recLenEntry.getModel().setSelectedItem(null);
			compressEntry.getModel().setSelectedItem(null);
		} else {
			// モードが新規の場合はデフォルト値を設定
			sndRcvKbnEntry.getModel().setSelectedItem(
					FcConstants.sndRcvKbn[0]);
			// In new mode, each choice starts at its first entry and the record length editor gets
			// the text "256". Compression takes the index given by the user group setting.
			fileAttributeEntry.setSelectedIndex(0);
			recAttributeEntry.setSelectedIndex(0);
			recLenEditEntry.setText("256");
			compressEntry.setSelectedIndex(FcUserMng.getUserGrpInfo()
					.getCompress());
		}
	}

	/**
	 * 送受区分選択
	 * @param folderKbn フォルダ区分
	 */
	public void setSndRcvKbn(String folderKbn) {
        // Maps a folder name to a send/receive entry. A name equal to fileFolderName[1] selects
        // sndRcvKbn[0], and any other name selects sndRcvKbn[1]. A null folderKbn throws
        // NullPointerException.
        this.sndRcvKbnEntry.setSelectedItem(
            FcConstants.sndRcvKbn[
                (folderKbn.equals(FcConstants.fileFolderName[1]) ? 0 : 1)]);
	}

	/* （非 Javadoc）
	 * @see vic.jft.client.monitor.FcMainteCtrlBase#init(java.lang.Object)
	 */
    @Override
    public void init(Object command) {
        // clear branches on mode, so it runs after the base init.
        super.init(command);

        clear();
        // The user cannot change send/receive here. Its value comes from clear's default, setInfo
        // or setSndRcvKbn.
        sndRcvKbnEntry.setEnabled(false);
        // Always reopens on the first tab.
        tab.setSelectedIndex(TABINDEX_ZEN);
    }

    /**
     * 情報セット
     * @param infoModel モデル
     */
    @Override
    public void setInfo(Object infoModel) {
        // Kept so reset can reload it and getInfo can copy its management info in update mode. A
        // model that is not an FcrFileInfo throws ClassCastException.
        info = (FcrFileInfo) infoModel;

        fileNameEntry.setText(info.getFileName());

        // The model stores combo indices directly. An index outside the list makes
        // JComboBox.setSelectedIndex throw IllegalArgumentException.
        sndRcvKbnEntry.setSelectedIndex(info.getSndRcvKbn());

        // プリンタファイル名ラジオボタン、アクセスキーラジオボタン、プリンタファイル情報ラジオボタンのコードセットの設定
		prtFileNameRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		accessKeyRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		prtFileInfoRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		String encode = ((FcrSystemInfo) FcUserMng.getSystemModel())
				.toStringEncode();
		prtFileNameRButtonEntry.setEncode(encode);
		accessKeyRButtonEntry.setEncode(encode);
		prtFileInfoRButtonEntry.setEncode(encode);

        prtFileNameEntry.setText(info.getPrtFileName());

        accessKeyEntry.setText(info.getAccessKey());

        prtFileInfoEntry.setText(info.getPrtFileInfo());

        fileAttributeEntry.setSelectedIndex(info.getFileAttribute());

        recAttributeEntry.setSelectedIndex(info.getRecAttribute());

		// For variable format, record length is disabled and its text is left as it was. getInfo
		// skips it for such records.
		if (!info.isVARFORMAT()) {
			recLenEditEntry.setEnabled(true);
			recLenEntry.setEnabled(true);
			recLenEditEntry.setText(Integer.toString(info.getRecLen()));
		} else {
			// レコード長を指定しない場合
			recLenEditEntry.setEnabled(false);
			recLenEntry.setEnabled(false);
		}

        compressEntry.setSelectedIndex(info.getCompress());

        phsFileNameEntry.setText(convToEmp(info.getPhsFileName()));
        // Scrolls long paths back to their start so the beginning is visible.
        phsFileNameEntry.setScrollOffset(0);

        // Loads the shared command/parameter fields from one of two jobs. If the file-completion
        // job has both command and parameter empty, the line-disconnect job is tried next. If that
        // is empty too, file-completion timing is selected with blank fields. Otherwise the radio
        // matching the job that had data is selected.
        String command = convToEmp(info.getExistActionJob().getCommand());
		String parameter = convToEmp(info.getExistActionJob().getParameter());
		if (command == "" && parameter == "") {
            // 正常時にコマンドが設定されていない場合
            command = convToEmp(info.getDiscActionJob().getCommand());
			parameter = convToEmp(info.getDiscActionJob().getParameter());
			if (command == "" && parameter == "") {
                // 回線切断時にコマンドが設定されていない場合
				timingFcrRadioEntry.setSelected(true);
				nCommandEntry.setText("");
				nParameterEntry.setText("");
			} else {
                // 回線切断時はコマンドが設定されている
				timingDcnRadioEntry.setSelected(true);
				nCommandEntry.setText(command);
				nParameterEntry.setText(parameter);
			}
		} else {
            // 正常時はコマンドが設定されている
			timingFcrRadioEntry.setSelected(true);
			nCommandEntry.setText(command);
			nParameterEntry.setText(parameter);
		}
		nCommandEntry.setScrollOffset(0);
		nParameterEntry.setScrollOffset(0);

        // The error job has its own fields and does not depend on the timing choice.
        aCommandEntry.setText(convToEmp(info.getErrorActionJob().getCommand()));
		aParameterEntry.setText(convToEmp(info.getErrorActionJob().getParameter()));
		aCommandEntry.setScrollOffset(0);
		aParameterEntry.setScrollOffset(0);
	}

	/**
	 * 情報取得
	 * @return		Object ファイルマスターモデル
	 */
	@Override
	public Object getInfo() {
		// Returns a new model when every check passes. Otherwise it selects the right tab, focuses
		// the field, and returns null for a missing value or a message String for a wrong length
		// or range. Callers must tell these apart by type.
		FcrFileInfo monitorInfo = new FcrFileInfo();

        if (fileNameEntry.getText().equals("")) {
			fileNameEntry.requestFocus();
			return null;
		}
		monitorInfo.setFileName(fileNameEntry.getText());

		if (sndRcvKbnEntry.getSelectedIndex() < 0) {
			sndRcvKbnEntry.requestFocus();
			return null;
		}
		monitorInfo.setSndRcvKbn(sndRcvKbnEntry.getSelectedIndex());

        String hexStr = null;
		hexStr = prtFileNameRButtonEntry.getHexString();
		// The printer file name is required and must come out as exactly 24 hex characters. A
		// shorter entry returns the "digits short" message.
		if (hexStr.equals("")) {
			tab.setSelectedIndex(TABINDEX_ZEN);
            prtFileNameEntry.requestFocus();
			return null;
		} else if (hexStr.length() != 24) {
			tab.setSelectedIndex(TABINDEX_ZEN);
            prtFileNameEntry.requestFocus();
			return "入力された値の桁が足りません";
		}
		monitorInfo.setPrtFileName(hexStr);

		hexStr = accessKeyRButtonEntry.getHexString();
		// The access key follows the same rule with exactly 12 hex characters.
		if (hexStr.equals("")) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			accessKeyEntry.requestFocus();
			return null;
		} else if (hexStr.length() != 12) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			accessKeyEntry.requestFocus();
			return "入力された値の桁が足りません";
		}
		monitorInfo.setAccessKey(hexStr);

		// Printer file info is optional. It is passed through convToNull with no length check.
		monitorInfo.setPrtFileInfo(convToNull(prtFileInfoRButtonEntry.getHexString()));

		if (fileAttributeEntry.getSelectedIndex() < 0) {
			tab.setSelectedIndex(TABINDEX_FILE);
			fileAttributeEntry.requestFocus();
			return null;
		}
		monitorInfo.setFileAttribute(fileAttributeEntry.getSelectedIndex());

		if (recAttributeEntry.getSelectedIndex() < 0) {
			tab.setSelectedIndex(TABINDEX_FILE);
			recAttributeEntry.requestFocus();
			return null;
		}
		monitorInfo.setRecAttribute(recAttributeEntry.getSelectedIndex());

        // レコード長追加処理
        // ＶＡＲＦＯＲＭＡＴ指定以外の場合はレコード長を入力
        if (!monitorInfo.isVARFORMAT()) {
			String recLen = recLenEditEntry.getText();
			if (recLen == null || recLen.equals("")) {
				tab.setSelectedIndex(TABINDEX_FILE);
				recLenEditEntry.requestFocus();
				return null;
			} else {
                // レコードサイズが整数    最小：1              最大：レコード長一覧の最終値
                int min = 1;
				// The upper bound is the last entry of the record length list, parsed as an int.
				// Non-numeric input such as "abc" throws NumberFormatException instead of
				// returning a message. An input of "0" is below the minimum of 1 and returns the
				// range message.
				int max = Integer.parseInt(FcConstants.recLen[FcConstants.recLen.length - 1]);
				if (Integer.parseInt(recLen) < min || Integer.parseInt(recLen) > max) {
					tab.setSelectedIndex(TABINDEX_FILE);
					recLenEditEntry.requestFocus();
					return "入力された値の範囲が正しくありません";
				}
			}
			monitorInfo.setRecLen(Integer.parseInt(recLen));
		}

		if (compressEntry.getSelectedIndex() < 0) {
			tab.setSelectedIndex(TABINDEX_FILE);
			compressEntry.requestFocus();
			return null;
		}
		monitorInfo.setCompress(compressEntry.getSelectedIndex());

		// The physical file name is required. Blank input returns null after focusing the field.
		if (phsFileNameEntry.getText() == null
				|| phsFileNameEntry.getText().equals("")) {
            // 物理ファイル名が未設定の場合はエラー
			tab.setSelectedIndex(TABINDEX_FILE);
			phsFileNameEntry.requestFocus();
			return null;
		}
		monitorInfo.setPhsFileName(phsFileNameEntry.getText());

        // 配下起動コマンド取得
        if (timingFcrRadioEntry.isSelected()) {
            // 正常時にセットされる
			monitorInfo.getExistActionJob().setCommand(convToNull(nCommandEntry.getText()));
			monitorInfo.getExistActionJob().setParameter(convToNull(nParameterEntry.getText()));
			monitorInfo.getDiscActionJob().setCommand(null);
			monitorInfo.getDiscActionJob().setParameter(null);
		} else {
            // 回線切断時にセットされる場合
			monitorInfo.getExistActionJob().setCommand(null);
			monitorInfo.getExistActionJob().setParameter(null);
			monitorInfo.getDiscActionJob().setCommand(convToNull(nCommandEntry.getText()));
			monitorInfo.getDiscActionJob().setParameter(convToNull(nParameterEntry.getText()));
		}
		monitorInfo.getErrorActionJob().setCommand(convToNull(aCommandEntry.getText()));
		monitorInfo.getErrorActionJob().setParameter(convToNull(aParameterEntry.getText()));

        // Only update mode copies the management info from the model last given to setInfo. A new
        // record is built without it.
        if (mode.equals("更新")) {
            // モデルのデータ無し項目の移動
            // info->monitorInfoへ
            monitorInfo.setMasterMngInfo(info.getMasterMngInfo());
        }

        return monitorInfo;
    }

	/* （非 Javadoc）
	 * @see vic.jft.client.monitor.FcMainteCtrlBase#reset()
	 */
	@Override
	public void reset() {
        // Update mode redisplays the last loaded record. Any other mode returns the form to
        // new-record defaults.
        if (mode.equals("更新")) {
            setInfo(info);
        } else {
            clear();
        }
    }
}
