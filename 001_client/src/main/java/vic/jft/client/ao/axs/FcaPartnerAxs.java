/*
 * Reads and edits partner records held in a FcrPartnerMngRepository, where a partner either stands
 * alone or is listed under a named group. Each method that changes data takes the static
 * FcrPartnerMngRepository.Lock, changes the repository and then calls save, turning any
 * IOException into an IOAxsException through the inherited makeIOException. Adds and updates first
 * check that no stored partner already has the same partner code and station code pair, and
 * updates also compare update counts through checkUpdateMaster. The list getters copy repository
 * enumerations into a new Vector and throw NullAxsException when it ends up empty.
 */
package vic.jft.client.ao.axs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.main.FcTreeObj;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrPartnerMngRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrPartnerGrpInfo;
import vic.jft.client.repository.info.FcrPartnerGrpModel;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jplan.swing.tree.NameSortTreeNode;

/**
 * <P>相手先情報の管理アクセスクラス
 */
public class FcaPartnerAxs extends FcaRepositoryAxs{

	/**
	 * 第一IPアドレス選択値
	 */
	public static final int CHG_IPADDR1 = 0;
	
	/**
	 * 第二IPアドレス選択値
	 */
	public static final int CHG_IPADDR2 = 1;

	/**
	 * IPアドレス未選択値
	 */
	public static final int CHG_IPADDR = -1;

	/**
	 * レポジトリ
	 */
	private FcrPartnerMngRepository repository;


	/**
	 * <P>コンストラクタ
	 * @param name	ファイル名
	 * @exception IOAxsException
	 */
	public FcaPartnerAxs(String name) throws IOAxsException
	{
		// Builds the repository from the given file name and hands it to the other constructor, so
		// the base class directory check runs in both cases.
		this(new FcrPartnerMngRepository(name));
	}

	
	/**
	 * <P>コンストラクタ
	 * @param repository	コンフィグレーションレポジトリ
	 * @exception IOAxsException
	 */
	public FcaPartnerAxs(FcrPartnerMngRepository repository) throws IOAxsException
	{
		super(repository);
		// The base class keeps the same object typed as FcrRepository; this field keeps it as
		// FcrPartnerMngRepository so the partner and group calls below need no casts.
		this.repository = repository;
	}


