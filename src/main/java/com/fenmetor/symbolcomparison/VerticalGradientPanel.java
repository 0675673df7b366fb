/*
 * Panel subclass whose four constructors mirror the JPanel constructors.
 */
package com.fenmetor.symbolcomparison;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class VerticalGradientPanel extends JPanel {

	/**
	 * Each constructor hands its arguments to the matching JPanel constructor and then calls
	 * initialize, so initialize runs once for every panel built.
	 */
	public VerticalGradientPanel(LayoutManager layout,
			boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
		
	}

	public VerticalGradientPanel(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public VerticalGradientPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public VerticalGradientPanel() {
		initialize();
	}

	public void setUpDownColors(Color up, Color down) {
	}
	
	public void initialize(){
	}

}
