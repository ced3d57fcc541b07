/*
 * Identifies a transfer file by its name together with a send or receive code, and gives that pair
 * value equality so it can serve as a key. hashCode and equals use only these two fields. Because
 * equals accepts any FcrFileKeyModel, a full FcrFileInfo compares equal to a key with the same
 * name and code. getFileKeyModel returns a new key-only copy.
 */
package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

public class FcrFileKeyInfo extends InfoModel implements FcrFileKeyModel {

    static final long serialVersionUID = 1110074757529815176L;

    public String fileName;              //ファイル名
    public int sndRcvKbn;                //[送受信区分]

    public FcrFileKeyInfo() {
        // The default key has no name and is on the receive side.
        this(null,RECV);
    }

    public FcrFileKeyInfo(String fileName,int sndRcvCode) {
        this.fileName = fileName;
        this.sndRcvKbn = sndRcvCode;
    }

    public FcrFileKeyInfo(FcrFileKeyModel keyModel) {
        setFileKeyModel(keyModel);
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setSndRcvKbn(int code) {
        this.sndRcvKbn = code;
    }

    public int getSndRcvKbn() {
        return this.sndRcvKbn;
    }

    public boolean isSend() {
        return (this.sndRcvKbn == SEND);
    }

    public boolean isRecv() {
        return (this.sndRcvKbn == RECV);
    }

    public String toStringSndRcvKbn() {
        // Codes other than SEND or RECV give null, which toStringKey then prints as "null".
        if( isSend() ) return STR_SEND;
        else if( isRecv() ) return STR_RECV;
        else return null;
    }

    public  void setFileKeyModel(FcrFileKeyModel keyModel) {
        this.fileName = keyModel.getFileName();
        this.sndRcvKbn = keyModel.getSndRcvKbn(); 
    }

    public FcrFileKeyModel getFileKeyModel() {
        return new FcrFileKeyInfo(fileName,sndRcvKbn);
    }

    public int hashCode() {
        // Hashes the name and code joined as one string. For example, "A" with SEND (1) hashes
        // "A1". A null name becomes "null1", which keeps equal keys with null names hashing alike.
        final String str = fileName + sndRcvKbn;

        return str.hashCode();
    }

    public boolean equals(Object obj) {
        // A null or non-FcrFileKeyModel argument gives false,
        // and two null file names compare as equal.
        if( !(obj instanceof FcrFileKeyModel) ) return false;
        final FcrFileKeyModel keyModel = (FcrFileKeyModel) obj;

        if( (this.fileName == null ? keyModel.getFileName() == null : this.fileName.equals( keyModel.getFileName() )) 
            && 
            this.sndRcvKbn == keyModel.getSndRcvKbn() ) {
            return true;
        } else { 
            return false;
        }
    }

    public String toStringKey() { 
        // For example, "A" with RECV gives "A/集信".
        return fileName + "/" + toStringSndRcvKbn();
    }

    public void clear() {
        super.clear();
        // After the base clear, the key returns to the receive side.
        this.sndRcvKbn = RECV;
    }
}
