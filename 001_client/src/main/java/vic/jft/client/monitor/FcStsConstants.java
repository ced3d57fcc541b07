/*
 * Maps numeric file, hold and job statuses to display strings, decides which status changes a file
 * management entry allows, and renders status table cells in a colour chosen from the cell text.
 * While an entry is held, getFileSts shows the hold text instead of the file status. The renderer
 * compares cell strings against these same constants, so a change to a string changes its
 * colouring too. Unknown codes map to the empty string, which the renderer draws in the table's
 * own foreground.
 */
package vic.jft.client.monitor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;

public class FcStsConstants extends DefaultTableCellRenderer {

/*************ＦＳＳ（ファイルステータス）**********/
    public static final String FSS_IDLE = "ＩＤＬＥ";
    public static final String FSS_WAIT_ACTIVE = "起動待ち";
    public static final String FSS_WAIT_TRANSMIT = "発信待ち";
    public static final String FSS_WAIT_ARRIVAL = "着信待ち";
    public static final String FSS_ACTIVE = "起動中";
    public static final String FSS_COMMUNICATION = "通信中";
    public static final String FSS_WAIT_RETRY = "リトライ待ち";
    public static final String FSS_RETRY_OVER = "リトライオーバー";
    public static final String FSS_FINISHED = "完了";
    public static final String FSS_ERROR = "エラー";
    public static final String FSS_INTERRUPT = "中断";
    public static final String FSS_FATAL = "障害";

/*************ＨＳＳ（ホールドステータス）**********/
    public static final String HSS_IDLE = "ＩＤＬＥ";
    public static final String HSS_HOLD = "ホールド";

/*************ＪＳＳ（ＪＯＢステータス）**********/
    public static final String JSS_IDLE = "ＩＤＬＥ";
    /**
     * Same text as FSS_ACTIVE. JSS_IDLE and JSS_ERROR likewise equal FSS_IDLE and FSS_ERROR, so
     * the cell string alone cannot tell a job status from a file status, and both are coloured
     * alike.
     */
    public static final String JSS_ACTIVE = "起動中";
    public static final String JSS_FINISHED = "正常終了";
    public static final String JSS_ERROR = "エラー";
    public static final String JSS_UNKNOWN = "不明";

    /**
     * Foreground for the strings accepted by isSuspend; fColorError is used for those accepted by
     * isError.
     */
    private Color fColorSuspend = Color.blue;
    private Color fColorError = Color.red;

    /**
     * A held entry shows HSS_HOLD whatever its file status. The cast expects getHoldSts to return
     * an FcrHoldStsInfo.
     */
    public static String getFileSts(FcrFileMngInfo info) {
        if (((FcrHoldStsInfo) info.getHoldSts()).isHold())
            return getHoldSts();
        else
            return getFileSts(info.getFileSts().getStatus());
    }

    /**
     * Any code not listed maps to "".
     */
    public static String getFileSts(int fileSts) {
        switch (fileSts) {
            case FcrFileStsInfo.FS_IDLE:
                return FSS_IDLE;
            case FcrFileStsInfo.FS_WAIT_ACTIVE:
                return FSS_WAIT_ACTIVE;
            case FcrFileStsInfo.FS_WAIT_TRANSMIT:
                return FSS_WAIT_TRANSMIT;
            case FcrFileStsInfo.FS_WAIT_ARRIVAL:
                return FSS_WAIT_ARRIVAL;
            case FcrFileStsInfo.FS_ACTIVE:
                return FSS_ACTIVE;
            case FcrFileStsInfo.FS_COMMUNICATION:
                return FSS_COMMUNICATION;
            case FcrFileStsInfo.FS_WAIT_RETRY:
                return FSS_WAIT_RETRY;
            case FcrFileStsInfo.FS_RETRY_OVER:
                return FSS_RETRY_OVER;
            case FcrFileStsInfo.FS_FINISHED:
                return FSS_FINISHED;
            case FcrFileStsInfo.FS_ERROR:
                return FSS_ERROR;
            case FcrFileStsInfo.FS_INTERRUPT:
                return FSS_INTERRUPT;
            case FcrFileStsInfo.FS_FATAL:
                return FSS_FATAL;
            default:
                return "";
        }
    }

    public static String getHoldSts() { return HSS_HOLD; }

    public static String getJobSts(FcrFileMngInfo info) {
        return getJobSts(info.getJobSts().getStatus());
    }

    /**
     * Any job code not listed maps to "".
     */
    public static String getJobSts(int jobSts) {
        switch (jobSts) {
            case FcrJobStsInfo.JS_IDLE:
                return JSS_IDLE;
            case FcrJobStsInfo.JS_ACTIVE:
                return JSS_ACTIVE;
            case FcrJobStsInfo.JS_FINISHED:
                return JSS_FINISHED;
            case FcrJobStsInfo.JS_ERROR:
                return JSS_ERROR;
            case FcrJobStsInfo.JS_UNKNOWN:
                return JSS_UNKNOWN;
            default:
                return "";
        }
    }

