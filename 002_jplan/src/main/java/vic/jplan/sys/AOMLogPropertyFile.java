/*
 * Keeps log-code records in a Java properties file, each record stored as a group of keys named
 * after its code, such as "<code>.text" and "<code>.updcnt". load parses the file into prop and
 * rebuilds tm, which maps each code to its record in sorted order, and al, which holds the same
 * records in that order. addRecord, setRecord and deleteRecord update tm, al and prop together,
 * and only flush writes prop to disk. getRecord may first reload the file through checkFile, and
 * the constructor does not load, so load must run before any record exists.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import vic.jplan.util.DateTimeObject;

/**
 * ログテーブルレコードを格納するプロパティファイルを操作
 */
public class AOMLogPropertyFile  extends File {
    /**
     * Raw keys and values of the file; each record change is mirrored here so flush can store it.
     */
    protected Properties prop = null;
    /**
     * Records keyed by MSGCD; as a TreeMap it keeps codes in natural order, which fixes the order
     * of al.
     */
    protected TreeMap tm      = new TreeMap();
    protected ArrayList al    = new ArrayList();

    private long lastSelected = 0;   //最後にデータを取得した時刻
    private long lastModified = 0;   //最後に読み込んだファイルの最終更新時刻
    private DateTimeObject dto = null;
    /**
     * Gap in milliseconds between file checks in checkFile; zero or less turns them off.
     */
    private long SELECT_INTERVAL_MILLIS = 60000;

    /**
     * 指定したパスのプロパティファイルを扱う
     * @param path ファイルのパス
     */
    public AOMLogPropertyFile(String path){
        super(path);
        prop = new Properties();
        // checkFile reloads only after the file changes past this time; File.lastModified gives 0
        // when the file does not exist.
        lastModified = lastModified();
        dto = new DateTimeObject("yyyyMMddHHmm");
        lastSelected = dto.getMillis();
    }
    /**
     * ファイルの最終更新日時をチェックするインターバルをミリ秒で設定
     * @param millis  ファイルの最終更新日時をチェックするインターバル(ミリ秒)
     */
    public void setSelectInterval(long millis){
        SELECT_INTERVAL_MILLIS = millis;
    }
    /**
     * ファイルをロード
     * @exception IOException ロードされたファイルの取得に失敗したとき
     */
    public void load() throws IOException {
        InputStream is = new FileInputStream(this);
        try{
            // Properties.load adds to what prop already holds, so keys from an earlier load or
            // from setProperties stay unless the file overwrites them.
            prop.load(is);
        }finally{
            is.close();
        }
        this.initializeTable();
    }
    /**
     * Propertiesテーブル(TreeMap)を初期化
     */
    private void initializeTable(){
        // Each key ending in ".text" starts one record, and its sibling keys are found by the code
        // prefix; "A01.text" gives code "A01" and reads "A01.updcnt" and so on. Records are built
        // in wtm and swapped into tm only at the end, so a bad number, which throws
        // NumberFormatException out of load, leaves tm and al as they were.
        String key = null;
        String code = null;
        String wprop = null;
        AOMLogDBMap map = null;
        TreeMap wtm = new TreeMap();

        Iterator it = prop.keySet().iterator();
        while(it.hasNext()){
            key = (String)it.next();
            if(key.endsWith(".text")){
                code = key.substring(0,key.lastIndexOf(".text"));
                //AOMLogDBMapにプロパティファイルのデータを格納
                map = new AOMLogDBMap();
                map.MSGCD   = code;
                map.TEXT    = prop.getProperty(key);
                map.NEWYMDHM = prop.getProperty(code+".newymdhm");
                map.LSTYMDHM = prop.getProperty(code+".lstymdhm");
                if((wprop = prop.getProperty(code+".updcnt")) != null){
                    map.UPDCNT   = Long.parseLong(wprop);
                }
                map.OUTKBN   = prop.getProperty(code+".outkbn");
                if((wprop = prop.getProperty(code+".bgclr")) != null){
                    map.BGCLR    = Integer.parseInt(wprop);
                }
                if((wprop = prop.getProperty(code+".frclr")) != null){
                    map.FRCLR    = Integer.parseInt(wprop);
                }
                map.ALMKBN = prop.getProperty(code+".almkbn");
                map.SNDSPKKBN = prop.getProperty(code+".sndspkkbn");
                map.ALMEQPKBN = prop.getProperty(code+".almeqpkbn");
                map.PCKBLKBN  = prop.getProperty(code+".pckblkbn");
                map.TRAPKBN   = prop.getProperty(code+".trapkbn");
                //プロパティテーブル(TreeMap)にAOMLogDBMapを格納
                if(code != null){
                    wtm.put(code,map);
                }
            }
        }
        //ファイルをロードした後は、tmをクリア
        tm.clear();
        tm.putAll(wtm);
        //リストをリセット
        this.resetList();
    }

