/*
 * Checks a license key supplied by a LicenseProvider and exposes the version, serial number, OS
 * code and option flags taken from it. The static get() builds one shared instance of the class
 * named by "license.class", reads the 24-character "license.key" and runs validate() on it.
 * validate() checks the key's layout, digits and checksums, checks that the running os.name
 * matches the key, then fills the instance fields and hands the option bits to setLicenseInfo().
 * Every failure is reported as a SecurityException whose message is a three-digit code string.
 */
package vic.jplan.sys;

import java.util.HashMap;

import vic.jplan.protect.cipher.LicenseProvider;

/**
 * License check of this product.
 */
public class Kyoka {
    /**
     * Maps each of the first four key characters to a decimal digit for the two checksums; any
     * other letter there rejects the key.
     */
    private static final HashMap chkSumMap = new HashMap(); // checksum character values
    /**
     * Permutation used in validate(): the hex digit at encoded position i goes to decoded position
     * decodeMap[i]. Each index 0..15 appears once, so every decoded slot is filled.
     */
    private static final int[] decodeMap;    // element order
    /**
     * Keyed by the OS code decode[11]; the value becomes x in the mask formula, and a code missing
     * here rejects the key.
     */
    private static final HashMap maskOsMap;  // masking
    private static final String OS_UNIX = "UNIX";
    /**
     * Holds the same OS codes; code 0 (OS_UNIX) accepts an os.name containing any of the names
     * stored under codes 1 to 4.
     */
    private static final HashMap osNameMap;  // os
    /**
     * Bits tested against optionVal in setLicenseInfo().
     */
    private static final int MULTI_ENV = 0x20000000;    // multiEnv
    private static final int LKBN = 0x10000000;         // licenseKbn
    private static final int LGSVR = 0x00001000;        // logSvr
    private static String licenseKey = null;
    /**
     * Static and filled with |= in validate(), so it is shared by every instance.
     */
    private static int optionVal = 0;
    private int majorVersion = -1;
    private int minorVersion = -1;
    private int bugFixVersion = -1; // bugFixVersion
    private int serialNo = -1;
    private int osVal = -1;         // information of os
    private boolean multiEnv = false;
    private boolean licenseKbn = false;
    private boolean logSvr = false;
    private static Kyoka k = null;
    private static LicenseProvider lp = null;
    
    static {
        chkSumMap.put("A", new Integer(1));
        chkSumMap.put("K", new Integer(2));
        chkSumMap.put("S", new Integer(3));
        chkSumMap.put("T", new Integer(4));
        chkSumMap.put("N", new Integer(5));
        chkSumMap.put("H", new Integer(6));
        chkSumMap.put("M", new Integer(7));
        chkSumMap.put("Y", new Integer(8));
        chkSumMap.put("R", new Integer(9));
        chkSumMap.put("W", new Integer(0));
        
        decodeMap = new int[16];
        decodeMap[0] = 13;
        decodeMap[1] = 3;
        decodeMap[2] = 5;
        decodeMap[3] = 0;
        decodeMap[4] = 6;
        decodeMap[5] = 11;
        decodeMap[6] = 7;
        decodeMap[7] = 12;
        decodeMap[8] = 8;
        decodeMap[9] = 9;
        decodeMap[10] = 10;
        decodeMap[11] = 4;
        decodeMap[12] = 1;
        decodeMap[13] = 15;
        decodeMap[14] = 2;
        decodeMap[15] = 14;
        
        maskOsMap = new HashMap();
        maskOsMap.put(new Integer(0), new Integer(106));
        maskOsMap.put(new Integer(1), new Integer(104));
        maskOsMap.put(new Integer(2), new Integer(107));
        maskOsMap.put(new Integer(3), new Integer(108));
        maskOsMap.put(new Integer(4), new Integer(101));
        maskOsMap.put(new Integer(7), new Integer(102));
        
        osNameMap = new HashMap();
        osNameMap.put(new Integer(0), OS_UNIX);
        osNameMap.put(new Integer(1), "HP-UX");
        osNameMap.put(new Integer(2), "Linux");
        osNameMap.put(new Integer(3), "SunOS");
        osNameMap.put(new Integer(4), "AIX");
        osNameMap.put(new Integer(7), "Windows");
    }
    
    protected Kyoka() {
        super();
    }
    
