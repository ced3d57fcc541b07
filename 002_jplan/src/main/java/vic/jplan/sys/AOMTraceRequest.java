/*
 * Serializable trace request carrying a date and a position string.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.util.Date;

/**
 * トレース取得要求メッセージ。<p>
 * 日時と位置を保持します。
 */
public class AOMTraceRequest implements Serializable {
        private Date date;
        private String pos = "";
        public AOMTraceRequest(Date date_and_time, String position) {
            date = date_and_time;
            // A null position is stored as an empty string, so getPos never returns null.
            if (position != null) pos = position;
        }
        public Date getDate(){
            return date;
        }
        public String getPos(){
            return pos;
        }
}
