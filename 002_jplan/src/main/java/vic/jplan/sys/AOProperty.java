package vic.jplan.sys;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class is a properties object . <BR>
 */
public class AOProperty implements Serializable
{
	private String AOSessionName = null;
	/**
	 * Insertion order is kept, and write() emits the properties in this order.
	 */
	@SuppressWarnings("rawtypes")
	private Vector AOMPropertyList = new Vector();

	/**
	 * Constructor . <BR>
	 */
	public AOProperty(String AOName)
	{
		super();
		AOSessionName = AOName;
	}

	/**
	 * Adds an AOMProperty to this AO session object . <BR>
	 * @param prop vic.jplan.sys.AOMProperty
	 */
	public void addAOMProperty(AOMProperty prop)
	{
		int sz = AOMPropertyList.size();
		for(int i=0;i<sz;i++){
			AOMProperty p = (AOMProperty)AOMPropertyList.elementAt(i);
			// Same property names can not be added.
			if( prop.getPropertyName().equals(p.getPropertyName()) )
				return;
		}
		AOMPropertyList.addElement(prop);
	}

	/**
	 * Remove any properties from this object. <BR>
	 * @param prop vic.jplan.sys.AOMProperty
	 */
	public void removeAOMProperty(AOMProperty prop)
	{
		// Matches by name, not identity, and returns after the first removal because the list has
		// shifted.
		int sz = AOMPropertyList.size();
		for(int i=0;i<sz;i++){
			AOMProperty p = (AOMProperty)AOMPropertyList.elementAt(i);
			// Remove the property with the same name.
			if( prop.getPropertyName().equals(p.getPropertyName()) ){
				AOMPropertyList.removeElement(p);
				return;
			}
		}
	}

	/**
	 * Removes all AOMProperty from this object. <BR>
	 * @param prop vic.jplan.sys.AOMProperty
	 */
	public void removeAllAOMProperty(AOMProperty prop)
	{
		// The argument is ignored; every property is removed.
		AOMPropertyList.removeAllElements();
		AOMPropertyList.trimToSize();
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
		AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size()];
		AOMPropertyList.copyInto(aomps);
		return aomps;
	}

	/**
	 * Get the AO name.
	 * @return java.lang.String
	 */
	public String getName(){
		return AOSessionName;
	}

	/**
	 * Checks the required properties and adds missing default properties.
	 * @exception AOMPropertyException A required property is missing or invalid.
	 */
	public void check() throws AOMPropertyException {
		// AOName
		String key = "AOName";
		AOMProperty p;
		// Required properties are checked in this order, so only the first missing one is
		// reported. AOName comes first because its value prefixes the later messages, e.g.
		// "X:ContainerNo property not found.".
		if( (p = Find(key)) == null ){
			throw new AOMPropertyException(key+" property not found.");
		}
		p.setUpdateFlag(false);
		String ao = p.getStringValue() + ":";
		// ContainerNo
		key = "ContainerNo";
		if( (p = Find(key)) == null ){
			throw new AOMPropertyException(ao+key+" property not found.");
		}
		String no = p.getStringValue();
		// AOGroup
		key = "AOGroup";
		if( Find(key) == null ){
			throw new AOMPropertyException(ao+key+" property not found.");
		}
		// AOClassName
		key = "AOClassName";
		if( Find(key) == null ){
			throw new AOMPropertyException(ao+key+" property not found.");
		}
		// ContainerNo must be a number
		key = "ContainerNo";
		try{
			// Throws for a non-numeric value such as "12a", and also for null.
			new Integer(no);
		}catch(Exception e){
			throw new AOMPropertyException(ao+key+" property is not a number.");
		}
		/* ----------------------------------------------------------------- */
        // Check default properties
		key = "Priority";
		if( Find(key) == null ){
			p = new AOMProperty( key, AOMProperty.Number );
			p.setProperty( AOM.DEFAULT_AO_PRIORITY );
			p.setMax(9);
			p.setMin(0);
			addAOMProperty(p);
		}
		if( Find("AutoFlag") == null ){
			p = new AOMProperty( "AutoFlag", AOMProperty.Boolean );
			p.setProperty( false );
			addAOMProperty(p);
		}
		if( Find("RestartFlag") == null ){
			p = new AOMProperty( "RestartFlag", AOMProperty.Boolean );
			p.setProperty( true );
			addAOMProperty(p);
		}
	}

	// ========================================================================
	// for inner use...
	// ========================================================================

	/**
	 * Constructor . <BR>
	 * @param s java.lang.String[] Property strings.
	 * @param start First index to use.
	 * @param end Index after the last one to use.
	 */
	protected AOProperty(String[] s, int start, int end){
		super();
		for(int i=start;i<end;i++){
			// The strings are added in order, and unparsable ones are skipped.
			addAOMProperty(s[i]);
		}
		// Null when no AOName string was among them.
		AOSessionName = getProperty("AOName");
	}

	/**
	 * Adds an AOMPreperty to the AO session object. <BR>
	 * Makes AOMPreperty object.
	 * @param s java.lang.String Parameter string.
	 */
	protected void addAOMProperty(String s){
		// Unlike addAOMProperty(AOMProperty), there is no duplicate-name check here. A repeated
		// name is stored twice and Find returns the first.
		AOMProperty aop;
		try{
			aop = new AOMProperty(s);
		}catch(Exception e){
			return;
		}
		if( aop.getPropertyName() != null )	// Ignore unnecessary information.
			AOMPropertyList.addElement(aop);
	}

	// ========================================================================

	/**
	 * Converts AO session object so that it can save in a file.<BR>
	 */
	protected void write(PrintWriter out){
		AOMProperty aop=null;
		int sz = AOMPropertyList.size();
		// One <AO> block per session, with the properties in list order.
		out.println("<AO>");
		for(int i=0; i<sz; i++){
			aop = (AOMProperty)AOMPropertyList.elementAt(i);
			aop.write(out);
		}
		out.println("</AO>");
	}

	/**
	 * @param PropertyName java.lang.String
	 * @return vic.jplan.sys.AOMProperty
	 */
	private AOMProperty Find(String PropertyName){
		// Every stored property must have a non-null name, or the scan fails.
		int sz = AOMPropertyList.size();
		for(int i=0;i<sz;i++){
			AOMProperty aop = (AOMProperty)AOMPropertyList.elementAt(i);
			if(aop.getPropertyName().equals(PropertyName)){
				return(aop);
			}
		}
		return(null);
	}
	
	/**
	 * @return java.lang.String
	 * @param PropertyName String
	 */
	protected String getProperty(String PropertyName){
		AOMProperty aop = Find(PropertyName);
		if( aop == null )
			return null;
		return(aop.getProperty());
	}
	
	/**
	 * Puts an property value to this object. <BR>
	 * If the property name does not exist in this object, nothing.
	 * @param PropertyName java.lang.String
	 * @param PropertyValue String
	 */
	protected void setProperty(String PropertyName, String PropertyValue){
		AOMProperty aop = Find(PropertyName);
		if( aop != null )
			aop.setProperty(PropertyValue);
	}
}
