/*
 * Frame that closes its child frames along with itself. A frame built with a parent registers as
 * that parent's dispose listener. Disposing any frame notifies its listeners, which dispose
 * themselves and pass the event on down the chain. Closing the window follows the same path.
 */
package vic.jplan.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

import vic.jplan.swing.event.ChainFrameDisposeEvent;
import vic.jplan.swing.event.ChainFrameDisposeListener;

public class ChainFrame extends JFrame implements ChainFrameDisposeListener{
	
	protected EventListenerList listenerList;
	protected ChainFrame parent;
	
	public ChainFrame(){
		this(null,null);
	}
	
	public ChainFrame(String title){
		this(title,null);
	}
	
	public ChainFrame(String title,ChainFrame parent){
		super(title);
		listenerList = new EventListenerList();
		this.parent = parent;
		if(parent!=null) parent.addChainFrameDisposeListener(this);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				dispose();	
			}	
		});
	}
	
	
	public synchronized void addChainFrameDisposeListener(ChainFrameDisposeListener l){
		listenerList.add(ChainFrameDisposeListener.class, l);
	}
	
	public synchronized void removeChainFrameDisposeListener(ChainFrameDisposeListener l){
		listenerList.remove(ChainFrameDisposeListener.class, l);
	}
	
	protected void fireFrameDisposed(ChainFrameDisposeEvent e){
		Object[] listeners = listenerList.getListenerList();
		// The listener array holds pairs of class then listener, hence the step of two. Add and
		// remove replace the array rather than change it, so children removing themselves during
		// the loop do not disturb it.
		for(int i=listeners.length-2;i>=0;i-=2){
			if(listeners[i]==ChainFrameDisposeListener.class){
				((ChainFrameDisposeListener)listeners[i+1]).frameDisposed(e);	
			}	
		}
	}
	
	
	/**
	 * close, empty here, runs first; then the child frames are disposed, and this frame leaves its
	 * parent's listener list before its window is released.
	 */
	public void dispose(){
		close();
		fireFrameDisposed(new ChainFrameDisposeEvent(this,this));
		if(parent!=null){
			parent.removeChainFrameDisposeListener(this);	
		}
		super.dispose();
		System.gc();
	}
	
	public void frameDisposed(ChainFrameDisposeEvent e){
		dispose();
	}
	
	public void close(){}
	
}
