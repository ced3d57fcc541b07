package vic.jplan.sys;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is the object which stores the AO properties. <BR>
 */
public class AOProperties implements Serializable 
{
	/**
	 * Properties are kept in insertion order and found by a linear scan on name; names stay unique
	 * when added through addAOMProperty.
	 */
	@SuppressWarnings("rawtypes")
	private Vector			AOMPropertyList = null;
	private AOName			AOName;
	

	protected AOProperties(AOName AOName)
	{
		super();
		AOMPropertyList = new Vector();
		this.AOName = AOName;
	}

	/**
	 * Adds an AOMProperty to this AO session object . <BR>
	 */
	public void addAOMProperty(AOMProperty prop)
	{
		// The first property with a given name wins; a later one with the same name is dropped
		// without notice.
		int sz = AOMPropertyList.size();
		for(int i=0;i<sz;i++)
		{
			AOMProperty p = (AOMProperty)AOMPropertyList.elementAt(i);
			// Same property names can not be added.
			if( prop.getPropertyName().equals(p.getPropertyName()) ){
				return;
			}
		}
		AOMPropertyList.addElement(prop);
	}

	/**
	 * Gets an AOMProperty from this object . <BR>
	 * @return AOMProperty
	 * @param PropertyName java.lang.String
	 */
	public AOMProperty getAOMProperty(String PropertyName)
	{
		return Find(PropertyName);
	}

	/**
	 * Gets an array of AOMProperty.
	 * @return vic.jplan.sys.AOMProperty[]
	 */
	public AOMProperty[] getAOMProperties()
	{
		// A new array on each call, but its elements are the same objects as in the list.
		AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size()];
		AOMPropertyList.copyInto(aomps);
		return aomps;
	}
	
	/**
	 * Gets the AO name from this object.
	 * @return vic.jplan.sys.AOName
	 */
	public AOName getAOName(){
		return AOName;
	}

	/**
	 * @param PropertyName java.lang.String
	 * @return vic.jplan.sys.AOMProperty
	 */
	private AOMProperty Find(String PropertyName)
	{
		int sz = AOMPropertyList.size();
		for(int i=0;i<sz;i++)
		{
			AOMProperty aop = (AOMProperty)AOMPropertyList.elementAt(i);
			if( aop.getPropertyName().equals(PropertyName) ){
				return(aop);
			}
		}
		return(null);
	}

	/**
	 * This function is to release the AO properties. <BR>
	 */
	protected void destroy()
	{
		AOMPropertyList.removeAllElements();
		// After destroy this object can no longer be used, since every list method would fail on
		// the null.
		AOMPropertyList = null;
		AOName = null;
	}

	/**
	 * This function is to updates AO properties. <BR>
	 * @return vic.jplan.sys.AOMProperty[]
	 * @param in AOProperties
	 */
	protected AOMProperty[] setChanged(AOProperties in)
	{
		// Existing properties are updated in place, so anyone holding them sees the new value, and
		// unknown names are appended. Only changed or added properties are returned; the array is
		// empty when nothing differs.
		AOMProperty[] inps = in.getAOMProperties(); // Get Properties.
		AOMProperty p=null;
		Vector WKList = new Vector(); // Stores changed information.
		for(int i=0 ; i<inps.length ;i++)
		{
			p = Find(inps[i].getPropertyName());
			if( p != null ){
				// A difference in the comment alone also counts as a change.
				if( !p.equals(inps[i]) || !p.getComment().equals(inps[i].getComment()) ){
					p.parse(inps[i].toString());
					WKList.addElement(p);
				}
			}
			else{
				WKList.addElement(inps[i]);
				AOMPropertyList.addElement(inps[i]);
			}
		}
		inps = new AOMProperty[WKList.size()];
		WKList.copyInto(inps);
		WKList.removeAllElements();
		WKList = null;
		return inps;
	}
}
