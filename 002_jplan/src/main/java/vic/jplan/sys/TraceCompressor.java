/*
 * Builds a zip archive of one container's daily trace log, and can delete that archive later.
 * setAOMLog must be called before compress, because the log supplies the container number and the
 * timestamp that name both the source and the archive. Without a log, compress does nothing. The
 * archive path is kept in arcfile so getCompressFile can report it and clean can remove it; clean
 * also drops the log.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.FileCompressor;


class TraceCompressor
{
	private FileCompressor compressor = new FileCompressor();
	private String aomdir = null;
	private AOMLog aomlog = null;
	private String arcfile = null;

	public TraceCompressor(String aomdir)
	{
		this.aomdir = aomdir;
	}

	public void setAOMLog( AOMLog aomlog )
	{
		this.aomlog = aomlog;
	}

	public void compress() throws IOException
	{
		String args[] = new String[2];

		arcfile = editCompressFile();

		args[0] = arcfile;
		args[1] = editTraceLogFile();

		// Both paths are null together exactly when no AOMLog is set, so arcfile is then left null
		// as well.
		if ( args[0] == null || args[1] == null ) return;
		
		compressor.setSource( args );
		compressor.compress();
	}

	public void clean()
	{
		if ( arcfile == null ) return;
		
		File file = new File( arcfile );
		file.delete();
		arcfile = null;
		aomlog = null;
		
	}
	
	public String getCompressFile()
	{
		return arcfile;
	}

	private String editCompressFile()
	{
		if ( aomlog == null ) return null;
		
		// The name has the form AOM.<container>.yyyy-MM-dd.zip and sits under the JMail folder;
		// the log it packs is AOM.yyyy-MM-dd.log under the container's own folder.
		return aomdir + File.separator + "JMail" + File.separator + "AOM." + aomlog.getContainerNumber() + "." + getYMD( aomlog.getTime() ) + ".zip";
	}

	private String editTraceLogFile()
	{
		if ( aomlog == null ) return null;

		return aomdir + File.separator + aomlog.getContainerNumber() + File.separator + "AOM." + getYMD( aomlog.getTime() ) + ".log";
	}

	private String getYMD( long time )
	{
		Date date = new Date();
		date.setTime( time );
		
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
		// The day is taken in DateTimeObject's default time zone, not the JVM's own zone.
		sdf.setTimeZone( DateTimeObject.getDefaultTimeZone() );
		
		return ( sdf.format( date ) );
	}
}
