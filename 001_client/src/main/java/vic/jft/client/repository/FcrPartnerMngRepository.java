package vic.jft.client.repository;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.client.repository.info.FcrPartnerGrpModel;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jft.client.sys.ClientSys;

/**
 * 相手先管理情報クラス
 */
 
public class FcrPartnerMngRepository extends FcrRepository 
{
    /**
     * Not used anywhere in this class; the synchronized blocks below lock the table objects
     * themselves.
     */
    public static Object Lock = new Object();

	/**
	 * Static, so every instance shares one set of tables. This Vector is the serialized container:
	 * save() fills it with the partner table first and the group table last, and load() reads them
	 * back in that order.
	 */
	private static Vector partnerMngRepository = new Vector();
	/**
	 * Maps a partner name to its FcrPartnerModel. Partner names and group names share one
	 * namespace, and each add checks both tables.
	 */
	private static Hashtable partnerRepository = new Hashtable();
	/**
	 * Maps a group name to a Vector of partner names (names, not models). A group may be empty.
	 */
	private static Hashtable partnerGrpRepository = new Hashtable();

	/**
	 * コンストラクタ
	 *
	 * @param file ファイル名
	 */
	public FcrPartnerMngRepository( String file ) 
	{
		super( file );
	}

	/**
	 * 相手先に新しく登録します。<BR>
	 * 既に登録されている場合は DuplicateAxsException を返します。<BR>
	 * 
	 * @param model 登録するFcrPartnerModel
	 * @throws DuplicateAxsException 既に登録されている場合
	 */
	public void add( FcrPartnerModel model ) 
		throws DuplicateAxsException
	{
		synchronized( partnerRepository ) 
		{
			// The model must also be an FcrPartnerInfo, or this cast throws ClassCastException.
			String partnerName = ((FcrPartnerInfo)model).getPartnerName();
			//既に登録されている場合
			if( containsKey( partnerName ) )
				throw new DuplicateAxsException( null, "相手先が既に登録されています。", partnerName );

			//相手先グループで既に登録されている場合
			if( containsGrpKey( partnerName ) )
				throw new DuplicateAxsException( null, "相手先と同名のグループが既に登録されています。", partnerName );

			//登録
			partnerRepository.put( partnerName, model );
		}
	}

	/**
	 * 相手先に新しく登録し、グループへ追加します
	 * 既に登録されている場合は DuplicateAxsException を返します。<BR>
	 * 
	 * @param partnerGrpName 相手先グループ名
	 * @param partner 登録する FcrPartnerModel
	 * @throws DuplicateAxsException 既に登録されている場合
	 * @throws NullAxsException 相手先が登録されていない場合
	 * @see #add(FcrPartnerGrpModel)
	 */
	public void add( String partnerGrpName, FcrPartnerModel partner ) 
		throws DuplicateAxsException, NullAxsException
	{
		// Whenever both tables are locked, the partner table is taken first and the group table
		// second.
		synchronized( partnerRepository )
		{
			synchronized( partnerGrpRepository )
			{
				//相手先で既に登録されている場合
				if( containsKey( partner.getPartnerName() ) )
					throw new DuplicateAxsException( "相手先が既に登録されています。" );

				//相手先グループで既に登録されている場合
				if( containsGrpKey( partner.getPartnerName() ) )
					throw new DuplicateAxsException( null, "同名のグループが既に登録されています。", partner.getPartnerName() );

				//登録
				partnerRepository.put( partner.getPartnerName() , partner );
				// The partner was put just above, so the existence check in add(String,String)
				// passes. If that call throws, the partner is removed again.
				try
				{
					add( partnerGrpName, partner.getPartnerName() );
				}
				catch( DuplicateAxsException e )
				{
					partnerRepository.remove( partner.getPartnerName() );
					throw e;
				}
			}
		}
	}
	
	
	/**
	 * 登録済みの相手先をグループへ追加します
	 * 既に追加されている場合は DuplicateAxsException を返します。<BR>
	 * 
	 * @param model 追加する FcrPartnerGrpModel
	 * @throws DuplicateAxsException 既に追加されている場合
	 * @throws NullAxsException 相手先が登録されていない場合
	 * @see #add(String,FcrPartnerModel)
	 */
	public void add( FcrPartnerGrpModel model ) 
		throws DuplicateAxsException, NullAxsException
	{
		add( model.getPartnerGrpName(), model.getPartnerName() );
	}

