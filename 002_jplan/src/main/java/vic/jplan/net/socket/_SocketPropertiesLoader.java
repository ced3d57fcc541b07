/*
 * Reads a properties file through the base loader, then copies the optional bufferSize, backlog
 * and highWater entries, parsed as ints, into the SocketLayer it was built for.
 */
package vic.jplan.net.socket;

import vic.jplan.net.MEPropertiesLoader;

class _SocketPropertiesLoader extends MEPropertiesLoader{

    public _SocketPropertiesLoader(SocketLayer source){
        super(source);
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MEPropertiesLoader#load(java.lang.String)
     */
    protected void load(String filename) throws Exception{
        String key=null;
        SocketLayer source=(SocketLayer)this.source;
        // The base load must run first because it fills p; a missing key leaves the layer's value
        // unchanged, and a non-numeric one throws NumberFormatException.
        super.load(filename);
        // bufferSize
        if((key=p.getProperty("bufferSize"))!=null)
            source.setBufferSize(Integer.parseInt(key));
        // backlog
        if((key=p.getProperty("backlog"))!=null)
            source.setBacklog(Integer.parseInt(key));
        // highWater
        if((key=p.getProperty("highWater"))!=null)
            source.setHighWater(Integer.parseInt(key));
    }

}
