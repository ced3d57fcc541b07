/*
 * Holds key=value settings from a text file in a Hashtable and writes them back. load fills the
 * table from the file named by fileName. When keep is set, load also retains the raw text, so
 * store can rewrite the file keeping comments, blank lines and the original key order. load and
 * store both lock the table itself and return early while no file name is set.
 */
package vic.jplan.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 属性を保持するクラス<br>
 */
public class IniFile extends Hashtable{
    private final static String LINE_SEPARATOR=System.getProperty("line.separator");
    private String fileName=null;
    /**
     * Raw file text joined with platform line separators; filled by load only when keep is true,
     * and used by store as a template.
     */
    private String fileContents=null;
    private boolean keep=false;

    /**
     * デフォルトの初期データ数(11)で、IniFileを初期化する
     */
    public IniFile(){}

    /**
     * 初期データ数で、IniFileを初期化する
     * @param initialCapacity    初期データ数
     */
    public IniFile(int initialCapacity){
        super(initialCapacity);
    }

    /**
     * 初期データ数と設定係数で、IniFileを初期化する
     * オーバーフロー時に自動的に設定係数にしたがいサイズが変更される
     * @param initialCapacity    初期データ数
     * @param loadFactor  初期係数
     */
    public IniFile(int initialCapacity,float loadFactor){
        super(initialCapacity,loadFactor);
    }

    /**
     * すでにあるMapを指定し、このMapにあるデータからIniFileオブジェクト生成。
     * @param t   指定のMap
     */
    public IniFile(Map t){
        super(t);
    }
    
    /**
     * 指定のファイル名で、IniFileを初期化<br>
     * ファイルが存在すればデータを読み込む。
     * @param fileName     ファイル名
     * @see #load()
     */
    public IniFile(String fileName){
        this(fileName,false);
    }

    /**
     * 指定のファイル名で、IniFileを初期化<br>
     * ファイルが存在すればデータを読み込む。<br>
     * keep=trueならば読み込んだファイル内容も保持。
     * @param fileName   ファイル名
     * @param keep       ファイル内容を保持するか
     * @see #load()
     */
    public IniFile(String fileName,boolean keep){
        this.fileName=fileName;
        this.keep=keep;
        load();
    }

    /**
     * ファイルを読み込み、データセット。
     * @return trueならファイル読み込み成功、falseならファイル読み込み失敗
     */
    public synchronized boolean load(){
        if(fileName==null)
            return(false);
        File file=null;
        BufferedReader br=null;
        try{
            int index=0;
            String name=null;
            String value=null;
            file=new File(fileName);
            // Tries the name as given, then with .ini, then with .properties; store always writes
            // to fileName itself.
            if(file.exists()==false){
                file=new File(fileName+".ini");
                if(file.exists()==false){
                    file=new File(fileName+".properties");
                    if(file.exists()==false)
                        return(false);
                }
            }
            // Entries are cleared only once a file is found, so a failed lookup leaves the table
            // unchanged.
            clear();
            if(keep)
                fileContents=null;
            StringBuffer sb=new StringBuffer((int)file.length());
            // Reads with the platform default charset.
            br=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String ln;
            while((ln=br.readLine())!=null){
                // Skips empty lines and lines whose first character is #.
                if(!(ln.length()==0 || ln.charAt(0)=='#')){
                    index=ln.indexOf("=");                    
                    // Needs an = with at least one character after it, so key= is dropped. The
                    // split is at the first =, so a=b=c gives key a and value b=c, with no
                    // trimming.
                    if(!(index==-1 || ln.length()<=index+1)){
                        name=ln.substring(0,index);
                        value=ln.substring(index+1,ln.length());
                        put(name,value);
                    }
                }
                // Every line, including comments and skipped ones, goes into the kept text.
                if(keep)
                    sb.append(ln+LINE_SEPARATOR);
            }
            if(keep)
                fileContents=new String(sb);
        }
        catch(IOException ioe){
            return(false);
        }
        finally{
            try{
                if(br!=null)
                    br.close();
            }
            catch(IOException e){}
        }
        return(true);
    }

    /**
     * オブジェクトの内容をファイルに保存。
     * @exception IOException   ファイル読み書きエラー
     */
    public synchronized void store()throws IOException{
        if(fileName==null)
            return;
        BufferedReader br=null;
        BufferedOutputStream bos=null;
        StringBuffer sb=null;
        File file=new File(fileName);
        // With kept text, each original line is rewritten in place: comments and lines without =
        // are copied, and a key line takes its current value.
        if(keep && fileContents!=null){
            try{                
                br=new BufferedReader(new StringReader(fileContents));
                sb=new StringBuffer(fileContents.length());
                String ln;
                while((ln=br.readLine())!=null){
                    if(ln.length()!=0){
                        if(ln.charAt(0)=='#'){
                            sb.append(ln);
                        }
                        else{
                            int index=ln.indexOf("=");                    
                            if(index==-1){
                                sb.append(ln);
                            }
                            else{
                                String name=ln.substring(0,index);
                                // remove takes the key out of the table so the loop below appends
                                // only keys absent from the file; those keys are gone from the
                                // table after store returns. A key no longer present, or a
                                // repeated key, leaves just an empty line.
                                Object value=remove(name);
                                if(value!=null){
                                    sb.append(name+"="+value.toString());
                                }
                            }
                        }
                    }
                    // A separator follows every template line, so blank lines survive.
                    sb.append(LINE_SEPARATOR);
                }
            }
            catch(IOException ioe){
                throw ioe;
            }
            finally{
                try{
                    if(br!=null)
                        br.close();
                }
                catch(IOException e){}
            }
        }
        if(sb==null)
            sb=new StringBuffer("");
        // Keys not written from the template are appended as name=value in Hashtable order, which
        // is unspecified.
        Iterator it=keySet().iterator();
        while(it.hasNext()){
            String name=it.next().toString();
            sb.append(name+"="+get(name).toString());
            sb.append(LINE_SEPARATOR);
        }
        try{
            bos=new BufferedOutputStream(new FileOutputStream(file));
            // Encodes with the platform default charset and replaces the whole file.
            bos.write(sb.toString().getBytes());
            bos.close();
        }
        catch(IOException ioe){
            try{
                if(bos!=null)
                    bos.close();
            }
            catch(IOException e){}
            throw ioe;
        }
    }

    /**
     * ファイル名を設定。
     * @param fileName  ファイル名
     */
    public void setFileName(String fileName){
        this.fileName=fileName;
    }

    /**
     * ファイル名を渡す。
     * @return ファイル名
     */
    public String getFileName(){
        return(fileName);
    }

    /**
     * ファイル読み込み状態を設定
     * @param keep  ファイル状態保持（true or false）
     */
    public void setKeep(boolean keep){
        this.keep=keep;
    }

    /**
     * ファイル読み込み状態を渡す。
     * @return ファイル状態保持（true or false）
     */
    public boolean isKeep(){
        return(keep);
    }
}
