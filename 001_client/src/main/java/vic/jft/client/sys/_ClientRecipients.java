/*
 * Keeps a list of recipients in a Vector; subclasses decide what the entries are, how one is
 * removed and whether the list is internal or returnable. removeAll treats the entries as
 * FcnClientMessenger objects and closes each stream before clearing, but only when the subclass
 * reports itself as not internal.
 */
package vic.jft.client.sys;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.net.FcnClientMessenger;
import vic.jplan.sys.Sys;

abstract class _ClientRecipients{
	protected Vector rV = null;

	public _ClientRecipients(){
		rV = new Vector();		
	}

	public void add( Object r ){
		rV.addElement( r );
	}
	
	public abstract void remove( Object r );
	
	public void removeAll(){
		int sx = 0;
		int size = 0;
		
		if( isEmpty() ) return;

		size = size();
		if( isInternal() == false ){
			// Any exception is logged and ends the closing loop, so later entries stay unclosed,
			// yet the Vector is still emptied below.
			try{
				FcnClientMessenger cm = null;
				for( sx = 0 ; sx < size ; sx++ ){
					cm = (FcnClientMessenger)rV.elementAt( sx );
					cm.closeStream();
				}
			}catch( Exception e ){
				Sys.println( "_R#removeAll:*Exception" );
				Sys.println( e );
			}
		}
		rV.removeAllElements();
	}


	public int size(){
		return rV.size();
	}

	public boolean isEmpty(){
		return rV.isEmpty();
	}

	public Enumeration elements(){
		return rV.elements();
	}

	public abstract boolean isInternal();
	public abstract boolean isReturnable();
	
	public String toString(){
		return rV.toString();
	}
}