	/**
	 * 登録済みの相手先を相手先グループへ追加します。<BR>
	 * 相手先グループが存在しない場合は新規に作成します。<BR>
	 * 既に追加されている場合は DuplicateAxsException を返します。<BR>
	 * 
	 * @param partnerGrpName 相手先グループ名
	 * @param partnerName 追加する相手先名
	 * @throws DuplicateAxsException 既に追加されている場合
	 * @throws NullAxsException 相手先が登録されていない場合
	 */
	public void add( String partnerGrpName, String partnerName ) 
		throws DuplicateAxsException, NullAxsException
	{
		synchronized( partnerRepository )
		{
			synchronized( partnerGrpRepository )
			{
				//登録されていない場合
				if( !containsKey( partnerName ) )
					throw new NullAxsException( "相手先が存在しません。" );

				// A partner name appears at most once in a group. The group name may not equal a
				// partner name.
				Vector v;
				if( containsGrpKey( partnerGrpName ) )
				{
					// This is the stored Vector, so it is changed in place. The put below stores
					// the same reference again.
					v = (Vector)partnerGrpRepository.get( partnerGrpName );

					//追加されているかどうか
					if( v.contains( partnerName ) )
						throw new DuplicateAxsException( "相手先が既に登録されています。" );

					//登録
					v.addElement( partnerName );

					//Hashtableに追加し直す
					partnerGrpRepository.put( partnerGrpName, v );
				}
				else
				{
					//相手先で既に登録されている場合
					if( containsKey( partnerGrpName ) )
						throw new DuplicateAxsException( null, "同名の相手先が既に登録されています。", partnerGrpName );

					//新規Vectorを作成
					v = new Vector();
				
					//登録
					v.addElement( partnerName );

					//Hashtableに追加
					partnerGrpRepository.put( partnerGrpName, v );
				}
			}
		}
	}


	/**
	 * 相手先グループに新しく登録します。<BR>
	 * 既に登録されている場合は DuplicateAxsException を返します。<BR>
	 * 
	 * @param partnerGrpName 登録する相手先グループ名
	 * @throws DuplicateAxsException 既に登録されている場合
	 */
	public void add( String partnerGrpName ) 
		throws DuplicateAxsException 
	{
		synchronized( partnerGrpRepository )
		{
			// The new group starts with no members.
			add( partnerGrpName , new Vector() );
		}
	}

	/**
	 * 相手先グループに新しく登録します。<BR>
	 * 既に登録されている場合は DuplicateAxsException を返します。<BR>
	 * 
	 * @param partnerGrpName 登録する相手先グループ名
	 * @param v 登録する相手先名のVector
	 * @throws DuplicateAxsException 既に登録されている場合
	 */
	public void add( String partnerGrpName, Vector v ) 
		throws DuplicateAxsException
	{
		// The Vector is stored as passed, so later changes the caller makes to it show up in the
		// group.
		synchronized( partnerGrpRepository )
		{
			//既に登録されている場合
			if( containsGrpKey( partnerGrpName ) )
				throw new DuplicateAxsException( "相手先グループが既に登録されています。" );


			//相手先で既に登録されている場合
			if( containsKey( partnerGrpName ) )
				throw new DuplicateAxsException( null, "同名の相手先が既に登録されています。", partnerGrpName );

			//登録
			partnerGrpRepository.put( partnerGrpName, v );
		}
	
	}


	/**
	 * 既に登録されている相手先に設定を反映させます。<BR>
	 * 存在しない場合は新規に追加されます
	 * @param partner 設定するFcrPartnerModel
	 */
	public void set( FcrPartnerModel partner ) 
	{
		// This takes no lock and makes no name checks. An existing entry with the same name is
		// replaced.
		partnerRepository.put( partner.getPartnerName(), partner );
	}

