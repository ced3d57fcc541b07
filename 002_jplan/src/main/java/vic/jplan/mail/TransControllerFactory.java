/*
 * Keeps the mail controllers keyed by transport name and creates new controllers on request. It
 * hands out the map itself and its live views, so changes made through any of them show in all the
 * others.
 */
package vic.jplan.mail;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TransControllerFactory
{
	private Map map;

	public TransControllerFactory()
	{
		map = new HashMap();
	}

	public void set(String name, MailTransController ctrl)
	{
		remove(name);
		map.put(name, ctrl);
	}

	public MailTransController get(String name)
	{
		return (MailTransController)map.get(name);
	}

	public MailTransController create()
	{
		return new MailTransController();
	}

	public Collection getTransList()
	{
		return map.values();
	}

	public Set getTransNames()
	{
		return map.keySet();
	}

	public void clear()
	{
		map.clear();
	}

	public void remove(String name)
	{
		map.remove(name);
	}

	public boolean containsKey(String name)
	{
		return map.containsKey(name);
	}

	public Map getTransMap()
	{
		return map;
	}
}
