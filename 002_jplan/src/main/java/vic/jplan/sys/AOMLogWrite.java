/*
 * Appends log entries to a file as fixed-order binary records. createOutputStream must be called
 * before writeObject; until it succeeds, writeObject returns -1 and writes nothing. Files are
 * always opened in append mode, so reopening a day's file keeps its earlier records.
 */
package vic.jplan.sys;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * AOMLogをバイナリ形式でログファイルに追記する。
 */
class AOMLogWrite {

    private java.io.File file = null;
    private FileOutputStream fos = null;

    /**
     * Returns 0 on success. On failure it returns -1, traces the error and leaves the writer
     * closed.
     */
    public int createOutputStream(String path, String fileName) {
        File dir = null;
        dir = new File(path);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        try {
            file = new File(dir, fileName);
            fos = new FileOutputStream(file.getAbsolutePath(), true);
            return 0;
        } catch (Exception ex) {
            AOM.trace(AOM.FATAL, ex, "AOMLogWrite can not open AOMLog file: " + path + System.getProperty("file.separator") + fileName);
            this.close();
            return -1;
        }
    }

    /**
     * Record layout: long time, UTF AO name, int container number, UTF log code, output-type byte,
     * two ints for colours, five bytes for alarm, sound, alarm device, pocket bell and trap, then
     * UTF message text. Each record is built fully in memory and passed to one write call. A null
     * string field makes writeUTF throw, and that entry is then skipped with -1 before anything
     * reaches the file.
     */
    protected int writeObject(AOMLog aomLog) {
        if (fos == null) {
            return -1;
        }
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeLong(aomLog.time);
            dos.writeUTF(aomLog.aoName);
            dos.writeInt(aomLog.containerNumber);
            dos.writeUTF(aomLog.logCode);
            dos.writeByte(aomLog.outputType);
            dos.writeInt(aomLog.backgroundColorType);
            dos.writeInt(aomLog.colorType);
            dos.writeByte(aomLog.alarmType);
            dos.writeByte(aomLog.soundType);
            dos.writeByte(aomLog.alarmDeviceType);
            dos.writeByte(aomLog.pocketBellType);
            dos.writeByte(aomLog.trapType);
            dos.writeUTF(aomLog.messageText);
            dos.flush();
            byte[] b = baos.toByteArray();
            fos.write(b, 0, b.length);
        } catch (Exception ex) {
            String filePath = null;
            try {
                filePath = file.getCanonicalPath();
            } catch(Exception e) {
                filePath = file.getName();
            }
            AOM.trace(AOM.FATAL, null, "AOMLogWrite write error " + filePath + ": " + ex);
            return -1;
        } finally {
            if (dos != null) try { dos.close(); } catch (Exception e) { }
            if (baos != null) try { baos.close(); } catch (Exception e) { }
        }
        return 0;
    }

    /**
     * Close errors are ignored, and in that case fos keeps its old reference.
     */
    protected void close() {
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            } catch (Exception e) {
            }
        }
        file = null;
    }
    
}
