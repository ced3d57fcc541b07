/*
 * Holds an AOM server's settings as an ordered list of named properties and writes the whole
 * object, by Java serialization, to a file named domain + "." + server name in a given directory.
 * The constructor seeds eleven properties from an AOMServerProperty; Find is the lookup the other
 * methods share, and most of them expect the seeded names to be present. checkDir and update
 * rewrite AOMDir, WorkDir and CLASSPATH into platform-separator form and keep the unconverted
 * input in the old* fields, which resetProperty writes back. Static save, load, exists and delete
 * helpers and getAOMServerProperty convert between the file, this object and the plain server
 * description.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
 * AOM サーバの属性データを保持するクラス.
 */
public class AOMExtendServerProperty implements Serializable {

    /**
     * Must stay unchanged for files written by save to remain readable by load.
     */
    static final long serialVersionUID = -3605926245139190134L ;

    /** AOMProperty を保持する */
    private Vector AOMPropertyList = new Vector() ;

    /** オリジナルの属性値(AOMDir)を保持 */
    private String oldAOMDir = "" ;

    /** オリジナルの属性値(WorkDir)を保持 */
    private String oldWorkDir = "" ;

    /** オリジナルの属性値(CLASSPATH)を保持 */
    private String oldClassPath = "" ;

    /**
     * @param sp AOMServerProperty
     */
    public AOMExtendServerProperty( AOMServerProperty sp ) {

        // Only supplies the comment texts attached to the editable properties.
        FrRes fr = FrRes.get( "sys" ) ;

        AOMProperty d = new AOMProperty( "AOMDomainName", AOMProperty.String ) ;
        d.setProperty( sp.getDomainName() ) ;

        AOMProperty a = new AOMProperty( "AOMName", AOMProperty.String ) ;
        a.setProperty( sp.getName() ) ;

        AOMProperty mf = new AOMProperty( "RootAOM",   AOMProperty.Boolean ) ;
        AOMProperty df = new AOMProperty( "DomainAOM", AOMProperty.Boolean ) ;

        // Domain server gives RootAOM false and DomainAOM true, master gives true and false, any
        // other type false and false; getAOMServerProperty reverses this mapping.
        int type = sp.getServerType() ;

        if ( type == AOMServerProperty.DOMAIN_AOM_SERVER ) {
            mf.setProperty(false) ;
            df.setProperty(true) ;
        }
        else
        if ( type == AOMServerProperty.MASTER_AOM_SERVER ) {
            mf.setProperty(true) ;
            df.setProperty(false) ;
        }
        else {
            mf.setProperty(false) ;
            df.setProperty(false) ;
        }

        // AOPackageName, AOMDir, WorkDir and CLASSPATH get no value here; IOSync starts false,
        // AutoFlag and RestartFlag true.
        AOMProperty aopkg = new AOMProperty( "AOPackageName", AOMProperty.String ) ;
        aopkg.setComment( fr.getString("CMD_SET_PACKAGE") ) ;

        AOMProperty ios = new AOMProperty( "IOSync", AOMProperty.Boolean ) ;
        ios.setComment(fr.getString("CMD_IOS")) ;
        ios.setProperty( false ) ;

        AOMProperty aomdir = new AOMProperty( "AOMDir", AOMProperty.String ) ;
        aomdir.setComment( fr.getString("CMD_SET_AOMDIR") ) ;

        AOMProperty stf = new AOMProperty( "AutoFlag",  AOMProperty.Boolean ) ;
        stf.setProperty( true ) ;
        stf.setComment( fr.getString("CMD_SET_AUTO") ) ;

        AOMProperty rsf = new AOMProperty( "RestartFlag", AOMProperty.Boolean ) ;
        rsf.setProperty( true ) ;
        rsf.setComment( fr.getString("CMD_SET_RESTART") ) ;

        AOMProperty wkdir = new AOMProperty( "WorkDir", AOMProperty.String ) ;
        wkdir.setComment( fr.getString("CMD_SET_WKDIR") ) ;

        AOMProperty cls = new AOMProperty( "CLASSPATH", AOMProperty.String ) ;
        cls.setComment( fr.getString("CMD_SET_ADD_CLASSPATH") ) ;

        // The order of these calls fixes the order in which getAOMProperties returns the
        // properties.
        addAOMProperty( d ) ;
        addAOMProperty( a ) ;
        addAOMProperty( mf ) ;
        addAOMProperty( df ) ;
        addAOMProperty( aopkg);
        addAOMProperty( ios) ;
        addAOMProperty( aomdir ) ;
        addAOMProperty( stf ) ;
        addAOMProperty( rsf ) ;
        addAOMProperty( wkdir ) ;
        addAOMProperty( cls ) ;
    }

