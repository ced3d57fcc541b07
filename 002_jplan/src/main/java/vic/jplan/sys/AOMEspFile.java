/*
 * File that holds one serialized AOMExtendServerProperty; every constructor resolves the path and
 * immediately deserializes it, so construction throws if the file cannot be read or does not hold
 * that object. set edits one property of the cached object in memory only. save writes the cached
 * object back and renames the file to "<domain>.<server>" taken from the property's own server
 * names.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AOMEspFile
	extends File
{
	private AOMExtendServerProperty exp = null;

	public AOMEspFile ( String pathname )
		throws Exception
	{
		super ( pathname );
		_initialize ();
	}// AOMEspFile ( String )

	public AOMEspFile ( File dir, String filename )
		throws Exception
	{
		super ( dir, filename );
		_initialize ();
	}// AOMEspFile ( File, String )

	public AOMEspFile ( String dirpath, String filename )
		throws Exception
	{
		super ( dirpath, filename );
		_initialize ();
	}// AOMEspFile ( String, String )

	public AOMEspFile ( File f )
		throws Exception
	{
		super ( f.getPath () );
		_initialize ();
	}// AOMEspFile ( File )

	private void _initialize () throws Exception
	{
		// The loaded object is cached in exp for getProperty, set and save.
		exp = load ();
	}// _initialize ()

	public AOMExtendServerProperty load () throws Exception
	{
		// Reads the file again and returns a new object; the cached exp is not replaced.
		AOMExtendServerProperty exp = null;
		ObjectInputStream oi = null;
		System.out.println ( "  Loading "+getName ()+"..." );
		FileInputStream fi = new FileInputStream ( getPath() );
		try
		{
			oi = new ObjectInputStream ( fi );
			exp = ( AOMExtendServerProperty ) oi.readObject();
		}
		finally
		{
			// Closing the file stream in finally releases the file even when readObject fails.
			fi.close();
		}
		return exp;
	}// load ()

	public AOMExtendServerProperty getProperty ()
	{
		return exp;
	}// getProperty ()

	public void set ( String pkey, String pval ) throws Exception
	{
		AOMProperty aop = null;
		AOMProperty[] aops = null;

		if ( pkey == null || pval == null )
			throw new Exception ( "Key or value is null." );
		if ( ( aop = exp.getAOMProperty ( pkey ) ) == null )
			throw new Exception ( "No property match" );

		// A Number value is parsed up front so a non-numeric value throws NumberFormatException
		// before any property is removed.
		if ( aop.getType() == AOMProperty.Number )
			Integer.parseInt( pval );
		aops = exp.getAOMProperties ();
		// All properties are removed and re-added in their original order with the matched one
		// updated; for Boolean, any value other than "true" in any case becomes false.
		exp.removeAllAOMProperty ();
		for ( int i=0 ; i<aops.length ; i++ )
		{
			if ( aops[i].equals ( aop ) )
			{
				if ( aop.getType() == AOMProperty.String )
					aop.setProperty ( pval );
				else if ( aop.getType() == AOMProperty.Number )
					aop.setProperty ( Integer.parseInt( pval ) );
				else if ( aop.getType() == AOMProperty.Boolean )
					aop.setProperty ( Boolean.valueOf( pval ).booleanValue() );
				exp.addAOMProperty ( aop );
			}
			else
				exp.addAOMProperty ( aops[i] );
		}
	} // set ( String pkey, String pval )

	public File save () throws Exception
	{
		String domainName = exp.getAOMServerProperty ().getDomainName ();
		String aomName = exp.getAOMServerProperty ().getName ();
		File newfile = null;
		ObjectOutputStream oo = new ObjectOutputStream ( new FileOutputStream ( this ) );
		oo.writeObject ( exp );
		oo.close ();
		// E.g. domain "d1" and server "s1" give <parent>/d1.s1; if this file already has that path
		// null is returned, otherwise it is renamed and the new File returned, while this object
		// still names the old path.
		newfile = new File ( getParent (), domainName+"."+aomName );		
		if ( !this.equals ( newfile ) )
		{
			this.renameTo ( newfile );
			return newfile;
		}
		else
			return null;
	} // save ()
}// AOMEspFile
