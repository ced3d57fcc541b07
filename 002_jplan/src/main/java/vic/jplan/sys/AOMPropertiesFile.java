/*
 * Writes the default AOM directory keys under an installation directory and saves them; the
 * three-argument helpers address keys as vic.aom.type.key, so get("dir", "lib") reads
 * vic.aom.dir.lib.
 */
package vic.jplan.sys;

import java.io.IOException;

import vic.jplan.tool.PropertiesFile;

public class AOMPropertiesFile extends PropertiesFile
{
	public AOMPropertiesFile() throws SecurityException, IOException
	{
		super();
	}
	
	public void initialize() throws IOException
	{
		initialize(system.getProperty("user.dir"));
	}
	
	public void initialize(String dir) throws IOException
	{
		String FS = getFS();
		super.initialize();
	
		//for AOM
		put("vic.aom.dir.inst",dir);
		// On Windows lib sits under JPLAN and MA/NA under AOM, with the install directory as
		// docroot; elsewhere they sit directly under it and docroot is public_html.
		if (windows)
		{ put("vic.aom.dir.lib",dir+FS+"JPLAN"+FS+"lib");
		  put("vic.aom.dir.docroot",dir); }
		else
		{ put("vic.aom.dir.lib",dir+FS+"lib");
		  put("vic.aom.dir.docroot",dir+FS+"public_html"); }
		
		if (windows)
		{ put("vic.aom.dir.ma",dir+FS+"AOM"+FS+"MA");
		  put("vic.aom.dir.na",dir+FS+"AOM"+FS+"NA"); }
		else
		{put("vic.aom.dir.ma",dir+FS+"MA");
		 put("vic.aom.dir.na",dir+FS+"NA"); }
		put("vic.aom.dir.root",dir+FS+"AOM");	//windows or unix
		save();				
	}
	
	public boolean containsKey(String type, String key)
	{
		return super.containsKey("vic.aom."+type+"."+key);
	}
	
	public void put(String type, String key,String value)
	{
		super.put("vic.aom."+type+"."+key,value);
	}
	
	public String get(String type, String key)
	{
		return (String)super.get("vic.aom."+type+"."+key);
	}
}