	/**
	 * <P>一相手先情報取得
	 * @param partnerName	取得相手先名
	 * @exception NullAxsException	partnerNameが無い場合
	 * @return 	相手先情報
	 */
	public FcrPartnerModel get(String partnerName) throws NullAxsException
	{
		// A null result from the repository becomes a NullAxsException, so set and changeIpKbn,
		// which call this method, only go on with an existing record.
		FcrPartnerModel model = repository.get(partnerName);
		if(model == null){
			throw new NullAxsException(null,"相手先情報が存在しません。","相手先名："+partnerName);
		}
		return model;
	}
	
	
	/**
	 * <P>一相手先情報登録
	 * @param partnerGrpName	登録先相手先グループ名
	 * @param partnerModel 		登録する相手先情報
	 * @exception IOAxsException 	入出力エラー
	 * @exception DuplicateAxsException Partnerの重複エラーとPartnerCode,StationCodeの重複エラー
	 */	
	public void add(String partnerGrpName,FcrPartnerModel partnerModel) throws IOAxsException, DuplicateAxsException, NullAxsException
	{
		// The lock is reached through the class name, so it is shared by every instance of this
		// class and not just this one.
		synchronized(FcrPartnerMngRepository.Lock){
				// The code pair check runs before anything is stored, so a duplicate leaves the
				// repository unchanged; the casts require the model to be an FcrPartnerInfo.
				try{
					// 新規装置コード、新規センタ装置をチェック
					checkPartnerCode(((FcrPartnerInfo)partnerModel).getPartnerCode(),((FcrPartnerInfo)partnerModel).getStationCode());
					// A null group name stores the partner ungrouped; any other name stores it
					// under that group.
					if(partnerGrpName == null){
						repository.add(partnerModel);}
					else
					{
						repository.add(partnerGrpName,partnerModel);}
					// Save is reached only after the add returned normally, and an IOException
					// from either call leaves as IOAxsException.
					repository.save();
				}catch(IOException e){
					throw makeIOException(e);
				}
		}
	}
	
	
	/**
	 * <P>一相手先情報更新
	 * @param oldName		更新相手先旧名
	 * @param partnerModel 更新する相手先情報
	 * @exception IOAxsException		入出力エラー
	 * @exception NullAxsException		oldPartnerNameが存在しない場合
	 * @exception DuplicateAxsException	PartnerCodeの重複
	 * @exception NotUpdateAxsException	更新通番違い
	 */	
	public void set(String oldName, FcrPartnerModel partnerModel) throws IOAxsException, NullAxsException, DuplicateAxsException, NotUpdateAxsException
	{
		synchronized(FcrPartnerMngRepository.Lock){
				try{
					// Throws NullAxsException for an unknown oldName before any comparison or
					// write.
					FcrPartnerInfo orgInfo = (FcrPartnerInfo)get(oldName);
					FcrPartnerInfo newInfo = (FcrPartnerInfo)partnerModel;
					// Codes are compared null-safely, and the duplicate check runs only when
					// either code changed. Old P1/S1 and new P1/S1 skip it, since the partner's
					// own stored record would otherwise match; new P2/S1 runs it.
					String orgPCode = orgInfo.getPartnerCode();		
					String newPCode = newInfo.getPartnerCode();		
					String orgSCode = orgInfo.getStationCode();		
					String newSCode = newInfo.getStationCode();		
					// 変更前と変更後の装置コードが異なる場合、重複チェックを行う
					if (!(orgPCode == null ? newPCode == null : orgPCode.equals(newPCode)) || !(orgSCode == null ? newSCode == null : orgSCode.equals(newSCode))) 
					checkPartnerCode(newPCode,newSCode);
					// Equal update counts let the new record's count be raised and its date set;
					// unequal counts throw NotUpdateAxsException before anything is written.
					checkUpdateMaster(orgInfo.getMasterMngInfo(),newInfo.getMasterMngInfo());

					// An unchanged name replaces the record in place. A new name is stored as a
					// new entry first, then rename is called with the old and new names, and the
					// old entry is removed last.
					if(oldName.equals(newInfo.getPartnerName()))
						repository.set(partnerModel);
					else
					{
						repository.add(partnerModel);
						repository.rename(oldName,newInfo.getPartnerName());
						repository.remove(oldName);
					}
					repository.save();
				}catch(IOException e){
					throw makeIOException(e);
				}
		}		
	}
	
	/**
	 * <P>一相手先情報を特定グループから削除
	 * @param partnerGrpModelList		削除相手先情報リスト
	 * @exception IOAxsException		入出力エラー
	 */	
	public void remove(Vector partnerGrpModelList) throws IOAxsException
	{
		synchronized(FcrPartnerMngRepository.Lock){
			try{
				// Elements are cast to FcrPartnerGrpModel, and one save follows the whole batch
				// rather than each removal.
				Enumeration e = partnerGrpModelList.elements();
				while(e.hasMoreElements()){
					FcrPartnerGrpModel grpmodel = (FcrPartnerGrpModel) e.nextElement();
					String grpName = grpmodel.getPartnerGrpName();
					String prtName = grpmodel.getPartnerName();
					// Partner name only removes the partner, group name only removes the whole
					// group, and both remove that partner from that group. An element with both
					// names null is skipped.
					if ((grpName == null) && (prtName != null)) {
						repository.remove(prtName);
					}else if ((grpName != null) && (prtName == null)) {
						repository.removePartnerGrp(grpName);
					}else if ((grpName != null) && (prtName != null)) {
						repository.remove(grpName,prtName);
					}
				}
				// If a removal throws IOException, this save is not reached.
				repository.save();
			}catch(IOException e){
				throw makeIOException(e);
			}
		}
	}

