/*
 * Holds one row of the log-definition table as public fields. The single-character flag columns
 * are read back as chars, and the colour and text columns are returned unchanged. Equality is
 * decided by the message code alone.
 */
package vic.jplan.sys;

import vic.jplan.db.DBMapClass;

/**
* AOMLog table map for DBTable
*/
public class AOMLogDBMap extends DBMapClass {
	public String NEWYMDHM = null;
	public String LSTYMDHM = null;
	public long UPDCNT = 0;
	public String MSGCD = null;
	public String OUTKBN = null;
	public int BGCLR = 0;
	public int FRCLR = 0;
	public String ALMKBN = null;
	public String SNDSPKKBN = null;
	public String ALMEQPKBN = null;
	public String PCKBLKBN = null;
	public String TRAPKBN = null;
	public String TEXT = null;
	
	/**
	* get OUTKBN
	*/
	protected char getOUTKBN() {
		char[] outputType = new char[10];
		OUTKBN.getChars(0, OUTKBN.length(), outputType, 0);
		return outputType[0];
	}

	/**
	* get BGCLR
	*/
	protected int getBGCLR() {
		return this.BGCLR;
	}
	
	/**
	* get FRCLR
	*/
	protected int getFRCLR() {
		return this.FRCLR;
	}

	/**
	* get ALMKBN
	*/
	protected char getALMKBN() {
		// Same first-character rule as getOUTKBN, with the same empty, null and over-10-char
		// cases.
		char[] alarmType = new char[10];
		ALMKBN.getChars(0, ALMKBN.length(), alarmType, 0);
		return alarmType[0];
	}
	
	/**
	* get SNDSPKKBN
	*/
	protected char getSNDSPKKBN() {
		char[] soundType = new char[10];
		SNDSPKKBN.getChars(0, SNDSPKKBN.length(), soundType, 0);
		return soundType[0];
	}
	
	/**
	* get ALMEQPKBN
	*/
	protected char getALMEQPKBN() {
		char[] alarmDeviceType = new char[10];
		ALMEQPKBN.getChars(0, ALMEQPKBN.length(), alarmDeviceType, 0);
		return alarmDeviceType[0];
	}
	
	/**
	* get PCKBLKBN
	*/
	protected char getPCKBLKBN() {
		char[] pocketBellType = new char[10];
		PCKBLKBN.getChars(0, PCKBLKBN.length(), pocketBellType, 0);
		return pocketBellType[0];
	}
	
	/**
	* get TRAPKBN
	*/
	protected char getTRAPKBN() {
		char[] trapType = new char[10];
		TRAPKBN.getChars(0, TRAPKBN.length(), trapType, 0);
		return trapType[0];
	}
	
	/**
	* get TEXT
	*/
	protected String getTEXT() {
		return TEXT;
	}
	
	/**
	* equals override 
	*/
    @Override
    public boolean equals(Object o) {
		// Both MSGCD null counts as equal, and so do two equal strings; no other column is
		// compared. Any object that is not an AOMLogDBMap falls back to the superclass rule.
		if (o instanceof AOMLogDBMap) {
			if (this.MSGCD == null) {
				if (((AOMLogDBMap)o).MSGCD == null) {
					return true;
				}
				return false;
			} else {
				if (((AOMLogDBMap)o).MSGCD == null) {
					return false;
				}
				if (this.MSGCD.equals(((AOMLogDBMap)o).MSGCD)) {
					return true;
				}
				return false;
			}
        } else {
            return super.equals(o);
        }
    }
}
