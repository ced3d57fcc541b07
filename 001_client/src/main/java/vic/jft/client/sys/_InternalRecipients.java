/*
 * Recipient list whose entries are AOName values matched with equals. It reports itself as
 * internal, so removeAll in the parent only clears the list and never closes streams. The
 * returnable flag is fixed at construction.
 */
package vic.jft.client.sys;

import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

class _InternalRecipients extends _ClientRecipients{
	private boolean returnable = false;

	public _InternalRecipients( boolean returnable ){
		this.returnable = returnable;
	}

	public boolean isInternal(){ return true; }

	public boolean isReturnable(){ return returnable; }
	
	public boolean contains( AOName aoname ){
		if( isEmpty() ) return false;
		
		for( int i = 0 ; i < size() ; i++ ){
			if( ( (AOName)rV.elementAt( i ) ).equals( aoname ) ){
				return true;
			}
		}
		return false;
	}

	public void remove( Object r ){
		AOName aoname = (AOName)r;
		int sx = 0;

		if( isEmpty() ) return;

		// Element 0 exists here because the empty list returned above.
		Sys.println( "_MR#remove:r=" + aoname );
		Sys.println( "_MR#remove:r=" + aoname.hashCode() );
		Sys.println( "_MR#remove:rV=" + (AOName)rV.elementAt(0) );
		Sys.println( "_MR#remove:rV=" + rV.elementAt(0).hashCode() );

		// Only the first equal entry is removed; an equal value added twice leaves one copy
		// behind.
		for( sx = 0 ; sx < rV.size() ; sx++ ){
			if( aoname.equals( (AOName)rV.elementAt( sx ) ) ){
				rV.removeElementAt( sx );
				Sys.println( "_MR#remove:remove!!:sx=" + sx );
				break;
			}
		}
	}
}
