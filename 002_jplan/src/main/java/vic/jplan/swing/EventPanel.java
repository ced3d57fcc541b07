/*
 * A JPanel laid out by FreeLayout that lets callers place children at given coordinates, keeps a
 * list of EventPanelListener objects, and can switch the application-wide Swing look and feel by a
 * short name. Subclasses raise events through processEventPanelEvent, which passes each event to
 * every listener registered when the call starts.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import vic.jplan.swing.event.EventPanelEvent;
import vic.jplan.swing.event.EventPanelListener;

public class EventPanel extends JPanel {
	/**
	 * Raw Vector of EventPanelListener that keeps duplicates, so a listener added twice is called
	 * twice, and each removeEventPanelListener call drops only its first occurrence.
	 */
	protected Vector listeners = new Vector();

	private String crossplaf;
	private String systemplaf;
	private String plafpackage;

	public EventPanel() {
		setLayout(new FreeLayout());
		crossplaf = new String(UIManager.getCrossPlatformLookAndFeelClassName());
		systemplaf = new String(UIManager.getSystemLookAndFeelClassName());
	}

	public EventPanel(String plaf) {
		setLayout(new FreeLayout());
		crossplaf = new String(UIManager.getCrossPlatformLookAndFeelClassName());
		systemplaf = new String(UIManager.getSystemLookAndFeelClassName());
		setPlaf(plaf);
	}

	//  Component.setLocation()と区別
	public void add(Component comp, int x, int y) {
		comp.setLocation(x, y);
		add(comp);
	}

	//  Component.setBounds()と区別
	public void add(Component comp, int x, int y, int width, int height) {
		comp.setBounds(x, y, width, height);
		add(comp);
	}

	public void addEventPanelListener(EventPanelListener l) {
		listeners.addElement(l);
	}

	public void removeEventPanelListener(EventPanelListener l) {
		listeners.removeElement(l);
	}

	protected void processEventPanelEvent(EventPanelEvent e) {
		// Dispatch runs over a copy, so a listener that adds or removes listeners inside
		// panelEventOccurred affects the next dispatch and not this loop's size or indexes.
		Vector listeners = (Vector)this.listeners.clone();

		int len = listeners.size();
		for (int i = 0; i < len; i++ ) {
			((EventPanelListener)listeners.elementAt(i)).panelEventOccurred(e);
		}
	}

	/**
	 * Maps a case-insensitive short name to a look-and-feel class name, and null picks the system
	 * look and feel. Only UnsupportedLookAndFeelException falls back to the cross-platform look
	 * and feel; any other exception is swallowed and leaves the current look and feel in place.
	 */
	public void setPlaf(String plaf) {
		String plafname = null;

		if ("Basic".equalsIgnoreCase(plaf)) {
			plafname = "javax.swing.plaf.basic.BasicLookAndFeel";
		} else if ("Metal".equalsIgnoreCase(plaf)) {
			plafname = "javax.swing.plaf.metal.MetalLookAndFeel";
		} else if ("Multi".equalsIgnoreCase(plaf)) {
			plafname = "javax.swing.plaf.multi.MultiLookAndFeel";
		} else if ("Motif".equalsIgnoreCase(plaf)) {
			plafname = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
		} else if ("Windows".equalsIgnoreCase(plaf)) {
			plafname = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		} else if ("Mac".equalsIgnoreCase(plaf)) {
			plafname = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
		} else if (plaf == null) {
			plafname = systemplaf;
		}
		try {
			UIManager.setLookAndFeel(plafname);
		} catch (UnsupportedLookAndFeelException ex) {
			try {
				UIManager.setLookAndFeel(crossplaf);
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}
}
