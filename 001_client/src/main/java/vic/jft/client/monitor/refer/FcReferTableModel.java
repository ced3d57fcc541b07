/*
 * Holds the query result rows and presents them to a JTable as fifteen read-only String columns.
 * Rows are file management records kept in a Vector. setValueAt either swaps in a whole new Vector
 * or replaces one matching record, and fires the table event that matches each case. getValueAt
 * turns each record field into display text, using code tables, status helpers and a date
 * formatter.
 */
package vic.jft.client.monitor.refer;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcFormatTranslator;
import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.monitor.mainte.FcFileMngConstants;
import vic.jft.client.repository.info.FcrFileMngInfo;

/**
 TABLEのデータモデルクラスです。<p>
     照会結果のファイル管理情報を保持し、
     各列の表示文字列を返します。セルは編集できません。
*/

public class FcReferTableModel
    extends AbstractTableModel
    implements         FcFileMngConstants{

    /**
     * Result rows in display order, where the row index is the Vector index. When a Vector is
     * passed to setValueAt, that same Vector object is stored, not a copy.
     */
    private Vector fmInfo = new Vector();

    /**
     * Column headers. Their order must match the getValueAt cases 0 to 14, and getColumnCount
     * reports this array's length.
     */
    private String[] cNames = { "\u76f8\u624b\u5148\u540d",
                                "\u30d5\u30a1\u30a4\u30eb\u540d",
                                "\u30b9\u30c6\u30fc\u30bf\u30b9",
                                "JOB\u30b9\u30c6\u30fc\u30bf\u30b9",
                                "\u8d77\u52d5\u65b9\u5411",
                                "\u96c6\u914d\u4fe1\u533a\u5206",
                                "\u8d77\u52d5\u65e5\u6642",
                                "\u901a\u4fe1\u958b\u59cb\u65e5\u6642",
                                "\u901a\u4fe1\u7d42\u4e86\u65e5\u6642",
                                "\u30c6\u30ad\u30b9\u30c8\u4ef6\u6570",
                                "\u30ec\u30b3\u30fc\u30c9\u4ef6\u6570",
                                "\u518d\u9001\u6271\u3044",
                                "\u30ea\u30c8\u30e9\u30a4\u6b8b\u56de\u6570",
                                "JOB\u958b\u59cb\u65e5\u6642",
                                "JOB\u7d42\u4e86\u65e5\u6642" };

    /**
     * A row index outside the list makes elementAt throw ArrayIndexOutOfBoundsException.
     */
    protected  FcrFileMngInfo  getInfo(int row){
        return (FcrFileMngInfo) fmInfo.elementAt(row);
    }

    /**
     * Empties the current list in place and fires no table event itself.
     */
    protected void removeInfo(){
        if( fmInfo != null ){
            fmInfo.removeAllElements();
        }
    }

    public int getColumnCount(){
        return cNames.length;
    }

    public int getRowCount(){
        return fmInfo==null ? 0 : fmInfo.size();
    }

    public String getColumnName(int col) {
        return cNames[col];
    }

    /**
     * Columns 4, 5 and 11 use the record's numeric code as an index into a FcConstants array, so a
     * code outside that array's bounds throws. Date columns go through the date formatter, and
     * count columns are converted with Integer.toString.
     */
    public Object getValueAt(int row,int col){
        FcrFileMngInfo info = (FcrFileMngInfo) fmInfo.elementAt(row);

        switch(col){
        case 0:
            return info.getPartnerName();
        case 1 :
            return info.getFileName();
        case 2 :
            return FcStsConstants.getFileSts(info);
        case 3 :
            return FcStsConstants.getJobSts(info);
        case 4 :
            return FcConstants.direction[info.getDirection()];
        case 5 :
            return FcConstants.sndRcvKbn[info.getSndRcvKbn()];
        case 6 :
            return FcFormatTranslator.formatDateString(
                                          info.getActDateTime());
        case 7 :
            return FcFormatTranslator.formatDateString(
                                          info.getComStartDateTime());
        case 8 :
            return FcFormatTranslator.formatDateString(
                                          info.getComEndDateTime());
        case 9:
            return Integer.toString(info.getTextCnt());
        case 10:
            return Integer.toString(info.getRecCnt());
        case 11 :
            return FcConstants.offOn[info.getRetransHandle()];
        case 12:
            return Integer.toString(info.getRetryRemainCnt());
        case 13 :
            return FcFormatTranslator.formatDateString(
                                          info.getJobStartDateTime());
        case 14 :
            return FcFormatTranslator.formatDateString(
                                          info.getJobEndDateTime());
        // Any column number beyond 14 yields an empty string.
        default: return "";
        }
    }

    public Class getColumnClass(int col){
        return String.class;
    }

    public boolean isCellEditable(int row,int col){
        return false;
    }

    /**
     * The row and column arguments are ignored. A Vector replaces every row and fires a full data
     * change. A single record replaces the row whose partner name, file name, send/receive code
     * and direction all match, and fires an update for that row only. An empty list, no match or
     * any other object type changes nothing and fires nothing.
     */
    public void setValueAt(Object obj,int row,int col){
        // The lock is taken on whichever Vector is current when the call begins.
        synchronized(fmInfo){

            if(obj instanceof Vector){
                fmInfo = (Vector)obj;
                fireTableDataChanged();
            } else if( obj instanceof FcrFileMngInfo ){
                // 相手先名・ファイル名・集配信区分・起動方向が一致する行を置き換える
                if( fmInfo != null && fmInfo.size() != 0 ){
                    FcrFileMngInfo newInfo = (FcrFileMngInfo) obj;
                    String pn = newInfo.getPartnerName();
                    String fn = newInfo.getFileName();
                    int sr = newInfo.getSndRcvKbn();
                    int dir = newInfo.getDirection();
                    int count = fmInfo.size();

                    // The loop stops at the first match, so at most one row is replaced even if
                    // several rows share the same key.
                    for(int i=0;i<count;i++){
                        FcrFileMngInfo fmi
                            = (FcrFileMngInfo) fmInfo.elementAt(i);
                        if(    pn.equals(fmi.getPartnerName())
                            && fn.equals(fmi.getFileName())
                            && sr == fmi.getSndRcvKbn()
                            && dir == fmi.getDirection()){
                            fmInfo.setElementAt(newInfo,i);
                            fireTableRowsUpdated(i,i);
                            break;
                        }
                    }
                }
            }
        }
    }
}