	/**
	 * 相手先リスト取得
	 * @return 相手先ツリーのルートノード
	 */	
	public MutableTreeNode getPartnerList()
	{
		// Builds a tree under a root labelled for partners. Each group gets a child node holding
		// one SHORTCUT leaf per member name.
		NameSortTreeNode node = new NameSortTreeNode(new FcTreeObj("相手先"));	
		Enumeration e = repository.elementsPartnerGrp();
		while(e.hasMoreElements()){
			String partnerGrpName = (String) e.nextElement();
			NameSortTreeNode grpnode = new NameSortTreeNode(new FcTreeObj(partnerGrpName));
			node.add(grpnode);
			Enumeration partner = repository.elementsName(partnerGrpName);
			while(partner.hasMoreElements()){
				String partnerName = (String) partner.nextElement();
				grpnode.add(new NameSortTreeNode(new FcTreeObj(partnerName,FcTreeObj.SHORTCUT),false));
			}
		}
		// Names from keys are added straight under the root as FILE leaves, next to the group
		// nodes.
		Enumeration e1 = repository.keys();
		while(e1.hasMoreElements()){
			String partnerName = (String) e1.nextElement();
			node.add(new NameSortTreeNode(new FcTreeObj(partnerName,FcTreeObj.FILE),false));
		}
		return node;
	}

	
	/**
	 * <P>複数相手先情報一括登録
	 * @param partnerGrpName	登録先相手先グループ名
	 * @param partnerModels 	登録する相手先情報リスト
	 * @exception IOAxsException	入出力エラー
	 * @exception DuplicateAxsException PartnerCodeの重複
	 */	
	public void add(String partnerGrpName, Vector partnerModels) throws IOAxsException, DuplicateAxsException{
		synchronized(FcrPartnerMngRepository.Lock){
				try{
					// The whole Vector goes to the repository in one call and is saved once; main
					// passes an empty Vector to create an empty group.
					repository.add(partnerGrpName,partnerModels);
					repository.save();
				}catch(IOException e){
					throw makeIOException(e);
				}
		}
	}

	
	/**
	 * <P>一相手先のグループ登録
	 * @param partnerGrpModel グループに登録する相手先情報
	 * @exception IOAxsException	入出力エラー
	 * @exception DuplicateAxsException グループ名の重複
	 * @exception NullAxsException	 相手先情報が存在しない場合
	 */	
	public void add(FcrPartnerGrpModel partnerGrpModel) throws IOAxsException, DuplicateAxsException, NullAxsException{
		synchronized(FcrPartnerMngRepository.Lock){
				try{
					// The model names both the group and the partner to place in it; the
					// repository decides the duplicate and missing cases declared here.
					repository.add(partnerGrpModel);
					repository.save();
				}catch(IOException e){
					throw makeIOException(e);
				}
		}
	}

	
	/**
	 * <P>一相手先のグループ更新
	 * @param partnerGrpOldName グループ旧名
	 * @param partnerGrpName 	グループ新名
	 * @param partnerList  		更新する相手先リスト
	 * @exception IOAxsException	入出力エラー
	 * @exception DuplicateAxsException 
	 */	
	public void renamePartnerGrp(String partnerGrpOldName, String partnerGrpName, Vector partnerList) throws IOAxsException, DuplicateAxsException{
		synchronized(FcrPartnerMngRepository.Lock){
				try{
					// Old name, new name and member list go to the repository together. In main
					// the list comes from getPartnerNameListByGrpName on the old group, which
					// throws if that group has no members.
					repository.renamePartnerGrp(partnerGrpOldName,partnerGrpName,partnerList);
					repository.save();
				}catch(IOException e){
					throw makeIOException(e);
				}
		}
	}

	
	/**
	 * <P>グループ名による指定相手先情報取得
	 * @param partnerGrpName 	相手先グループ名
	 * @exception NullAxsException 	相手先グループ名が存在しない、又は登録が無い場合
	 * @return 	相手先情報一覧
	 */	
	public Vector getPartnerInfoListByGrpName(String partnerGrpName) throws NullAxsException{
		Vector v = new Vector();
		// Collects the group's partner records rather than their names. Only emptiness is tested,
		// so an empty result ends in NullAxsException whatever its cause.
		Enumeration e = repository.elements(partnerGrpName);
		while(e.hasMoreElements()) {
			v.addElement(e.nextElement());
		}
		if(v.isEmpty()){
			throw new NullAxsException(null,"相手先が存在しません。","相手先グループ名："+partnerGrpName);
		}
		return v;
	}

	
	/**
	 * <P>グループ名による相手先名リスト取得
	 * @param partnerGrpName 	相手先グループ名
	 * @exception NullAxsException 	相手先グループ名が存在しない、又は登録が無い場合
	 * @return 	相手先名一覧
	 */	
	public Vector getPartnerNameListByGrpName(String partnerGrpName) throws NullAxsException{
		Vector v = new Vector();
		FcrPartnerInfo partnerInfo = null;
		// Same as the record list above, but from elementsName, so the Vector holds Strings.
		Enumeration e = repository.elementsName(partnerGrpName);
		while(e.hasMoreElements()) {
			v.addElement((String)e.nextElement());
		}
		if(v.isEmpty()){
			throw new NullAxsException(null,"相手先が存在しません。","相手先グループ名："+partnerGrpName);
		}
		return v;
	}

	
	/**
	 * <P>コードによる相手先情報取得
	 * <BR>相手機器コードが一致するものを返す。センタ装置コードも一致するものがあればそれを優先する。
	 * @param partnerCode 相手機器コード
	 * @param stationCode センタ装置コード
	 * @return 	相手先情報
	 * @exception NullAxsException 見つからない場合
	 */	
	public FcrPartnerModel getPartnerModelByCode(String partnerCode, String stationCode) throws NullAxsException{
		Vector v = new Vector();
		FcrPartnerInfo rtnInfo = null;
		boolean pmatch = false; 

		// Scans every record, skipping any that lacks either code. Each partner code match is
		// remembered and the scan goes on; a match on both codes ends it. With A(P1,S9) then
		// B(P1,S1), query (P1,S1) gives B, while query (P1,S5) gives the last P1 record seen, B.
		Enumeration e = repository.elements();
		while(e.hasMoreElements()) {
				FcrPartnerInfo info = (FcrPartnerInfo)e.nextElement();
				String pcode = info.getPartnerCode();
				String scode = info.getStationCode();
				if((pcode != null) && (scode !=null)) {
					if(partnerCode.equals(pcode)){
						rtnInfo = info;
						if(stationCode.equals(scode)) {
							rtnInfo = info;
							break;
						}
					}
				}
		}
		// Still null only when no record had this partner code.
		if (rtnInfo == null){
			throw new NullAxsException(null,"センタコードが存在しません。","partner："+partnerCode+" station:"+stationCode);
		}
		return rtnInfo;
	}

	
	/**
	 * <P>IPアドレス選択変更
	 * @param	partnerName	相手先名
	 * @param	selectip	選択するIPアドレス
	 * @return	IPアドレスセレクト
	 * @exception IOAxsException 入出力エラー
	 * @exception NullAxsException 見つからない場合
	 */		
	public int changeIpKbn(String partnerName, int selectip) throws IOAxsException, NullAxsException{
		synchronized(FcrPartnerMngRepository.Lock){
				try{
					// The record's selectIpAddress result is returned only after the record is
					// written back and saved. The class constants give 0 and 1 for the two
					// addresses and -1 for none.
					int ip = 0;
					FcrPartnerInfo info = (FcrPartnerInfo)get(partnerName);
					ip = info.selectIpAddress(selectip);
					repository.set(info);
					repository.save();
					return ip;
				}catch(IOException e){
					throw makeIOException(e);
				}
		}
	}


