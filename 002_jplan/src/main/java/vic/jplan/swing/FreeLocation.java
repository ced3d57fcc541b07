/*
 * Computes a screen position for component c, relative to the on-screen component app or to the
 * screen itself, and moves c there. The constructor records c's size and the screen size once.
 * Each setLocation call then reads app's current screen bounds, adds the stored dx/dy offset,
 * picks a point by the location constant, and clamps it toward the screen before calling
 * c.setLocation.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 *  任意の部品(Component)に対して、指定した基準位置のx:y画素数に表示する
 */

public class FreeLocation {
	private Component app;
	private Component c;
	/**
	 * The offsets persist in these fields, so setLocation(int) and setLocation() reuse whatever
	 * dx/dy the last two- or three-argument call stored.
	 */
	private int dx = 0;
	private int dy = 0;
	private int ax;
	private int ay;
	private int ah;
	private int aw;
	private int ch;
	private int cw;
	private int sh;
	private int sw;

	public static final int NORTH_WEST = 1;
	public static final int NORTH_EAST = 2;
	public static final int SOUTH_EAST = 3;
	public static final int SOUTH_WEST = 4;
	public static final int NORTH = 5;
	public static final int EAST = 6;
	public static final int SOUTH = 7;
	public static final int WEST = 8;

	/**
	 * The _OUT values put c fully outside app, touching the named edge or corner.
	 */
	public static final int NORTH_WEST_OUT = 11;
	public static final int NORTH_EAST_OUT = 12;
	public static final int SOUTH_EAST_OUT = 13;
	public static final int SOUTH_WEST_OUT = 14;
	public static final int NORTH_OUT = 15;
	public static final int EAST_OUT = 16;
	public static final int SOUTH_OUT = 17;
	public static final int WEST_OUT = 18;

	/**
	 * These put c beside app, flush with one edge and aligned to a corner; for example,
	 * NORTH_NORTH_WEST sits above app with the left edges aligned.
	 */
	public static final int NORTH_NORTH_WEST = 21;
	public static final int NORTH_NORTH_EAST = 22;
	public static final int EAST_NORTH_EAST = 23;
	public static final int EAST_SOUTH_EAST = 24;
	public static final int SOUTH_SOUTH_EAST = 25;
	public static final int SOUTH_SOUTH_WEST = 26;
	public static final int WEST_SOUTH_WEST = 27;
	public static final int WEST_NORTH_WEST = 28;

	public static final int CENTER = 100;
	public static final int SCREEN_CENTER = 200;
	/**
	 * Reachable only through setLocation(dx, dy), this places c at app's top-left plus the offset,
	 * the same as NORTH_WEST.
	 */
	private final int FREE = 300;
	private int x = 0;
	private int y = 0;

	public FreeLocation(Component app, Component c) {
		this.app = app;
		this.c = c;
		Dimension screenSize = c.getToolkit().getScreenSize();
		Dimension d1 = c.getSize();
		Dimension d2 = c.getPreferredSize();
		// Both branches store the current size, and it is read only here, so setLocation never
		// sees later resizing of c.
		if (d1.height == d2.height && d1.width == d2.width) {
			ch = d2.height;
			cw = d2.width;
		} else {
			ch = d1.height;
			cw = d1.width;
		}
		sh = screenSize.height;
		sw = screenSize.width;
	}

	public void setLocation(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
		setLocation(FREE);
	}

	public  void setLocation() {
		setLocation(CENTER);
	}

	public  void setLocation(int location, int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
		setLocation(location);
	}	