    /**
     * ESP属性を追加する.
     * @param prop ESP ファイルの属性
     */
    public void addAOMProperty( AOMProperty prop ) {
        // 属性名をチェック
        // 重複する属性名があれば、無視する。(最初の属性が有効)
        String pName = prop.getPropertyName() ;

        // The duplicate check keeps names unique, so Find, removeAOMProperty and update can stop
        // at the first match.
        int sz = AOMPropertyList.size() ;

        for ( int i=0; i < sz; i++ ) {
            AOMProperty p = ( AOMProperty )AOMPropertyList.elementAt( i ) ;
            if ( pName.equals( p.getPropertyName() ) ) {
                return ;
            }
        }
        AOMPropertyList.addElement( prop ) ;

        // オリジナルの値を保存
        if ( oldAOMDir == null && pName.equals("AOMDir") ) oldAOMDir = prop.getStringValue() ;
        else
        if ( oldWorkDir == null && pName.equals("WorkDir") ) oldWorkDir = prop.getStringValue() ;
        else
        if ( oldClassPath == null && pName.equals("CLASSPATH") ) oldClassPath = prop.getStringValue() ;
    }

    /**
     * ESP属性を削除する.
     * @param prop ESP属性
     */
    public void removeAOMProperty( AOMProperty prop ) {
        // Matches by name rather than identity; an unknown name leaves the list unchanged.
        int sz = AOMPropertyList.size() ;

        for ( int i=0; i < sz; i++ ) {
            AOMProperty p = ( AOMProperty )AOMPropertyList.elementAt( i ) ;
            if ( prop.getPropertyName().equals( p.getPropertyName() ) ) {
                AOMPropertyList.removeElement( p ) ;
                return ;
            }
        }
    }

    /**
     * ESP属性を全て削除する.
     */
    public void removeAllAOMProperty() {
        AOMPropertyList.removeAllElements() ;
        // Also releases the spare capacity of the backing array.
        AOMPropertyList.trimToSize() ;
    }

    /**
     * ESP属性を取得する.
     * @param PropertyName 属性名
     * @return ESP属性
     */
    public AOMProperty getAOMProperty( String PropertyName ) {
        return Find( PropertyName ) ;
    }

    /**
     * ESP属性の配列を取得する.
     * @return ESP属性の配列
     */
    public AOMProperty[] getAOMProperties() {
        // A fresh array each call, so resizing it does not touch the list, but its elements are
        // the same AOMProperty objects the list holds.
        AOMProperty[] aomps = new AOMProperty[ AOMPropertyList.size() ] ;
        AOMPropertyList.copyInto( aomps ) ;

        return aomps ;
    }

    /**
     * 指定した属性名の ESP 属性を取得する.
     * @param PropertyName 属性名
     * @return ESP属性
     */
    private AOMProperty Find( String PropertyName ) {
        // Exact, case-sensitive name match; null when absent, and most callers use the result
        // directly, so they need the constructor's names to be present.
        int sz = AOMPropertyList.size() ;

        for ( int i=0; i < sz; i++ ) {
            AOMProperty aop = ( AOMProperty )AOMPropertyList.elementAt( i ) ;
            if ( aop.getPropertyName().equals( PropertyName ) ) return aop ;
        }

        return null ;
    }

