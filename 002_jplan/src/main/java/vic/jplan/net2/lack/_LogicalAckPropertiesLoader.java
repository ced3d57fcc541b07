/*
 * After the parent's load, reads three optional properties and applies each one that is present to
 * its LogicalAckLayer2.
 */
package vic.jplan.net2.lack;

import vic.jplan.net.MEPropertiesLoader;

/**
 * 論理ＡＣＫレイヤ用プロパティローダです。
 */
class _LogicalAckPropertiesLoader extends MEPropertiesLoader
{
    public _LogicalAckPropertiesLoader( LogicalAckLayer2 source )
    {
        super( source );
    }

    /**
     * {@inheritDoc}
     */
    protected void load( String fileName )
    throws Exception
    {
        super.load( fileName );

        String  key = null;

        // The cast holds because the only constructor takes a LogicalAckLayer2.
        LogicalAckLayer2 src = (LogicalAckLayer2)source;

        key = p.getProperty( "logicalAck" );
        // A missing key leaves the layer's current setting unchanged.
        if ( key != null ) {
            src.setLogicalAckFormat( key );
        }
        key = p.getProperty( "extension" );
        if ( key != null ) {
            // Only the exact string "true" turns the mode on. For example, "TRUE" turns it off.
            src.setExtensionMode( "true".equals( key ) );
        }
        key = p.getProperty( "windowSize" );
        if ( key != null ) {
            // A non-numeric value makes parseInt throw, which aborts load.
            src.setWindowSize( Integer.parseInt( key ) );
        }
    }
}
