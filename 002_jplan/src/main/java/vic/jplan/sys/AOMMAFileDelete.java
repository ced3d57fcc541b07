/*
 * Deletes expired trace files from the working directory. Only names matching the pattern
 * AOM.year-month-day.log are considered; everything else is skipped. The date is taken from the
 * file name, and the inherited checkFile decides whether that day is past the retention period.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;

/**
 * 古いトレースファイル(AOM.yyyy-m-d.log)を削除するスレッド。
 */
final class AOMMAFileDelete extends AOMFileDeleteThread {

    AOMMAFileDelete(int b) {
        super(b);
    }

    AOMMAFileDelete() {
        super();
    }

    /**
     * カレントディレクトリ内のトレースファイルのうち、保存期間を過ぎたものを削除する。
     */
    @Override
    public void deleteFile() {
        AOM.trace(AOM.INFO,null,"start to delete trace files (before " + Integer.toString(getBefore()) + " days) ......");
        Calendar ca = Calendar.getInstance();

        MessageFormat mf = new MessageFormat("AOM.{0,number,integer}-{1,number,integer}-{2,number,integer}.log");
        Object[] para;
        File dir = new File(".");
        String[] list = dir.list();
        if(list == null) return;

        for (int i=0; i < list.length; i++) {
            try {
                // parse throws on names that do not fit the pattern, and those files are left
                // alone.
                para = mf.parse(list[i]);
            } catch (Exception e) {
                continue;
            }
            // The parsed month is one-based, while Calendar months are zero-based; a name with
            // month 3 sets index 2. Hours and minutes keep the current time of day, since only the
            // date fields are set.
            ca.set(((Long) para[0]).intValue(),  (((Long) para[1]).intValue() - 1),  ((Long) para[2]).intValue());
            if (checkFile((ca.getTime()).getTime())) {
                new File( list[i] ).delete();
                AOM.trace(AOM.INFO,null,"file " + list[i] + " deleted.");
            }
        }
    }
}
