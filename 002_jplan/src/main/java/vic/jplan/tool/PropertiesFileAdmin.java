/*
 * Edits the settings file held by PropertiesFile from the console. main parses the command line,
 * builds the admin and exits with the result of execute, which either resets the file when the
 * init operand is given or runs a numbered-command loop. In that loop add, delete and update
 * change only the in-memory map, and nothing reaches disk until a save is confirmed. Each action
 * returns 0 on success and -1 on cancel or failure.
 */
package vic.jplan.tool;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.CommandBase;

public class PropertiesFileAdmin extends CommandBase {

    private PropertiesFile vjpfile = null;

	public PropertiesFileAdmin()

		throws Exception {

		vjpfile = new PropertiesFile();
	}

	public PropertiesFileAdmin(PropertiesFileArguments arg)

		throws Exception {

		super(arg);

		try {
			vjpfile = new PropertiesFile();
		} catch (Exception e) {
			println("The system property was unacquirable.");
			throw e;
		}
	}

    public PropertiesFileAdmin(PropertiesFile pf) {

        vjpfile = pf;
    }

    public int execute() {

        // With no argument object there is nothing to dispatch, so the run fails with -1.
        if (argument == null) {
            return -1;
        }

        if (((PropertiesFileArguments)argument).isInit()) {
	    	return initialize();
	    }
	    return execInteractive();
	}

	public PropertiesFile getFile() {

		return vjpfile;
	}

	/**
	 * Asks before overwriting an existing file; answering no leaves it untouched and returns -1,
	 * otherwise the file is rewritten as an empty property list.
	 */
	public int initialize() {

		if (vjpfile.exists()) {
		    println(" " + vjpfile + FrRes.getString("tool","EXIST"));
		    if (isNo(FrRes.getString("tool","INIT_YN"))) {
		    	println(FrRes.getString("tool","INIT"));
		    	return -1;
			}
		}
		print(" " + vjpfile + FrRes.getString("tool","INIT"));
		try {
		    vjpfile.initialize();
		} catch (Exception e) {
			println("");
			println(FrRes.getString("tool","INIT_ERR"));
			e.printStackTrace();
			return -1;
		}
		println(FrRes.getString("tool","END"));
		return 0;
	}

	protected int execInteractive() {

		int no = 0;

		// A missing file is first created empty so the listing below has a target; the result of
		// initialize is not checked here.
		if (!vjpfile.exists()) {
		    initialize();
		}

		println(" <" + FrRes.getString("tool","DESTINATION_FILE")
			  				+	vjpfile + ">" );
		vjpfile.list(getOut());

		println(FrRes.getString("tool","CHOISE_CMD"));

		while (true) {

			no = getCmd_NO(FrRes.getString("tool","CMD"));

			// 0 leaves the loop, 2 to 5 each run one action, and any other number, 1 included,
			// just prompts again.
			switch (no) {
				case 0:
					return 0;
				case 2:
					add();
					break;
				case 3:
					delete();
					break;
				case 4:
					update();
					break;
				case 5:
					save();
					break;
				default:
					break;
			}
		}
	}

	public int add() {

		String pkey = null;
		String pval = null;

		while (true) {
		    pkey = getCmd_CR( FrRes.getString("tool","SET_PROPERTY_NAME") );
			if (pkey.equals("")) {
			    return -1;
			}

			// A key that is already present is refused and the name is asked for again; an empty
			// name cancels with -1.
			if (!vjpfile.containsKey(pkey)) {
			    break;
			}

			println(FrRes.getString("tool","SET_PROPERTY_NAME"));
		}

		pval = getCmd( FrRes.getString("tool","SET_PROPERTY_VALUE") );
		if (pval.equals("")) {
	    	return -1;
		}

		vjpfile.put(pkey,pval);
		return 0;
	}

	public int delete() {

		String pkey = null;

		while (true) {
		    pkey = getCmd_CR( FrRes.getString("tool","SET_PROPERTY_NAME") );
			if (pkey.equals("")) {
			    return -1;
			}

			// Only an existing key is accepted; an unknown name re-prompts.
			if (vjpfile.containsKey(pkey)) {
			    break;
			}

			println(FrRes.getString("tool","EXIST_PROPERTY_FILE"));
		}

		vjpfile.remove(pkey);
		return 0;
	}

	public int update() {

		String pkey = null;
		String pval = null;

		while (true) {
		    pkey = getCmd_CR( FrRes.getString("tool","SET_PROPERTY_NAME") );
			if (pkey.equals("")) {
			    return -1;
			}

			if (vjpfile.containsKey(pkey)) {
				break;
		    }

			println(FrRes.getString("tool","EXIST_PROPERTY_FILE"));
	    }

		// An empty value cancels and leaves the old value in place.
		pval = getCmd( FrRes.getString("tool","SET_PROPERTY_VALUE") );
		if (pval.equals("")) {
			return -1;
		}

		vjpfile.put(pkey,pval);
		return 0;
	}

	public int save() {


		// Writes only after a yes; any other answer returns -1 and keeps the edits in memory only.
		if (isYes( FrRes.getString("tool","YES_NO") )) {
		    try {
				print(" " + vjpfile + FrRes.getString("tool","SAVING"));
				vjpfile.save();
				println(FrRes.getString("tool","END"));
		    } catch (Exception e) {
		        println(FrRes.getString("tool","SAVE_FAILED"));
		        e.printStackTrace();
		        return -1;
		    }
		} else {
		    return -1;
		}

		return 0;
	}

	public static void main(String argv[]) {

		PropertiesFileArguments argument
		                = new PropertiesFileArguments("pfad", argv);
		PropertiesFileAdmin      self     = null;

		try {

			argument.analyze();

		} catch (IllegalArgumentException e) {

			System.out.println(e.getMessage());
			argument.usage();
			System.exit(-1);
		}

		if (argument.isHelp()) {

			argument.usage();
			System.exit(0);
		}

		try {

			self = new PropertiesFileAdmin(argument);

		} catch (Exception e) {

			e.printStackTrace();
			System.exit(-1);
		}

		System.exit(self.execute());
	}
}
