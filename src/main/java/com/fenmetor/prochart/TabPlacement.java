package com.fenmetor.prochart;

/**
 * This enum encapsulates placement layout style for the tabs
 */
public enum TabPlacement {
	
	/**
	 * Top puts the tab bar in BorderLayout.NORTH; Bottom puts it in SOUTH and draws the tab images
	 * flipped vertically.
	 */
	Top,Bottom
}
