package vic.jft.client.ao.mng;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 現在通信中の相手先を保持するための
 * クラスです。<br><br>
 *
 */
public class FcaNetActiveList {

	/** 現在通信中の相手先 */
	private static Hashtable netActList;
	
	/**
	 * FcaNetActiveListクラスのコンストラクタです。<br><br>
	 */
	public FcaNetActiveList() {
		// netActList is static, so building another instance replaces the table every instance
		// shares and drops its entries.
		netActList = new Hashtable();
	}
	
	/**
	 * リストに追加します。<br><br>
	 * 
	 * @param	partner			相手先名<br>
	 * @param	aoname			格納ＡＯ名<br>
	 */
	public void add(String partner, String aoname) {
		synchronized (netActList) {
			// A second add for the same partner overwrites its AO name. Hashtable rejects a null
			// partner or AO name.
			netActList.put(partner, aoname);	
		}
	}
	
	/**
	 * リストから削除します。<br><br>
	 * 
	 * @param	partner			相手先名<br>
	 */
	public void remove(String partner) {
		synchronized (netActList) {
			if (!containsKey(partner)) {
				return;
			}
			netActList.remove(partner);	
		}
	}
	
	/**
	 * リストから削除します。<br><br>
	 * 
	 * @param	aoname			格納ＡＯ名<br>
	 */
	public void removeByAOName(String aoname) {
		if (aoname == null) {
			return;
		}
		synchronized (netActList) {
			// contains searches values (AO names), not keys. This skips the scan when no partner
			// maps to aoname.
			if (!contains(aoname)) {
				return;
			}
			// Every partner mapped to aoname is removed, since one AO may hold several partners.
			Enumeration e = netActList.keys();
			while (e.hasMoreElements()) {
				String key = (String)e.nextElement();
				String ao = (String)netActList.get(key);
				if (aoname.equals(ao)) {
					netActList.remove(key);
				}
			}
		}
	}
	
	/**
	 * 通信可能な相手先か判断します。<br>
	 * (trueの場合(未使用中の相手先) 通信は中断されませんが、
	 *  falseの場合(既に使用中の相手先)、通信中断となります。)<br><br>
	 * 
	 * @param	partner			相手先名<br>
	 * @param	aoname			格納ＡＯ名<br>
	 *<br>
	 * @return	通信可能ならtrue<br>
	 */
	public boolean canTransmit(String partner, String aoname) {

		// 格納ＡＯ名の指定がない場合は、falseを返す。
		if (aoname == null) {
			// A null AO name can never transmit.
			return false;
		}
		
		synchronized (netActList) {
			// リストが未使用なら、trueを返す。
			if (!containsKey(partner)) {
				// A free partner may transmit. A held partner passes only when the same AO asks
				// again.
				return true;
			}
			
			// リストから取り出す。
			String ao = (String)netActList.get(partner);

			// 格納していたＡＯがゲートＡＯならtrueを返す。				
			return (aoname.equals(ao));
		}
	}
	
	/**
	 * 相手先が存在するか
	 * @param partner			相手先
	 * @return					ある場合true,その他false
	 */
	public boolean containsKey(String partner) {
		// Hashtable throws NullPointerException for a null partner.
		return netActList.containsKey(partner);
	}
	
	/**
	 * 格納ＡＯ名が存在するか
	 * @param aoname			格納ＡＯ名
	 * @return					ある場合true,その他false
	 */
	public boolean contains(String aoname) {
		return netActList.contains(aoname);
	}
	
	/**
	 * HashTableの内容を文字列化します。<br><br>
	 * 
	 * @return	netActListの内容。<br>
	 */
	public String toString() {
		return netActList.toString();
	}
}
