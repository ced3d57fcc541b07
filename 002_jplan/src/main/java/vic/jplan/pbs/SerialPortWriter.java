/*
 * Sends carriage-return-terminated AT command strings to a serial port's output stream and reports
 * write failures through Modem.setError(6). The stream is held in a static field, so every
 * instance writes to the stream opened by the most recently constructed writer, and close clears
 * it for all of them.
 */
package vic.jplan.pbs;

import java.io.IOException;
import java.io.OutputStream;

import javax.comm.SerialPort;

public class SerialPortWriter {

  static OutputStream os;
  boolean sound;
  SerialPort sp;

  public SerialPortWriter(SerialPort sp, boolean sound) {

    this.sound = sound;
    this.sp = sp;

    try {
      os = sp.getOutputStream();
    }
    catch (IOException e) {
      Modem.setError(6);
      return;
    }
  }

  public boolean detectModem(String cmd) {
    cmd = cmd + "\r";

    // Refuses to send while the modem is not asserting Clear To Send, without setting an error
    // code.
    if (!sp.isCTS()) {
      PBS.trace(PBS.PBS_DBG, null, "Modem CTS off.");
      return false;
    }

    try {
      os.write(cmd.getBytes());
      os.flush();
    }
    catch (IOException e) {
      Modem.setError(6);
      return false;
    }

    return true;
  }

  public void write(String cmd) {

    String x = cmd;
    cmd = cmd + "\r";

    byte[] b_cmd = cmd.getBytes();

    try {
      os.write(b_cmd);
      os.flush();
    }
    catch (IOException e) {
      PBS.trace(PBS.PBS_DBG, e, "output stream failed!");
    }
  }

  public boolean dail(String address, String message) {
    String prefix;
    // The sound flag picks ATM1 (speaker on) or ATM0 (speaker off) ahead of the X4DT dial prefix.
    if (sound) {
      prefix = new String("ATM1X4DT");
    } else {
      prefix = new String("ATM0X4DT");
    }

    String toDail = new String(prefix + address + message);

    // the dial command is cut down to 38 characters
    if (toDail.length() >= 39) {
      PBS.trace(PBS.PBS_DBG, null, "Message code is too long ,some message may be truncated!");
      // The prefix is 8 characters, so address plus message may total 30; at 31 the command
      // reaches 39 and loses its final character.
      toDail = toDail.substring(0, 38);
    }

    toDail = toDail + "\r";

    byte[] b_cmd = toDail.getBytes();

    try {
      os.write(b_cmd);
      os.flush();
    }
    catch (IOException e) {
      Modem.setError(6);
      return false;
    }

    return true;
  }

  public void stop() {
    write("ATZ");
  }

  public void close() {
    try {
      os.close();
    }
    catch (IOException e) {};
    os = null;
    sp = null;

  }

}
