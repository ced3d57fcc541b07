/*
 * Base for a download job run on its own thread. It holds the target, the source and file streams,
 * a Swing Timer that drives a progress listener, and one download listener for the outcome.
 * Subclasses supply run. disconnect closes both streams under Lock, which the copy loop also holds
 * for each byte, so another thread can stop a transfer between bytes.
 */
package vic.jft.client.rmainte;

import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Timer;

public abstract class FcDownload implements Runnable {
	protected FcRMTarget				target;
	protected Timer						timer;
	protected ActionListener 			mlistener;
	protected FcDownloadListener 		dlistener;
	protected InputStream				in;
	protected FileOutputStream			out;
	/**
	 * Guards in and out; disconnect and the subclass read loop both synchronize on it.
	 */
	protected Object					Lock = new Object();

	public FcDownload(){
		this(null, null);
	}

	public FcDownload(FcDownloadListener dlistener){
		this(dlistener, null);
	}

	public FcDownload(FcDownloadListener dlistener, FcRMTarget target){
		this.target = target;
		this.dlistener = dlistener;
	}

	public void setTarget(FcRMTarget target){
		this.target = target;
	}

	/**
	 * Only one Timer is created. A later call adds its listener to that Timer and ignores the new
	 * period, while mlistener keeps only the latest listener.
	 */
	public void addMonitorListener(ActionListener mlistener, int timeperiod){
		this.mlistener = mlistener;
		if (timer == null){
			timer = new Timer(timeperiod, mlistener);
		}else{
			timer.addActionListener(mlistener);
		}
	}

	/**
	 * Stops and drops the whole Timer, so any other listener on it also stops getting ticks; the
	 * next add creates a fresh Timer.
	 */
	public void removeMonitorListener(ActionListener mlistener){
		if (timer != null){
			timer.removeActionListener(mlistener);
			timer.stop();
			timer = null;
		}
	}

	public void addDownloadListener(FcDownloadListener dlistener){
		this.dlistener = dlistener;
	}

	public void removeDownloadListener(){
		dlistener = null;
	}

	public void disconnect(){
		synchronized(Lock){
			if (in != null){
				try{ in.close(); }catch(IOException e){}
				in = null;
			}
			if (out != null){
				try{ out.close(); }catch(IOException e){}
				out = null;
			}
		}
		// The Timer is stopped but the reference is kept, so a subclass can still use it as an
		// event source after disconnecting.
		if (timer != null){
			timer.stop();
		}
	}

	public abstract void run();

}
