/*
 * Declares a single operand, command, whose only accepted value is init, and reports whether it
 * was given.
 */
package vic.jplan.tool;

import vic.jplan.resource.FrRes;
import vic.jplan.util.command.Argument;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Operand;

public class PropertiesFileArguments extends ArgumentsBase {

	public PropertiesFileArguments(String cmdname, String args[]){

		super(cmdname, args);
	}

	public void initialize(){

		Operand command = new Operand("command");
		command.setExp(FrRes.getString("tool", "RUN_CMD"));
		command.allowValues("init");
		add(command);
	}

	public boolean isInit()
	{
	    Argument command = get("command");
	    // An unset operand means interactive mode, so isInit is true only for the value init.
	    if(!command.isSet())
	    {
		return false;
	    }
	    else if(command.getValue().equals("init"))
	    {
		return true;
	    }
            return false;
        }


}