    /**
     * Synchronized, so only one thread builds the instance; once validation succeeds the same
     * object is returned without checking the key again.
     */
    public static synchronized Kyoka get() {
        if (k != null) {
            return k;
        }
        
        LicenseProvider lp = LicenseProvider.getInstance();
        if (lp == null) {
            throw new SecurityException("200"); // not found license data.
        }
        
        String name = lp.getLicenseInfo("license.class");
        if (name == null || name.length() == 0) {
            throw new SecurityException("050"); // license class not specified.
        }
        
        try {
            // The named class needs a no-argument constructor that can be called from here, and it
            // must be Kyoka or a subclass; a failed lookup or cast ends up as code "198".
            k = (Kyoka)Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new SecurityException("198"); // create instance error.
        }
        
        Kyoka.lp = lp;
        
        try {
            licenseKey = lp.getLicenseInfo("license.key");
            // 24 characters make five groups of four joined by four '-' separators (5*4+4 = 24).
            if (licenseKey == null || licenseKey.length() != 24) {
                throw new SecurityException("183"); // LicenseKey is invalid!
            }
            k.validate(licenseKey);
        } catch (SecurityException e) {
            // Clearing k means the next get() starts over, while lp and licenseKey keep the values
            // just read.
            k = null;
            throw e;
        }
        
        return k;
    }
    
    private void validate(String codes) {
        String tmp = "";
        // Each pass keeps four characters and checks the character after them. For i=4 the group
        // is characters 20..23, and index 24 is not below the length, so no separator is needed
        // after the last group. tmp ends with 20 characters.
        for (int i = 0; i < 5; i++) {
            tmp = tmp + codes.substring(i * 5, i * 5 + 4);
            if (i * 5 + 4 < codes.length() && !"-".equals(codes.substring(i * 5 + 4, i * 5 + 5))) {
                throw new SecurityException("201"); // invalid separator.
            }
        }
        
        // The first four characters of tmp give the two two-digit checksum targets.
        int[] chkSum = new int[4];
        for (int i = 0; i < chkSum.length; i++) {
            Integer value = (Integer)chkSumMap.get(tmp.substring(i, i + 1));
            if (value == null) {
                throw new SecurityException("241"); // invalid checksum character.
            }
            chkSum[i] = value.intValue();
        }
        
        int[] encode = new int[16];
        try {
            for (int i = 0; i < encode.length; i++) {
                // Characters 4..19 of tmp are read one hex digit each, so every encoded value is
                // in 0..15.
                encode[i] = Integer.parseInt(tmp.substring(i + 4, i + 5), 16);
            }
        } catch (NumberFormatException e) {
            throw new SecurityException("252"); // invalid hex digit.
        }
        
        int[] decode = new int[16];
        for (int i = 0; i < encode.length; i++) {
            decode[decodeMap[i]] = encode[i];
        }
        
        // decode[8..15] must be decimal digits, while decode[0..7] may be any hex digit.
        for (int i = 0; i < 8; i++) {
            if (decode[i + 8] > 9) {
                throw new SecurityException("238"); // digit out of range.
            }
        }
        
        // Example: if decode[8..14] are 1,0,0,0,0,0,0 the sum of squares is 1, so decode[15] must
        // be 1.
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            sum = sum + decode[i + 8] * decode[i + 8];
        }
        if (sum % 10 != decode[15]){
            throw new SecurityException("228");
        }
        
        // Checksum1 adds the permuted decode[0..7], while Checksum2 adds the unpermuted
        // encode[8..15]. Each sum is taken mod 100 and compared with two checksum digits.
        sum = 0;
        for (int i = 0; i < 8; i++) {
            sum = sum + decode[i];
        }
        if (sum % 100 != chkSum[0] * 10 + chkSum[1]) {
            throw new SecurityException("180"); // invalid license (Checksum1)
        }
        
        sum = 0;
        for (int i = 0; i < 8; i++) {
            sum = sum + encode[i + 8];
        }
        if (sum % 100 != chkSum[2] * 10 + chkSum[3]) {
            throw new SecurityException("229"); // invalid license (Checksum2)
        }
        
        // The three digits form a number from 0 to 999, so w is in 0..889.
        int w = (decode[13] * 100 + decode[14] * 10 + decode[15]) % 890;
        Integer value = (Integer)maskOsMap.get(new Integer(decode[11]));
        if (value == null) {
            throw new SecurityException("134"); // unknown os code.
        }
        int x = value.intValue();
        
