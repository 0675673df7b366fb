/*
 * Internal frame that places itself centred on a parent component, or centred on the desktop pane
 * when the parent is null.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class CenteredInternalFrame extends JInternalFrame implements ManagedWindow {


	private static final long serialVersionUID = 1L;

	@Override
	public void setLocationRelativeTo(Component parent, PortfolioSimulatorPanel desktopPane, Rectangle bounds) {
		int thisWidth = getWidth();
	    int thisHeight = getHeight();
	    if (parent == null) {
	        Dimension dim = desktopPane.getSize();
	        // A 1000x800 desktop and a 400x200 frame give location (500 - 200, 400 - 100) = (300,
	        // 300).
	        setLocation(dim.width / 2 - thisWidth / 2, dim.height
	                / 2 - thisHeight / 2);
	    } else {
	        Point parentCenter = new Point(parent.getWidth() / 2, parent
	                .getHeight() / 2);
	        // convertPoint rewrites parentCenter in place, turning the parent's centre into this
	        // frame's coordinate space before half the frame's size is subtracted.
	        SwingUtilities.convertPoint(parent, parentCenter, this);
	        setLocation(parentCenter.x - thisWidth / 2, parentCenter.y
	                - thisHeight / 2);
	    }
	
	}
}
