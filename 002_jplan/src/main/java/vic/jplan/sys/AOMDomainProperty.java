package vic.jplan.sys;

import java.io.Serializable;
import java.util.Vector;

/**
 * AOMServerProperty で定義される有効範囲の種類のうち DOMAIN_AOM_SERVER  か
 * MASTER_AOM_SERVER  の AOM サーバのプロパティです。
 */
public class AOMDomainProperty implements Serializable
{
	/** Serialby Class java.io.Serializable とともに使用されます。*/
	static final long serialVersionUID = 5006806779563272012L;

	/** ドメインNo サーバを示す。*/
	private AOMServerProperty Domain;
	
	/** 該当ドメインに位置する AOM サーバのプロパティ Vector。*/
	private Vector AOMList = null;

	// constructors
	/** コンストラクタです。
	  * <p>
	  * @param domain AOM ドメインのプロパティです。AOM サーバには
	  * <ol>
	  * <li>MASTER_AOM_SERVER
	  * <li>DOMAIN_AOM_SERVER
	  * <li>NORMAL_AOM_SERVER
	  * </ol>
	  * の種類があります。
	  * この引数は <code>MASTER_AOM_SERVER</code> または <code>DOMAIN_AOM_SERVER</code>
	  * である必要があります。
	  * @exception AOMPropertyException domain の AOMサーバの種類は、MASTER_AOM_SERVER か <BR> DOMAIN_AOM_SERVER でなければいけません。
	  */
	public AOMDomainProperty ( AOMServerProperty domain )
		throws AOMPropertyException
	{
		if ( (
			  domain.getServerType() == AOMServerProperty.DOMAIN_AOM_SERVER ) ||
			 ( domain.getServerType() == AOMServerProperty.MASTER_AOM_SERVER )
			)
		{
			Domain = domain;
			AOMList = new Vector();
		}
		else throw new AOMPropertyException();
	}// AOMDomainProperty ( AOMServerProperty )


	// public methods
	/** AOMサーバーのプロパティを追加します。
	  * <p>
	  * @param sysp 有効範囲の種類が <code>NORMAL_AOM_SERVER</code> で
	  * あり、ドメインNo とこのインスタンスのプロパティのドメインNo が
	  * 等しくなければなりません。
	  * @exception AOMPropertyException sysp のドメインNo が該当ドメインでない、
	  * またはサーバの種類が <code>NORMAL_AOM_SERVER</code> でない場合
	  */
	public void addAOMServerProperty ( AOMServerProperty sysp )
		throws AOMPropertyException
	{
		if ( (
			  sysp.getServerType() == AOMServerProperty.NORMAL_AOM_SERVER
			 ) &&
			 sysp.getDomainName().equals
			 (
			  Domain.getDomainName()
			 )
			)
			AOMList.addElement ( sysp );
		else throw new AOMPropertyException ( "is not NORMAL_AOM_SERVER." );
	}// addAOMServerProperty ( AOMServerProperty )

	/**
	  * 保持する配列から serverName をキーにして、指定したプロパティを
	  * 返します。
	  * @param serverName 有効範囲名
	  * @return 該当名が見つかった場合、そのプロパティ。見つからなかった
	  * 場合 null
	  */
	public AOMServerProperty getAOMServerProperty ( String serverName )
	{
		if ( serverName == null )
			return	null;
		if ( serverName.equals ( getName() ) )
			return Domain;
		for ( int i=0 ; i<AOMList.size() ; i++ )
		{
			AOMServerProperty sysp = ( AOMServerProperty )AOMList.elementAt ( i );
			String name = sysp.getName();
			if (
				name != null&&
				name.equals ( serverName )
			   )
				return	sysp;
		}
		return null;
	}// getAOMServerProperty ( String )

	/**
	  * serverName をキーとしてプロパティを削除します。
	  * @param serverName 削除したいプロパティの有効範囲名
	  */
	public void removeAOMServerProperty ( String serverName )
	{
		for ( int i=0 ; i<AOMList.size() ; i++ )
		{
			AOMServerProperty sysp = ( AOMServerProperty )AOMList.elementAt ( i );
			String name = sysp.getName();
			if ( (
				  name != null&&
				  name.equals ( serverName )
				 )
			   )
			{
				AOMList.removeElement ( sysp );
				break;
			}
		}
	}// removeAOMServerProperty ( String serverName )

	/**
	  * 保持する AOM サーバのプロパティの配列を返します。
	  * @return 保持する AOM ドメインのプロパティを持つ配列。配列の最初に
	  * ドメインのプロパティが入ります。
	  */
	public AOMServerProperty[] getAOMServerProperties()
	{
		AOMServerProperty[] props = new AOMServerProperty[size()+1];
		int i;
		int j = 0;
		props[j++] = Domain;
		for ( i=0 ; i<size() ; i++ )
			props[j++] = ( AOMServerProperty )AOMList.elementAt ( i );
		return props;
	}// getAOMServerProperties()

	/**
	 * このドメインインスタンスの名前を返します。名前は、
	 * このドメインインスタンスのコンストラクタ実行時の引数である
	 * ドメイン AOM サーバーの getDomainName() が返す
	 * 名前と等しくなります。
	 * @return 保持するドメインの名前
	 */
	public String getName()
	{
		return Domain.getDomainName();
	}// getName()

	/**
	  * 保持される AOM サーバーのプロパティの数を返します。
	  * @return 保持されている各 AOM サーバーのプロパティの数。
	  * ドメインのプロパティ自身はこの数には入りません。
	  */
	public int size()
	{
		return AOMList.size();
	}// size()

}// AOMDomainProperty Class
