package vic.jplan.apbase;

/**
 * Interface of Dispenser.
 *
 */
public interface Dispenser
{
	/**
	 * Decide whether the given message is dispensed to the queue which name is the given name.
	 *
	 * @param qname DBQueue Name which try to dispense message.
	 * @param ao AO executes this method.
	 * @param msg AOMessage which try to dispense.
	 */
	public boolean isSelected(String qname, AOBase ao, AOMessage msg);
}
