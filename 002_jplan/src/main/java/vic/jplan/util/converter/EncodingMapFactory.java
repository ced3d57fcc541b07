/*
 * Builds an EncodingMap for an encoding name. It resolves aliases, loads the class named as the
 * package plus "EncMap" plus that name, and instantiates it through its no-argument constructor. A
 * missing class and a failed instantiation both surface as UnsupportedEncodingException carrying
 * the resolved name.
 */
package vic.jplan.util.converter;

import java.io.UnsupportedEncodingException;

public
class EncodingMapFactory {

    private static Object lock = EncodingMapFactory.class;
    private static String packageName = null;
    
    private EncodingMapFactory() {}


    private static String getPackageName() {

        String pn = packageName;
        
        if (pn != null) {
            return pn;
        }
        
        // The vic.encoding.pkg system property overrides the package. Only a property value is
        // cached, so without it the property is read again on each call.
        pn = System.getProperty("vic.encoding.pkg");

        if (pn != null) {
            packageName = pn;
        } else {
            pn = "vic.jplan.util.converter";
        }

        return pn;
    }


    private static Class getEncodingMapClass(String encoding)
        throws UnsupportedEncodingException {

        String enc = null;
        
	// Example: "H_EBC" resolves to "HITACHI_EBCDIK" and loads EncMapHITACHI_EBCDIK from the chosen
	// package; an unaliased name is used with its case unchanged.
	enc = EncodingAlias.aliasName(encoding);
        if (enc == null) {
	    enc = encoding;
	}

        try {

            return Class.forName(getPackageName() + ".EncMap" + enc);

        } catch (ClassNotFoundException e) {
            
            throw new UnsupportedEncodingException(enc);
        }
    }


    private static Object createEncodingMap(String enc, Class cls)
        throws UnsupportedEncodingException {

        try {

            return cls.newInstance();

        } catch (InstantiationException e) {
            
            throw new UnsupportedEncodingException(enc);

        } catch (IllegalAccessException e) {

            throw new UnsupportedEncodingException(enc);
        }
    }


    static Object createEncodingMap(String enc)
        throws UnsupportedEncodingException {
        
        Class cls;

        // Only the class lookup and package caching run under the lock; instantiation happens
        // outside it.
        synchronized (lock) {

            cls = getEncodingMapClass(enc);
        }

        return createEncodingMap(enc, cls);
    }
}