    /**
     *<ol>AOMDir, WorkDir, CLASSPATH をチェックします
     *<li>パスの区切り子をプラットフォームの区切り子に変換して再設定する
     *</li><li>最初に AOMDir をチェックし、次に WorkDir をチェックする</li>
     *<li>CLASSPATH の "区切り子"は各プラットフォーム毎に設定されている区切り子を使用
     *</li>
     *</ol>
     * @throws AOMPropertyException
     */
    protected void checkDir() throws AOMPropertyException {

        String key  = null ;
        AOMProperty ap  = null ;
        String path = null ;
        File f0 = null ;
        File f1 = null ;

        // 最初に AOMDir
        key  = "AOMDir" ;
        // AOMDir must not exist yet while its parent must be a readable and writable directory,
        // e.g. "/opt/aom/d1" needs /opt/aom to exist and d1 not to. The unconverted text is
        // recorded only after all checks pass.
        ap   = Find( key ) ;
        path = resolveDir( ap.getStringValue() ) ;
        f0 = new File( path ) ;

        if ( f0.exists() ) {
            throw new AOMPropertyException( key + "[" + path + "]:directory or file is existed." ) ;
        }
        else
        if ( f0.getParent() == null ) {
            throw new AOMPropertyException( key + "[" + path + "]:no parent directory." ) ;
        }

        f1 = new File( f0.getParent() ) ;
        if ( !f1.isDirectory() ) {
            throw new AOMPropertyException( key + "[" + f1.getPath() + "]:not found." ) ;
        }
        else
        if ( !f1.canRead() ) {
            throw new AOMPropertyException( key + "[" + f1.getPath() + "]:can not read." ) ;
        }
        else
        if ( !f1.canWrite() ) {
            throw new AOMPropertyException( key + "[" + f1.getPath() + "]:can not write." ) ;
        }

        oldAOMDir = ap.getStringValue() ;	// オリジナルを保存
        ap.setProperty( path ) ; 		// 適正と思われるpathを再設定

        // 次に AOM WorkDir
        key  = "WorkDir" ;
        ap   = Find( key ) ;
        path = resolveDir( ap.getStringValue() ) ;

        // AOM Dir と WorkDir が同一の場合は、このチェックはスキップ
        if ( !oldAOMDir.equals( ap.getStringValue() ) ) {
            f0 = new File( path ) ;
            if ( !f0.isDirectory() ) {
                throw new AOMPropertyException( key + "[" + f0.getPath() + "]:not found." ) ;
            }
            else
            if ( !f0.canRead() ) {
                throw new AOMPropertyException( key + "[" + f0.getPath() + "]:can not read." ) ;
            }
            else
            if ( !f0.canWrite() ) {
                throw new AOMPropertyException( key + "[" + f0.getPath() + "]:can not write." ) ;
            }
        }

        // WorkDir is rewritten even when its checks were skipped.
        oldWorkDir = ap.getStringValue() ; // オリジナルを保存
        ap.setProperty( path ) ; 	// 適正と思われるpathを再設定

        // 最後は CLASSPATH
        key  = "CLASSPATH" ;
        ap   = Find( key ) ;
        String c_path = ap.getStringValue() ;

        // CLASSPATH gets no filesystem check, only separator conversion.
        String x_path = this.resolveClassPath( c_path ) ;
        oldClassPath = c_path ;
        ap.setProperty( x_path ) ;
    }

