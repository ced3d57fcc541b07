/*
 * Command that prepares the AOM working environment from the settings in AOMPropertiesFile. With
 * the init flag it first reinitialises those properties through PropertiesFileAdmin, which wraps
 * the same apf instance. It then reloads them and creates the "ma" and "na" directory trees. Last,
 * it writes AGENT.def into both trees from the maAGENT.def and naAGENT.def templates in the
 * install config directory. main parses arguments, handles help, builds the instance and exits
 * with the status execute returns, 0 on success.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vic.jplan.resource.FrRes;
import vic.jplan.tool.PropertiesFileAdmin;
import vic.jplan.util.command.CommandBase;

public class AOMEnvironmentAdmin
	extends CommandBase
{
	/** AOMPropertiesFile */
	private AOMPropertiesFile apf = null;

	/** PropertiesFileAdmin */
	private PropertiesFileAdmin pfad = null;

	/** コンストラクタ */
	public AOMEnvironmentAdmin ( AOMEnvironmentArguments arg )
		throws	Exception
	{
		super ( arg );
		try
		{
			apf = new AOMPropertiesFile();
			pfad = new PropertiesFileAdmin ( apf );
		}
		catch ( Exception e )
		{
			println ( FrRes.getString("sys", "OUT_NOT_GET_PROPERTY") );
			// The failure is reported and rethrown so main's catch ends the process instead of
			// running with no properties.
			throw e;
		}
	}// AOMEnvironmentAdmin ( AOMEnvironmentArguments )

	/** コンストラクタ */
	public AOMEnvironmentAdmin ()
		throws	Exception
	{
		apf = new AOMPropertiesFile();
		pfad = new PropertiesFileAdmin ( apf );
	}

	/** 対話型で AOMEV を実行します。 */
	@Override
	public int execute()
	{
		int code=0;
		// With the init flag, initialize runs first and a nonzero code stops before any directory
		// or file is touched; without it the properties already on disk are used.
		if ( ( ( AOMEnvironmentArguments )argument ).isInit() )
		{
			if ( ( code=initialize() ) != 0 )
				return	code;
		}
		// 自動での起動
		return	runAutomatically ();
	}// execute ()

	/** プロパティファイルを返します。 */
	public AOMPropertiesFile getFile()
	{
		return	apf;
	}// getFile ()

	/** プロパティを初期化します。 */
	public int initialize()
	{
		println ( "" );
		println ( FrRes.getString("sys", "OUT_INIT_AO_PROPERTY") );
		return	pfad.initialize ();
	}// initialize ()

	/** プロパティを再読みこみします。 */
	public void load()
		throws	Exception
	{
		apf.clear();
		apf.load();
	}// load ()

	/** プロパティをもとに内部で設定します。 */
	public int runAutomatically ()
	{
		try
		{
			// The order matters: load supplies the "dir" paths that makeDir and configureAgentDef
			// read, and any exception along the way is printed and turned into -1.
			load();
			makeDir();
			if ( configureAgentDef() != 0 )
				return	-1;
			return	0;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return -1;
		}
	}// runAutomatically ()

	/** ファイルシステムを作成します。 */
	private int makeDir()
	{
		String	fs = apf.getFS ();

		println ( "" );
		println ( FrRes.getString("sys", "OUT_CREATE_AOMEV") );
		println ( FrRes.getString("sys", "OUT_CREATE_AOM_DIR") );

		// MA
		makeDir ( apf.get ( "dir", "ma" ) );
		// NA
		makeDir ( apf.get ( "dir", "na" ) );
		// With a "na" directory of /opt/na and fs "/", this creates /opt/na/AOMDEF, the same path
		// later written into the na AGENT.def as AOMServerDefineDirectory.
		makeDir ( apf.get ( "dir", "na" )+fs+"AOMDEF" );
		makeDir ( apf.get ( "dir", "na" )+fs+"na_batch" );
		makeDir ( apf.get ( "dir", "na" )+fs+"na_tmp" );
		makeDir ( apf.get ( "dir", "na" )+fs+"na_trace" );
		makeDir ( apf.get ( "dir", "na" )+fs+"na_service" );
		makeDir ( apf.get ( "dir", "na" )+fs+"JMail" );

		println ( FrRes.getString("sys", "OUT_END") );

		return	0;
	}// makeDir ()

	/** 指定したディレクトリを作成します。 */
	private void makeDir ( String path )
	{
		File	f = new File ( path );
		// mkdirs creates any missing parents and its boolean result is ignored, so an existing
		// directory is printed just like a new one.
		f.mkdirs ();
		println ( "  "+f.getPath () );
	}// makeDir ( String )

	/** AGENT.def を自動設定します。 */
	private int configureAgentDef ()
	{
		String	fs = apf.getFS ();
		Properties	madef = new Properties ();
		Properties	nadef = new Properties ();
		// Both templates are read from the "config" folder under the "inst" directory.
		String	cfgdir = apf.get ( "dir", "inst" )+fs+"config";
		String	cmd = null;
		String	aomdefdir = apf.get ( "dir", "na" )+fs+"AOMDEF";

		println ( "" );
		println ( FrRes.getString("sys", "OUT_INIT_AGENT_DEF") );
		try
		{
			FileInputStream	in = new FileInputStream ( cfgdir+fs+"maAGENT.def" );
			try { madef.load ( in ); } finally { in.close (); }
			in = new FileInputStream ( cfgdir+fs+"naAGENT.def" );
			try { nadef.load ( in ); } finally { in.close (); }
		}
		catch ( Exception e )
		{
			// If either template cannot be read, nothing is written and -1 is returned.
			return	-1;
		}
			
		cmd = getCmd ( FrRes.getString("sys", "OUT_SAVEDAY"), "10" );
		madef.put ( "FileHoldDays", cmd );
		// One answer is stored as FileHoldDays in both files.
		nadef.put ( "FileHoldDays", cmd );

		cmd = getCmd ( FrRes.getString("sys", "OUT_SET_MA_IP"), "localhost" );
		// Only the first character of fs is replaced, e.g. "C:\na\AOMDEF" with fs "\" becomes
		// "C:/na/AOMDEF".
		aomdefdir = aomdefdir.replace ( fs.charAt ( 0 ), '/' );
		nadef.put ( "AOMServerDefineDirectory", aomdefdir );
		// Both master agent address entries get the same answer.
		nadef.put ( "MasterAgentIPAddress_1", cmd );
		nadef.put ( "MasterAgentIPAddress_2", cmd );

		try
		{
			// The ma template goes to the "ma" directory and the na template to the "na"
			// directory, each as AGENT.def, stored with no header comment.
			FileOutputStream	out = new FileOutputStream ( apf.get ( "dir", "ma" )+fs+"AGENT.def" );
			try { madef.store ( out, null ); } finally { out.close (); }
			out = new FileOutputStream ( apf.get ( "dir", "na" )+fs+"AGENT.def" );
			try { nadef.store ( out, null ); } finally { out.close (); }
			return 0;
		}
		catch ( Exception e )
		{
			e.printStackTrace ();
			return -1;
		}
	}// configureAgentDef ()

	/**
	 * 動作させるメソッド
	 */
	public static void main ( String[] args )
	{
		AOMEnvironmentArguments argument = new AOMEnvironmentArguments("aomev", args);
		AOMEnvironmentAdmin self = null;
		try
		{
			argument.analyze();
		}
		catch( IllegalArgumentException e )
		{
			System.out.println ( e.getMessage () );
			argument.usage ();
			// A parse error prints its message and usage and exits with -1; a help request exits
			// with 0.
			System.exit ( -1 );
		}
		if ( argument.isHelp() )
		{
			argument.usage ();
			System.exit ( 0 );
		}

		try
		{
			self = new AOMEnvironmentAdmin ( argument );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// A construction failure prints its trace and exits with status 0.
			System.exit ( 0 );
		}

		System.exit ( self.execute () );
	}// main

}// AOMEnvironmentAdmin Class
