/*
 * Declares five graph mouse callbacks for press, release, move, drag and exit; there are no click
 * or enter methods.
 */
package com.fenmetor.Chart;

import java.awt.event.MouseEvent;

/**
 * Custom mouse listener interface for graphs
 */
public interface GraphMouseListener {

	public void graphMousePressed(MouseEvent e);

	public void graphMouseReleased(MouseEvent e);

	public void graphMouseMoved(MouseEvent e);

	public void graphMouseDragged(MouseEvent e);

	public void graphMouseExited(MouseEvent e);
}