	/**
	* <P>センタコード重複チェック
	* @param partnerCode 相手機器コード
	* @param stationCode センタ装置コード
	* @exception DuplicateAxsException 存在する場合
	*/	
	private void checkPartnerCode(String partnerCode, String stationCode) throws DuplicateAxsException
	{
		Vector v = new Vector();
		// Throws on the first record whose two codes both equal the given pair. Records with a
		// null code are skipped, and a null argument never equals a stored code.
		Enumeration e = repository.elements();
		while(e.hasMoreElements()) {
				FcrPartnerInfo info = (FcrPartnerInfo)e.nextElement();
				String pcode = info.getPartnerCode();
				String scode = info.getStationCode();
				if((pcode != null) && (scode !=null))
					if((pcode.equals(partnerCode)) && (scode.equals(stationCode)))
						throw new DuplicateAxsException(null,"センターコードが重複しています。","partner:"+pcode+" station:"+scode);
		}
	}
		
	
	/**
	 * <P>存在確認
	 * @param partnerName	チェック相手先名
	 */	
	public boolean containsKey(String partnerName)
	{
		return repository.containsKey(partnerName);
	}

											
	/**
	 * <P>相手先一覧取得
	 * @param	item	項目
	 * @return	一覧
	 * @exception NullAxsException
	 */	
	public Enumeration listPartners(String item) throws NullAxsException
	{
		// Delegates with force set to false.
		return listPartners(item,false);
	}
	
	 
	/**
	 * <P>相手先一覧取得
	 * @param	item	項目
	 * @param	force	レポジトリにそのまま渡すフラグ
	 * @return	一覧
	 * @exception NullAxsException
	 */	
	public Enumeration listPartners(String item,boolean force) throws NullAxsException
	{
		// Unlike the other reads, listing takes the repository lock, and the force flag reaches
		// the repository unchanged.
		synchronized(FcrPartnerMngRepository.Lock){
			return repository.listPartners(item,force);
		}
	}


