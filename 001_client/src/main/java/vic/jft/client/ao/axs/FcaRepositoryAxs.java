/*
 * Base for the access classes. It keeps the repository, requires its directory to exist at
 * construction, and supplies load, save and the wrapping of IOException and ClassNotFoundException
 * into IOAxsException. checkUpdateMaster holds the update count rule that subclasses apply before
 * writing a changed record.
 */
package vic.jft.client.ao.axs;

import java.io.File;
import java.io.IOException;

import vic.jft.client.repository.FcrRepository;
import vic.jft.client.repository.info.FcrMasterMngInfo;

/**
 * <P>管理アクセスの抽象クラス
 */
public abstract class FcaRepositoryAxs{

	/**
	 * レポジトリ
	 */
	protected FcrRepository repository;

	/**
	 * <P>コンストラクタ
	 * @param repository	レポジトリ
	 * @exception IOAxsException
	 */				
	public FcaRepositoryAxs(FcrRepository repository) throws IOAxsException
	{
		this.repository = repository;
		// A failed makeDirectory aborts construction, so no access object exists for a repository
		// whose directory could not be made.
		if (!repository.makeDirectory()) {
			throw makeIOException("ディレクトリを作成出来ませんでした。");
		}
	}


	/**
	 * <P>管理情報更新チェック
	 * <BR>情報の更新に際し、更新回数の比較および、更新回数カウント、最終更新日のセットを行う
	 * @param orgInfo 	元となる管理情報
	 * @param newInfo 	比較先となる管理情報
	 * @exception NotUpdateAxsException 更新回数違い
	 */
	protected void checkUpdateMaster(FcrMasterMngInfo orgInfo, FcrMasterMngInfo newInfo) throws NotUpdateAxsException
	{
		// The stored and incoming counts must be equal. For example, stored 3 and incoming 3 lets
		// the incoming record become 4 with a new last update date, while stored 4 and incoming 3
		// is refused.
		if(orgInfo.getUpdCnt() == (newInfo.getUpdCnt()) ){
			newInfo.incrementUpdCnt();
			newInfo.setLastUpdDate();
		} else
			throw new NotUpdateAxsException("更新可能な状態ではありません。");
	}


	/**
	 * <P>読み込み
	 * <BR>存在しない時は、何もしない。<BR>
	 * @exception IOAxsException
	 */	
	public void load() throws IOAxsException
	{
		// Delegates with direct set to false, so a missing file is silently ignored.
		load(false);
	}
	
	
	/**
	 * <P>読み込み
	 * <BR>存在しない時は、directがtrueならエラーとする。<BR>
	 * @exception IOAxsException
	 */	
	public void load(boolean direct) throws IOAxsException
	{
		try{
				// With no file, direct false does nothing and direct true raises IOAxsException.
				if (repository.exists())
					repository.load();
				else if(direct) {	
						throw makeIOException("ファイルが存在しません。");
				}
		}catch(ClassNotFoundException ce){
				throw makeIOException(ce);
		}catch(IOException ie){
				throw makeIOException(ie);
		}
	}

	
	/**
	 * <P>入出力例外生成
	 * @param e
	 */							
	protected IOAxsException makeIOException(Exception e){
		return new IOAxsException(e,"管理情報のアクセスに失敗しました。");
	}

	
	/**
	 * <P>入出力例外生成
	 * @param str
	 */							
	protected IOAxsException makeIOException(String str){
		return new IOAxsException(str);
	}

	/**
	 * <P>ファイル取得
	 * @return ファイル操作オブジェクト
	 */											
	protected File getFile(){
		// Returning the repository as a File means FcrRepository is a File subtype.
		return repository;
	}

	/**
	 * <P>管理ファイル名
	 */
	protected String getRepositoryName(){
		return repository.getRepositoryName();
	}	

/**
	 * <P>保存
	 * @exception IOAxsException
	 */			
	public void save() throws IOAxsException
	{
		try{
			// Writes the repository without taking any lock; the subclasses take their own locks
			// around save.
			repository.save();
		}catch(IOException e){
			throw makeIOException(e);
		}
	}
}
