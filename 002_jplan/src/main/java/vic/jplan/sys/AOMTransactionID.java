/*
 * Identifies one transaction by AO name and a serial number, random by default, and records its
 * two-phase commit progress. AOMTransaction calls setPhase_0 before prepare, setPhase_1 after
 * prepare with the abort flag, and setPhase_2 after commit; each writes this ID to
 * AOMContainer.dtlog. DTLog and parseDTLog convert name, serial, phase and code to and from a
 * comma-separated line, and the static counters total commits and aborts across all IDs.
 */
package vic.jplan.sys;

import java.text.MessageFormat;
import java.util.Random;

/**
 * トランザクションID。 DBコミット用です。
 */

final class AOMTransactionID {
    // リソースマネージャへ要求するコミットフェーズです。
    protected static int PHASE_0 = 1;
    protected static int PHASE_1 = 2;
    protected static int PHASE_2 = 3;
    // コミットコード。
    protected static int ABORT = 1;
    protected static int NORMAL = 0; // 正常動作デフォルト
  
    // コミット完了回数とアボート回数です。
    protected static int commitCount = 0;
    protected static int abortCount = 0;

    private String AOName;
    private static Random r = new Random();
    private int SerialNo;
    private int commitPhase = 0;
    private int commitCode = 0;

    protected AOMTransactionID() {
    };

    protected AOMTransactionID(String AOName) {
        this.AOName = AOName;
        this.SerialNo = r.nextInt();
    }

    protected AOMTransactionID(String AOName, int no) {
        this.AOName = AOName;
        this.SerialNo = no;
    }

    public String toString() {
        return "[" + AOName + "][" + Integer.toString(SerialNo) + "]";
    }

    protected void setPhase_0() {
        this.commitPhase = PHASE_0;
        this.commitCode = NORMAL;
        AOMContainer.dtlog.writeDTLog(this);
    }

    protected void setPhase_1(boolean err) {
        this.commitPhase = PHASE_1;
        if (err) {
            this.commitCode = ABORT;
            abortCount++;
        } else {
            this.commitCode = NORMAL;
        }
        AOMContainer.dtlog.writeDTLog(this);
    }

    protected void setPhase_2() {
        this.commitCode = 0;
        this.commitPhase = PHASE_2;
        AOMContainer.dtlog.writeDTLog(this);
        commitCount++;
    }

    protected int getPhase() {
        return this.commitPhase;
    }

    protected int getCode() {
        return this.commitCode;
    }

    /**
     * Example: name A, serial 42, phase 2 and code 0 give A,42,2,0, with the trailing comma that
     * parseDTLog's pattern expects.
     */
    protected String DTLog() {
        return AOName + "," + Integer.toString(SerialNo) + ","
                + Integer.toString(commitPhase) + ","
                + Integer.toString(commitCode) + ",";
    }

    protected void parseDTLog(String line) {
        Object[] para = null;
        MessageFormat fmt = new MessageFormat("{0},{1},{2},{3},");
        try {
            // If the line does not match the pattern the fields stay unchanged; a non-numeric
            // field makes parseInt throw NumberFormatException.
            para = fmt.parse(line);
        } catch (Exception e) {
            return;
        }
        this.AOName = (String) para[0];
        this.SerialNo = Integer.parseInt((String) para[1]);
        this.commitPhase = Integer.parseInt((String) para[2]);
        this.commitCode = Integer.parseInt((String) para[3]);
    }

    /**
     * Two IDs are equal when name and serial match; phase and code are ignored.
     */
    public boolean equals(AOMTransactionID tid) {
        if (this.toString().equals(tid.toString()))
            return true;
        return false;
    }

    protected void writeRMLog(String log) {
        AOMContainer.rmlog.writeRMLog(this, log);
    }
}

/* end of file */
