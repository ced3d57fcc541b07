/*
 * Config command entry point: the constructor registers it as JcConfig, with log directory
 * log/config, and starts it at once, which opens the configuration panel in manager mode.
 */
package vic.jft.client.monitor.config;

import vic.jft.client.command.FccCommand;
import vic.jft.client.sys.ClientSys;

/**
 * コンフィグ起動
 *
 */
public class JcConfig extends FccCommand {
	private boolean isMng=true;
	/**
	 * コンストラクタ
	 * @param argv 引き数情報
	 */
	public JcConfig(String[] argv){
		super("JcConfig",argv,"log/config");
		start();
	}
	/**
	 * コマンドを開始する。
	 */
	@Override
	public void start(){
		ClientSys.println(ClientSys.INFO,"コマンドを開始します.",this);
		FcConfigController ctrl = new FcConfigController(isMng);
		ctrl.createConfigPanel();
	}
	
	public static void main(String[] argv){
		try{
			new JcConfig(argv);
		}catch(Exception e){
			ClientSys.println(ClientSys.WARNER,"コマンドが異常終了しました.",e);
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