	/**
	 * 相手先名から相手先情報を取得します。<BR>
	 * 存在しない場合はnullが返えされます。
	 * @param partnerName 取得するFcrPartnerModelの相手先名
	 * @return 相手先名のFcrPartnerModel. 存在しない場合はnull
	 */
	public FcrPartnerModel get( String partnerName ) 
	{
		// Returns null for an unknown name.
		return (FcrPartnerModel)partnerRepository.get( partnerName );
	}

	/**
	 * 相手先を削除します。
	 * @param partnerName 削除する相手先名
	 */
	public void remove( String partnerName ) 
	{
		synchronized( partnerRepository ) 
		{
			synchronized( partnerGrpRepository )
			{
				//各相手先グループから削除
				Enumeration e1 = partnerGrpRepository.elements();
				// Groups that become empty here are kept.
				while( e1.hasMoreElements() ) 
				{
					Vector v = (Vector)e1.nextElement();
					v.removeElement( partnerName );
				}

				// Removing a name that is not registered does nothing.
				partnerRepository.remove( partnerName );
			}
		}
	}

	/**
	 * 相手先グループから相手先を削除します
	 * @param partnerGrpName 相手先グループ名
	 * @param partnerName 削除する相手先名
	 */
	public void remove( String partnerGrpName, String partnerName )
	{
		synchronized( partnerGrpRepository )
		{
			// The group must exist. Hashtable.get returns null for an unknown group, and the next
			// line then throws NullPointerException.
			Vector v = (Vector)partnerGrpRepository.get( partnerGrpName );
			v.removeElement( partnerName );
		}
	}

	/**
	 * 指定した相手先グループを削除します。
	 * @param partnerGrpName 削除する相手先グループ名
	 */
	public void removePartnerGrp( String partnerGrpName ) 
	{
		// Only the group entry goes. Its member partners stay in the partner table.
		partnerGrpRepository.remove( partnerGrpName );
	}

	/**
	 * 相手先グループ名を変更します。
	 * 変更する名前が既に存在する場合はDuplicateAxsExceptionを返します。
	 * 
	 * @param oldPartnerGrpName 変更前の相手先グループ名
	 * @param partnerGrpName 変更後の相手先グループ名
	 * @param v 変更後の相手先グループに登録する相手先名のVector
	 * @throws DuplicateAxsException 変更する名前が既に登録されている場合
	 */
	public void renamePartnerGrp( String oldPartnerGrpName, String partnerGrpName, Vector v ) 
		throws DuplicateAxsException
	{
		// When the name is unchanged, the checks are skipped. This lets a caller replace a group's
		// member list under the same name.
		synchronized( partnerGrpRepository ) 
		{
			//変更前と変更後の名前が違う場合は同じ名前がないか検索
			if( !oldPartnerGrpName.equals( partnerGrpName ) )
			{
				//既に登録されている場合
				if( containsGrpKey( partnerGrpName ) )
					throw new DuplicateAxsException( "相手先グループが既に登録されています。" );

				//相手先で既に登録されている場合
				if( containsKey( partnerGrpName ) )
					throw new DuplicateAxsException( null, "同名の相手先が既に登録されています。", partnerGrpName );
			}

			//一旦消す
			partnerGrpRepository.remove( oldPartnerGrpName );

			//新しく登録
			partnerGrpRepository.put( partnerGrpName, v );
		}
	}

	/**
	 * 各相手先グループに含まれる相手先名を変更します。<BR>
	 * @param oldPartnerName 変更前の相手先名
	 * @param partnerName 変更後の相手先名
	 */
	public void rename( String oldPartnerName, String partnerName ) 
	{
		// Only group membership changes. The partner table key is not renamed here.
		synchronized( partnerRepository ) 
		{
			synchronized( partnerGrpRepository ) 
			{
				//相手先グループも新しい相手先名に
				Enumeration e1 = partnerGrpRepository.elements();
				while( e1.hasMoreElements() ) 
				{
					Vector v = (Vector)e1.nextElement();
					// The new name is appended before the old one is removed, so the renamed
					// member moves to the end. For example, renaming A to C in [A, B] gives [B,
					// C].
					if( v.contains( oldPartnerName ) ) 
					{
						v.addElement( partnerName );
					}
					v.removeElement( oldPartnerName );
				}
			}
		}
	}

