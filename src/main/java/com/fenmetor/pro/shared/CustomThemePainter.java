/*
 * Overrides the JIDE BasicPainter so that all six collapsible pane title background variants here
 * (plain, emphasized, separator and their combinations) look the same. Each one draws one
 * left/fill/right image strip through SharedMethods.paintGradient. The title text colour comes
 * from the Theme key COLLAPSIBLE_TITLE_FOREGROUND for both normal and emphasized titles.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.plaf.basic.BasicPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class CustomThemePainter extends BasicPainter {

	public CustomThemePainter() {

	}

	/**
	 * The rect, state and part arguments are ignored. The strip is sized to the whole component,
	 * so neither the state nor the part value changes what is painted.
	 */
	public void paintCollapsiblePaneTitlePaneBackground(JComponent c, Graphics g, Rectangle rect, int state, int part) {
		SharedMethods.paintGradient(g, c.getWidth(), c.getHeight(), "collapsiblepane/collapsibleTitleBarLeft.png", "collapsiblepane/collapsibleTitleBarFill.png", "collapsiblepane/collapsibleTitleBarRight.png");
	}

	/**
	 * Uses the same images as the plain background, so an emphasized pane is drawn no differently.
	 */
	public void paintCollapsiblePaneTitlePaneBackgroundEmphasized(JComponent c, Graphics g, Rectangle rect, int state, int part) {
		SharedMethods.paintGradient(g, c.getWidth(), c.getHeight(), "collapsiblepane/collapsibleTitleBarLeft.png", "collapsiblepane/collapsibleTitleBarFill.png", "collapsiblepane/collapsibleTitleBarRight.png");
	}

	public void paintCollapsiblePaneTitlePaneBackgroundPlainEmphasized(JComponent c, Graphics g, Rectangle rect, int state, int part) {
		SharedMethods.paintGradient(g, c.getWidth(), c.getHeight(), "collapsiblepane/collapsibleTitleBarLeft.png", "collapsiblepane/collapsibleTitleBarFill.png", "collapsiblepane/collapsibleTitleBarRight.png");
	}

	public void paintCollapsiblePaneTitlePaneBackgroundPlain(JComponent c, Graphics g, Rectangle rect, int state, int part) {
		SharedMethods.paintGradient(g, c.getWidth(), c.getHeight(), "collapsiblepane/collapsibleTitleBarLeft.png", "collapsiblepane/collapsibleTitleBarFill.png", "collapsiblepane/collapsibleTitleBarRight.png");
	}

	/**
	 * Separator variants also reuse the same strip, so no separate separator line is drawn here.
	 */
	public void paintCollapsiblePaneTitlePaneBackgroundSeparatorEmphasized(JComponent c, Graphics g, Rectangle rect, int state, int part) {
		SharedMethods.paintGradient(g, c.getWidth(), c.getHeight(), "collapsiblepane/collapsibleTitleBarLeft.png", "collapsiblepane/collapsibleTitleBarFill.png", "collapsiblepane/collapsibleTitleBarRight.png");
	}

	public void paintCollapsiblePaneTitlePaneBackgroundSeparator(JComponent c, Graphics g, Rectangle rect, int state, int part) {
		SharedMethods.paintGradient(g, c.getWidth(), c.getHeight(), "collapsiblepane/collapsibleTitleBarLeft.png", "collapsiblepane/collapsibleTitleBarFill.png", "collapsiblepane/collapsibleTitleBarRight.png");
	}

	/**
	 * Theme is queried on each call rather than cached, so the colour follows whatever Theme
	 * returns at paint time.
	 */
	public Color getCollapsiblePaneTitleForeground() {
		return Theme.getColor("COLLAPSIBLE_TITLE_FOREGROUND");
	}

	/**
	 * Uses the same key as the normal title, so emphasized titles keep the same text colour.
	 */
	public Color getCollapsiblePaneTitleForegroundEmphasized() {
		return Theme.getColor("COLLAPSIBLE_TITLE_FOREGROUND");
	}
}