	public void setLocation(int location) {
		x = 0;
		y = 0;
		// getLocationOnScreen needs app to be showing, otherwise AWT throws
		// IllegalComponentStateException.
		Point p = app.getLocationOnScreen();
		Dimension size = app.getSize();
		ax = p.x;
		ay = p.y;
		ah = size.height;
		aw = size.width;

		ax += dx;
		ay += dy;

		switch (location) {
			case NORTH_WEST :
				x = ax;
				y = ay;
				break;
			case NORTH_EAST :
				x = ax + aw - cw;
				y = ay;
				break;
			case SOUTH_EAST :
				x = ax + aw - cw;
				y = ay + ah - ch;
				break;
			case SOUTH_WEST :
				x = ax;
				y = ay + ah - ch;
				break;
			case NORTH :
				x = ax +(aw -cw) / 2;
				y = ay;
				break;
			case EAST :
				x = ax + aw - cw;
				y = ay +(ah -ch) / 2;
				break;
			case SOUTH :
				x = ax +(aw -cw) / 2;
				y = ay + ah - ch;
				break;
			case WEST :
				x = ax;
				y = ay +(ah -ch) / 2;
				break;

			case NORTH_WEST_OUT :
				x = ax - cw;
				y = ay - ch;
				break;
			case NORTH_EAST_OUT :
				x = ax + aw;
				y = ay - ch;
				break;
			case SOUTH_EAST_OUT :
				x = ax + aw;
				y = ay + ah;
				break;
			case SOUTH_WEST_OUT :
				x = ax - cw;
				y = ay + ah;
				break;
			case NORTH_OUT :
				x = ax +(aw -cw) / 2;
				y = ay - ch;
				break;
			case EAST_OUT :
				x = ax + aw;
				y = ay +(ah -ch) / 2;
				break;
			case SOUTH_OUT :
				x = ax +(aw -cw) / 2;
				y = ay + ah;
				break;
			case WEST_OUT :
				x = ax - cw;
				y = ay +(ah -ch) / 2;
				break;

			case NORTH_NORTH_WEST :
				x = ax;
				y = ay - ch;
				break;
			case NORTH_NORTH_EAST :
				x = ax + aw -cw;
				y = ay - ch;
				break;
			case EAST_NORTH_EAST :
				x = ax + aw;
				y = ay;
				break;
			case EAST_SOUTH_EAST :
				x = ax + aw;
				y = ay + ah - ch;
				break;
			case SOUTH_SOUTH_EAST :
				x = ax + aw - cw;
				y = ay + ah;
				break;
			case SOUTH_SOUTH_WEST :
				x = ax;
				y = ay + ah;
				break;
			case WEST_SOUTH_WEST :
				x = ax - cw;
				y = ay + ah - ch;
				break;
			case WEST_NORTH_WEST :
				x = ax - cw;
				y = ay;
				break;

			// Example: app at (100, 50) sized 400x300 and c sized 200x100 give x = 100 + (400 -
			// 200) / 2 = 200 and y = 50 + (300 - 100) / 2 = 150.
			case CENTER :
				x = ax +(aw -cw) / 2;
				y = ay +(ah -ch) / 2;
				break;
			case SCREEN_CENTER :
				x =(sw -cw) / 2;
				y =(sh -ch) / 2;
				break;
			case FREE :
				x = ax;
				y = ay;
				break;
			// Unknown constants fall back to centring c on the screen, like SCREEN_CENTER.
			default :
				x =(sw -cw) / 2;
				y =(sh -ch) / 2;
				break;
		}

		// Clamps against the screen edges case by case. For example, on a 1920x1080 screen with c
		// 200x100 at x = 1800 and y = 100, x + cw = 2000 exceeds sw, so c goes to (1720, 100). The
		// stored x and y keep their unclamped values.
		if ((x < 0) &&(y < 0)) {
			c.setLocation(0, 0);
		} else if ((x + cw > sw) &&(y < 0)) {
			c.setLocation(sw - cw, 0);
		} else if ((x + cw < sw) &&(y < 0)) {
			c.setLocation(x, 0);
		} else if ((x + cw > sw) &&(y + ch < sh)) {
			c.setLocation(sw - cw, y);
		} else if ((x + cw > sw) &&(y + ch > sh)) {
			c.setLocation(sw - cw, sh - ch);
		} else if ((x >= 0) &&(y + ch > sh)) {
			c.setLocation(x, sh - ch);
		} else if ((x < 0) &&(y + ch > sh)) {
			c.setLocation(0, sh - ch);
		} else if ((x < 0) &&(y + ch < sh)) {
			c.setLocation(0, y);
		} else {
			c.setLocation(x, y);
		}
	}

	/**
	 * Returns the unclamped point as a Dimension, with x in width and y in height.
	 */
	public Dimension getLocation() {
		return new Dimension(x, y);
	}

}
