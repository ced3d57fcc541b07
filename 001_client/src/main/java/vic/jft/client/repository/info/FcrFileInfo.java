/*
 * Holds one transfer file's settings on top of its file-name and send/receive key, covering print,
 * compression, file and record format, and three jobs to run on given events. Every constructor
 * sets the key first and then calls make, so the master info and the three job objects are
 * non-null after construction. clear calls make again, so the same holds after clear.
 */
package vic.jft.client.repository.info;

public class FcrFileInfo extends FcrFileKeyInfo implements FcrFileModel {

    static final long serialVersionUID = 6802674656137067079L;

    /**
     * This object is replaced by a new one whenever make runs, including on clear.
     */
    public FcrMasterMngInfo masterMngInfo;         //マスタ管理情報

    public String prtFileName;           //印刷ファイル名
    public String prtFileInfo;           //印刷オプション
    public boolean compress;             //ファイル圧縮可不可
    public String accessKey;             //アクセスキー
    /**
     * Meant to hold FA_STREAM or FA_TEXT, which isStream and isText test.
     */
    public int fileAttribute;           //ファイル属性
    public static final int FA_STREAM = 0;       //ファイル属性 [流し形]
    public static final int FA_TEXT = 1;         //ファイル属性 [テキスト形]
    /**
     * Meant to hold one of the RA_ values. isFixed, isVARIABLE and isVARFORMAT each test one of
     * them.
     */
    public int recAttribute;            //レコード属性
    public static final int RA_FIXED = 0;        //レコード属性 [FIXED]
    public static final int RA_VARIABLE = 1;     //レコード属性 [variable]
    public static final int RA_VARFORMAT = 2;    //レコード属性 [variablenr]
    public int recLen;                   //レコード長
    public String phsFileName;           //物理ファイル名
    public FcrActionJobInfo existActionJob;   //宛先存在時実行ジョブ
    public FcrActionJobInfo discActionJob;    //ジョブ退避時実行ジョブ
    public FcrActionJobInfo errorActionJob;   //通信エラー時実行ジョブ

    public FcrFileInfo() {
        super();
        make();
    }

    public FcrFileInfo(String fileName,int sndrcvCode) {
        super(fileName,sndrcvCode);
        make();
    }

    public FcrFileInfo(FcrFileKeyInfo keyInfo) {
        super(keyInfo);
        make();
    }

    /**
     * Creates fresh nested objects, which discards any master info or jobs set earlier. It is
     * called by every constructor and by clear.
     */
    protected void make() {
        this.masterMngInfo = new FcrMasterMngInfo(); 
        this.existActionJob = new FcrActionJobInfo();
        this.discActionJob = new FcrActionJobInfo();
        this.errorActionJob = new FcrActionJobInfo();
    }

    public void setMasterMngInfo(FcrMasterMngInfo masterMngInfo) {
        this.masterMngInfo = masterMngInfo; 
    }

    public FcrMasterMngInfo getMasterMngInfo() {
        return this.masterMngInfo;
    }

    public void setPrtFileName(String prtFileName) {
        // The name is stored upper-cased. Unlike setPrtFileInfo there is no null check, so a null
        // name throws NullPointerException.
        this.prtFileName = prtFileName.toUpperCase();
    }

    public String getPrtFileName() {
        return this.prtFileName;
    }

    public void setPrtFileInfo(String prtFileInfo) {
        // A null value is stored as null; any other value is upper-cased, so "opt" becomes "OPT".
        if( prtFileInfo != null ) { 
            this.prtFileInfo = prtFileInfo.toUpperCase();
        } else { 
            this.prtFileInfo = prtFileInfo;
        }
    }

    public String getPrtFileInfo() {
        return this.prtFileInfo;
    }

    public void setCompressEnabled(boolean compress) {
        this.compress = compress;
    }

    public boolean isCompress() {
        return compress;
    }

    /**
     * This is the int form of setCompressEnabled: any non-zero value enables compression, and
     * getCompress returns 1 or 0.
     */
    public void setCompress(int compress) {
        this.compress = (compress != 0);
    }

    public int getCompress() {
        return (compress)? 1 : 0; 
    }

    public void setAccessKey(String accessKey) {
        // The key is upper-cased like the print file name, so a null key throws
        // NullPointerException.
        this.accessKey = accessKey.toUpperCase();
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public void setFileAttribute(int fileAttr) {
        this.fileAttribute = fileAttr;
    }

    public int getFileAttribute() {
        return this.fileAttribute;
    }

    public boolean isStream() {
        return(this.fileAttribute == FA_STREAM);
    }

    public boolean isText() {
        return( this.fileAttribute == FA_TEXT);
    }

    public void setRecAttribute(int recAttribute) {
        this.recAttribute = recAttribute;
    }

    public int getRecAttribute() {
        return this.recAttribute;
    }

    public boolean isFixed() {
        return(this.recAttribute == RA_FIXED);
    }

    public boolean isVARIABLE() {
        return(this.recAttribute == RA_VARIABLE);
    }

    public boolean isVARFORMAT() {
        return(this.recAttribute == RA_VARFORMAT);
    }

    public void setRecLen(int recLen) {
        this.recLen = recLen;
    }

    public int getRecLen() {
        return this.recLen;
    }

    public void setPhsFileName(String phsFileName) {
        this.phsFileName = phsFileName;
    }

    public String getPhsFileName() {
        return this.phsFileName;
    }

    /**
     * The job setters store the given reference itself, so later changes to that job object are
     * seen through this file info.
     */
    public void setExistActionJob(FcrActionJobInfo existActionJob) {
        this.existActionJob = existActionJob;
    }

    public FcrActionJobInfo getExistActionJob() {
        return this.existActionJob;
    }
 
    public void setDiscActionJob(FcrActionJobInfo discActionJob) {
        this.discActionJob = discActionJob;
    }

    public FcrActionJobInfo getDiscActionJob() {
        return this.discActionJob;
    }
 
    public void setErrorActionJob(FcrActionJobInfo errorActionJob) {
        this.errorActionJob = errorActionJob;
    }

    public FcrActionJobInfo getErrorActionJob() {
        return this.errorActionJob;
    }

    /**
     * After the base clear, make replaces the master info and all three jobs with new default
     * objects.
     */
    public void clear() {
        super.clear();
        make();
    }
}
