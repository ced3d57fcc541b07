/*
 * Declares the key of a transfer file: a file name plus a send/receive code, RECV 0 or SEND 1,
 * with a display string for each. FcrFileKeyInfo implements it and bases hashCode and equals on
 * these two values.
 */
package vic.jft.client.repository.info;

public interface FcrFileKeyModel extends FcrInfoModel {

    public static final int RECV = 0;                        //集信側
    public static final int SEND = 1;                        //配信側

    public static final String STR_RECV = "集信";            //集信側文字列
    public static final String STR_SEND = "配信";            //配信側文字列

    public void setFileName(String name);

    public String getFileName();

    public void setSndRcvKbn(int code);

    public int getSndRcvKbn();

    public boolean isSend();

    public boolean isRecv();

    public String toStringSndRcvKbn();

    public  void setFileKeyModel(FcrFileKeyModel keyModel);

    public FcrFileKeyModel getFileKeyModel();

    public String toStringKey(); 

    public int hashCode();

    public boolean equals(Object obj);
}
