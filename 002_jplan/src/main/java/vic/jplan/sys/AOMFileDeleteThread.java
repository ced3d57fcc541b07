/*
 * Daemon thread that calls the subclass's deleteFile as soon as it starts and then again at each
 * local midnight, without end. checkFile lets deleteFile ask whether a timestamp lies before the
 * kept number of days.
 */
package vic.jplan.sys;

import java.util.Calendar;
import java.util.Date;

/**
 * １日に１回自動的にファイルを削除するクラス
 */
public abstract class AOMFileDeleteThread extends Thread {

    /** Calendar */
    private Calendar cal = Calendar.getInstance() ;

    /** 現在の時間よりも何日前のファイルを削除するか */
    private int before = 5 ;

    /**
     * コンストラクタ（指定日数以前にさかのぼりファイルを削除する場合に使用）
     * @param b 削除するファイルの前日
     */
    public AOMFileDeleteThread( int b ) {
        super( "AOMFileDeleteThread" ) ;
        // Assigned before init() starts the thread, so the first pass already uses it.
        before = b ;
        init() ;
    }

    /**
     * コンストラクタ（５日前にさかのぼりファイルを削除する場合に使用）
     */
    public AOMFileDeleteThread() {
        super( "AOMFileDeleteThread" ) ;
        init() ;
    }

    private void init() {
        setDaemon( true ) ;

        start() ;
    }

    @Override
    public void run() {
        // Exceptions from deleteFile and from the sleep are dropped, so the loop never stops; an
        // interrupt only starts the next pass early.
        for ( ;; ) {
            try {
                deleteFile() ;
            }
            catch ( Exception e ) {
                // Ignore
            }

            try {
                Thread.sleep( getSleepTimer() ) ;
            }
            catch ( Exception e ) {
                // Ignore
            }
        }
    }

    /**
     *現在の時間から判断し、次回処理起動までの時間を計算する。
     *@return long 起動までの時間(c) = (次回起動時間) - (現在の時間)
     */
    private long getSleepTimer() {
        // Milliseconds until the next local midnight, e.g. 22:15:00 gives 6,300,000.
        Date d = new Date() ;
        cal.setTime( d ) ;
        cal.set( Calendar.HOUR_OF_DAY, 0 ) ;
        cal.set( Calendar.MINUTE, 0 ) ;
        cal.set( Calendar.SECOND, 0 ) ;
        cal.add( Calendar.DATE, 1 ) ;
        return (cal.getTime()).getTime() - d.getTime() ;
    }

    public void setBefore( int b ) {
        before = b ;
    }

    public int getBefore() {
        return before ;
    }

    /**
     * True when time is before midnight at the start of the day that lies `before` days back, e.g.
     * before 5 on day D gives 00:00 of D-5. cal is shared with getSleepTimer and is reset on each
     * call.
     */
    public boolean checkFile( long time ) {
        Date d = new Date() ;
        cal.setTime( d ) ;
        cal.set( Calendar.HOUR_OF_DAY, 0 ) ;
        cal.set( Calendar.MINUTE, 0 ) ;
        cal.set( Calendar.SECOND, 0 ) ;
        cal.add( Calendar.DATE, before * -1 ) ;

        if ( time < (cal.getTime()).getTime() ) return true ;
        return false ;
    }

    public abstract void deleteFile() ;
}
