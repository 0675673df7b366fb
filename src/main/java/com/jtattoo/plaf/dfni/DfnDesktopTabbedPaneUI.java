/*
 * Widens the selected tab of a top or bottom tab pane to fit its bold title, icon, insets and
 * padding, and shifts later tabs to make room. The layout manager created here extends the
 * inherited tab layout: it lets the base class compute tab rectangles, then edits the UI's rects
 * array in place and adds a gap that grows with each tab index. When the pane is the custom tabbed
 * pane subclass and the selected page is a saved SavableView, the tab component is resized to the
 * new width as well. Exceptions raised during the adjustment are logged, not thrown.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.hifi.HiFiTabPainter;

import java.awt.LayoutManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.SavableView;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jtattoo.plaf.BaseTabbedPaneUI;
import java.awt.Dimension;
import java.awt.Insets;
import javax.swing.SwingUtilities;

public class DfnDesktopTabbedPaneUI extends HiFiTabPainter {
    private TabbedLayOut layout;
    @Override
    public LayoutManager createLayoutManager() {
        layout = new TabbedLayOut(this);
        return layout;
    }

    static class TabbedLayOut extends BaseTabbedPaneUI.TabbedPaneLayout
    {
    	/**
    	 * Padding added to each side of the selected tab's computed width.
    	 */
    	final static private int Tab_Width_Adjustment = 15;

    	/**
    	 * Per-index gap in pixels: tab i moves by i times this value, so tab 3 moves 6 pixels.
    	 */
    	double spacer = 2;

    	final DfnDesktopTabbedPaneUI tabbedUi;

    	TabbedLayOut(DfnDesktopTabbedPaneUI tabbedUi)
    	{
    		// The qualified super call is needed because TabbedPaneLayout is an inner class of the
    		// base UI and requires an enclosing UI instance.
    		tabbedUi.super();
    		this.tabbedUi = tabbedUi;
    	}

    	@Override
    	public void calculateTabRects(int tabPlacement, int tabCount)
    	{
    		try
    		{
    			super.calculateTabRects(tabPlacement, tabCount);
    			// Growth of the selected tab; it is 0 for tabs before the selected one, and from
    			// the selected tab on it holds the shift applied to the tabs after it.
    			int widthSum = 0;
    			int shiftRight = 0;

    			boolean  isLeftToRight = this.tabbedUi.tabPane.getComponentOrientation().isLeftToRight();
    			boolean isVertical = tabPlacement == BaseTabbedPaneUI.LEFT || tabPlacement == BaseTabbedPaneUI.RIGHT;

    			// Left and right placements keep the base layout unchanged.
    			if (!isVertical)
    			{
    				for (int i = 0; i < this.tabbedUi.rects.length; i++)
    				{

    					int selected_index = this.tabbedUi.tabPane.getSelectedIndex();
    					if (i == selected_index  )
    					{
    						Insets insets = this.tabbedUi.getTabInsets(tabPlacement, selected_index);
    						int width = insets.left + insets.right;
    						width += Tab_Width_Adjustment * 2;
    						String title = this.tabbedUi.tabPane.getTitleAt(selected_index);
    						int iconwidth = 0;
    						// A tab without an icon makes getIconAt return null, so the call
    						// throws, the exception is swallowed and the icon width stays 0.
    						try{
    							iconwidth = this.tabbedUi.tabPane.getIconAt(selected_index).getIconWidth();
    						}catch(Exception e){}
    						// The title is measured with the UI's bold font metrics.
    						width += SwingUtilities.computeStringWidth(tabbedUi.boldMetrics, title) ;
    						width += iconwidth;

    						// Example: insets 4 and 4, padding 30, title 50 and no icon give 88;
    						// if the base layout made the tab 70 wide, widthSum is 18 and the tab
    						// grows to 88.
    						widthSum = width - this.tabbedUi.rects[i].width;
    						this.tabbedUi.rects[i].width += widthSum;
    						if (this.tabbedUi.tabPane instanceof DfnTabbedPane)
    						{
    							DfnTabbedPane dfnTabbedPane = (DfnTabbedPane)this.tabbedUi.tabPane;
    							DfnTabbedPane.TabComponent tabComponent = (DfnTabbedPane.TabComponent)dfnTabbedPane.getTabComponentAt(dfnTabbedPane.getSelectedIndex());
    							// Only a non-empty tab component whose page is a SavableView
    							// reporting isSaved is resized, to the new width and a fixed
    							// height of 20.
    							if(tabComponent != null && !tabComponent.getText().isEmpty() && dfnTabbedPane.getComponentAt(selected_index) instanceof SavableView && ((SavableView)dfnTabbedPane.getComponentAt(selected_index)).isSaved()){
    								tabComponent.setSize(new Dimension(width,20));
    							}
    						}
    					}
    					if (isLeftToRight)
    					{
    						if (i >= 0)
    						{
    							// Left to right, only tabs after the selected one move right by
    							// the growth.
    							if (i > this.tabbedUi.tabPane.getSelectedIndex())
    							{
    								this.tabbedUi.rects[i].x += widthSum;
    							}
    							this.tabbedUi.rects[i].x += i*spacer;
    						}
    					}
    					else
    					{
    						if (i >= 0)
    						{
    							// Right to left, the selected tab itself and those after it move
    							// left by the growth, so the selected tab keeps its right edge;
    							// the index gap is also applied leftward.
    							if (i >= this.tabbedUi.tabPane.getSelectedIndex())
    							{
    								this.tabbedUi.rects[i].x -= widthSum;
    							}
    							this.tabbedUi.rects[i].x -= i*spacer;
    						}
    					}
    				}
    			}
    		} catch(Exception e)
    		{
    			// After a failure the rectangles stay as far as they were adjusted, and the error
    			// is only logged.
    			DFNLogger.error(HiFiTabPainter.class, "", e);
    		}
    	}
    }
}
