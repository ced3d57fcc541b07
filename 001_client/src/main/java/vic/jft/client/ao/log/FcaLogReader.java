/*
 * Reads a log file one record at a time, each record being two consecutive lines, header then
 * detail, stored into an FcmLogSrvcInfo. readLog returns null once both lines are missing.
 * Subclasses pass their own info type to get it filled and returned. The file is opened in the
 * constructor and released by close.
 */
package vic.jft.client.ao.log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import vic.jft.client.message.info.FcmLogSrvcInfo;

/** ログファイルを読み込むためのクラスです。
 * 一行目は必ずヘッダ出力行(FcmLogSrvcInfo.HEADER_INDEX)<br>
 * 二行目は必ず詳細出力行(FcmLogSrvcInfo.DETAIL_INDEX)<br>
 * とします。
 *
 */

public class FcaLogReader {
    /**
     * Static, so one lock covers every reader instance: the two readLine calls of a record never
     * interleave with another thread's reads.
     */
    private static Object Lock = new Object();
    private BufferedReader br;
    private String file;

    //---------------------------------------------------
    public FcaLogReader(String file) throws LogFileNotFoundException {
        this.file = file;
        try {
            br = new BufferedReader(new FileReader(file));
        } catch (java.io.FileNotFoundException e) {
            throw new LogFileNotFoundException(e, "ファイルが存在しませんでした。", file);
        }
    }

    //---------------------------------------------------
    public FcmLogSrvcInfo readLog()
            throws IOLogException {
        return readLog(new FcmLogSrvcInfo());
    }

    public FcmLogSrvcInfo readLog(FcmLogSrvcInfo info)
            throws IOLogException {
        try {
            synchronized (Lock) {
                // Fills the caller's object, which is what lets FcaComLogReader get an
                // FcmComLogInfo back.
                info.setHeader(br.readLine());
                info.setDetail(br.readLine());
            }
            // End of file is reported only when both lines are absent; with an odd line count, the
            // last record comes back with a header and a null detail.
            if (info.getHeader() == null &&
                    info.getDetail() == null) return null;
            return info;
        } catch (IOException e) {
            throw new IOLogException(e, "ログファイルの読み込みアクセスに失敗しました。", file);
        }
    }

    public void close() throws IOLogException {
        try {
            br.close();
        } catch (IOException e) {
            throw new IOLogException(e, "ファイルがクローズ出来ませんでした。", file);
        }
    }

    public static void main(String args[]) {
        try {
            String file = "test/TEST_out.1999-05-27.log";
            FcaLogReader lw = new FcaLogReader(file);
            try {
                FcmLogSrvcInfo info;
                while ((info = lw.readLog()) != null) {
                    System.out.println(info);
                }
            } finally {
                lw.close();
            }
        } catch (Exception e) {
            System.out.println("[ERROR] " + e);
        }
    }
}