    /**
     * ESP 属性の一部を sys(SYSProperty) に移動する.
     * また、この属性は、システム上の属性となりますので、AOM 属性にしないため、
     * ここで、updateFlag を false に再設定しておきます
     * @return sys 属性
     */
    protected AOMProperty[] toSYSProperty() {
        // Six entries are the list's own objects, so clearing their update flag changes them
        // inside this object too; only AOMServer is new and gets no value here. Callers rely on
        // the fixed positions 0 to 6.
        AOMProperty[] aps = new AOMProperty[7] ;

        aps[0] = Find( "AOMDomainName" ) ;
        aps[0].setUpdateFlag( false ) ;
        aps[1] = Find( "AOMName" ) ;
        aps[1].setUpdateFlag( false ) ;
        aps[2] = Find( "RootAOM" ) ;
        aps[2].setUpdateFlag( false ) ;
        aps[3] = Find( "DomainAOM" ) ;
        aps[3].setUpdateFlag( false ) ;

        aps[4] = new AOMProperty( "AOMServer", AOMProperty.String ) ;
        aps[4].setUpdateFlag( false ) ;
        aps[5] = Find( "AOPackageName" ) ;
        aps[5].setUpdateFlag( false ) ;
        aps[6] = Find("IOSync") ;
        aps[6].setUpdateFlag( false );

        return aps ;
    }

    /**
     * dirで指定されたパスのファイルにオブジェクトの内容を書き込みます
     * @param dir 保存先のパス
     * @throws Exception
     */
    protected void save( String dir ) throws Exception {
        // Uses the current AOMDomainName and AOMName, the same name that exists, load and delete
        // build from an AOMServerProperty.
        String DN = Find("AOMDomainName").getStringValue() ;
        String AN = Find("AOMName").getStringValue() ;

        FileOutputStream fos = null ;
        ObjectOutputStream oos = null ;

        try {
            File f = new File ( dir, DN + "." + AN ) ;

            fos = new FileOutputStream( f ) ;
            oos = new ObjectOutputStream( fos ) ;

            // The whole object is written, old* fields included, so load restores them as well.
            oos.writeObject( this ) ;
        }
        catch ( Exception ex ) {
            throw ex ;
        }
        finally {
            // Close errors are dropped so they cannot replace an exception from writing; fos is
            // still closed when the ObjectOutputStream could not be created.
            if ( oos != null ) {
                try {
                    oos.close() ;
                }
                catch ( Exception e ) {
                    // Ignore
                }
            }
            if ( fos != null ) {
                try {
                    fos.close() ;
                }
                catch ( Exception e ) {
                    // Ignore
                }
            }
        }
    }

    /**
     * AOMDir を全て、削除する.
     */
    protected void deleteEnv() {
        // Uses the current AOMDir, which after checkDir or update is the converted path.
        String AD  = Find("AOMDir").getStringValue() ;

        AOM.trace( AOM.INFO, null, "run deleteEnv " +  AD) ;

        removeDir( AD ) ;
    }

    /**
     * ディレクトリと下の全ファイルを削除する
     * @param dir ディレクトリのパス
     */
    private void removeDir( String dir ) {
        File d = new File( dir ) ;
        File f = null ;

        // 子供ファイル
        File[] l = d.listFiles() ;

        // listFiles gives null for a plain file or an unreadable directory, and then only the
        // entry itself is deleted. Children go first because a directory must be empty before
        // delete can remove it; delete results are not checked.
        if ( l != null ) {
            for ( int i=0; i < l.length; i++ ) {
                f = l[i] ;

                if ( f.isDirectory() ) {
                    removeDir( f.getPath() ) ;
                }
                else {
                    f.delete() ;
                }
            }
        }
        d.delete() ;
    }

    /**
     *指定した AOMServerProperty の保持ファイルを削除します.
     * @param dir 保持ファイルのディレクトリ
     * @param sp  AOMServerProperty
     */
    protected static void delete( String dir, AOMServerProperty sp ) {
        String DN = sp.getDomainName() ;
        String AN = sp.getName() ;

        new File( dir, DN + "." + AN ).delete() ;
    }

