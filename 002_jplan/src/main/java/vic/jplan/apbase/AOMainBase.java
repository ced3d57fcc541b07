package vic.jplan.apbase;

import vic.jplan.db.DBConnection;
import vic.jplan.sys.AOMProperty;

/**
 * AOMain base class for AO provider.
 *
 */
public abstract class AOMainBase
{
	/* Affiliated AOBase class object */
	protected AOBase	ao	= null;

	/**
	 * Constructor
	 */
	public AOMainBase(AOBase ao)
	{
		// ao must not be null, because every method here reads from it.
		this.ao = ao;
	}

	/**
	 * Gets AO.
	 */
	public AOBase getAO()
	{
		return ao;
	}

	/** Gets input/output gate. */
	public InputGate getInputGate()
	{
		// ao.input is set by the InputGate constructor, so this is null until one has been built
		// for this AO.
		return ao.input;
	}
	public OutputGate getOutputGate()
	{
		return ao.output;
	}

	/* AOM Property read method */
	public String getStringAOMProperty(String gName, String pName) { return ao.getStringAOMProperty(gName, pName); }
	/**
	 * All property reads go to the affiliated AO unchanged, looked up by group name and property
	 * name.
	 */
	public Integer getNumberAOMProperty(String gName, String pName) { return ao.getNumberAOMProperty(gName, pName); }
	public Boolean getBooleanAOMProperty(String gName, String pName) { return ao.getBooleanAOMProperty(gName, pName); }
	public AOMProperty getAOMProperty(String gName, String pName) { return ao.getAOMProperty(gName, pName); }

	/**
	 * Check if database service is enabled.
	 */
	public boolean isDBEnabled()
	{
		return ao.isDBEnabled();
	}
	public boolean isDBQEnabled()
	{
		return ao.isDBQEnabled();
	}

	/**
	 * Enables/disables debug log message.
	 */
	public void setDebugLogEnabled(boolean b)
	{
		ao.setDebugLogEnabled(b);
	}
	public boolean isDebugLogEnabled()
	{
		return ao.isDebugLogEnabled();
	}

	/**
	 * Add runtime property object to this AO.
	 */
	public void addProperty(AOMProperty prop)
	{
		ao.addProperty(prop);
	}

	/**
	 * Get property object.
	 */
	public AOMProperty getProperty(String name)
	{
		return ao.getProperty(name);
	}

	/**
	 * Gets container-number of this AO.
	 */
	public int getContaienrNo()
	{
		// Delegates to AOBase.getContainerNo; callers must use the method name as spelled here.
		return ao.getContainerNo();
	}

	/**
	 * Gets group-name of this AO.
	 */
	public String getGroupName()
	{
		return ao.getGroupName();
	}

	public DBConnection getDBConnection()
	{
		return ao.getDBConnection();
	}

	/**
	 * Asks the AO for a new connection; getDBConnection above returns the AO's own one.
	 */
	public DBConnection createDBConnection() throws Exception
	{
		return ao.createDBConnection();
	}

	public void writeULog(String key, Object val)
	{
		ao.writeULog(key, val);
	}

	public void writeDLog(String key, Object val)
	{
		ao.writeDLog(key, val);
	}

}
