/*
 * Copies one target's URL to its destination file a byte at a time, updating the target's length
 * and count so a monitor timer can show progress. On success it closes the streams, sends the
 * monitor one last tick and reports the target as finished. On any exception it closes the streams
 * and passes the exception to the download listener.
 */
package vic.jft.client.rmainte;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.net.URLConnection;

import vic.jft.client.sys.ClientSys;

public class FcHttpDownload extends FcDownload {

	public FcHttpDownload(){
		this(null, null);
	}

	public FcHttpDownload(FcDownloadListener dlistener){
		this(dlistener, null);
	}

	public FcHttpDownload(FcDownloadListener dlistener, FcRMTarget target){
		super(dlistener, target);
	}

	public void run(){
		int c;
		try{
			// Caching is turned off so each run fetches from the server.
			URLConnection myServerCon = target.getURL().openConnection();
			myServerCon.setUseCaches(false);
			in = myServerCon.getInputStream();
			out = new FileOutputStream(target.getDestination());

			// getContentLength returns -1 when the server sends no length, and that value is
			// stored as it is.
			target.setLength(myServerCon.getContentLength());
			target.resetCount();
			ClientSys.println(ClientSys.DEBUG1, "Target: " + target, this);

			if (this.timer != null){
				timer.start();
			}

			while (true){
	            // Each read and write happens while holding Lock. A disconnect from another thread
	            // therefore nulls the streams only between bytes, and the null check then ends the
	            // loop.
	            synchronized(Lock){
					if (!(this.in != null && this.out != null))
						break;

            		c = this.in.read();
					if (c == -1)
						break;

					this.out.write(c);
	                Thread.currentThread().yield();
	            }
	            target.incrementCount();
			}

			disconnect();

			if (timer != null){
				// The Timer is passed as the event source because the monitor reads its delay from
				// it; this tick shows the final count after disconnect has stopped the timer.
				mlistener.actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_LAST, ""));
			}

			if (dlistener != null){
				dlistener.downloadFinished(target);
			}

		}catch(Exception e){
			disconnect();
			if (dlistener != null){
				dlistener.downloadError(e);
			}
		}
	}

}
