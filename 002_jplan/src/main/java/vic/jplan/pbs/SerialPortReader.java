/*
 * Drives a serial-port modem. The constructor builds a SerialPortWriter for outgoing AT commands
 * and registers this object as the port listener. After that, serialEvent stores each burst of
 * incoming text in answer. detectModem sends ATZ and polls answer for OK. dail sends one dial
 * command per address, then waits on this object's monitor until serialEvent notifies it with a
 * reply it can classify. close releases the writer, the input stream and the port.
 */
package vic.jplan.pbs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class SerialPortReader implements SerialPortEventListener {

  InputStream is;
  // volatile: detectModem polls it while the event thread sets it
  volatile String answer;
  SerialPortWriter writer;
  SerialPort sp;

  /**
   * Result of the last detectModem call, set just before it returns.
   */
  boolean found = false;

  int numbersToDail;

  String[] address;
  String[] message;
  int repeatTimes;
  int intervalTime;

  public SerialPortReader(SerialPort sp, boolean sound, int repeatTimes, int intervalTime, String[] addr, String msg) {

    this.repeatTimes = repeatTimes;
    this.intervalTime = intervalTime;

    message = new String[1];
    message[0] = msg;
    address = addr;
    numbersToDail = addr.length;

    writer = new SerialPortWriter(sp, sound);
    // Stops before registering the listener when Modem already holds a nonzero error code, such as
    // 6 set by the SerialPortWriter constructor when the output stream could not be opened.
    if (checkErr()) {
      return;
    }

    this.sp = sp;
    try {
      this.sp.addEventListener(this);
    }
    catch (TooManyListenersException e) {
      return;
    }

    this.sp.notifyOnDataAvailable(true);

    answer = new String();

    try {
      is = sp.getInputStream();
    }
    catch (IOException e) {
      Modem.setError(5);
      return;
    }

  }

  public boolean detectModem() {

    long ms = System.currentTimeMillis();

    answer = "";
    // A false from the writer means CTS was off or the write failed; no polling happens then.
    if (!writer.detectModem("ATZ")) {
      return false;
    }

    // Busy-polls answer, which serialEvent rewrites on each data event, and gives up once 6000 ms
    // have passed without an OK.
    while (true) {
      if (getAnswer().indexOf("OK") >= 0) {
        setFound(true);
        answer = "over";
        break;
      }
      if (System.currentTimeMillis() - ms > 6000) {
        setFound(false);
        answer = "over";
        break;
      }
    }

    if (isFound()) {
      return true;
    } else {
      return false;
    }
  }

  public void delay(int waitseconds) {
    try {
      Thread.sleep(waitseconds * 1000);
    }
    catch (Exception exc) {}
  }

  public synchronized boolean dail() {

    int interrupted = 0;

    for (int i = 0; i < numbersToDail; i++) {

      boolean isDail = true;

      Modem.setError(0);

      writer.dail(address[i], message[0]);

      long ms = new Date().getTime();
      long es = 0;

      while (true) {

        try {
          // Waiting releases the monitor so the synchronized serialEvent can run; a wakeup whose
          // reply matches none of the cases below simply waits again.
          this.wait();
        }
        catch (Exception e) {}

        String ans = getAnswer();

        if (ans.indexOf("BUSY") >= 0) {
          es = new Date().getTime();
          // BUSY within PBS.BusyTimer seconds counts as a failed call, while a later BUSY leaves
          // isDail true; with a timer of 20, a BUSY after 25 s is logged as succeeded.
          if (es - ms <= PBS.BusyTimer * 1000) {
            isDail = false;
          }
          break;
        } else if (answer.indexOf("NO DIA") >= 0 || answer.indexOf("LTONE") >= 0) {
          Modem.setError(4);
          return false;
        } else if (ans.indexOf("NO CAR") >= 0) {
          es = new Date().getTime();
          isDail = false;
          break;
        }
      }

      writer.stop();

      if (!isDail) {
        // es and ms are millisecond times, so the division truncates: a reply 12500 ms after
        // dialling is reported as 12s.
        PBS.trace(PBS.PBS_DBG, null, "dail " + address[i] + " failed! (dail time:" + (es - ms) / 1000 + "s)");
      } else {
        PBS.trace(PBS.PBS_DBG, null, "dail " + address[i] + " succeeded! (dail time:" + (es - ms) / 1000 + "s)");
      }

      delay(intervalTime);

      setAnswer("no use");
    }

    return true;
  }

  private boolean checkErr() {
    if (Modem.errorCode == 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Runs on the port's event thread. Each DATA_AVAILABLE event replaces answer with only the bytes
   * available at that moment, read in chunks of up to 100 and decoded with the platform default
   * charset, so a reply split across two events is seen only in its later part.
   */
  public synchronized void serialEvent(SerialPortEvent event) {

    if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
      answer = "";
      byte[] readBuffer = new byte[100];
      try {
        while (is.available() > 0) {
          int numBytes = is.read(readBuffer);
          if (numBytes > 0) {
            answer = answer + new String(readBuffer, 0, numBytes);
          }
        }
      }
      catch (IOException e) {
        PBS.trace(PBS.PBS_DBG, e, "IOException when read from serialport");
      }

      this.notify();
    }
  }

  public void setFound(boolean found) {
    this.found = found;
  }

  public boolean isFound() {
    return this.found;
  }

  public String getAnswer() {
    return this.answer;
  }

  private void setAnswer(String s) {
    this.answer = s;
  }

  public void close() {
    // Each close is wrapped separately so a failure in one still lets the next resource be
    // released.
    try {
      writer.close();
    }
    catch (Exception e) {}

    try {
      is.close();
    }
    catch (Exception e) {}

    try {
      sp.close();
    }
    catch (Exception e) {}

    if (sp != null) {
      sp.removeEventListener();
      sp = null;
    }
  }
}