    /**
     * パスをポータブルな形式にします.
     * @param x パス
     * @return ポータブルなパス
     */
    private String resolveDir( String x ) {
        // Splits on '/' only and joins with the platform file separator; a leading '/' becomes a
        // leading separator and empty parts from doubled or trailing slashes drop out. On Windows
        // "/opt//aom/" gives "\opt\aom"; null or empty input comes back unchanged.
        if ( x == null || x.length() == 0 ) return x ;

        StringTokenizer st = new StringTokenizer( x, "/" ) ;

        String path = "" ;
        int len = st.countTokens() ;
        String SP = System.getProperty( "file.separator" ) ;

        if ( x.charAt( 0 ) == '/' ) path = SP ;

        for ( int i=0; i < len; i++ ) {
            if ( i != len -1 ) {
                path = path + st.nextToken() + SP ;
            }
            else {
                path = path + st.nextToken() ;
            }
        }

        return path ;
    }

    // ";" 区切りのクラスパスをプラットフォームの区切り子で連結し直す
    private String resolveClassPath( String x ) throws AOMPropertyException {
        StringTokenizer st = new StringTokenizer( x, ";" ) ;

        // No tokens means empty input or only ';' characters; such input goes through resolveDir
        // without splitting.
        if ( st.countTokens() == 0  ) return this.resolveDir( x ) ;

        String[] ss = new String[ st.countTokens() ] ;

        for ( int i=0; i < ss.length; i++ ) {
            ss[i] = this.resolveDir( st.nextToken() ) ;
        }

        String x_path = "" ;

        // Each entry, the first included, is preceded by path.separator, so on Unix "a/b;c"
        // becomes ":a/b:c".
        for ( int i=0; i < ss.length; i++ ) {
            x_path = x_path + System.getProperty( "path.separator" ) + ss[i] ;
        }

        return x_path ;
    }

    /**
     * AOMProperty の内、サーバとして有効なものを変更します。
     * @param exp AOMExtendServerProperty
     */
    protected void update( AOMExtendServerProperty exp ) throws AOMPropertyException {
        // Copies only what a running server may change; domain name, AOM name, RootAOM and
        // DomainAOM stay as they are. Each value is written only when it differs from the
        // converted incoming one, and for the three path properties the unconverted incoming text
        // is recorded for resetProperty. exp must hold all seven names read here.
        AOMProperty x = null ;
        AOMProperty y = null ;
        String p = null ;

        x = Find( "CLASSPATH" ) ;
        y = exp.getAOMProperty( "CLASSPATH" ) ;
        p = resolveClassPath( y.getStringValue() ) ;
        if ( !x.getStringValue().equals( p ) ) {
            oldClassPath = y.getStringValue() ;
            x.setProperty( p ) ;
        }

        x = Find( "AOMDir" ) ;
        y = exp.getAOMProperty( "AOMDir" ) ;
        p = resolveDir( y.getStringValue() ) ;
        if ( !x.getStringValue().equals( p ) ) {
            oldAOMDir = y.getStringValue() ;
            x.setProperty( p ) ;
        }

        x = Find( "WorkDir" ) ;
        y = exp.getAOMProperty( "WorkDir" ) ;
        p = resolveDir( y.getStringValue() ) ;
        if ( !x.getStringValue().equals( p ) ) {
            oldWorkDir = y.getStringValue() ;
            x.setProperty( p ) ;
        }

        x = Find( "AOPackageName" ) ;
        y = exp.getAOMProperty( "AOPackageName" ) ;
        if ( !x.getStringValue().equals( y.getStringValue() ) ) {
            x.setProperty( y.getStringValue() ) ;
        }

        x = Find( "IOSync" );
        y = exp.getAOMProperty( "IOSync" );
        if (x.getBooleanValue() != y.getBooleanValue()) {
            x.setProperty(y.getBooleanValue());
        }

        x = Find( "AutoFlag" ) ;
        y = exp.getAOMProperty( "AutoFlag" ) ;
        if ( x.getBooleanValue() != y.getBooleanValue() ) {
            x.setProperty( y.getBooleanValue() ) ;
        }

        x = Find( "RestartFlag" ) ;
        y = exp.getAOMProperty( "RestartFlag" ) ;
        if ( x.getBooleanValue() != y.getBooleanValue() ) {
            x.setProperty( y.getBooleanValue() ) ;
        }
    }