        // The sum below stays within int range. y is at most 9999*9999 = 99,980,001, z is at most
        // 99,999,999, and (w+x) is at most 889+108 = 997, whose cube is 991,026,973.
        int y = (decode[8] * 1000 + decode[9] * 100 + decode[10] * 10 + decode[11]) * (decode[12] * 1000 + decode[13] * 100 + decode[14] * 10 + decode[15]);
        int z = decode[8] * 10000000 + decode[9] * 1000000 + decode[10] * 100000 + decode[11] * 10000 + decode[12] * 1000 + decode[13] * 100 + decode[14] * 10 + decode[15];
        int mask = ((w + x) * (w + x) * (w + x) + y + z) % 100000000;
        int[] maskVal = new int[8];
        // Splits the mask into eight decimal digits, most significant first; for example, a mask
        // of 1234 gives 0,0,0,0,1,2,3,4.
        for (int i = maskVal.length - 1; i >= 0; i--) {
            maskVal[i] = mask % 10;
            mask = mask / 10;
        }
        
        // Each decode[i] XOR its mask digit fits in four bits, and it is placed at bits 4*(7-i).
        // So decode[0] fills bits 28..31, which hold MULTI_ENV and LKBN, and decode[4] fills bits
        // 12..15, which hold LGSVR.
        for (int i = 0; i < maskVal.length; i++) {
            optionVal |= (decode[i] ^ maskVal[i]) << (4 * (maskVal.length - 1 - i));
        }
        
        majorVersion = decode[8];
        minorVersion = decode[9];
        bugFixVersion = decode[10];
        // Three decimal digits give 0..999; decode[11] is skipped here because it holds the OS
        // code.
        serialNo = decode[12] * 100 + decode[13] * 10 + decode[14];
        
        String osName = System.getProperty("os.name");
        if (osName == null) {
            throw new SecurityException("226"); // Can't get os.name from System properties.
        }
        
        String name = (String)osNameMap.get(new Integer(decode[11]));
        if (name == null) {
            throw new SecurityException("197"); // invalid os information.
        }
        
        // The match is a case-sensitive substring search in os.name.
        if (OS_UNIX.equals(name)) {
            if (osName.indexOf((String)osNameMap.get(new Integer(1))) < 0 && osName.indexOf((String)osNameMap.get(new Integer(2))) < 0 && osName.indexOf((String)osNameMap.get(new Integer(3))) < 0 && osName.indexOf((String)osNameMap.get(new Integer(4))) < 0) {
                throw new SecurityException("146"); // os does not match.
            }
        } else if(osName.indexOf(name) < 0) {
            throw new SecurityException("146"); // os does not match.
        }
        
        osVal = decode[11];
        setLicenseInfo(optionVal);
    }
    
    /**
     * Protected, so a subclass named by "license.class" can read the option bits in its own way.
     */
    protected void setLicenseInfo(int optionVal) {
        multiEnv = (optionVal & MULTI_ENV) == MULTI_ENV;
        licenseKbn = (optionVal & LKBN) == LKBN;
        logSvr = (optionVal & LGSVR) == LGSVR;
    }
    
    public int getMajorVersion() {
        return majorVersion;
    }
    
    public int getMinorVersion() {
        return minorVersion;
    }
    
    public int getBugFixVersion() {
        return bugFixVersion;
    }
    
    public String getVersion() {
        return "" + majorVersion + "." + minorVersion + "." + bugFixVersion;
    }
    
    public int getSerialNo() {
        return serialNo;
    }
    
    public int getOs() {
        return osVal;
    }
    
    public String getOsName() {
        // osVal stays -1 until validate() reaches its end, so this returns null for an instance
        // that was never validated.
        if (osVal < 0) {
            return null;
        }
        return (String)osNameMap.get(new Integer(osVal));
    }
    
    public boolean isMultiEnv() {
        return multiEnv;
    }
    
    public boolean isRegularLicense() {
        return licenseKbn;
    }
    
    public boolean isLogSvr() {
        return logSvr;
    }
    
    public int getOptionInfo() {
        return optionVal;
    }
    
    public String getLicenseKey() {
        return licenseKey;
    }
    
    // LicenseProvider
    
    public String getProperty(String key) {
        // Uses the static provider stored by get(); before get() has stored it, lp is null and
        // this call throws NullPointerException.
        return lp.getLicenseInfo(key);
    }
}
