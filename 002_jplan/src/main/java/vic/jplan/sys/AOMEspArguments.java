/*
 * Defines and checks the command-line options of a tool that prints, updates or creates server
 * property files. initialize registers the options and the dependency rules between them on
 * ArgumentsBase. analyze runs the base parsing, splits the -p value into a key and a value, and
 * rejects create without -master or -d. The accessors read the parsed state; isPrint, isUpdate and
 * isCreate need analyze to have run, since the command field is only assigned there.
 */
package vic.jplan.sys;

import java.util.StringTokenizer;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.Argument;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

public class AOMEspArguments
	extends ArgumentsBase
{
	private Argument command = null;
	private String filename = null;
	private String pkey = null;
	private String pval = null;

	public AOMEspArguments ( String cmdname, String[] args )
	{
		super ( cmdname, args );
	}

	@Override
	public void initialize ()
	{
		Option command = new Option ( "-c" );
		command.setExp ( FrRes.getString("sys", "EXP_SIJI") );

		Option prop = new Option ( "-p" );
		prop.setExp ( FrRes.getString("sys", "EXP_PROP") );

		Option domain = new Option ( "-d" );
		domain.setExp ( FrRes.getString("sys", "EXP_DOMAIN") );

		Option aoms = new Option ( "-s" );
		aoms.setExp ( FrRes.getString("sys", "EXP_AOMS") );

		Option dir = new Option ( "-D" );
		dir.setExp ( FrRes.getString("sys", "EXP_DIR") );

		KeyOption master = new KeyOption ( "-master" );
		master.setExp ( FrRes.getString("sys", "EXP_MASTER") );

		Operand filename = new Operand ( "filename" );
		filename.setExp ( FrRes.getString("sys", "EXP_FILENAME") );

		// "-c" accepts the three listed values; the rules below tie the other options to a chosen
		// value of -c or to each other before all options are added.
		command.allowValues ( "update, print, create" );	
		prop.requireIfValueSet ( command, "update" );
		prop.allowIfValueSet ( command, "update" );
		domain.allowIfValueSet ( command, "create" );
		aoms.allowIfSet ( domain );
		master.allowIfValueSet ( command, "create" );
		master.requireNAnd ( domain );
		filename.requireIfValueSet ( command, "update" );
		filename.requireIfValueSet ( command, "print" );
		filename.requireOr ( command );
		dir.allowIfValueSet ( command, "create" );

		add ( command );
		add ( prop );
		add ( domain );
		add ( aoms );
		add ( master );
		add ( filename );
		add ( dir );
	}// initialize ()

	@Override
	public void analyze ()
	{
		Argument prop = null;

		// On a help request the rest is skipped, so no -p or create check runs.
		super.analyze ();
		if ( isHelp() )
			return;

		command = get ( "-c" );
		prop = get ( "-p" );
		if ( prop.isSet() )
		{
			// The -p value is split on '#', e.g. "Port#8080" gives key "Port" and value "8080";
			// with no '#' the second nextToken throws and the error names the -p key, while tokens
			// after the second are ignored.
			StringTokenizer st = new StringTokenizer ( prop.getValue(), "#" );
			try
			{
				pkey = st.nextToken ();
				pval = st.nextToken ();
			}
			catch ( Exception e )
			{
				throw new IllegalArgumentException
					("The unjust value was specified.:"+prop.getKey() );
			}
		}

		// Create needs at least one of -master or -d, checked here after the base parsing.
		if ( isCreate() &&
			 !isSet ( "-master" ) &&
			 !isSet ( "-d" )
			)
		{
			throw new IllegalArgumentException (
				"There is no specification of an indispensable argument: -master | -d, <if -c create>" );
		}

	}// analyze ()

	public String getFileName ()
	{
		Argument filename = get ( "filename" );
		if ( filename.isSet() )
			return filename.getValue ();
		return null;
	}// getFileName ()

	public boolean isPrint ()
	{
		// Returns false when -c was not given; only an exact, case-sensitive "print" counts, and
		// the same holds for update and create below.
		if ( !command.isSet() )
			return false;
		if ( command.getValue().equals ( "print" ) )
			return true;
		return false;
	}// isPrint ()

	public boolean isUpdate ()
	{
		if ( !command.isSet() )
			return false;
		if ( command.getValue().equals ( "update" ) )
			return true;
		return false;
	}// isUpdate ()

	public boolean isCreate ()
	{
		if ( !command.isSet() )
			return	false;
		if ( command.getValue().equals ( "create" ) )
			return	true;
		return	false;
	}// isCreate ()

	/**
	  * -c update 処理でのみ使用されます。
	  * update 時に入力される -p オプションの
	  * キー値を取得します。
	  */
	public String getPropKey ()
	{
		return pkey;
	}// getPropKey ()

	/**
	  * -c update 処理でのみ使用されます。
	  * update 時に入力される -p オプションの
	  * 値を取得します。
	  */
	public String getPropValue ()
	{
		return pval;
	}// getPropValue ()

	/**
	  * -c create 処理時に使用されます。
	  * マスターサーバーを生成時に使用されます。
	  */
	public boolean isMasterAOM ()
	{
		if ( isSet ( "-master" ) )
			return true;
		return false;
	}// isMasterAOM()

	/**
	  * -c create 処理時に使用されます。
	  * ドメインサーバーを生成時に使用されます。
	  */
	public boolean isDomainAOM ()
	{
		// -d without -s selects a domain server, -d with -s selects a normal server (isNormalAOM),
		// and -master selects a master server (isMasterAOM).
		if ( isSet ( "-d" ) &&
			 !isSet ( "-s" ) )
			return true;
		return false;
	}// isDomainAOM()

	/**
	  * -c create 処理時に使用されます。
	  * 一般AOMサーバーを生成時に使用されます。
	  * ドメイン名は -d パラメータで指定してください。
	  */
	public boolean isNormalAOM ()
	{
		if ( isSet ( "-d" ) && 
			 isSet ( "-s" ) )
			return true;
		return false;
	}// isNormalAOM ()

	/**
	  * -c create 時の -d パラメータに入力された値を返します。
	  */
	public String getDomainName ()
	{
		return get ( "-d" ).getValue ();
	}// getDomainName ()

	/**
	  * -c create -d xxx 引数の上で使用されます。
	  * 作成する AOM の名前を指定します。
	  */
	public String getAOMServerName ()
	{
		return get ( "-s" ).getValue ();
	}// getAOMServerName ()

	/**
	  * -D パラメータに入力されたディレクトリを返します。
	  * 指定がない場合は "." を返します。
	  */
	public String getDir ()
	{
		// Without -D the current directory "." is returned.
		if ( !isSet ( "-D" ) )
			return ".";
		return	get ( "-D" ).getValue ();
	}// getDir ()

}// AOMEspArguments Class
