package vic.jplan.pbs;

/**
 * SerialPortを初期化するための必要データを集合するクラス
 */
public class SerialPortInfo{
	/**
	 * sound for connection status
	 */
	private boolean sound;
	/*
	 * port to be used
	 */
	private String portName;
	/*
	 * communication bandrate
	 */
	private int baud;
	/*
	 * communication data byte length
	 */
	private int dataBits;
	/*
	 * communication stop bit length 
	 */
	private int stopBits;
	/*
	 * communication parity
	 */
	private String parity;
	/*
	 * repeat times when modem return signal BUSY 
	 */
	private int repeatTimes;
	/*
	 * interval Time for send
	 */
	private int intervalTime;	

	/**
	 * Allconstractor 
	 */
	public SerialPortInfo(boolean sound,String port,int baud, int databit, int stopbit, 
						String parity, int repeatTimes,int intervalTime){
			
		// Values are stored unchecked; PortControl maps unknown data bits to 8, unknown stop bits
		// to 1 and unknown parity strings to odd.
		this.sound = sound;
		portName = port;
		dataBits = databit;
		stopBits = stopbit;
		this.parity = parity;
		this.baud = baud;
		this.repeatTimes = repeatTimes;
		this.intervalTime = intervalTime;			
	}
	/**
	 * Default constractor
	 */
	public SerialPortInfo(){
		// Defaults are sound on, COM1, 9600 baud, 8 data bits, 1 stop bit, no parity, 3 repeats
		// and an interval of 5.
		this(true,"COM1",9600,8,1,"NONE",3,5);
	}
	/**
	 * set sound for connection status:true/false
	 **/
	public void setSound(boolean sound){
		this.sound = sound;
	}
	/**
	 * isSound for connection status: true/false
	 **/
	public boolean isSound(){
		return sound;
	}
	/**
	 * set portName
	 **/
	public void setPortName(String s){
		portName = s;
	}
	/**
	 * getPortName: return portName: String
	 **/
	public String getPortName(){
		return portName;
	}
	
	/**
	 * set baud: int
	 **/
	public void setBaud(int i ){
		baud =  i;
	}
	/**
	 * getBaud return baud
	 **/
	public int getBaud(){
		return baud;
	}
	/**
	 * setDataBits : int
	 **/
	public void setDataBits(int i){
		dataBits = i;
	}
	/**
	 * getDataBits return dataBits
	 **/
	public int getDataBits(){
		return dataBits;
	}
	/**
	 * setStopBits stopbits: int
	 **/
	public void setStopBits(int i){
		stopBits = i;
	}
	/**
	 * getStopBits return stopBits: int
	 **/
	public int getStopBits(){
		return stopBits;
	}
	/**
	 * setPraity parity: String
	 **/
	public void setPraity(String s){
		// This is the only parity setter; PortControl recognises just "NONE" and "EVEN", and
		// anything else means odd.
		parity = s;
	}
	/**
	 * getParity return parity:String
	 **/
	public String getParity(){
		return parity;
	}
	/**
	 * setRepeatTimes: int repeattimes
	 **/
	public void setRepeatTimes(int i){
		repeatTimes = i;
	}
	/**
	 * getRepeatTimes return repeatTimes
	 **/
	public int getRepeatTimes(){
		return repeatTimes;
	}
	/**
	 * setIntervalTime inTime
	 **/
	public void setIntervalTime(int i){
		intervalTime = i;
	}
	/**
	 * getIntervalTime return intervaltime
	 **/
	public int getIntervalTime(){
		return intervalTime;
	}
}
