/*
 * Panel that paints a vertical gradient from the light to the dark ticker title theme color,
 * spanning ticker.width and the panel's full height, beneath its children.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.shared.Theme;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class TickerClosure
       extends JPanel
{
	final Ticker ticker;
    protected void paintComponent(Graphics graphics)
    {
      Graphics2D graphics2D = (Graphics2D)graphics;
      graphics2D.setPaint(new GradientPaint(0.0F, 0.0F, Theme.getColor("TICKER_TITLE_COLOR_LIGHT"), 0.0F, getHeight(), Theme.getColor("TICKER_TITLE_COLOR_DARK")));
      graphics.fillRect(0, 0, ticker.width, getHeight());
      // Clearing opacity before super.paintComponent stops the default background fill from
      // covering the gradient just drawn.
      setOpaque(false);
      super.paintComponent(graphics);
    }
  
	TickerClosure(Ticker ticker, LayoutManager layoutManager)
	   {
	    super(layoutManager);
	    this.ticker = ticker;
	   }
}