	 /** 既存相手先グループ名リスト
	 * @return Vector
	 * @exception NullAxsException
	 */	
	public Vector getPartnerGrpNameList() throws NullAxsException {
		// Group names come from elementsPartnerGrp, the same source getPartnerList walks. With no
		// groups at all, the exception carries no detail text.
		Vector v = new Vector();
		Enumeration e = repository.elementsPartnerGrp();
		while(e.hasMoreElements()) {
			v.addElement((String)e.nextElement());
		}
		if(v.isEmpty()) {
			throw new NullAxsException(null,"相手先グループが存在しません。",null);
		}
		return v;
	}
	
 	/** 既存相手先名リスト
	 * @return Vector
	 * @exception NullAxsException
	 */	
	public Vector getPartnerNameList() throws NullAxsException {
		Vector v = new Vector();
		// Uses keys, the same source getPartnerList uses for its root level FILE leaves.
		Enumeration e = repository.keys();
		while(e.hasMoreElements()) {
			v.addElement((String)e.nextElement());
		}
		if(v.isEmpty()) {
			throw new NullAxsException(null,"相手先が存在しません。",null);
		}
		return v;
	}
	
	 /** 既存相手先情報リスト
	 * @return Vector
	 * @exception NullAxsException
	 */	
	public Vector getPartnerModels() throws NullAxsException {
		Vector v = new Vector();
		// Each record is cast to FcrPartnerInfo, as in the code lookups above.
		Enumeration e = repository.elements();
		while(e.hasMoreElements()) {
			v.addElement((FcrPartnerInfo)e.nextElement());
		}
		if(v.isEmpty()) {
			throw new NullAxsException(null,"相手先が存在しません。",null);
		}
		return v;
	}

