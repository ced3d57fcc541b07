package vic.jplan.sys;

import vic.jplan.tool.PropertiesFileArguments;

/**
 * AOMEnvironmentAdmin クラスの動作時引数の処理をします。
 */
public class AOMEnvironmentArguments
	extends	PropertiesFileArguments
{
	/** コンストラクタ */
	public AOMEnvironmentArguments ( String cmdname, String[] args )
	{
		super ( cmdname, args );
	}// AOMEnvironmentArguments ( String, String[] )

}// AOMEnvironmentArguments Class
