/*
 * Deletes dated log files that belong to one log base name. The constructor resolves the given
 * name to a canonical path and splits it into directory and base name. remove computes a cutoff
 * date from the day count, lists the directory with this object as the filename filter, and
 * deletes each accepted file, raising one IOLogException that names every file it could not
 * delete. accept compares against the date field that remove sets, and remove is synchronized.
 */
package vic.jft.client.ao.log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import vic.jplan.util.DateTimeObject;

/** ログファイルを削除するためのクラスです。
 * 指定日数より古い日付のログファイルを削除します。
 */

public class FcaLogRemover implements FilenameFilter {
    protected String DATE_FORMAT = "yyyy-MM-dd";
    protected String SUFFIX = "log";
    private File file;
    private String date;
    private String filename;
    private String dirpath;
    /**
     * Names accepted by the last remove; null before the first call, and empty when the directory
     * did not exist.
     */
    private String[] files;

    public FcaLogRemover(String f) throws IOLogException {
        try {
            file = new File(f);
            String path = file.getCanonicalPath();
            int idx = path.lastIndexOf(File.separator);
            try {
                dirpath = path.substring(0, idx);
            } catch (Exception e) {
            }
            filename = null;
            try {
                filename = path.substring(idx + 1);
            } catch (Exception e) {
            }
        } catch (IOException e) {
            throw new IOLogException(e, "ファイル名の指定に誤りがあります。", file.getName());
        }
    }

    public String[] getDeleteFiles() {
        return files;
    }

    public synchronized void remove(int days) throws IOLogException {
        File dir = new File(dirpath);
        if (!dir.exists()) {
            files = new String[0];
            return;
        }
        DateTimeObject dto = new DateTimeObject(DATE_FORMAT);
        // The count is negated, so remove(3) moves the date three days back; in yyyy-MM-dd form,
        // string order matches date order.
        days = days * -1;
        dto.addDay(days);
        date = dto.getDateString();

        files = dir.list(this);
        boolean error = false;
        // Failures are gathered as "[dir]:name1:name2" and reported only after every file has been
        // tried.
        String errorfiles = "[" + dirpath + "]";
        for (int i = 0; i < files.length; i++) {
            File f = new File(dirpath, files[i]);
            if (!f.delete()) {
                errorfiles += ":" + files[i];
                error = true;
            }
        }
        if (error) {
            throw new IOLogException("ログファイルの削除出来ないファイルがありました。", errorfiles);
        }
    }

    /**
     * Accepts a plain file named base.date.log whose date is strictly earlier than the cutoff. For
     * base TEST_out and cutoff C, TEST_out.D.log is accepted when D sorts before C and kept when D
     * equals C, and a name without a dot fails the suffix check.
     */
    public boolean accept(File dir, String name) {
        File f = new File(dir, name);
        if (f.isDirectory()) return false;

        int sidx = name.lastIndexOf(".");
        String fsuffix = null;
        try {
            fsuffix = name.substring(sidx + 1);
            if (!SUFFIX.equals(fsuffix)) return false;
        } catch (Exception e) {
        }
        int didx = name.lastIndexOf(".", sidx - 1);
        String fdate = null;
        try {
            fdate = name.substring(didx + 1, sidx);
            if (date.compareTo(fdate) <= 0) return false;
        } catch (Exception e) {
        }
        String fname = null;
        try {
            fname = name.substring(0, didx);
            if (filename.equals(fname)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void main(String args[]) {
        try {
            String file = "test/TEST_out";
            FcaLogRemover lrm = new FcaLogRemover(file);
            lrm.remove(3);
            String[] s = lrm.getDeleteFiles();
            for (int i = 0; i < s.length; i++) {
                System.out.println(s[i]);
            }

        } catch (LogException e) {
            System.out.println("[ERROR] " + e + " " + e.getKey());
        }
    }
}