	/**
	 * 登録されている相手先名を取得します。
	 * @return 登録されている相手先名すべてのEnumeration
	 */
	public Enumeration keys() 
	{
		return partnerRepository.keys();
	}

	/**
	 * 登録されている相手先すべてを取得します。
	 * @return 登録されている相手先すべてのFcrPartnerModelのEnumeration
	 */
	public Enumeration elements() 
	{
		return partnerRepository.elements();
	}

	/**
	 * 登録されている相手先グループのキーを取得します。
	 * @return 登録されている相手先グループのキーのEnumeration
	 */
	public Enumeration elementsPartnerGrp() 
	{
		// Returns group names, the keys of the group table.
		return partnerGrpRepository.keys();
	}

	/**
	 * 登録されている相手先グループのリストのキーを取得します。
	 * @return 登録されている相手先グループのリストのキーのEnumeration
	 * @see #keys
	 */
	public Enumeration elementsName( String partnerGrpName ) 
	{
		synchronized( partnerGrpRepository )
		{
			// An unknown group gives an empty Enumeration, not null.
			if( !containsGrpKey( partnerGrpName ) )
				return new Vector().elements();
	
			Vector v = (Vector)partnerGrpRepository.get( partnerGrpName );
			// Enumerates the stored Vector itself, not a copy.
			return v.elements();
		}
	}

	/**
	 * 相手先グループに登録されているリストのキーを取得し、
	 * FcrPartnerModelのEnumerationを返します
	 */
	public Enumeration elements( String partnerGrpName ) 
	{
		synchronized( partnerGrpRepository )
		{
			if( !containsGrpKey( partnerGrpName ) )
				return new Vector().elements();

			Vector v = (Vector)partnerGrpRepository.get( partnerGrpName );
			// A member name with no entry in the partner table is added as null, because get
			// returns null.
			Vector rtn = new Vector();
			Enumeration e = v.elements();
			while( e.hasMoreElements() ) {
				rtn.addElement( get( (String)e.nextElement() ) );
			}

			return rtn.elements();
		}
	}

	/**
	 * 指定した相手先名が登録されているかを取得します。
	 * @param partnerName 相手先名
	 * @return 指定した相手先名が登録されている場合はtrue,されていない場合はfalse
	 */
	public boolean containsKey( String partnerName ) 
	{
		return partnerRepository.containsKey( partnerName );
	}

 /**
	 * 指定した相手先グループ名が登録されているかを取得します。<BR>
   *
	 * @param partnerGrpName 相手先グループ名
	 * @return 指定した相手先グループ名が登録されている場合はtrue,されていない場合はfalse
	 */
	public boolean containsGrpKey( String partnerGrpName ) 
	{
		return partnerGrpRepository.containsKey( partnerGrpName );
	}

	/**
	 * カンマ区切りの相手先から、個別相手リストのEnumerationを取得します。<BR>
	 * 相手先が存在しないものがあった場合にはNullAxsExceptionを返します。
	 *
	 * @param partners カンマ区切りの相手先
	 * @return 個別相手リストのEnumeration
	 * @throws NullAxsException 相手先が存在しない場合
	 */
	public Enumeration listPartners( String partners ) throws NullAxsException 
	{
		// force defaults to false, so an unknown name throws.
		return listPartners( partners, false );
	}
	
