package vic.jplan.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class manages request of callback. <BR>
 */
public class CallRequest 
{
	protected Object		Target  = null;
	protected String		MethodName = null;
	protected Object[]		Args = null;
	private Method			TargetMethod = null;

	/**
	 * Constructor . <BR>
	 * @param Target object of target.
	 * @param MethodName The name of method of target.
	 * @param Args Arguments for the method.
	 */
	public CallRequest(Object Target, String MethodName, Object[] Args)
			throws NoSuchMethodException {
		super();
		this.Target = Target;
		this.MethodName = MethodName;
		// Shallow copy, so later changes to the caller's array do not affect the call.
		this.Args = Args.clone();
		checkTargetMethod();
	}

	/**
	 * Constructor for a method without arguments. <BR>
	 */
	public CallRequest(Object Target, String MethodName)
			throws NoSuchMethodException {
		super();
		this.Target = Target;
		this.MethodName = MethodName;
		this.Args = new Object[]{};
		checkTargetMethod();
	}

	/**
	 * Finds the public method of the target that matches the name and arguments.
	 * @exception NoSuchMethodException No matching method.
	 */
	public void checkTargetMethod()
		throws NoSuchMethodException 
	{
		Class targetClass = Target.getClass();
		// Matching uses runtime classes, so every argument must be non-null. A primitive parameter
		// never matches its wrapper class here.
		Class[] argsClass = new Class[Args.length];
		for(int i=0; i<Args.length; i++)
			argsClass[i] = Args[i].getClass();
	
		Method[] Methods = targetClass.getMethods();
		// From here on, Args names the candidate's parameter types and hides the field.
		Class Args[];
		boolean ok;
		// The first fitting method in getMethods() order wins. That order is unspecified, so two
		// overloads that both fit may resolve either way.
		for(int i=0; i<Methods.length; i++){
			if( Methods[i].getName().equals(MethodName) ){
				Args = Methods[i].getParameterTypes();
				if( Args.length == argsClass.length ){
					ok = true;
					for(int j=0; j<Args.length; j++){
						if( !Args[j].isAssignableFrom(argsClass[j]) ){
							ok = false;
							break;
						}
					}
					if( ok ){
						TargetMethod = Methods[i];
						return;
					}
				}
			}
		}
		// For example "Foo.bar(2)" when no method named bar fits two arguments.
		throw new NoSuchMethodException(targetClass.getName()+"."+MethodName+"("+Integer.toString(argsClass.length)+")");
	}

	/**
	 * Executes the callback method.
	 */
	public Object invoke()
		throws InvocationTargetException, IllegalAccessException 
	{
		return( TargetMethod.invoke(Target, Args) );
	}
	
	/**
	 * @return java.lang.String
	 */
	public String toString(){
		String name = Target.getClass().getName();
		return( name+"."+MethodName+"("+Args.length+")" );
	}
}
