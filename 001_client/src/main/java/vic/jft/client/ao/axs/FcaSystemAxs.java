package vic.jft.client.ao.axs;

import vic.jft.client.repository.FcrSystemRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;

/**
 * <P>システム情報の管理アクセスクラス
 */
public class FcaSystemAxs extends FcaRepositoryAxs{

	/**
	 * レポジトリ
	 */
	private FcrSystemRepository repository;

	/**
	 * <P>コンストラクタ
	 * @param name	ファイル名
	 * @exception IOAxsException
	 */
	public FcaSystemAxs(String name) throws IOAxsException
	{
		this(new FcrSystemRepository(name));
	}

	/**
	 * <P>コンストラクタ
	 * @param repository	システム情報レポジトリ
	 * @exception IOAxsException
	 */
	public FcaSystemAxs(FcrSystemRepository repository) throws IOAxsException
	{
		super(repository);
		this.repository = repository;
	}

	/**
	 * <P>システム情報取得
	 * @exception NullAxsException	システム情報が無い場合
	 * @return 	システム情報
	 */
	public FcrSystemModel get() throws NullAxsException
	{
		if(repository.isEmpty()){
			throw new NullAxsException(null,"システム情報が存在しません。",getRepositoryName());
		}
		return repository.get();
	}

	/**
	 * <P>システム情報更新
	 * @param systemModel 更新するシステム情報
	 * @exception IOAxsException		入出力エラー
	 * @exception NullAxsException		システム情報が存在しない場合
	 * @exception NotUpdateAxsException	更新通番違い
	 */
	public void set(FcrSystemModel systemModel) throws IOAxsException, NullAxsException, NotUpdateAxsException
	{
		synchronized(FcrSystemRepository.Lock){
			FcrSystemInfo orgInfo = (FcrSystemInfo)get();
			checkUpdateMaster(orgInfo.getMasterMngInfo(),((FcrSystemInfo)systemModel).getMasterMngInfo());
			repository.set(systemModel);
			save();
		}
	}
}
