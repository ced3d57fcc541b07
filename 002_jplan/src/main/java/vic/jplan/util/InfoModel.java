/*
 * Base class for data holders whose public fields are reset, printed and copied through
 * reflection. clear sets each public field to a per-type default chosen through the setDefault
 * methods, toString lists public fields as name=value, and clone makes a field-by-field copy. The
 * defaults live in private fields, so getFields never returns them, and they are neither cleared
 * nor printed. Subclasses expose their data as public fields for this to work.
 */
package vic.jplan.util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 各種画面の情報を保持するクラスのスーパクラス。
 */
public class InfoModel implements Serializable, Cloneable{

    /*
    boolean/byte/char/double/float/int/long/short/String以外の型はnullを設定
    final/staticをつけたメンバ変数は未対応
    */

    /**
    * コンストラクターの定義
    */
    public InfoModel(){
        // Repeats the field initializers below, so a new instance clears primitives to zero,
        // boolean to false and String to null.
        defaultBoolean = false;
        defaultByte = 0;
        defaultChar = 0;
        defaultDouble = 0;
        defaultFloat = 0.0f;
        defaultInt = 0;
        defaultLong = 0;
        defaultShort = 0;
        defaultString = null;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param b  boolean型のデフォルト値
     */
    public void setDefaultBoolean(boolean b){
        defaultBoolean = b;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param b   byte型のデフォルト値
     */
    public void setDefaultByte(byte b){
        defaultByte = b;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param c   char型のデフォルト値
     */
    public void setDefaultChar(char c){
        defaultChar = c;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param d  double型のデフォルト値
     */
    public void setDefaultDouble(double d){
        defaultDouble = d;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param f   float型のデフォルト値
     */
    public void setDefaultFloat(float f){
        defaultFloat = f;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param i   int型のデフォルト値
     */
    public void setDefaultInt(int i){
        defaultInt = i;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param l   long型のデフォルト値
     */
    public void setDefaultLong(long l){
        defaultLong = l;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param s   short型のデフォルト値
     */
    public void setDefaultShort(short s){
        defaultShort = s;
    }

    /**
     * デフォルト値設定<br>
     * オブジェクトの初期化(変数のクリア）の際にこの値がセットされる。<br>
     * デフォルト値指定されない場合は、プリミティブ型は0、他のオブジェクトはnullが設定。
     * @param s   String型のデフォルト値
     */
    public void setDefaultString(String s){
        defaultString = s;
    }

    /**
     * このオブジェクトのすべての変数を初期化する<br>
     * （リフレクションを使っているので、遅い）<br>
     * ログ表示する場合も使用するのでこのクラスの変数は表示しない
     */
    public void clear(){
        Field[] f;
        Class c;
        int i;
        int modify;
        String type;
        // The try wraps the whole loop, so an IllegalAccessException on one field is printed and
        // the remaining fields keep their values.
        try {
            // getFields returns only public fields, inherited ones included, so private or
            // protected subclass fields are left untouched.
            f=getClass().getFields();
            for(i=0;i < f.length;i++){
                modify=f[i].getModifiers();
                // True unless the field is both static and final, so public static non-final
                // fields are reset too, and that change is shared by every instance.
                if(!Modifier.isStatic(modify) || !Modifier.isFinal(modify)){
                    c=f[i].getType();
                    // Primitives report names such as int, and String reports java.lang.String.
                    // Example: public int count, Integer boxed and String name become defaultInt,
                    // null and defaultString.
                    type=c.getName();
                    if(type.equals("boolean")){
                        f[i].setBoolean(this,defaultBoolean);
                    }
                    else if(type.equals("byte")){
                        f[i].setByte(this,defaultByte);
                    }
                    else if(type.equals("char")){
                        f[i].setChar(this,defaultChar);
                    }
                    else if(type.equals("double")){
                        f[i].setDouble(this,defaultDouble);
                    }
                    else if(type.equals("float")){
                        f[i].setFloat(this,defaultFloat);
                    }
                    else if(type.equals("int")){
                        f[i].setInt(this,defaultInt);
                    }
                    else if(type.equals("long")){
                        f[i].setLong(this,defaultLong);
                    }
                    else if(type.equals("short")){
                        f[i].setShort(this,defaultShort);
                    }
                    else if(type.equals("java.lang.String")){
                        f[i].set(this,defaultString);
                    }
                    else{
                        // Every other reference type, including arrays and wrapper types such as
                        // Integer, is set to null.
                        f[i].set(this,null);
                    }
                }
            }
        }
        catch(IllegalAccessException e){System.out.println(e);}
    }

    /**
     * オブジェクトの中身を表示<br>
     * ログ出力など目的<br>
     * <b>注意: staticな変数も表示しようとするので、staticな<br>
     * 変数が多いクラスは正しく表示されない</b>
     */
    public String toString(){
        try{
            // Builds text such as [<pkg.Sample>,count=3,name=null], appending each public field
            // except static final ones.
            String str="[<"+getClass().getName()+">";
            Field[] f = getClass().getFields();
            for(int i = 0;i < f.length;i++){
                int modify=f[i].getModifiers();
                if(!Modifier.isStatic(modify) || !Modifier.isFinal(modify))
                    str+=","+f[i].getName()+"="+f[i].get(this);
            }
            str+="]";
            return(str);
        }
        catch(Exception e){
            System.out.println("InfoModel object toString error. "+e);
            // On any reflection failure, prints the error and falls back to Object.toString.
            return(super.toString());
        }
    }

    /**
     * オブジェクトを複製する。
     */
    public synchronized Object clone() {
        try {
            // The class implements Cloneable, so this is Object's shallow copy: referenced objects
            // and arrays are shared with the clone, and the default values are copied along.
            return (super.clone());
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Per-type values written by clear; set through the setDefault methods and kept private so
     * clear and toString skip them.
     */
    private boolean defaultBoolean=false;
    private byte defaultByte=0;
    private char defaultChar='\0';
    private double defaultDouble;
    private float defaultFloat;
    private int defaultInt;
    private long defaultLong;
    private short defaultShort;
    private String defaultString;
}
