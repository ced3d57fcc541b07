/*
 * Holds the environment-wide settings of one deployment: a session name, a list of AOMProperty
 * entries and a list of AOProperty entries. The public add methods skip a name already present,
 * while lines parsed by the constructor are appended without that check. The parsing constructor
 * turns lines outside <AO>…</AO> blocks into AOMProperty entries and each block into one
 * AOProperty, then takes its name from the AOMName entry. Lookups scan the lists linearly by name,
 * container number or AOGroup. check validates the required entries and locks internal ones, write
 * emits everything between <SYS> and </SYS>, and copy gives a duplicate whose lists can change
 * independently.
 */
package vic.jplan.sys;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* デプロイ環境全体にかかわる定義を含んだSYSProperty
* AOMSystemProperties におけるSYSプロパティのI/Fとなる。
* AOMProperty, AOPropertyを内部に含む
*
*/
public class
        SYSProperty
        implements
        Serializable, Cloneable
{

    /** 環境セッションサーバ名 */
    private String SYSSessionName = null;

    /**
    * Vector of AOMProperty.
    */
    private Vector AOMPropertyList = new Vector ();

    /**
    * Vector of AOProperty.
    */
    private Vector AOPropertyList = new Vector ();

    /**
    * 環境サーバ名を指定した初期化
    * @param SysName 環境サーバ名
    */
    public
    SYSProperty (
                 String SysName
                 )
    {
        this.SYSSessionName = SysName;
    }

    /**
    * 環境ファイルの構文解析して、SYSPropertyを生成する。
    * @param s Setting orchestrate line.
    * @param start Start point.
    * @param end End point.
    * @see #SYSProperty(String name)
    */
    protected
    SYSProperty (
                 String[] s,
                 int start,
                 int end
                 )
    {
        // AOp records the index of the first line inside the current block, and AOFlag is 1 while
        // inside a block.
        int AOp = 0;
        int AOFlag = 0;

        for ( int i = start ; i < end ; i++ )
        {
            // Inside a block, lines other than the tags are skipped here and handed to the
            // AOProperty built at the closing tag. Example: lines [a, <AO>, b, c, </AO>] with
            // start 0 and end 5 add AOMProperty a and an AOProperty built from s with bounds 2 and
            // 4. An <AO> with no closing tag before end adds nothing for its lines.
            if ( ( ! s [ i ].equals ( "<AO>" ) ) && ( AOFlag == 0 ) )
            {
                addAOMProperty ( s [ i ] );
            }
            else if ( s [ i ].equals ( "<AO>" ) )
            {
                AOp = i + 1;
                AOFlag = 1;
            }
            else if ( s [ i ].equals ( "</AO>" ) )
            {
                addAOProperty ( new AOProperty ( s, AOp, i ) );
                AOFlag = 0;
            }
        }
        // Null when the parsed lines contain no AOMName entry.
        this.SYSSessionName = getProperty ( "AOMName" );
    }

    /**
    * AOMプロパティの追加
    * @param prop 追加対象となっているAOMプロパティ
    */
    public void
    addAOMProperty (
                    AOMProperty prop
                    )
    {
        // Matching is by name only, so an entry with an already-present name is ignored and does
        // not replace the stored one.
        int sz = AOMPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOMProperty p = ( AOMProperty ) AOMPropertyList.elementAt ( i );
            if ( prop.getPropertyName ().equals ( p.getPropertyName () ) )
            {
                return;
            }
        }
        AOMPropertyList.addElement ( prop );
    }

    /**
    * AOMプロパティの削除
    * @param prop 削除対象のAOMプロパティ名
    */
    public void
    removeAOMProperty (
                       AOMProperty prop
                       )
    {
        int sz = AOMPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOMProperty p = ( AOMProperty ) AOMPropertyList.elementAt ( i );
            // Matches by name, so prop need not be the stored instance; only the first match is
            // removed.
            if ( prop.getPropertyName ().equals ( p.getPropertyName () ) )
            {
                AOMPropertyList.removeElement ( p );
                return;
            }
        }
    }

    /**
    * 登録済みのAOMプロパティを全て削除する。
    */
    public void
    removeAllAOMProperty ()
    {
        AOMPropertyList.removeAllElements ();
        AOMPropertyList.trimToSize ();
    }

    /**
    * AOプロパティの追加
    * @param aop 追加対象のAOPropertyクラス
    */
    public void
    addAOProperty (
                   AOProperty aop
                   )
    {
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty p = ( AOProperty ) AOPropertyList.elementAt ( i );
            // Same name-only duplicate rule as the AOMProperty list.
            if ( aop.getName ().equals ( p.getName () ) )
            {
                return;
            }
        }
        AOPropertyList.addElement ( aop );
    }

    /**
    * AOプロパティの削除
    * @param aop 削除対象となっているAOPropertyクラス
    */
    public void
    removeAOProperty (
                      AOProperty aop
                      )
    {
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty p = ( AOProperty ) AOPropertyList.elementAt ( i );
            if ( aop.getName ().equals ( p.getName () ) )
            {
                AOPropertyList.removeElement ( p );
                return;
            }
        }
    }

    /**
    * 登録済みのAOプロパティを全て削除する。
    */
    public void
    removeAllAOProperty ()
    {
        AOPropertyList.removeAllElements ();
        AOPropertyList.trimToSize ();
    }

    /**
    * 指定された名前のAOMPropertyを取得する。
    * @param PropertyName 取得対象となっているAOMPropertyの名前
    * @return 指定された名前のプロパティ
    * 見つからなかった場合は、nullを返す。
    */
    public AOMProperty
    getAOMProperty (
                    String PropertyName
                    )
    {
        return Find ( PropertyName );
    }

    /**
    * 全てのAOM Propertyを取得する。
    * @return AOMProperty
    */
    public AOMProperty[]
    getAOMProperties ()
    {
        AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size ()];
        // Each call returns a new array, but it holds the same property objects as the list, so
        // changes made to those objects show through.
        AOMPropertyList.copyInto ( aomps );
        return aomps;
    }

    /**
    * 指定された名前のAOPropertyを取得する
    * @param AOName 取得対象となっているAOの名前
    * @return 見つかったAOProperty、見つからなかった場合はnull
    */
    public AOProperty
    getAOProperty (
                   String AOName
                   )
    {
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty aop = ( AOProperty ) AOPropertyList.elementAt ( i );
            String name = aop.getName ();
            if ( ( name != null ) && ( name.equals ( AOName ) ) )
            {
                return aop;
            }
        }
        return null;
    }

    /**
    * すべてのAO Propertyを取得する。
    * @return 全てのAO Property
    */
    public AOProperty[]
    getAOProperties ()
    {
        AOProperty[] aop = new AOProperty[AOPropertyList.size ()];
        AOPropertyList.copyInto ( aop );
        return aop;
    }

    /**
    * 指定のコンテナ番号に属するすべてのAO Propertyを取得する。
    * @param ContainerNo 取得対象となっているコンテナ番号
    * @return AO Property
    */
    public AOProperty[]
    getAOProperties (
                     int ContainerNo
                     )
    {
        Vector WKList = new Vector ();
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty aop = ( AOProperty ) AOPropertyList.elementAt ( i );
            // ContainerNo is parsed as a decimal integer; a missing or non-numeric value makes the
            // Integer constructor throw NumberFormatException, which aborts the whole call.
            int Vno = new Integer ( aop.getProperty ( "ContainerNo" ) ).intValue ();
            if ( Vno == ContainerNo )
            {
                WKList.addElement ( aop );
            }
        }

        AOProperty[] aops = new AOProperty[WKList.size ()];
        WKList.copyInto ( aops );

        WKList.removeAllElements ();
        WKList = null;
        return aops;
    }

    /**
    * このSYSP内で使用されているAOM Containerの番号を取得する。
    * @return AOMContainerNo
    */
    public AOMContainerInfo[]
    getAOMContainers ()
    {
        //登録済のAOProoertyリストから、使用されているコンテナ番号を探す
        int MaxNo = -1;
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty aop = ( AOProperty ) AOPropertyList.elementAt ( i );
            int Vno = new Integer ( aop.getProperty ( "ContainerNo" ) ).intValue ();
            if ( Vno > MaxNo )
            {
                MaxNo = Vno;
            }
        }
        // Container numbers count from 1, so an empty list or a highest number of 0 or less
        // reports no containers.
        if ( MaxNo <= 0 )
        {
            return new AOMContainerInfo[0];
        }

        //コンテナ配列を作成し、使用されているコンテナ番号位置にTrueを設定する。
        boolean[] NoArray = new boolean[ MaxNo ];
        for ( int i = 0; i < NoArray.length; i++ )
        {
            NoArray[ i ] = false;
        }

        //見つかったAOProoertyの数にあわせて、コンテナ番号を格納
        for ( int i = 0; i < sz ; i++ )
        {
            AOProperty aop = ( AOProperty ) AOPropertyList.elementAt ( i );
            int Vno = new Integer ( aop.getProperty ( "ContainerNo" ) ).intValue ();
            // Slot Vno - 1 stands for container Vno, so container 1 uses slot 0.
            NoArray [ Vno - 1 ] = true;
        }

        //配列された数を数える
        int c = 0;
        for ( int i = 0; i < NoArray.length; i++ )
        {
            if ( NoArray[ i ] ) c++;
        }

        //コンテナ資源を配列にコピーし、返す
        AOMContainerInfo[] infos = new  AOMContainerInfo[ c ];
        // Example: numbers 3, 1, 3 give MaxNo 3, flags [true, false, true] and a count of 2, so
        // infos are built for containers 1 and 3 in ascending order without repeats.
        int j = 0;
        for ( int i = 0; i < NoArray.length; i++ )
        {
            if ( NoArray[ i ] )
            {
                infos[ j++ ] = new AOMContainerInfo ( i + 1 );
            }
        }
        return  infos;
    }

    /**
    * 同一のAOGroup属性をもつAO Propertyをすべて返す。
    * @param Grp 取得対象となっているグループ名
    * @return AO Property
    */
    public AOProperty[]
    getAOProperties (
                     String Grp
                     )
    {
        Vector WKList = new Vector ();
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty aop = ( AOProperty ) AOPropertyList.elementAt ( i );
            String GName = aop.getProperty ( "AOGroup" );
            // Entries without an AOGroup value never match, even when Grp is null.
            if ( ( GName != null ) && ( GName.equals ( Grp ) ) )
            {
                WKList.addElement ( aop );
            }
        }
        AOProperty[] aops = new AOProperty[WKList.size ()];
        WKList.copyInto ( aops );

        WKList.removeAllElements ();
        WKList = null;
        return aops;
    }

    /**
    * 環境に設定されているグループ名一覧を取得する。
    * @return AO Group
    */
    public String[]
    getAOGroups ()
    {
        // The Hashtable collapses repeated group names; the result follows its key enumeration
        // order, not list order.
        Hashtable ht = new Hashtable ();
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOProperty aop = ( AOProperty ) AOPropertyList.elementAt ( i );
            String GName = aop.getProperty ( "AOGroup" );
            if ( GName != null )
                if ( ht.containsKey ( GName ) == false )
                {
                    ht.put ( GName, GName );
                }
        }
        String[] Grps = new String[ht.size ()];
        Enumeration keys = ht.keys ();
        int i = 0;
        while ( keys.hasMoreElements () )
        {
            Grps [ i ] = ( String ) keys.nextElement ();
            i++;
        }
        return Grps;
    }

    /**
    * 環境サーバ名を返す。
    */
    public String
    getName ()
    {
        return this.SYSSessionName;
    }

    /**
    * SYSP内容をチェック、更新する。
    */
    public void
    check ()
    throws AOMPropertyException
    /* AOMPropertyException */
    {
        // Each of the four required entries must exist. The first missing one throws
        // AOMPropertyException naming it, and entries checked before it stay marked not updatable.
        String key = null;
        AOMProperty p = null;

        key = "AOMDomainName";
        if ( ( p = Find ( key ) ) == null )
        {
            throw new AOMPropertyException ( key + " property not found." );
        }
        p.setUpdateFlag ( false );

        key = "AOMName";
        if ( ( p = Find ( key ) ) == null )
        {
            throw new AOMPropertyException ( key + " property not found." );
        }
        p.setUpdateFlag ( false );

        key = "RootAOM";
        if ( ( p = Find ( key ) ) == null )
        {
            throw new AOMPropertyException ( key + " property not found." );
        }
        p.setUpdateFlag ( false );

        key = "DomainAOM";
        if ( ( p = Find ( key ) ) == null )
        {
            throw new AOMPropertyException ( key + " property not found." );
        }
        p.setUpdateFlag ( false );

        /* Internalの設定項目を更新不可、非表示とする */
        /* AOMServer */
        p = Find ( "AOMServer" );
        // Optional internal entries are locked only when present; AOMServer is also hidden.
        if ( p != null )
        {
            p.setUpdateFlag ( false );
            p.setHidden ( true );
        }

        p = Find ( "AOPackageName" );
        if ( p != null )
        {
            p.setUpdateFlag ( false );
        }

        /* IOSync */
        p = Find ( "IOSync" );
        if ( p != null )
        {
            p.setUpdateFlag ( false );
        }

        // After the system entries, each AOProperty runs its own check in list order.
        int sz = AOPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            ( ( AOProperty ) AOPropertyList.elementAt ( i ) ).check ();
        }
    }

    /**
    * 環境定義内容をAOMProperty配列に移す
    * @param s Setting orchestrate line.
    * @see #SYSProperty(String name)
    */
    protected void
    addAOMProperty (
                    String s
                    )
    {
        // Lines that AOMProperty cannot parse, or that yield no name, are dropped silently. No
        // duplicate check is made here, so a repeated name is kept twice and Find returns the
        // first.
        AOMProperty aop = null;
        try
        {
            aop = new AOMProperty ( s );
        }
        catch ( Exception ex )
        {
            return;
        }
        if ( aop.getPropertyName () != null )
        {
            AOMPropertyList.addElement ( aop );
        }
    }

    /**
    * 環境プロパティを出力ストリームに書き出す。
    * @param out 出力先の出力ストリーム
    */
    protected void
    write (
           PrintWriter out
           )
    {
        // The order is fixed: every AOMProperty first, then every AOProperty, each written by the
        // element's own write method.
        out.println ( "<SYS>" );
        AOMProperty aop;
        int szs = AOMPropertyList.size ();
        for ( int i = 0 ; i < szs ; i++ )
        {
            aop = ( AOMProperty ) AOMPropertyList.elementAt ( i );
            aop.write ( out );
        }

        AOProperty ao;
        int sza = AOPropertyList.size ();
        for ( int i = 0 ; i < sza ; i++ )
        {
            ao = ( AOProperty ) AOPropertyList.elementAt ( i );
            ao.write ( out );
        }
        out.println ( "</SYS>" );

        try
        {
            // Flush happens once, after the closing tag; PrintWriter reports write errors through
            // checkError rather than by throwing.
            out.flush ();
        }
        catch ( Exception e )
        {}
    }

    /**
    * 名前を指定して、AOMProperty の探索を行う。<br>
    * 見つからなければnullを返す。
    * @param PropertyName 探索する名前
    * @return 見つかったAOMProperty
    */
    private AOMProperty
    Find (
          String PropertyName
          )
    {
        int sz = AOMPropertyList.size ();
        for ( int i = 0 ; i < sz ; i++ )
        {
            AOMProperty aop = ( AOMProperty ) AOMPropertyList.elementAt ( i );
            // Returns the first entry with an equal name; a null PropertyName matches nothing.
            if ( aop.getPropertyName ().equals ( PropertyName ) )
            {
                return aop;
            }
        }
        return null;
    }

    /**
    * 名前を指定して、AOMProperty の値を取得する。<br>
    * 見つからなければnullを返す。
    * @param PropertyName 探索する名前
    */
    protected String
    getProperty (
                 String PropertyName
                 )
    {
        AOMProperty aop = Find ( PropertyName );
        if ( aop == null )
        {
            return null;
        }
        else
        {
            return aop.getProperty ();
        }
    }

    /**
    * プロパティの値を設定する<br>
    * @param  PropertyName 設定するプロパティの名前
    * @param  PropertyValue 設定するプロパティの値
    */
    protected void
    setProperty (
                 String PropertyName, String PropertyValue
                 )
    {
        AOMProperty aop = Find ( PropertyName );
        // A name that is not present is ignored; no new entry is created.
        if ( aop != null )
        {
            aop.setProperty ( PropertyValue );
        }
    }

    /**
    * SYSPのコピーを生成する。
    */
    protected SYSProperty
    copy ()
    {
        // Object.clone copies the session name and the list references. Both Vector fields are
        // then replaced, so adding or removing entries on the copy leaves this object's lists
        // unchanged.
        SYSProperty sysp = null;
        try
        {
            // Both property lists are copied, but their elements are shared with this object.
            // Returns null if cloning fails.
            sysp = ( SYSProperty ) this.clone ();
            sysp.AOMPropertyList = ( Vector ) AOMPropertyList.clone ();
            sysp.AOPropertyList = ( Vector ) AOPropertyList.clone ();
        }
        catch ( Exception e )
        {}
        return sysp;
    }
}
