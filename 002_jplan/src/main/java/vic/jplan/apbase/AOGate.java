package vic.jplan.apbase;

import java.util.Hashtable;

import vic.jplan.dbqueue.DBQueueHandler;

/**
 * Abstract parent class of Input/Output Gate.
 *
 */
public abstract class AOGate
{

	/* Constant */
	public static final int CREATE		= 0;
	/**
	 * Open modes for a gate: CREATE, OVERRIDE and APPEND.
	 */
	public static final int OVERRIDE	= 1;
	public static final int APPEND		= 2;

	/**
	 * Codes 1 to 6 are the AOMMail types InputGate sends to remote AOs to change their queue
	 * registry; MIN and MAX bound this range.
	 */
	protected static final int	ADD_MAIL		= 1;	/* DBQueue registry system message */
	protected static final int	REMOVE_MAIL		= 2;	/* DBQueue registry system message */
	protected static final int	ADD_QUEUE		= 3;	/* DBQueue registry system message */
	protected static final int	REMOVE_QUEUE	= 4;	/* DBQueue registry system message */
	protected static final int	SET_DISPENSER	= 5;	/* DBQueue registry system message */
	protected static final int	DELETE_DISPENSER= 6;	/* DBQueue registry system message */
	protected static final int	MIN_SYSTEM_MESSAGE	= 1;
	protected static final int MAX_SYSTEM_MESSAGE	= 6;

	/**
	 * Reserved gate name for the AO mail system. InputGate.add refuses it, and receive reads mail
	 * for it.
	 */
	public static final String MAIL = "mail";

	protected AOBase		parent	= null;
	protected Hashtable		nameTable	= null;
	protected DBQueueHandler	dbqHandler	= null;

	// Constructor
	public AOGate(AOBase parent)
	{
		this.parent	= parent;
		dbqHandler	= parent.getDBQueueHandler();
		nameTable	= new Hashtable();
	}

	// API for listing queue table
	//
	public Hashtable listNames() {
		// Hashtable.clone is shallow, so callers cannot change nameTable but do share the DBQueue
		// objects in it.
		return (Hashtable)nameTable.clone();
	}

	/**
	 * Add name to this AO.
	 *
	 * @param String name
	 * @param String parameter
	 */
	public abstract void add(String name, String param) throws AOGateException;

	/**
	 * Returns boolean value if the given name is DBQueue.
	 */
	public abstract boolean isQueue(String name);

	/**
	 * Returns boolean value if the given name is AOMMail.
	 */
	public abstract boolean isMail(String name);

}
