/*
 * Reports a preferred size for its children packed into rows no wider than its parent when the
 * owning pane is in wrap mode, and the usual panel size in scroll mode.
 */
package com.fenmetor.prochart;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

class WrappingPanel extends JPanel {

	final TabPane pane;
	final TabScrollPanel tabBar;

	WrappingPanel(TabScrollPanel tabBar, TabPane pane) {
		super();
		this.tabBar = tabBar;
		this.pane = pane;
	}

	/**
	 * In wrap mode, computes the size needed to lay the components out in rows
	 * no wider than the parent.
	 */
	public Dimension getPreferredSize() {
		if (tabBar.owner.layoutPolicy == TabOverflowMode.ScrollTabLayout) {
			return super.getPreferredSize();
		} else {
			int width = 0;
			int height = 0;
			int rWidth = 0;
			// Wrap mode reads the parent's width, so the panel must already have a parent.
			// Example: a parent 200 wide with three children 80 by 24 gives rows of 160 and 80, so
			// the result is 165 by 53 with the 5-pixel margin.
			int containerWidth = getParent().getWidth();
			for (Component cmp : getComponents()) {
				if (rWidth + cmp.getPreferredSize().getWidth() <= containerWidth) {
					rWidth += cmp.getPreferredSize().getWidth();
					width = Math.max(width, rWidth);
					height = Math.max(height, (int) cmp.getPreferredSize().getHeight());
				} else {
					rWidth = (int) cmp.getPreferredSize().getWidth();
					width = Math.max(width, rWidth);
					height += cmp.getPreferredSize().getHeight();
				}
			}
			return new Dimension(width + 5, height + 5);
		}

	}
}
