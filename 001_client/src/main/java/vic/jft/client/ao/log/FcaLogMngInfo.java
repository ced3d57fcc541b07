/*
 * Keeps, for each service category key, the log base file name together with the FcaLogWriter and
 * FcaLogRemover created for it. addSrvcList fills all three tables under the same key, and the
 * enumerations let callers write to or purge every service's logs. Registering a key again
 * replaces all three entries with new objects.
 */
package vic.jft.client.ao.log;

import java.util.Hashtable;

import vic.jplan.util.InfoModel;

/** ログファイルを書き込むためのクラスです。
 * サービス区分毎にファイル名を管理します。<br>
 * (例.<br>
 *  FcaLogMngInfo loginfo = new FcaLogMngInfo();<br>
 *  loginfo.addSrvcList(FcConstants.LOG_SRVC_KBN_CTL,
 *                     FcConstants.FCSRV_CTL_LOG_BASENAME);<br>
 *  loginfo.addSrvcList(FcConstants.LOG_SRVC_KBN_SND,
 *                     FcConstants.FCSRV_S_LOG_BASENAME);<br>
 *  loginfo.addSrvcList(FcConstants.LOG_SRVC_KBN_RCV,
 *                     FcConstants.FCSRV_R_LOG_BASENAME);<br>
 *  loginfo.addSrvcList(FcConstants.LOG_SRVC_KBN_ATT,
 *                     FcConstants.FCSRV_A_LOG_BASENAME);<br>
 *
 */

public class FcaLogMngInfo extends InfoModel {
    public static String SUFFIX = "log";
    /**
     * The three tables share keys; Hashtable rejects null keys and values, so a null category or
     * file name throws NullPointerException.
     */
    private Hashtable writeSrvcList = new Hashtable();
    private Hashtable removeSrvcList = new Hashtable();
    private Hashtable srvcList = new Hashtable();

    /**
     * サービス区分毎にログの出力先ファイル名を登録します。
     * @param serviceKbn サービス(Ctl/Snd/Rcv)の区分
     * @param file 出力先ファイル名
     * @exception IOLogException 登録エラー
     */
    public void addSrvcList(String serviceKbn, String file) throws IOLogException {
        // The name is stored before the writer and remover are built, so if FcaLogWriter throws,
        // the key keeps its file name with no writer or remover.
        srvcList.put(serviceKbn, file);

        addLogWriter(serviceKbn, new FcaLogWriter(file));
        addLogRemover(serviceKbn, new FcaLogRemover(file));
    }

    /**
     * サービス区分毎にログの出力先ファイル名を返します。
     * @param serviceKbn サービス(Ctl/Snd/Rcv/Att)の区分
     * @return 出力先ファイル名
     */
    public String getLogFileName(String serviceKbn) {
        // Returns null for a category never registered.
        return (String) srvcList.get(serviceKbn);
    }

    //--------------------------------------------------------
    public FcaLogWriter getLogWriter(String serviceKbn) {
        // null when the category was never registered.
        return (FcaLogWriter) writeSrvcList.get(serviceKbn);
    }

    private void addLogWriter(String serviceKbn, FcaLogWriter lw) {
        writeSrvcList.put(serviceKbn, lw);
    }

    public java.util.Enumeration elementsLogWriter() {
        return writeSrvcList.elements();
    }

    public java.util.Enumeration keysLogWriter() {
        return writeSrvcList.keys();
    }

    //--------------------------------------------------------
    private void addLogRemover(String serviceKbn, FcaLogRemover lrm) {
        removeSrvcList.put(serviceKbn, lrm);
    }

    /**
     * Yields the removers so a caller can call remove on each service's log files.
     */
    public java.util.Enumeration elementsLogRemover() {
        return removeSrvcList.elements();
    }
}
