/*
 * Reads address entries grouped by tag name ("to", "cc", "bcc", envelope, reply-to and sender)
 * from one XML element. It returns them either as a List of MailAddress objects or as a javax.mail
 * Address array. The per-tag methods only delegate to the two generic ones. A null element is
 * allowed and gives empty results, so callers can wrap a child element that may be missing.
 */
package vic.jplan.mail.conf;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.mail.Address;

import org.w3c.dom.Node;

import vic.jplan.mail.MailAddress;
import vic.jplan.xml.NodeChooser;

public class AddressList {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );

    public AddressList( Node node ) {
        this.node = node;
    }



    public List getToList() {
        return getAddressList( "to" );
    }

    public List getCCList() {
        return getAddressList( "cc" );
    }

    public List getBccList() {
        return getAddressList( "bcc" );
    }

    public List getEnvelopeFromList() {
        return getAddressList( "envelope-from" );
    }

    public List getEnvelopeToList() {
        return getAddressList( "envelope-to" );
    }

    public List getReplyToList() {
        return getAddressList( "reply-to" );
    }

    public List getSenderList() {
        return getAddressList( "sender" );
    }

    /**
     * Every child with the given tag becomes a MailAddress, including entries whose address is
     * null; the array version below drops those.
     */
    public List getAddressList( String tagname ) {
        Vector list = new Vector();
        if( node==null) {
            return list;
        }
        chooser.setNode( node );
        Vector v = chooser.getChildNodes( tagname );
        if( v==null) {
            return list;
        }
        Enumeration e = v.elements();
        while( e.hasMoreElements() ) {
            Node nd = (Node)e.nextElement();
            list.add( new MailAddress( nd ) );
        }
        return list;
    }


    public Address[] getToArray() {
        return getAddressArray( "to" );
    }

    public Address[] getCCArray() {
        return getAddressArray( "cc" );
    }

    public Address[] getBccArray() {
        return getAddressArray( "bcc" );
    }

    public Address[] getEnvelopeFromArray() {
        return getAddressArray( "envelope-from" );
    }

    public Address[] getEnvelopeToArray() {
        return getAddressArray( "envelope-to" );
    }

    public Address[] getReplyToArray() {
        return getAddressArray( "reply-to" );
    }

    public Address[] getSenderArray() {
        return getAddressArray( "sender" );
    }

    /**
     * Selects the same children but keeps only MailAddress objects whose getAddress() is non-null,
     * so the array holds usable addresses. It fills a work array sized to all matches and then
     * copies the filled prefix. For example, three "cc" nodes with one lacking an address give a
     * work array of length 3, count 2 and a returned array of length 2.
     */
    public Address[] getAddressArray( String tagname ) {
        if( node==null) {
            return new Address[0];
        }
        chooser.setNode( node );
        Vector v = chooser.getChildNodes( tagname );
        if( v==null) {
            return new Address[0];
        }
        Address[] wlist = new Address[ v.size() ];
        int count = 0;
        for( int i = 0; i<v.size(); i++ ) {
            Node nd = (Node)v.elementAt( i );
            MailAddress ma = new MailAddress( nd );
            if( ma.getAddress()!=null) {
                wlist[count] = ma;
                count++;
            }
        }
        // Trims off the unused slots left by skipped entries.
        Address[] list = new Address[count];
        System.arraycopy( wlist, 0, list, 0, count );
        return list;
    }

}
