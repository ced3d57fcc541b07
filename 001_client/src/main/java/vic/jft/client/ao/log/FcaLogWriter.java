/*
 * Writes log records through a DailyPrintWriter opened on a base file name, passing the retention
 * day count on every write so a changed count applies from the next line. I/O failures become
 * IOLogException carrying the file name.
 */
package vic.jft.client.ao.log;

import java.io.IOException;

import vic.jft.client.message.info.FcmLogSrvcInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.DailyPrintWriter;

/** ログファイルを書き込むためのクラスです。
 * 一行目は必ずヘッダ出力行(FcmLogSrvcInfo.HEADER_INDEX)<br>
 * 二行目は必ず詳細出力行(FcmLogSrvcInfo.DETAIL_INDEX)<br>
 * となります。
 *
 */

public class FcaLogWriter {
    /**
     * Static and overwritten by each constructor, so it refers to the most recently created
     * writer.
     */
    public static Object Lock;
    private DailyPrintWriter dpw;
    /**
     * Handed to DailyPrintWriter only inside writeLog, never at construction.
     */
    private int day = 10; // ログファイルの有効日数

    public FcaLogWriter(String file) throws IOLogException {
        try {
            dpw = new DailyPrintWriter(file);
        } catch (IOException e) {
            throw new IOLogException(e, "ファイルがオープン出来ませんでした。", file);
        }
        Lock = this;
    }

    /**
     * ログファイルの有効日数を指定します。
     * デフォルトは10日です。
     * @param day ログファイルの有効日数
     */
    public void setLogDeleteDay(int day) {
        this.day = day;
    }

    public void writeLog(FcmLogSrvcInfo info) throws IOLogException {
        // Writes the record's toString with a single println call.
        writeLog(info.toString());
    }

    public void writeLog(String info) throws IOLogException {
        try {
            dpw.setLogDeleteDay(day);
            dpw.println(info);
        } catch (IOException e) {
            throw new IOLogException(e, "ログファイルの書き込みアクセスに失敗しました。", dpw.getFile().getName());
        }
    }

    public void close() {
        dpw.close();
    }

    public static void makeDirectory(String file) throws IOLogException {
        try {
            // Any exception from ClientSys.makeDirectory, not only I/O errors, is wrapped as
            // IOLogException.
            ClientSys.makeDirectory(file);
        } catch (Exception e) {
            throw new IOLogException(e, "ディレクトリを作成出来ませんでした。", file);
        }
    }

    public static void main(String args[]) {
        try {
            String file = "test/TEST_out";
            FcaLogWriter.makeDirectory(file);
            FcaLogWriter lw = new FcaLogWriter(file);
            FcmLogSrvcInfo info = new FcmLogSrvcInfo("Header", "Detail");
            lw.writeLog(info);

        } catch (Exception e) {
            System.out.println("[ERROR] " + e);
        }
    }
}
