package vic.jft.client.ao.axs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.FcrUserMngRepository;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrUserGrpInfo;
import vic.jft.client.repository.info.FcrUserGrpModel;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.repository.info.FcrUserModel;

/**
 * <P>ユーザ・ユーザグループ情報の管理アクセスクラス
 */
public class FcaUserAxs extends FcaRepositoryAxs{

	/**
	 * レポジトリ
	 */
	private FcrUserMngRepository repository;

	/**
	 * <P>コンストラクタ
	 * @param name	ファイル名
	 * @exception IOAxsException
	 */
	public FcaUserAxs(String name) throws IOAxsException
	{
		this(new FcrUserMngRepository(name));
	}

	/**
	 * <P>コンストラクタ
	 * @param repository	ユーザ管理レポジトリ
	 * @exception IOAxsException
	 */
	public FcaUserAxs(FcrUserMngRepository repository) throws IOAxsException
	{
		super(repository);
		this.repository = repository;
	}

	/**
	 * <P>ユーザ情報読み込み
	 * <BR>存在せずdirectがtrueの場合は、defaultグループと管理者(admin)を作成する。
	 * @exception IOAxsException
	 */
	@Override
	public void load(boolean direct) throws IOAxsException
	{
		if((!repository.exists()) && direct){
			synchronized(FcrUserMngRepository.Lock){
				try{
					repository.add(new FcrUserGrpInfo(FcrUserGrpModel.GRP_DEFAULT));
					repository.add(new FcrUserInfo(FcrUserModel.ADMIN, FcrUserModel.ADMIN));
				}catch(Exception e){
					throw makeIOException(e);
				}
				save();
			}
		}
		super.load(direct);
	}

	/**
	 * <P>ユーザ情報取得
	 * @param userID	ユーザＩＤ
	 * @exception NullAxsException	ユーザが無い場合
	 * @return 	ユーザ情報
	 */
	public FcrUserModel get(String userID) throws NullAxsException
	{
		FcrUserModel model = repository.get(userID);
		if(model == null){
			throw new NullAxsException(null,"ユーザ情報が存在しません。","ユーザＩＤ："+userID);
		}
		return model;
	}

	/**
	 * <P>ユーザグループ情報取得
	 * @param userGrpName	ユーザグループ名
	 * @exception NullAxsException	ユーザグループが無い場合
	 * @return 	ユーザグループ情報
	 */
	public FcrUserGrpModel getUserGrp(String userGrpName) throws NullAxsException
	{
		FcrUserGrpModel model = repository.getUserGrp(userGrpName);
		if(model == null){
			throw new NullAxsException(null,"ユーザグループ情報が存在しません。","ユーザグループ名："+userGrpName);
		}
		return model;
	}

	/**
	 * <P>ユーザ情報一覧取得
	 * @exception NullAxsException	ユーザが無い場合
	 * @return 	ユーザ情報一覧
	 */
	public Vector getUserModels() throws NullAxsException
	{
		Vector v = new Vector();
		Enumeration e = repository.elements();
		while(e.hasMoreElements()){
			v.addElement(e.nextElement());
		}
		if(v.isEmpty()){
			throw new NullAxsException(null,"ユーザが存在しません。",null);
		}
		return v;
	}

	/**
	 * <P>ユーザ情報登録
	 * @param userModel	登録するユーザ情報
	 * @exception IOAxsException	入出力エラー
	 * @exception DuplicateAxsException	ユーザＩＤの重複
	 * @exception NullAxsException	ユーザグループが無い場合
	 */
	public void add(FcrUserModel userModel) throws IOAxsException, DuplicateAxsException, NullAxsException
	{
		synchronized(FcrUserMngRepository.Lock){
			repository.add(userModel);
			save();
		}
	}

	/**
	 * <P>ユーザ情報更新
	 * @param oldPassword	旧パスワード
	 * @param userModel	更新するユーザ情報
	 * @exception IOAxsException	入出力エラー
	 * @exception NullAxsException	ユーザが無い場合
	 * @exception NotUpdateAxsException	旧パスワードが違う場合
	 */
	public void set(String oldPassword, FcrUserModel userModel) throws IOAxsException, NullAxsException, NotUpdateAxsException
	{
		synchronized(FcrUserMngRepository.Lock){
			FcrUserInfo orgInfo = (FcrUserInfo)get(userModel.getUserID());
			if(oldPassword != null && !oldPassword.equals(orgInfo.getPassword())){
				throw new NotUpdateAxsException("パスワードが間違っています。");
			}
			repository.set(userModel);
			save();
		}
	}

	/**
	 * <P>ユーザグループ情報更新
	 * @param userGrpModel	更新するユーザグループ情報
	 * @exception IOAxsException	入出力エラー
	 * @exception NullAxsException	ユーザグループが無い場合
	 * @exception NotUpdateAxsException	更新通番違い
	 */
	public void set(FcrUserGrpModel userGrpModel) throws IOAxsException, NullAxsException, NotUpdateAxsException
	{
		synchronized(FcrUserMngRepository.Lock){
			FcrUserGrpInfo orgInfo = (FcrUserGrpInfo)getUserGrp(userGrpModel.getUserGrpName());
			checkUpdateMaster(orgInfo.getMasterMngInfo(),((FcrUserGrpInfo)userGrpModel).getMasterMngInfo());
			repository.set(userGrpModel);
			save();
		}
	}

	/**
	 * <P>ユーザ情報削除
	 * @param userModels	削除するユーザ情報リスト
	 * @exception IOAxsException	入出力エラー
	 */
	public void remove(Vector userModels) throws IOAxsException
	{
		synchronized(FcrUserMngRepository.Lock){
			Enumeration e = userModels.elements();
			while(e.hasMoreElements()){
				repository.remove(((FcrUserModel)e.nextElement()).getUserID());
			}
			save();
		}
	}

	/**
	 * <P>ログイン
	 * @param userModel	ユーザＩＤとパスワードを持つユーザ情報
	 * @exception InvalidAxsException	ユーザＩＤかパスワードが違う場合
	 * @return 	登録されているユーザ情報とそのユーザグループ情報
	 */
	public FcaLoginObj login(FcrUserModel userModel) throws InvalidAxsException
	{
		FcrUserInfo info = (FcrUserInfo)repository.get(userModel.getUserID());
		String password = ((FcrUserInfo)userModel).getPassword();
		if(info == null || password == null || !password.equals(info.getPassword())){
			throw new InvalidAxsException(null,"ユーザＩＤまたはパスワードが違います。","ユーザＩＤ："+userModel.getUserID());
		}
		return new FcaLoginObj(info, repository.getUserGrp(info.getUserGrpName()));
	}
}
