/*
 * Never moves children: layoutContainer only sets sizes, and the container's preferred and minimum
 * size is the lower-right extent of its children plus its insets.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 部品をsetBounds/setLocationで指定した位置に置くレイアウトです。
 * 大きさのない部品(setLocationだけのもの)は推奨サイズにします。
 */
public class FreeLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * 全部品を囲む大きさです。
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int width = 0;
		int height = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			Dimension size = sizeOf(comps[i]);
			// Extent is position plus size; for example, a child at (10,20) sized 30×40 reaches
			// (40,60).
			width = Math.max(width, comps[i].getX() + size.width);
			height = Math.max(height, comps[i].getY() + size.height);
		}
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++)
			comps[i].setSize(sizeOf(comps[i]));
	}

	private Dimension sizeOf(Component comp) {
		Dimension size = comp.getSize();
		// A child counts as unsized only when both width and height are 0; a 0×20 child keeps its
		// size.
		return (size.width == 0 && size.height == 0) ? comp.getPreferredSize() : size;
	}
}