    /**
     * 指定した AOMServerProperty の保持ファイルが存在するかをチェックして返します
     * true => 存在する
     * @param dir 保持ファイルのディレクトリ
     * @param sp  AOMServerProperty
     */
    protected static boolean exists( String dir, AOMServerProperty sp ) {
        String DN = sp.getDomainName() ;
        String AN = sp.getName() ;

        return new File( dir, DN + "." + AN ).exists() ;
    }

    /**
     * 保持ファイル情報からオブジェクトを再構成します
     * @param dir 保持ファイルのディレクトリ
     * @param sp  AOMServerProperty
     * @return AOMExtendServerProperty
     */
    protected static AOMExtendServerProperty load( String dir, AOMServerProperty sp ) {

        String DN = sp.getDomainName() ;
        String AN = sp.getName() ;

        AOMExtendServerProperty exp = null ;

        FileInputStream fis = null ;
        ObjectInputStream ois = null ;

        try {
            File f = new File( dir, DN + "." + AN ) ;

            fis = new FileInputStream( f ) ;
            ois = new ObjectInputStream( fis ) ;

            // Any failure, including a missing file or a class mismatch, is logged as a warning
            // and gives null, so callers must check the result.
            exp = ( AOMExtendServerProperty )ois.readObject() ;
        }
        catch ( Exception ex ) {
            AOM.trace( AOM.WARNING, ex, "AOMExtendServerProperty:load error." ) ;
            exp = null ;
        }
        finally {
            if ( ois != null ) {
                try {
                    ois.close() ;
                }
                catch ( Exception e ) {
                    // Ignore
                }
            }
            if ( fis != null ) {
                try {
                    fis.close() ;
                }
                catch ( Exception e ) {
                    // Ignore
                }
            }
        }

        return exp ;
    }

    /**
     * この AOMExtendServerProperty から AOMServerProperty を返します.
     * @return AOMServerProperty
     */
    public AOMServerProperty getAOMServerProperty() {
        // RootAOM true gives the master description; otherwise DomainAOM true gives a domain
        // server for AOMDomainName, and false gives a server named AOMName in that domain. Any
        // exception while reading or building returns null.
        AOMServerProperty sp = null ;

        try {
            AOMProperty ap = Find( "RootAOM" ) ;
            if ( ap.getBooleanValue() ) {
                sp = new AOMServerProperty() ;
            }
            else {
                ap = Find( "DomainAOM" ) ;

                String domainName = Find( "AOMDomainName" ).getStringValue() ;

                if ( ap.getBooleanValue() ) {
                    sp = new AOMServerProperty( domainName ) ;
                }
                else {
                    sp = new AOMServerProperty( domainName,  Find( "AOMName" ).getStringValue() ) ;
                }
            }
        }
        catch ( Exception e ) {
            return null ;
        }

        if ( sp == null ) return null ;

        // The result starts PASSIVE, and auto start follows AutoFlag.
        sp.setStatus( AOMServerProperty.PASSIVE ) ;

        if ( Find("AutoFlag").getBooleanValue() ) sp.setAutoStart() ;
        else sp.removeAutoStart() ;

        return sp ;
    }

    /**
     * 操作をミスしたときは、元に戻す
     */
    protected void resetProperty() {
        // Writes back the unconverted values last recorded by checkDir or update; before either
        // has run, the fields still hold their initial values.
        AOMProperty ap = null ;

        ap = Find( "AOMDir" ) ;
        ap.setProperty( oldAOMDir ) ;

        ap = Find( "WorkDir" ) ;
        ap.setProperty( oldWorkDir ) ;

        ap = Find( "CLASSPATH" ) ;
        ap.setProperty( oldClassPath ) ;
    }
}
