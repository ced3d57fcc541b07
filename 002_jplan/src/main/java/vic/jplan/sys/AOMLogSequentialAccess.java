/*
 * Command-line tool for sequential log access built on InfoSequentialAccess. The constructor turns
 * the arguments into options; initialize merges them over an optional ini file and installs the
 * initializer, accessers, finalizer and reader, each either a class named in the options or this
 * package's default. main shows help or runs initialize and execute, routes any Throwable to the
 * finalizer's executeError, always closes, and exits with the resulting code.
 */
package vic.jplan.sys;

import java.io.File;
import java.util.Map;

import vic.jplan.resource.FrRes;
import vic.jplan.util.IniFile;
import vic.jplan.util.infoaxs.Accesser;
import vic.jplan.util.infoaxs.Finalizer;
import vic.jplan.util.infoaxs.InfoReader;
import vic.jplan.util.infoaxs.InfoSequentialAccess;
import vic.jplan.util.infoaxs.Initializer;

public class AOMLogSequentialAccess extends InfoSequentialAccess
									implements AOMLogSequentialAccessKeys {

	/**
	 * 順次アクセスするコンストラクタ。
	 * @param args    コマンドライン引数
	 */
	public AOMLogSequentialAccess(String[] args){
		// A "-name" followed by a word not starting with "-" takes that word as its value, a
		// "-name" that is last or followed by another dash word gets "true", and bare words go
		// under "1", "2" and so on; "-location logs -h x y" gives location=logs, h=x and 1=y.
		IniFile options = new IniFile();
		int count = 1;
		for(int i=0;i<args.length;i++){
			if (args[i].startsWith("-") == true){
				// A value cannot begin with "-", since such a word is read as the next option.
				if (i == args.length - 1 || args[i+1].startsWith("-") == true) {
					options.put(args[i].substring(1, args[i].length()), "true");
				} else {
					options.put(args[i].substring(1, args[i].length()), args[i+1]);
					// Skips the word just used as a value.
					i++;
				}
			} else {
				options.put(String.valueOf(count), args[i]);
				count++;
			}
		}

		this.setParams(options);
	}

	/**
	 * 初期化を行う。
	 * @throws Throwable 例外
	 */
	public void initialize() throws Throwable {
		Map options = this.getParams();
		IniFile file = null;
		String pFName = (String)options.get("ini.file");	
		// With no ini.file option, or a path that does not exist, an empty IniFile is used; the
		// command-line options are put in afterwards, so they win over keys of the same name from
		// the file.
		if (pFName != null && new File(pFName).exists() == true) {
			file = new IniFile(pFName);
		} else {
			file = new IniFile();
		}
		file.putAll(options);
		this.setParams(file);

		if (file.get("initializer.class") != null) {
			String iniName = (String)file.get("initializer.class");
			// Class.forName(...).newInstance needs an accessible no-argument constructor; a
			// missing class or wrong type throws out of initialize, and main hands it to
			// executeError.
			this.setInitializer((Initializer)Class.forName(iniName).newInstance());
		} else {
			this.setInitializer(new AOMLogSequentialAccessInitializer());
		}
		
		// Accessers are read as accesser.class1, accesser.class2 and on until the first missing
		// number, so with class1 and class3 set only class1 is loaded; the default accesser is
		// used only when accesser.class1 is absent.
		if (file.get("accesser.class1") != null) {
			String axsName = null;
			int count = 1;
			while ( (axsName = (String)file.get("accesser.class" + count)) != null){
				this.addAccesser((Accesser)Class.forName(axsName).newInstance());
				count++;
			}	
		} else {
			this.addAccesser(new AOMLogSequentialAccessAccesser());
		}

		if (file.get("finalizer.class") != null) {
			String finName = (String)file.get("finalizer.class");
			this.setFinalizer((Finalizer)Class.forName(finName).newInstance());
		} else {
			this.setFinalizer(new AOMLogSequentialAccessFinalizer());
		}

		if (file.get("reader.class") != null) {
			String rdName = (String)file.get("reader.class");
			this.setInfoReader((InfoReader)Class.forName(rdName).newInstance());
		} else {
			this.setInfoReader(new AOMLogSequentialFileReader());
		}
	}
	
	/**
	 * Prints option help, taking each description from the "sys" resources of FrRes.
	 */
	protected void printOptions(){
		System.out.println(FrRes.getString("sys", "HLP_LOG_SEQ_TITLE"));

		System.out.println("  -date " + FrRes.getString("sys", "HLP_LOG_SEQ_DATE"));
		System.out.println("  -sdate " + FrRes.getString("sys", "HLP_LOG_SEQ_SDATE"));
		System.out.println("  -edate " + FrRes.getString("sys", "HLP_LOG_SEQ_EDATE"));
		System.out.println("  -before " + FrRes.getString("sys", "HLP_LOG_SEQ_BEFORE"));
		System.out.println("  -after " + FrRes.getString("sys", "HLP_LOG_SEQ_AFTER"));
		System.out.println("  -stime " + FrRes.getString("sys", "HLP_LOG_SEQ_STIME"));
		System.out.println("  -etime " + FrRes.getString("sys", "HLP_LOG_SEQ_ETIME"));
		System.out.println("  -term.mode.each            :" + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMODE"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_1"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_2"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_3"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_4"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_5"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_6"));
		System.out.println("     " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_7"));
		System.out.println("                 " + FrRes.getString("sys", "HLP_LOG_SEQ_TERMMOD_8"));
		System.out.println("  -domain.name " + FrRes.getString("sys", "HLP_LOG_SEQ_DOMAIN"));
		System.out.println("  -aom.name " + FrRes.getString("sys", "HLP_LOG_SEQ_AOM_NAME"));
		System.out.println("  -ao.name " + FrRes.getString("sys", "HLP_LOG_SEQ_AO_NAME"));
		System.out.println("  -log.code " + FrRes.getString("sys", "HLP_LOG_SEQ_LOG_CODE"));
		System.out.println("  -log.message " + FrRes.getString("sys", "HLP_LOG_SEQ_LOG_MESSAGE"));
		System.out.println("    " + FrRes.getString("sys", "HLP_LOG_SEQ_DOMAIN_HELP_1"));
		System.out.println("      <String>*                              :" + FrRes.getString("sys", "HLP_LOG_SEQ_DOMAIN_HELP_2"));
		System.out.println("      *<String>                              :" + FrRes.getString("sys", "HLP_LOG_SEQ_DOMAIN_HELP_3"));
		System.out.println("      *<String>* or <String>             :" + FrRes.getString("sys", "HLP_LOG_SEQ_DOMAIN_HELP_4"));
		System.out.println("      *<String1>*<String2>*...*<StringN>*    :");
		System.out.println("         <String1>,<String2>,...<StringN>" + FrRes.getString("sys", "HLP_LOG_SEQ_DOMAIN_HELP_5"));
		System.out.println("");

		System.out.println(FrRes.getString("sys", "HLP_LOG_SEQ_FILE_OPTION"));
		System.out.println("  -location " + FrRes.getString("sys", "HLP_LOG_SEQ_LOCATION"));
		System.out.println("  -sub.folder.search             " + FrRes.getString("sys", "HLP_LOG_SEQ_SUB_FOLDER_SEARCH"));
		System.out.println("  -output.file " + FrRes.getString("sys", "HLP_LOG_SEQ_OUTPUT_FILE"));
		System.out.println("  -header.templete " + FrRes.getString("sys", "HLP_LOG_SEQ_HEADER_TEMPLATE"));
		System.out.println("  -header.nodata.templete " + FrRes.getString("sys", "HLP_LOG_SEQ_HEADER_NODATA_TEMPLATE"));
		System.out.println("  -body.templete " + FrRes.getString("sys", "HLP_LOG_SEQ_BODY"));
		System.out.println("  -footer.templete " + FrRes.getString("sys", "HLP_LOG_SEQ_FOOTER_TEMPLATE"));
		System.out.println("  -footer.nodata.templete " + FrRes.getString("sys", "HLP_LOG_SEQ_FOOTER_NODATA_TEMPLATE"));
		System.out.println("  -ini.file " + FrRes.getString("sys", "HLP_LOG_SEQ_INI_FILE"));
	
		System.out.println("");
	}

	/**
	 * Lists the options that name replacement classes for the parts initialize installs.
	 */
	protected void printExtensionClassOption(){
		System.out.println(FrRes.getString("sys", "HLP_LOG_SEQ_EXT_OPTION"));
		System.out.println("  -initializer.class " + FrRes.getString("sys", "HLP_LOG_SEQ_INITIALIZER_CLASS"));
		System.out.println("  -accesser.classN " + FrRes.getString("sys", "HLP_LOG_SEQ_ACCESSER_CLASSN"));
		System.out.println("  -finalizer.class " + FrRes.getString("sys", "HLP_LOG_SEQ_FINALIZER_CLASS"));
		System.out.println("  -reader.class " + FrRes.getString("sys", "HLP_LOG_SEQ_READER_CLASS"));
		System.out.println("  -param.check.classN " + FrRes.getString("sys", "HLP_LOG_SEQ_PARAM_CHECK_CLASSN"));
	}

	public void printHelp(){
		System.out.println(FrRes.getString("sys", "HLP_LOG_SEQ_HLEP"));
		System.out.println(FrRes.getString("sys", "HLP_LOG_SEQ_USAGE"));
		System.out.println("  AOMLogSequentialAccess [options]");
		this.printOptions();
		this.printExtensionClassOption();
	}

	public static void main(String[] args){
		AOMLogSequentialAccess logSeqAxs = new AOMLogSequentialAccess(args);
		Map map = logSeqAxs.getParams();

		// Help needs the value "true", so "-h" alone shows help but "-h x" does not; help exits
		// with 0 before initialize runs.
		if ((map.get("help") != null && map.get("help").equals("true")) ||
			(map.get("h") != null && map.get("h").equals("true"))){
			logSeqAxs.printHelp();
			System.exit(0);
		}

		int rtn = 0;
		try{
			// Initialization is inside the try, so a bad class name in the options also ends in
			// executeError, whose return becomes the exit code.
			logSeqAxs.initialize();
			rtn = logSeqAxs.execute();
		}catch(Throwable th){
			Finalizer fin = logSeqAxs.getFinalizer();
			rtn = fin.executeError(logSeqAxs.getParams(), null, th);
		}finally{
			// close runs on every path that gets here, before the process exits with rtn.
			logSeqAxs.close();
		}

		System.exit(rtn);
	}
}
