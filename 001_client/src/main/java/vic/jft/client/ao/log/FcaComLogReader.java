/*
 * Answers a communication log query. It reads every header/detail record of one log file as an
 * FcmComLogInfo and returns, in file order, those whose log time lies within the request's range
 * and that match its partner and file name. main writes two sample records and queries them back.
 */
package vic.jft.client.ao.log;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmComLogInfo;
import vic.jft.client.message.info.FcmComLogRequest;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.sys.ClientSys;

public class FcaComLogReader extends FcaLogReader {
    public static Object Lock = new Object();

    public FcaComLogReader(String file) throws LogFileNotFoundException {
        super(file);
    }

    /**
     * Reads from the current position to end of file, so a second call on the same reader returns
     * an empty Vector.
     */
    public Vector readLog(FcmComLogRequest req) throws IOLogException {
        Vector v = new Vector();
        String from = req.getFromLogFullTime();
        String to = req.getToLogFullTime();
        String partner = req.getPartnerName();
        String file = req.getFileName();
        FcmComLogInfo info;
        // A fresh info object per record keeps the returned elements distinct; the base readLog
        // returns null at end of file, which ends the loop.
        while ((info = (FcmComLogInfo) readLog(new FcmComLogInfo())) != null) {
            String time = info.getLogTime();
            ClientSys.println(ClientSys.DEBUG1, "通信ログ照会 info:" + info + " time:" + time + " from:" + from
                    + " to :" + to + " partner:" + partner + " file:" + file, this);
            // The bounds are compared as strings and both are inclusive, so times must share one
            // fixed-width format: "170500" lies between "170041" and "170628", whereas "9" would
            // sort above "10".
            if (time.compareTo(from) >= 0
                    && time.compareTo(to) <= 0
                    && info.isPartner(partner) && info.isFile(file)
                    ) {
                v.addElement(info);
            }
        }
        return v;
    }

    public static void main(String args[]) {
        if (args.length != 1) {
            System.out.println("usage : java FcaComLogReader YYYY-MM-DD");
            return;
        }
        try {
            String ofile = "test/TEST_out";
            // The input name is the writer's base name, the date argument and the log suffix
            // joined by dots, the same shape FcaLogRemover parses.
            String ifile = "test/TEST_out." + args[0] + ".log";
            FcaLogWriter.makeDirectory(ofile);
            FcaLogWriter lw = new FcaLogWriter(ofile);
            FcmComLogInfo oinfo = new FcmComLogInfo();

            oinfo.setLog(new FcrFileMngKeyInfo("ACME", "山本", 0, 1), "通信処理開始しました。");
            lw.writeLog(oinfo);
            oinfo.setLog(new FcrFileMngKeyInfo("ACME", "一郎", 1, 0), "通信処理異常になりました。", false);
            lw.writeLog(oinfo);

            FcaComLogReader lr = new FcaComLogReader(ifile);
            FcmComLogRequest req = new FcmComLogRequest();
            req.setFromLogTime("170041");
            req.setToLogTime("170628");
            req.setPartnerName("ACME");
            req.setFileName("一郎");

            Vector v;
            try {
                v = lr.readLog(req);
            } finally {
                lr.close();
            }
            for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
                FcmComLogInfo rinfo = (FcmComLogInfo) e.nextElement();
                System.out.println(rinfo.isError());
                System.out.println(rinfo);
            }
        } catch (Exception e) {
            System.out.println("[ERROR] " + e);
        }
    }
}
