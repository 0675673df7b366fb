package com.fenmetor.pro.ui.menubar;

import java.awt.MouseInfo;
import java.awt.Point;

class StickyWatchlistPopupMenu extends WatchlistPopupMenu{

	final TopMenuBar menuBar;

	StickyWatchlistPopupMenu(TopMenuBar menuBar) {
		super(menuBar);
		this.menuBar = menuBar;
	}

	/**
	 * Keeps the popup open while the mouse pointer is inside its on-screen bounds, even when
	 * hiding is requested.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		// when hiding while the popup listener is shown, close the watchlist menu popup as well
		if(!isVisible && menuBar.watchlistPopupMenu.isVisible()){
			menuBar.watchlistMenu.getPopupMenu().setVisible(false);
			// In this case super.setVisible may run twice, here and again below.
			super.setVisible(isVisible);
		}

		Point mouse_p = MouseInfo.getPointerInfo().getLocation();

		// When the menu is not shown the bounds stay at zero, so only a pointer at 0,0 counts as
		// inside.
		double minX = 0, maxX = 0, minY = 0, maxY = 0;

		if(this.isVisible()) {
			// getLocationOnScreen throws unless the component is showing, hence the visibility
			// check.
			minX = this.getLocationOnScreen().getX();
			maxX = this.getLocationOnScreen().getX()+this.getBounds().getWidth();
			minY = this.getLocationOnScreen().getY();
			maxY = this.getLocationOnScreen().getY()+this.getBounds().getHeight();
		}

		// stay open while the mouse is over this menu
		if(!(mouse_p.getX()>=minX && mouse_p.getX()<=maxX && mouse_p.getY()>=minY && mouse_p.getY()<=maxY)) {
			// Edges count as inside, so a pointer exactly on the border keeps the menu open.
			super.setVisible(isVisible);
		}else {
			super.setVisible(true);
		}
	}

}
