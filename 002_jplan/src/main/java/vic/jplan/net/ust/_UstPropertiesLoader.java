/*
 * Reads a properties file through the parent loader, then copies the tid, pid, callCtrl and
 * openWaitTime entries onto the UstLayer given at construction; an entry that is absent leaves the
 * layer's value as it was.
 */
package vic.jplan.net.ust;

import vic.jplan.net.MEPropertiesLoader;

class _UstPropertiesLoader extends MEPropertiesLoader {
    public _UstPropertiesLoader(UstLayer source) {
        super(source);
    }

    protected void load(String filename) throws Exception {
        int integer;
        UstLayer source = (UstLayer) super.source;
        Boolean bool;
        String key;
        super.load(filename);

        if ((key = p.getProperty("tid")) != null)
            source.setTId(key);
        if ((key = p.getProperty("pid")) != null)
            source.setPId(key);
        if ((key = p.getProperty("callCtrl")) != null) {
            // Boolean.valueOf gives true only for "true" in any case, so any other text turns call
            // control off.
            bool = Boolean.valueOf(key);
            source.setCallIn(bool);
        }
        if ((key = p.getProperty("openWaitTime")) != null) {
            // A non-numeric value throws NumberFormatException out of load.
            integer = Integer.parseInt(key);
            source.setOpenWaitTime(integer);
        }
    }
}
