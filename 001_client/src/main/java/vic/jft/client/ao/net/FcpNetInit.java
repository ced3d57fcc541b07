/*
 * First step of a connection: it creates and prepares the protocol adapter, then opens through the
 * parent. When the controller has no adapter yet, the subclass's createProtocolAdapter builds one.
 * If that fails, a fatal log is written, the controller is destroyed and false is returned. When
 * an adapter already exists, it is initialized again only if it is neither calling nor connected,
 * and true is returned without opening.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;

/**
 * 初期ネットワークオブジェクト作成<br>
 * 　--	プロトコルアダプター生成、プロトコルアダプター準備
 */

public abstract class FcpNetInit extends FcpNetOpen
{

    public FcpNetInit()
    {
        super();
    }

	/*****
	 * 再接続処理をします。
	 * 　--	<br>
	 */
	public boolean apExecute(FcaNetControler ao)
	{
		FileTransferAdapter adapter = ao.getAdapter();
		
		ao.getSystemInfo();

		//再接続以外ならネットワークオブジェクトを作成する
		if(adapter == null){
			try{
				adapter = createProtocolAdapter(ao);

			} catch(NetException ex)	// 例外
			{
				// On this path the parent's open step is never reached.
				ao.writeFLog ( "アダプターが生成できません。", 
																"",ex);		// ログ(エラー)					
				ao.destroyAO( ex);

				return false;		//異常終了
			}

			//ネットワークオブジェクト準備
			ao.initFileTransferAdapter();

			// 到着サービス可否をセットする
			ao.setArrivalService(ao.getSystemInfo().isArrivalService());
		
			// Only a newly created adapter goes through the parent's open step.
			return super.apExecute(ao);	//open処理

		//再接続処理だとしても相手先でJFTを立ち上げなおす可能性があるので
		//アダプタが接続されていなければもう一度初期化
		}else{
			// A partner may have restarted, so an idle adapter is prepared again; one that is
			// calling or connected is left as it is.
			if(!adapter.isCalling() && !adapter.isConnected()){ 
				ao.initFileTransferAdapter();
			}
        }

		return true;
    }
    
	/*****
	 * プロトコルアダプタを生成します。
	 * 　--	<br>
	 * */
	abstract public FileTransferAdapter createProtocolAdapter(FcaNetControler ao)
					throws AdapterInstantiationException;
}
