package vic.jplan.apbase;

import java.io.NotSerializableException;
import java.io.Serializable;

/**
 * Information set for a dispenser.
 *
 */
public class DispenserInfo
	implements Serializable
{
	/*---- Dispenser object related members */
	private String	name		= null;		/* queue name key */
	/**
	 * Must be Serializable, because the whole info is sent to remote AOs inside an AOMMail.
	 */
	private Dispenser dispenser	= null;		/* determination object */
	/**
	 * The default of 10 is the same priority that setDispenserRemote uses when none is given.
	 */
	private int	priority	= 10;			/* determination priority */
	private String	qname		= null;		/* queue name */ 

	/**
	 * Constructor.
	 */
	public DispenserInfo(String qname) {
		// The argument is stored as name; qname stays null until setQueueName is called.
		this.name = qname;
	}

	/**
	 * Gets queue name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets dispencer object.
	 */
	public void set(Dispenser dispenser) throws NotSerializableException {
		if (!(dispenser instanceof Serializable)) throw new NotSerializableException();
		this.dispenser = dispenser;
	}

	/**
	 * Gets dispencer object.
	 */
	public Dispenser get() {
		return dispenser;
	}

	/**
	 * Sets dispencer priority.
	 */
	public void setPriority(int pri) {
		priority = pri;
	}

	/**
	 * Gets dispencer priority.
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Sets queue name.
	 */
	protected void setQueueName(String name) {
		qname = name;
	}

	/**
	 * Gets queue name.
	 */
	protected String getQueueName() {
		return qname;
	}

	/**
	 * String conversion method.
	 */
	public String toString() {
		// dispenser must be set first, or this throws NullPointerException.
		return "DispenserInfo[name="+name+
			",pri="+priority+
			",class="+dispenser.getClass().getName()+
			"";
	}

}
