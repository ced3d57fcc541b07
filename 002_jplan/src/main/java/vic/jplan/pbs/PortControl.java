package vic.jplan.pbs;

import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 * PortControlクラス：
 * ModemとPCのやり取りを管理する（DOS/ZGK/AR外のクラス）
 */
public class PortControl{

	/**
	 *  シリアルポートオブジェクト
	 */
	CommPortIdentifier portID;
	/**
	 *  ポート一覧
	 */
	static Enumeration enumPort;

	/**
	 *  シリアルポートオブジェクト
	 */
	static SerialPort	sp;
	
	/**
	 *  ポート
	 */
	String port;
	
	/**
	 * データービット 
	 */
	int dataBits;
	
	/**
	 * ストップビット 
	 */
	int stopBits;
	
	/**
	 * パリティー 
	 */
	int parity;
	
	/**
	 * ボーレード
	 */
	 int baud;

	/**
	 * サウンド有無
	 */
	 boolean sound;

 	/**
	 * APファイルのアドレス：
	 */
	String[] addressFile;
	
	/**
	 * APファイルの内容：
	 */
	String messageFile;

	/**
	 * ＡＲファイルの送信間隔： 
	 */
	int intervalTime;

	/**
	 * ＡＲファイルの送信回数： 
	 */ 	
	int repeatTimes;

	/**
	 * コンストラクター
	 */ 	
	public PortControl(SerialPortInfo spi ,String[] add,String msg){
		// Each attempt starts from no error, so a code left by an earlier attempt does not stop it.
		Modem.setError(0);
		addressFile = add;
		messageFile = msg;
		intervalTime = spi.getIntervalTime();
		repeatTimes = spi.getRepeatTimes();
		port = spi.getPortName();
		baud = spi.getBaud();
		dataBits = spi.getDataBits();
		stopBits = spi.getStopBits();
		sound = spi.isSound();
		// Any data bit count other than 5, 6 or 7 becomes 8.
		switch(dataBits){
			case 5:	dataBits = SerialPort.DATABITS_5;
					break;
			case 6:	dataBits = SerialPort.DATABITS_6;
					break;
			case 7:	dataBits = SerialPort.DATABITS_7;
					break;
			default:dataBits = SerialPort.DATABITS_8;
					break;
		}
		// Any stop bit value other than 2 becomes 1.
		switch(stopBits){
			case 2:	stopBits = SerialPort.STOPBITS_2;
					break;
			default:stopBits = SerialPort.STOPBITS_1;
					break;
		}
		// Matching is case-sensitive: only "NONE" and "EVEN" are recognised, and every other
		// string gives odd parity. A null parity throws NullPointerException.
		if (spi.getParity().equals("NONE"))
			parity = SerialPort.PARITY_NONE;
		else if (spi.getParity().equals("EVEN"))
			parity = SerialPort.PARITY_EVEN;
		else
			parity = SerialPort.PARITY_ODD;
		// If no matching port is opened and no code is set yet, the code becomes 1 and nothing is dialled.
		if (!getPort()){
			if (!checkErr())
				Modem.setError(1);
			return;
		}
		run();
	}

	/**
	 * 指定シリアルポート名があるか確認する
	 * @return true :有り、　false:無し
	 */	
	 public boolean getPort(){
		boolean found = false;
		try{
			CommPortIdentifier portID = this.portID; 
			enumPort = CommPortIdentifier.getPortIdentifiers();
			// Only serial ports whose name matches exactly are considered, and the first match is
			// opened.
			while (enumPort.hasMoreElements()){
				this.portID = (CommPortIdentifier)enumPort.nextElement();
				if (this.portID.getPortType() == CommPortIdentifier.PORT_SERIAL){
					if (this.portID.getName().equals(port)){
						if (!InitSerialPort()){
							Modem.setError(2);
							return false;
						}
						found = true;
						break;
					}
				}
			}
		}
		catch (NullPointerException e){
			PBS.trace(PBS.PBS_DBG,e,"nullpointerexception");
		}
		return found;
	}
	
	/**
	 * シリアルポートの設定（shared/owned）オープン/クローズ
	 * @return true :success　false: failed
	 */
	private boolean InitSerialPort(){
		boolean inited = false;
		try{
			// The call waits up to 2000 ms for the port; "ModemPort" is the owner name registered
			// with it.
			sp = (SerialPort) portID.open("ModemPort",2000);
		}
		catch(PortInUseException e){
			Modem.setError(2);
			return inited;
		}
		try {
		  	sp.enableReceiveTimeout(100);/* 
										  * ms : 受信タイムアウトを設定しないと
										  * readがブロックする
										  */
		}
		catch (UnsupportedCommOperationException e){
			sp.close();
			return inited;
		}
		// Lack of support is only logged, and reads may then block.
		if (!sp.isReceiveTimeoutEnabled())
			PBS.trace(PBS.PBS_DBG,null,"System donot support Receive timeout");
		sp.setInputBufferSize(4096);
		sp.setOutputBufferSize(4096);
		sp.setRTS(true);
		try{
			sp.setSerialPortParams(baud,dataBits,stopBits,parity);
			inited = true;
		}
		catch (UnsupportedCommOperationException e) {
			PBS.trace(PBS.PBS_DBG,e,"Unsupported comm operation!,load default serialport parameters");
			try{
				PBS.trace(PBS.PBS_DBG,null,"baudrate= 9600" + 
						"\ndatabits= 8" +
						"\nstopbit= 1" +
						"\nparity= NONE");
				// Baud, data bits, stop bits and parity, matching the values logged above.
				sp.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,SerialPort.PARITY_NONE);
			}
			catch (UnsupportedCommOperationException ex){/**/}
			inited = true; // since default parameters are used here
		}
		return inited; 
	}

	/**
	 * モデムを検出して発信する
	 */
	public void run(){
		
		SerialPortReader reader = new SerialPortReader
								(sp,sound,repeatTimes,intervalTime,addressFile,messageFile);
		// Any nonzero error code stops here, before modem detection.
		if (checkErr()){
			reader.close();
			sp.close();
			return;
		}
		// Dialling happens only after a modem is detected.
		if (!reader.detectModem()){
			Modem.setError(3);
			reader.close();
			return;
		}
		reader.dail();
		reader.close();
	}

	/**
	 * エラーコード　を確認する
	 * @return　true :err;false: ok
	 */
	private boolean checkErr(){
		// Any nonzero code counts as an error.
		if (Modem.errorCode == 0)
			return false;
		return true;
	}
}