    /**
     * Decides whether an entry may move to the display status in to. While the entry is held, the
     * hold status code is compared instead of the file status. Any target other than HSS_HOLD,
     * FSS_WAIT_ACTIVE, FSS_WAIT_TRANSMIT or FSS_WAIT_ARRIVAL gives false. Example: a TRANSMIT
     * entry in FS_RETRY_OVER may go to FSS_WAIT_ACTIVE, but the same status on any other direction
     * gives false.
     */
    public static boolean isChangeable(FcrFileMngInfo from, String to) {
        int direction = from.getDirection();
        int fromHoldSts = from.getHoldSts().getStatus();
        // hold中はホールドステータスで判定する
        int fromSts = (fromHoldSts == FcrHoldStsInfo.HS_HOLD) ? fromHoldSts : from.getFileSts().getStatus();

        // 戻り値がtrueを単独または複数のチェックで実現
        if (HSS_HOLD.equals(to)) { // holdチェック
            // For the TRANSMIT direction, hold is allowed from FS_WAIT_ACTIVE or FS_WAIT_RETRY.
            // For other directions, it is allowed from FS_WAIT_ACTIVE or FS_WAIT_ARRIVAL.
            if (direction == FcrFileMngKeyModel.TRANSMIT) {
                return ((fromSts == FcrFileStsInfo.FS_WAIT_ACTIVE) ||
                        (fromSts == FcrFileStsInfo.FS_WAIT_ACTIVE) ||
                        (fromSts == FcrFileStsInfo.FS_WAIT_RETRY));
            } else {
                return ((fromSts == FcrFileStsInfo.FS_WAIT_ACTIVE) ||
                        (fromSts == FcrFileStsInfo.FS_WAIT_ARRIVAL));
            }
        } else if (FSS_WAIT_ACTIVE.equals(to)) { // 起動待ちチェック
            if (direction == FcrFileMngKeyModel.TRANSMIT) {
                return (
                        (fromSts == FcrFileStsInfo.FS_WAIT_ACTIVE) ||
                                (fromSts == FcrFileStsInfo.FS_WAIT_TRANSMIT) ||
                                (fromSts == FcrFileStsInfo.FS_FINISHED) ||
                                (fromSts == FcrFileStsInfo.FS_INTERRUPT) ||
                                (fromSts == FcrFileStsInfo.FS_FATAL) ||
                                (fromSts == FcrFileStsInfo.FS_RETRY_OVER)
                );
            } else { // 受信変更不可
                return false;
            }
        } else if (FSS_WAIT_TRANSMIT.equals(to)) { // 発信待ちチェック
            // This check ignores direction.
            return ((fromSts == FcrFileStsInfo.FS_WAIT_TRANSMIT) ||
                    (fromSts == FcrFileStsInfo.FS_WAIT_ACTIVE) ||
                    (fromSts == FcrFileStsInfo.FS_FINISHED) ||
                    (fromSts == FcrFileStsInfo.FS_INTERRUPT) ||
                    (fromSts == FcrFileStsInfo.FS_FATAL) ||
                    (fromSts == FcrFileStsInfo.FS_RETRY_OVER));
        } else if (FSS_WAIT_ARRIVAL.equals(to)) { // 着信待ちチェック
            // This check also ignores direction, and unlike the others it accepts FS_ERROR.
            return ((fromSts == FcrFileStsInfo.FS_WAIT_ARRIVAL) ||
                    (fromSts == FcrFileStsInfo.FS_FINISHED) ||
                    (fromSts == FcrFileStsInfo.FS_ERROR) ||
                    (fromSts == FcrFileStsInfo.FS_INTERRUPT) ||
                    (fromSts == FcrFileStsInfo.FS_FATAL));
        }
        return false;
    }

    /**
     * The foreground is set before delegating, because the superclass paints with the last colour
     * set. Falling back to the table foreground keeps one row's colour from leaking into the next.
     * The value must be a String or null.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Color fColor = getStatusForeground(((String) value));

        super.setForeground((fColor == null) ? table.getForeground() : fColor);
        return super.getTableCellRendererComponent(table,
                value,
                isSelected,
                hasFocus,
                row,
                column);
    }

    private Color getStatusForeground(String value) {
        // A null or empty string gets no status colour.
        if (value == null || value.length() == 0) return null;

        // isSuspend is tried first, so a string that matched both sets would be drawn in the
        // suspend colour.
        if (isSuspend(value)) {
            return fColorSuspend;
        } else if (isError(value)) {
            return fColorError;
        } else {
            return null;
        }
    }

    private boolean isSuspend(String value) {
        if (value.equals(FSS_INTERRUPT)
                || value.equals(FSS_WAIT_TRANSMIT)
                || value.equals(HSS_HOLD)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Covers both file and job error strings, and also FSS_WAIT_RETRY.
     */
    private boolean isError(String value) {
        if (value.equals(FSS_ERROR)
                || value.equals(FSS_FATAL)
                || value.equals(FSS_RETRY_OVER)
                || value.equals(FSS_WAIT_RETRY)
                || value.equals(JSS_ERROR)
                || value.equals(JSS_UNKNOWN)
        ) {
            return true;
        } else {
            return false;
        }
    }
}