	/**
	* <P>テスト
	*/		
	public static void main(String[] args)
	{
		try{
				// Runs load, ungrouped and grouped adds, a code update, a rename through set, a
				// group member removal, group creation, group rename and save against one file.
				// Any exception is printed rather than rethrown.
				FcaPartnerAxs ur = new FcaPartnerAxs("file/partnerInfo.txt");
				System.out.println("ファイル読み込み");
				ur.load(false);
				FcrPartnerInfo info1 = new FcrPartnerInfo("相手先１"); 
				FcrPartnerInfo info2 = new FcrPartnerInfo("相手先２"); 
				FcrPartnerInfo info3 = new FcrPartnerInfo("相手先３"); 
				FcrPartnerInfo info4 = new FcrPartnerInfo("相手先４"); 
				FcrPartnerInfo info5 = new FcrPartnerInfo("相手先５"); 
				FcrPartnerInfo info6 = new FcrPartnerInfo("相手先６"); 
				System.out.println("登録");
				ur.add(null,info1);
				ur.add(null,info2);
				ur.add("ＧＲＰ１",info3);
				ur.add("ＧＲＰ１",info4);
				ur.add("ＧＲＰ２",info5);
				ur.add("ＧＲＰ２",info6);
				System.out.println("取得");
				System.out.println(ur.get("相手先１"));
				info1.setStationCode("tohoCenterCode*");
				info1.setPartnerCode("aiteCenterCode*");
				System.out.println("更新");
				ur.set("相手先１",info1);
				// The changed name sends the next set down the add, rename and remove path.
				info2.setPartnerName("新相手先２");
				ur.set("相手先２",info2);
				System.out.println("取得");
				System.out.println(ur.get("相手先１"));
				System.out.println(ur.get("新相手先２"));	
				System.out.println("削除");
				Vector v = new Vector();
				// Both names are set, so remove takes this partner out of ＧＲＰ１ only.
				FcrPartnerGrpInfo grpInfo= new FcrPartnerGrpInfo("ＧＲＰ１","相手先３");
				v.addElement(grpInfo);	
				ur.remove(v);
				System.out.println("ＧＲＰ１リスト");
				Vector v2 = ur.getPartnerNameListByGrpName("ＧＲＰ１");
				Enumeration e2 = v2.elements();
				while(e2.hasMoreElements())
					System.out.println(e2.nextElement());
				System.out.println("ＧＲＰ２リスト");		 
				Vector v3 = ur.getPartnerNameListByGrpName("ＧＲＰ２");
				Enumeration e3 = v3.elements();
				while(e3.hasMoreElements()) 
					System.out.println(e3.nextElement());
				System.out.println("グループ登録");
				ur.add("ＧＲＰＡ",(new Vector()));
				ur.add("ＧＲＰＢ",(new Vector()));
				System.out.println("グループ追加");
				ur.add(new FcrPartnerGrpInfo("ＧＲＰＡ","相手先１"));
				System.out.println("グループ更新");
				ur.renamePartnerGrp("ＧＲＰＢ","ＧＲＰあ",		 
								 ur.getPartnerNameListByGrpName("ＧＲＰＢ"));
				System.out.println("保存");
				ur.save();
				System.out.println("ＧＲＰＡリスト");
				v3 = ur.getPartnerNameListByGrpName("ＧＲＰＡ");
				Enumeration e8 = v3.elements();
				while(e8.hasMoreElements())
					System.out.println(e8.nextElement());
				System.out.println("ＧＲＰあリスト");	
				v3 = ur.getPartnerNameListByGrpName("ＧＲＰあ");
				Enumeration e9 = v3.elements();
				while(e9.hasMoreElements())
					System.out.println(e9.nextElement());
 		}catch(Exception e){
				System.out.println("[ERROR]"+e);
		}
		return;
	}

	
}