    /**
     * ファイルの内容をflashする
     * @exception IOException ファイルのflashに失敗したとき
     */
    public void flush() throws IOException{
        // The content is stored fully into "<path>.tmp" before this file is deleted and the temp
        // file renamed onto its path, so a failure inside store leaves the old file untouched.
        File wk = new File(getPath()+".tmp");

        OutputStream os = new FileOutputStream(wk);
        try{
            prop.store(os,null);
        }finally{
            os.close();
        }

        delete();
        wk.renameTo(this);
    }
    @Override
    public void finalize(){
        try{
            super.finalize();
        }catch(Throwable e){
        }
    }
    /**
     * リストをリセットする
     */
    protected void resetList(){
        al.clear();
        al.addAll(tm.values());
    }
    /**
     * ログコードを指定して、そのログコードに対応したAOMLogDBMapを取得
     * @param logCode ログコード
     * @return AOMLogDBMap 指定したログコードのDBMap,該当するログコードが無ければnull
     */
    public AOMLogDBMap getRecord(String logCode){
        checkFile();
        return (AOMLogDBMap)tm.get(logCode);
    }
    /**
     * AOMLogDBMapを追加(更新日時などは、マップにセットされているものをそのまま使用する)。
     * もし、既にそのログコードが登録されている時は、何もせずに(-1)のステータスコードを返す
     * @param map AOMLogDBMap
     * @return int ステータスコード
     */
    public int addRecord(AOMLogDBMap map){
        // A code already in tm returns -1 with tm, al and prop unchanged; otherwise the record
        // goes into all three and 0 is returned.
        if(tm.containsKey(map.MSGCD)){
            return -1;
        }
        if(map.MSGCD != null){
            tm.put(map.MSGCD,map);
        }
        //リストをリセット
        this.resetList();
        //プロパティ(棒ファイル)にセット
        setProperties(map);
        return 0;
    }