	/**
	 * カンマ区切りの相手先から、個別相手リストのEnumerationを取得します。<BR>
	 * 指定した相手先の中に存在しないものがあった場合、
	 * 強制的に実行するならばスキップし、しないならばNullAxsExceptionを返します。
	 *
	 * @param partners カンマ区切りの相手先
	 * @param force 強制的に実行する場合は true, しない場合は false(default)
	 * @return 個別相手リストのEnumeration
	 * @throws NullAxsException forceがfalseで相手先が存在しない場合
	 */
	public Enumeration listPartners( String partners, boolean force ) throws NullAxsException 
	{
		// Collects names in first-seen order with no duplicates. For example, with g1 = [p1, p2],
		// "g1,p2,p3" gives p1, p2, p3.
		Vector v = new Vector();
		Vector pgv = new Vector();
		// StringTokenizer skips empty tokens and does not trim spaces, so " p1" does not match
		// "p1".
		StringTokenizer st = new StringTokenizer( partners, "," );

		synchronized( partnerRepository ) 
		{

			synchronized( partnerGrpRepository )
			{
				while( st.hasMoreTokens() ) 
				{
					String p = st.nextToken();
					// A token is checked as a group name first. Group members are added without
					// checking them against the partner table.
					if( containsGrpKey( p ) )
					{
						//グループ登録されていた場合
						pgv = (Vector)partnerGrpRepository.get( p );
						Enumeration e = pgv.elements();
						while( e.hasMoreElements() )
						{
							String addp = (String)e.nextElement();
							//重複チェック
							if( !v.contains( addp ) )
								v.addElement( addp );
						}
						continue;
					}

					// With force set, an unknown name is skipped silently.
					if( containsKey( p ) )
					{
						//個別登録されていた場合
						if( !v.contains( p ) )
							v.addElement( p );
					}
					//相手先が登録されていない場合( forceの場合は無視する )
					else if( !force )
						throw new NullAxsException( "相手先が存在しません。"+ " 相手先:" + p );
				}
			}
		}
		ClientSys.println( ClientSys.RELEASE, "###DEBUG### partner list. "+v, this);
		return v.elements();
	}
	

	/**
	 * データベースの読み込みを行います。
	 */
	public void load() 
		throws IOException, ClassNotFoundException
	{
		synchronized( partnerRepository )
		{
			synchronized( partnerGrpRepository )
			{
				synchronized( partnerMngRepository )
				{
					// The loaded contents are copied into the existing tables, so the locked
					// objects stay the same.
					Vector loaded = (Vector)loadAndRestore();
					// The file must hold a non-empty Vector with the partner table first and the
					// group table last, matching save().
					copyLoaded( loaded );
				}
			}
		}
	}

	/**
	 * データベースの復旧を行います。
	 * 
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合
	 */
	public void restore() 
		throws IOException, ClassNotFoundException
	{
		synchronized( partnerRepository )
		{
			synchronized( partnerGrpRepository )
			{
				synchronized( partnerMngRepository )
				{
					copyLoaded( (Vector)restoreRepository() );
				}
			}
		}
	}

	/**
	 * 読み込んだ内容を既存のテーブルへ反映します。
	 * 呼び出し側で各テーブルをロックしてください。
	 */
	private static void copyLoaded( Vector loaded )
	{
		Hashtable p = (Hashtable)loaded.firstElement();
		Hashtable g = (Hashtable)loaded.lastElement();
		refill( partnerRepository , p );
		refill( partnerGrpRepository , g );
		partnerMngRepository.removeAllElements();
		partnerMngRepository.addElement( partnerRepository );
		partnerMngRepository.addElement( partnerGrpRepository );
	}

	/**
	 * データベースの保存を行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public void save() 
		throws IOException
	{
		synchronized( partnerRepository )
		{
			synchronized( partnerGrpRepository )
			{
				synchronized( partnerMngRepository )
				{
					// The container is rebuilt just before writing, so the file always holds the
					// current two tables in the order load() expects.
					partnerMngRepository.removeAllElements();
					partnerMngRepository.addElement( partnerRepository );
					partnerMngRepository.addElement( partnerGrpRepository );
					// saveAndBackup logs write errors instead of throwing them.
					saveAndBackup( partnerMngRepository );
				}	
			}
		}
	}

	/**
	 * データベースのバックアップを行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public void backup() 
		throws IOException
	{
		synchronized( partnerRepository )
		{
			synchronized( partnerGrpRepository )
			{
				synchronized( partnerMngRepository )
				{
					partnerMngRepository.removeAllElements();
					partnerMngRepository.addElement( partnerRepository );
					partnerMngRepository.addElement( partnerGrpRepository );
					backupRepository( partnerMngRepository );
				}
			}
		}
	}

	/**
	 * データベース名を取得します。
	 *
	 * @return データベース名
	 */
	public String getRepositoryName() 
	{
		return "相手先管理情報";
	}

}
