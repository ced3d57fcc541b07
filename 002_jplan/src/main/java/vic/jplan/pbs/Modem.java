/*
 * Sends messages through a modem on a serial port and reports the outcome by a static error code
 * shared by all instances. Each constructor checks its arguments and builds a PortControl, which
 * resets the code, opens the port and dials. If the code is then non-zero, the constructor throws
 * an Exception built from err. Addresses come either as an array or as one comma-separated string.
 * Port settings come either as a SerialPortInfo or as a port name with default settings.
 */
package vic.jplan.pbs;

import java.util.StringTokenizer;

/**
 * Modemクラス
 */
public class Modem{

	/**
	 * エラーコード
	 */
	public static int errorCode;
	
	/**
	 * エラーメッセージ一覧
	 */
	public static final String[] err = {
		"OK",
		"Speciated port not available",
		"SerialPort initilizate failed!",
		"Modem not found",
		"No dailtone found ,check the line",
		"Input stream open failed",
		"Output Stream open failed",	
		"File not found",
		"this version don't support Multi messages to send",
		"No carrier",
		"Address or message file format error"
	};

	/**
	* エラーコードを返す 
	* @return エラーコード。0の場合は正常終了を表す。
	*/
	public static int getError(){
		// Zero means success and is not traced; a non-zero code also indexes err, where only codes
		// 1 to 10 have a text.
		if (errorCode != 0) {
			String errmsg ="error no: " + errorCode + " " + err[errorCode];
			PBS.trace(PBS.PBS_DBG,null,errmsg);
		}
		return errorCode;
	}

	/**
	 * エラーコードをセットする
	 * @ param code エラーコード。0の場合は正常。
	 */
	public	synchronized static void setError(int code){
		errorCode = code;
	}

	/**
	 * 任意のシリアルポート設定とアドレスの配列を使用
	 * @param SerialPortInfo :spi
	 * @param File address  :add
	 * @param File message:msg
	 */
	public Modem(SerialPortInfo spi,String[] add,String msg) 
											throws IllegalArgumentException,Exception{
		if ((add == null) || (add.length == 0) ||
			(msg == null) || (spi == null))
				throw new IllegalArgumentException();
		// The work happens inside the PortControl constructor; the object itself is not kept.
		new PortControl(spi,add,msg);
		if (errorCode != 0){
			throw new Exception("error no: " + errorCode + " " + err[errorCode]);
		}
	}
	
/**
 * デフォルトのシリアルポート設定とポート名でアドレスの配列を使用
 * @param ポート名: port
 * @param File address  :add
 * @param File message:msg
 */
	public Modem(String port, String[] add,String msg)
			 throws IllegalArgumentException,Exception{
		if ((add == null) || (add.length == 0) ||
			(msg == null) || (port == null))
				throw new IllegalArgumentException();
		// Starts from the defaults (COM1, 9600 baud, 8 data bits, 1 stop bit, NONE parity, 3
		// repeats and an interval of 5), then replaces the port name.
		SerialPortInfo spi = new  SerialPortInfo();
		spi.setPortName(port);
		new PortControl(spi,add,msg);
		if (errorCode != 0)
			throw new Exception("error no: " + errorCode + " " + err[errorCode]);	
		spi = null;
	}
/**
 * デフォルトのシリアルポート設定とポート名で、カンマ区切りのアドレスを使用
 */
	public Modem(String port, String add,String msg)
			 throws IllegalArgumentException,Exception{
		if ((add == null) || (msg == null) || (port == null))
				throw new IllegalArgumentException();
		// Empty tokens are skipped: "111,,222" gives two addresses, while "," gives none and is
		// rejected.
		StringTokenizer st = new StringTokenizer(add,",");
		int len;
		if ((len = st.countTokens()) == 0)
			throw new IllegalArgumentException();
		String[] addr = new String[len];
		for (int i =0; i < len; i++){	
			addr[i] = st.nextToken();	
		}
		SerialPortInfo spi = new  SerialPortInfo();
		spi.setPortName(port);
		new PortControl(spi,addr,msg);
		if (errorCode != 0)
			throw new Exception("error no: " + errorCode + " " + err[errorCode]);	
		spi = null;
	}
/**
 * 任意のシリアルポート設定で、カンマ区切りのアドレスを使用
 */
	public Modem(SerialPortInfo spi,String add,String msg) 
			throws  IllegalArgumentException,Exception{
		if ((add == null) || (msg == null) || (spi == null))
				throw new IllegalArgumentException();
		StringTokenizer st = new StringTokenizer(add,",");
		int len;
		if ((len = st.countTokens()) == 0)
			throw new IllegalArgumentException();
		String[] addr = new String[len];
		for (int i =0; i < len; i++)
			addr[i] = st.nextToken();	
		new PortControl(spi,addr,msg);
		if (errorCode != 0)
			throw new Exception("error no: " + errorCode + " " + err[errorCode]);
	}
}