    /**
     * AOMLogDBMapをセットする。（更新日時などは、マップにセットされているものをそのまま使用する）
     * @param map AOMLogDBMap
     */
    public void setRecord(AOMLogDBMap map){
        int sx = 0;
        // Inserts or replaces by MSGCD; al.indexOf compares with equals, so a record equal to one
        // in al is swapped in place, while a new one triggers a full rebuild so it lands in code
        // order.
        tm.put(map.MSGCD,map);
        if((sx = al.indexOf(map)) < 0){
            this.resetList();
        }else{
            al.set(sx,map);
        }
        //プロパティテーブルにセット
        this.setProperties(map);
    }
    /**
     * ログコードを指定して、そのログコードに対応するAOMLogDBMapを削除する。
     * ログコードが存在しない場合、何もしない
     * @param logCode ログコード(削除のキーコード)
     */
    public void deleteRecord(String logCode){
        AOMLogDBMap map = null;
        // An unknown code returns at once; otherwise the record leaves tm, al and then prop.
        if((map = (AOMLogDBMap)tm.remove(logCode)) == null){
            return;
        }
        al.remove(map);
        //プロパティテーブルの方も削除
        removeProperties(map);
    }
    /**
     * AOMLogDBMapに対応したプロパティをセットする
     * @param map AOMLogDBMap
     */
    private void setProperties(AOMLogDBMap map){
        String code = map.MSGCD;
        if(map.NEWYMDHM == null){
            prop.setProperty(code+".newymdhm",dto.getCurrentDateTime());
        }else{
            prop.setProperty(code+".newymdhm",map.NEWYMDHM);
        }
        if(map.LSTYMDHM == null){
            prop.setProperty(code+".lstymdhm",dto.getCurrentDateTime());
        }else{
            prop.setProperty(code+".lstymdhm",map.LSTYMDHM);
        }
        prop.setProperty(code+".updcnt",  Long.toString(map.UPDCNT));
        // Properties.setProperty throws NullPointerException on a null value, so OUTKBN, ALMKBN,
        // SNDSPKKBN, ALMEQPKBN, PCKBLKBN and TRAPKBN must be set before a record is added or set.
        prop.setProperty(code+".outkbn",  map.OUTKBN);
        prop.setProperty(code+".bgclr",   Integer.toString(map.BGCLR));
        prop.setProperty(code+".frclr",   Integer.toString(map.FRCLR));
        prop.setProperty(code+".almkbn",  map.ALMKBN);
        prop.setProperty(code+".sndspkkbn",map.SNDSPKKBN);
        prop.setProperty(code+".almeqpkbn",map.ALMEQPKBN);
        prop.setProperty(code+".pckblkbn",map.PCKBLKBN);
        prop.setProperty(code+".trapkbn", map.TRAPKBN);
        // A null text is stored as one space so the ".text" key still exists and initializeTable
        // finds the record on the next load.
        if(map.TEXT == null){
            prop.setProperty(code+".text"," ");
        }else{
            prop.setProperty(code+".text",map.TEXT);
        }
    }
    /**
     * 与えられたAOMLogDBMapに対応するプロパティテーブル内のプロパティを削除する
     * @param map AOMLogDBMap
     */
    private void removeProperties(AOMLogDBMap map){
        String code = map.MSGCD;
        prop.remove(code+".newymdhm");
        prop.remove(code+".lstymdhm");
        prop.remove(code+".updcnt");
        prop.remove(code+".outkbn");
        prop.remove(code+".bgclr");
        prop.remove(code+".frclr");
        prop.remove(code+".almkbn");
        prop.remove(code+".sndspkkbn");
        prop.remove(code+".almeqpkbn");
        prop.remove(code+".pckblkbn");
        prop.remove(code+".trapkbn");
        prop.remove(code+".text");
    }
    /**
     * ログテーブルの内容をListとして返す
     * @param index 先頭のレコードのインデックス(0,1,2を想定)
     * @param num   レコード個数
     * @return List レコードが入ったListを返す(指定数に満たない時、そこまでを返す)。
     *  レコードが全く無い時 or indexの値がレコード数以上のときはnullを返す
     *  【注意】Listの内容は削除・追加・変更してはならない
     */
    public List getRecordList(int index,int num){
        // With 10 records, index 8 and num 5, num is cut to 2 and records 8 and 9 come back; index
        // 10 or more returns null, as does an empty table.
        if(index >= al.size()){
            return null;
        }
        if(index + num > al.size()){
            num  = al.size()-index;
        }
        // subList is a view on al, so after resetList or deleteRecord an older sublist can throw
        // ConcurrentModificationException.
        return al.subList(index,index+num);
    }
    /**
     * ログテーブルの内容をListとして返す
     * @param num    出力したいレコード数
     * @param cond   出力したいレコードの条件
     * @return List  Listにレコードを先頭から格納して返す(指定数もしくは最大まで)。
     *　 該当するレコードが存在しないときは、長さ0のArrayListを返す
     *  【注意】Listの内容は削除・追加・変更してはならない
     */
    public List getRecordList(int num,AOMLogPropertySearchCondition cond){
        ArrayList subal = null;
        Iterator it     = null;
        AOMLogDBMap map  = null;
        // Unlike the paged method this returns null for num of zero or less and a new list rather
        // than a view; neither list method calls checkFile, so both see the last loaded state.
        if(num <= 0){
            return null;
        }
        subal = new ArrayList();
        it    = al.iterator();
        int cnt = 0;
        while((cnt < num) && (it.hasNext())){
            map = (AOMLogDBMap)it.next();
            if(cond.matches(map)){
                subal.add(map);
                cnt++;
            }
        }
        subal.trimToSize();
        return subal;
    }
    /**
     * ファイルの最終更新日時をチェックする
     * 【注意】インターバルでのチェックを行っているので、頻繁にこのメソッドを呼んでいても
     * あんまり効果はない。
     */
    private void checkFile(){
        if(SELECT_INTERVAL_MILLIS <= 0){
            return;
        }
        dto.getCurrentDateTime();
        long current = dto.getMillis();
        long wk;
        // lastSelected moves only when a check is made, so the gap is measured from the previous
        // check.
        if((current-lastSelected) > SELECT_INTERVAL_MILLIS){
            // With the default 60000 and a check at time t, calls up to t+60000 skip, and the
            // first later call checks and moves lastSelected to its own time.
            lastSelected = current;
            if((wk = lastModified()) > lastModified){
                try{
                    // lastModified advances before load, so a load that throws is not retried
                    // until the file changes again; the exception is dropped and tm keeps its old
                    // records.
                    lastModified = wk;
                    load();
                }catch(Exception e){
                }
            }
        }
    }
}
