/*
 * Swing tabbed-pane delegate that paints flat theme-coloured tabs with a three-sided border and a
 * two-pass title, and widens the selected tab to fit its bold title. createUI makes one instance
 * per pane, and createLayoutManager installs TabRectLayout, whose calculateTabRects adjusts the
 * base tab rectangles before painting. paintTab fills and borders each rectangle, then runs
 * layoutLabel, paintText, paintIcon and paintFocusIndicator in that order; iconRect and textRect
 * are filled in place by layoutLabel and read by the later steps. boldMetrics is used both by
 * layoutLabel and by the layout's width calculation, so the selected tab's text rectangle and its
 * widened rectangle agree.
 */
package com.jtattoo.hifi;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.BaseTabbedPaneUI;
import com.jtattoo.plaf.JTattooUtilities;
import com.jtattoo.plaf.dfni.DfniDefaultTheme;
import com.jtattoo.plaf.hifi.HiFiTabbedPaneUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

import sun.font.FontDesignMetrics;
import sun.swing.SwingUtilities2;

public class HiFiTabPainter extends HiFiTabbedPaneUI {
	private  TabRectLayout layout;
	/**
	 * Used by paintTabBorder to shift TOP borders left and by paintTopTabBorder for the inner line
	 * and the 5-row corner fill.
	 */
	protected static final int tabIndent = 4;
	protected Font plainFont = new DFNFont("Dialog", Font.PLAIN, 14);
	protected Font boldFont = new DFNFont("Dialog", Font.BOLD, 14);
	public FontDesignMetrics boldMetrics = FontDesignMetrics.getMetrics(boldFont);
	/**
	 * Rebuilding from getRGB gives an opaque colour, since Color(int) ignores the alpha bits; the
	 * value is read once, at construction.
	 */
	protected Color selectedForeground = new Color(Theme.getColor("TAB_SELECTED_FOREGROUND").getRGB());
	protected Color normalForeground = new Color(Theme.getColor("TAB_NORMAL_FORGROUND").getRGB());
	public static ComponentUI createUI(JComponent c) {
		return new HiFiTabPainter();
	}
	protected void paintTab(
			Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect) {
		try {
			// Reset on every paint; paintContentBorder passes maxTabHeight to
			// calculateTabAreaHeight.
			this.maxTabHeight = 50;
			Color oldColor = g.getColor();
			boolean isSelected = tabPane.getSelectedIndex() == tabIndex;
			int tab_top_x = rects[tabIndex].x;
			int tab_top_y = rects[tabIndex].y;
			// The right border is drawn at x + width, the column just past the tab rectangle.
			int tab_bottom_x = rects[tabIndex].x + rects[tabIndex].width;
			int tab_bottom_y = rects[tabIndex].y + rects[tabIndex].height;

			if (isSelected) {
				fillTabColor(
						g,
						DfniDefaultTheme.getTabSelectedBackgroundColor(),
						rects[tabIndex].x, rects[tabIndex].y,
						rects[tabIndex].width, rects[tabIndex].height);
			} else {
				fillTabColor(g, DfniDefaultTheme.getTabBackgroundColor(),
						rects[tabIndex].x, rects[tabIndex].y,
						rects[tabIndex].width, rects[tabIndex].height);
			}
			getLoBorderColor(tabIndex);
			g.setColor(DfniDefaultTheme.getTabBoarderColor());
			// Top border
			g.drawLine(tab_top_x, tab_top_y, tab_bottom_x, tab_top_y);
			// Left border
			g.drawLine(tab_top_x, tab_top_y, tab_top_x, tab_bottom_y);
			// Right border
			g.drawLine(tab_bottom_x, tab_top_y, tab_bottom_x, tab_bottom_y);
			// Restores the caller's colour; paintText's first, translucent pass draws in whatever
			// colour g holds here.
			g.setColor(oldColor);
			// A custom tab component paints its own label, so title, icon and text layout are
			// skipped for it.
			if (getTabComponent(tabIndex) == null) {
				String title = tabPane.getTitleAt(tabIndex);
				Font font = getTabFont(false);
	
				FontMetrics metrics = getFontMetrics(tabPane, g, font);
				Icon icon = getIconForTab(tabIndex);
				layoutLabel(
						tabPlacement, metrics, tabIndex, title, icon,
						rects[tabIndex], iconRect, textRect, isSelected);
				paintText(
						g, tabPlacement, font,metrics, tabIndex, title,
						textRect, isSelected);
				paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
			}
			paintFocusIndicator(
					g, tabPlacement, rects, tabIndex, iconRect, textRect,
					isSelected);
		} catch (Exception e) {
		}
	}
	/**
	 * getTabComponentAt exists only from Java 6, so older runtimes always get the title-drawing
	 * path.
	 */
	private Component getTabComponent(int tabIndex) {
		if (JTattooUtilities.getJavaVersion() >= 1.6) {
			return tabPane.getTabComponentAt(tabIndex);
		} else {
			return null;
		}
	}
	protected void paintFocusIndicator(
			Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// The dashed focus box needs a focusable, focused pane, the selected tab, and text wider
		// than 8 pixels.
		if (tabPane.isRequestFocusEnabled()) {
			if (tabPane.hasFocus() && isSelected && tabIndex >= 0) {
				if (textRect.width > 8) {
					g.setColor(
							AbstractLookAndFeel.getTheme().getFocusColor());
					BasicGraphicsUtils.drawDashedRect(
							g, textRect.x, textRect.y, textRect.width,
							textRect.height);
				}
			}
		}
	}
	/**
	 * For TOP, x is passed reduced by tabIndent so the inner line at x + tabIndent in
	 * paintTopTabBorder lands on the original x; for example, x = 100 is passed as 96 and the line
	 * is drawn at 100.
	 */
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        int x2 = x + w;
        int y2 = y + h;
        switch (tabPlacement) {
        case LEFT:
        	paintLeftTabBorder(tabIndex, g, x, y, x2, y2, isSelected);
        	break;
        case BOTTOM:
            paintBottomTabBorder(tabIndex, g, x, y, x2, y2, isSelected);
            break;
        case RIGHT:
            paintRightTabBorder(tabIndex, g, x, y, x2, y2, isSelected);
            break;
        case TOP:
        default:
        	paintTopTabBorder(tabIndex, g, x - tabIndent, y, x2, y2, isSelected);
        }
    }
	protected void paintTopTabBorder(int tabIndex, Graphics g,
			int x, int y, int x2, int y2, boolean isSelected) {
		int tabCount = tabPane.getTabCount();
		// The run index selects this tab's run, and tabRuns gives that run's first tab index.
		int runIndex = getRunForTab(tabCount, tabIndex);
		lastTabInRun(tabCount, runIndex);
		int firstIndex = tabRuns[runIndex];
		boolean leftToRight = JTattooUtilities.isLeftToRight(tabPane);
		Color loColor = getLoBorderColor(tabIndex);
		Color hiColor = getHiBorderColor(tabIndex);
		g.setColor(loColor);
		g.drawLine(x, y, x2 - 1, y);
		g.drawLine(x + tabIndent, y, x + tabIndent, y2);
		g.drawLine(x2 - 1, y, x2 - 1, y2);
		// The colour comes from the tab found just above-left of the corner; rows 0 to 4 are
		// filled from x to x + 4 - i, a triangle 5 pixels wide at the top narrowing to 1.
		g.setColor(getGapColor(getTabAtLocation(x + 2, y - 2)));
		for (int i = 0; i < tabIndent + 1; i++) {
			g.drawLine(x, y + i, x + (tabIndent + 1) - i - 1, y + i);
		}
		// The highlight line is drawn only left-to-right, for an unselected tab that opens a run
		// other than the last.
		if (leftToRight) {
			if (!isSelected) {
				if (tabIndex == firstIndex) {
					if (runIndex != runCount - 1) {
						g.setColor(hiColor);
						g.drawLine(x + 1, y, x + 1, y + tabIndent + 1 - 2);
					}
				}
			}
		}
       
    }
	/**
	 * The font argument is not used for drawing: plainFont is set, and boldFont replaces it for
	 * the selected tab.
	 */
	protected void paintText(
			Graphics g, int tabPlacement, Font font, FontMetrics metrics,
			int tabIndex, String title, Rectangle textRect,
			boolean isSelected) {
		g.setFont(plainFont);
		View v = getTextViewForTab(tabIndex);
		// HTML titles are painted by their View, with the anti-aliasing hint saved, set from the
		// theme and restored afterwards.
		if (v != null) {
			Graphics2D g2d = (Graphics2D) g;
			Object savedRenderingHint = null;
			if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
				savedRenderingHint = g2d.getRenderingHint(
						RenderingHints.KEY_TEXT_ANTIALIASING);
				g2d.setRenderingHint(
						RenderingHints.KEY_TEXT_ANTIALIASING,
						AbstractLookAndFeel.getTheme().
								getTextAntiAliasingHint());
			}
			v.paint(g, textRect);
			if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
				g2d.setRenderingHint(
						RenderingHints.KEY_TEXT_ANTIALIASING,
						savedRenderingHint);
			}
		} else {
			// -1 means no mnemonic underline; the index is only queried on Java 1.4 and later.
			int mnemIndex = -1;
			if (JTattooUtilities.getJavaVersion() >= 1.4) {
				mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
			}
			Graphics2D g2d = (Graphics2D) g;
	        Composite cps = g2d.getComposite();
	        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
			
			Color fillColor = normalForeground;
			if (isSelected) {
				g.setFont(boldFont);
				fillColor = selectedForeground;
			}
			// A disabled pane or tab forces the normal colour even when selected, though the bold
			// font set above stays.
			if (!tabPane.isEnabled() || !tabPane.isEnabledAt(tabIndex)) {
				fillColor = normalForeground;
			}
			// First pass is translucent in the current color, second pass opaque in the tab color
			JTattooUtilities.drawStringUnderlineCharAt(
					tabPane, g, title, mnemIndex, textRect.x,
					textRect.y + metrics.getAscent());
	       
	        g2d.setComposite(cps);
	        g2d.setColor(fillColor);
	    	JTattooUtilities.drawStringUnderlineCharAt(
					tabPane, g, title, mnemIndex, textRect.x,
					textRect.y + metrics.getAscent());
		}
	}
	public LayoutManager createLayoutManager() {
			layout = new TabRectLayout(this);
			return layout;
	}
	public void layoutLabel(
			int tabPlacement, FontMetrics metrics, int tabIndex, String title,
			Icon icon, Rectangle tabRect, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {
		iconRect.y = 0;
		iconRect.x = 0;
		textRect.y = 0;
		textRect.x = 0;
		View v = getTextViewForTab(tabIndex);
		// Swing's layoutCompoundLabel reads the "html" client property to measure HTML text, so
		// the view is set only for this call and cleared afterwards.
		if (v != null) {
			tabPane.putClientProperty("html", v);
		}
		// Selected tabs are measured with boldMetrics to match the bold font that paintText uses
		// for them.
		if (isSelected) {
			SwingUtilities.layoutCompoundLabel(
					tabPane, boldMetrics, title, icon, SwingUtilities.CENTER,
					SwingUtilities.CENTER, SwingUtilities.CENTER,
					SwingUtilities.TRAILING, tabRect, iconRect, textRect,
					textIconGap);
		} else {
			SwingUtilities.layoutCompoundLabel(
					tabPane, metrics, title, icon, SwingUtilities.CENTER,
					SwingUtilities.CENTER, SwingUtilities.CENTER,
					SwingUtilities.TRAILING, tabRect, iconRect, textRect,
					textIconGap);
		}
		tabPane.putClientProperty("html", null);
		int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
		int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
		// The selected tab's label moves right by 5% of its text width, for example 4 pixels for
		// an 80-pixel title.
		if (tabIndex == tabPane.getSelectedIndex())
			xNudge += (int) (textRect.width * 0.05);
		iconRect.x += xNudge;
		iconRect.y += yNudge;
		textRect.x += xNudge;
		textRect.y += yNudge;
	}
	/**
	 * Unselected tabs drop 1 pixel when placed on top and rise 1 when placed at the bottom;
	 * selected and side tabs stay put.
	 */
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex,
			boolean isSelected) {
		if (isSelected) {
			return 0;
		} 
		if (tabPlacement == TOP) {
            return 1;
        }
        if (tabPlacement == BOTTOM) {
        	return -1;
        }
		return 0;
	}
	/**
	 * Fills the tab-strip area if the pane is opaque, then the content area if content is opaque,
	 * then for TOP draws the separator line. With TOP, w = 500 and a tab area 30 high, the strip
	 * is (0, 0, 500, 30) and the content (0, 30, 500, h - 30).
	 */
	protected void paintContentBorder(
			Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h) {
		int tabAreaHeight = calculateTabAreaHeight(
				tabPlacement, runCount, maxTabHeight);
		int tabAreaWidth = calculateTabAreaWidth(
				tabPlacement, runCount, maxTabWidth);
		if (tabPane.isOpaque()) {
			int x2 = 0;
			int y2 = 0;
			int w2 = 0;
			int h2 = 0;
			if (tabPlacement == RIGHT) {
				x2 = w - tabAreaWidth;
			}
			if (tabPlacement == BOTTOM) {
				y2 = h - tabAreaHeight;
			}
			if ((tabPlacement == TOP) || (tabPlacement == BOTTOM)) {
				w2 = w;
			} else {
				w2 = tabAreaWidth;
			}
			if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
				h2 = h;
			} else {
				h2 = tabAreaHeight;
			}
			g.setColor(tabAreaBackground);
			g.fillRect(x2, y2, w2, h2);
		}
		if (isContentOpaque()) {
			int x2 = 0;
			int y2 = 0;
			int w2 = 0;
			int h2 = 0;
			if (tabPlacement == LEFT) {
				x2 = tabAreaWidth;
			}
			if (tabPlacement == TOP) {
				y2 = tabAreaHeight;
			}
			if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
				w2 = w - tabAreaWidth;
			} else {
				w2 = w;
			}
			if ((tabPlacement == TOP) || (tabPlacement == BOTTOM)) {
				h2 = h - tabAreaHeight;
			} else {
				h2 = h;
			}
			g.setColor(tabPane.getBackground());
			g.fillRect(x2, y2, w2, h2);
		}
		Insets borderInsets = new Insets(0, 0, 0, 0);
		if (tabPane.getBorder() != null) {
			borderInsets = tabPane.getBorder().getBorderInsets(tabPane);
		}
		try {
			// With no selection, index -1, tab 0 positions the gap.
			int index = (tabIndex >= 0) ? tabIndex : 0;
			Point loc = rects[index].getLocation();
			int width = rects[index].width;
			int topHeight = tabAreaInsets.bottom;
			ColorUIResource lightHighlight = AbstractLookAndFeel.getControlDarkShadow();
			switch (tabPlacement) {
			case TOP: {
				getContentBorderColors(tabPlacement);
				// The separator sits tabAreaInsets.bottom above the bottom of the tab area, pushed
				// down by the border's top inset.
				int startY = y + tabAreaHeight - topHeight + borderInsets.top;
				for (int j = 0; j < 1; j++) {
					// The line is split around the selected tab, leaving a gap from loc.x to loc.x
					// + width + 1.
					g.setColor(lightHighlight);
					// Line left of the selected tab
					g.drawLine(x, startY + j, loc.x - 1, startY + j);
					// Line right of the selected tab
					g.drawLine(loc.x + width + 1, startY + j, x + w, startY + j);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			DFNLogger.log(HiFiTabPainter.class, e.getMessage());
		}
	}
	/**
	 * The UIManager key is consulted only when the pane itself is not opaque and the key is
	 * defined.
	 */
	protected boolean isContentOpaque() {
		if (!tabPane.isOpaque() &&
				UIManager.get("TabbedPane.contentOpaque") != null) {
			return UIManager.getBoolean("TabbedPane.contentOpaque");
		}
		return true;
	}
	/**
	 * A tab component's preferred height wins; otherwise the larger of text and icon height is
	 * used, plus insets and 7. For example, font height 17, icon 16 and insets 2 + 2 give 17 + 4 +
	 * 7 = 28.
	 */
	protected int calculateTabHeight(
			int tabPlacement, int tabIndex, int fontHeight) {
		int height = 0;
		Component c = getTabComponent(tabIndex);
		if (c != null) {
			height = c.getPreferredSize().height;
		} else{
			View v = getTextViewForTab(tabIndex);
			if (v != null) {
				height += (int) v.getPreferredSpan(View.Y_AXIS);
			} else {
				height += fontHeight;
			}
			Icon icon = getIconForTab(tabIndex);
			if (icon != null) {
				height = Math.max(height, icon.getIconHeight());
			}
		}
		Insets tabInsets = getTabInsets(tabPlacement, tabIndex);
		height += tabInsets.top + tabInsets.bottom + 7;
		return height;
	}
	public static void fillTabColor(Graphics g, Color color, int x, int y, int w, int h) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}
	/**
	 * Tries SwingUtilities2 first, then the given or the component's Graphics, then the component
	 * itself, using the component's font when font is null.
	 */
	public static FontMetrics getFontMetrics(
			JComponent comp, Graphics g, Font font) {
		FontMetrics metrics = null;
		Object m = null;
		metrics = SwingUtilities2.getFontMetrics(comp, g, font);
		if (metrics == null) {
			if (g == null) {
				if (comp != null) {
					g = comp.getGraphics();
				}
			}
			if (g != null) {
				if (font != null) {
					metrics = g.getFontMetrics(font);
				} else {
					metrics = g.getFontMetrics();
				}
			} else if (comp != null) {
				if (font != null) {
					metrics = comp.getFontMetrics(font);
				} else {
					metrics = comp.getFontMetrics(comp.getFont());
				}
			}
		}
		return metrics;
	}

	/**
	 * Layout that widens the selected tab to fit its bold title and spaces the tabs apart.
	 */
	class TabRectLayout extends BaseTabbedPaneUI.TabbedPaneLayout {
		/**
		 * Each tab i is shifted by i * spacingStep pixels, so tab 3 moves 6 pixels.
		 */
		double spacingStep = 2.0;
		final HiFiTabPainter owner;
		TabRectLayout(HiFiTabPainter tabPainter) {
			// Qualified super call: the inner layout class is bound to this painter as its
			// enclosing instance.
			tabPainter.super();
	        owner = tabPainter;
		}

		@Override
		public void calculateTabRects(int tabPlacement, int tabCount) {
			try {
				// The base layout computes the rectangles first; the loop below only adjusts them.
				super.calculateTabRects(tabPlacement, tabCount);
		
				int span = 0;
				int spanBehindSelected = 0;
				
				boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
				boolean horizonalOrientation = (tabPlacement == LEFT || tabPlacement == RIGHT);
				// Widening and spacing apply only to TOP and BOTTOM placement; LEFT and RIGHT keep
				// the base rectangles.
				if (!horizonalOrientation) {
					for (int i = 0; i < rects.length; i++) { // Widening and shifting for the selected tab
						int selTabIndex = tabPane.getSelectedIndex();
						if (i == selTabIndex) { // Size correction for selected Tab
							Insets tabInsets = owner.getTabInsets(tabPlacement, selTabIndex);
							int tabLeftIndent = 2;
							// Width is 2 plus the left and right insets, the bold title width and
							// the icon width. For example, insets 4 + 4, title 60 and icon 16 give
							// 86; against a base width of 80, span is 6.
							int tabWidth = tabLeftIndent + tabInsets.left
									+ tabInsets.right;
							String title = tabPane.getTitleAt(selTabIndex);
							int iconWidth = 0;
							try{
								iconWidth = tabPane.getIconAt(selTabIndex)
										.getIconWidth(); // The icon may be null
							}catch(Exception asd){
								iconWidth = 0;
							}
							tabWidth += SwingUtilities.computeStringWidth(owner.boldMetrics,
									title) + iconWidth;
							// span is negative when the base rectangle is wider, which shrinks the
							// tab; it stays 0 for tabs the loop visits before the selected one.
							span = tabWidth - rects[i].width;
							rects[i].width += span;
							if(tabPane instanceof DfnTabbedPane){
								DfnTabbedPane dfnTabbedPane = (DfnTabbedPane) tabPane;
								DfnTabbedPane.TabComponent tabComponent = (DfnTabbedPane.TabComponent) dfnTabbedPane.getTabComponentAt(dfnTabbedPane.getSelectedIndex());	
								// The tab component is resized to the new width and height 20 only
								// when its text is non-empty and the tab's content is a saved
								// DesktopContainer.
								if(tabComponent != null && !tabComponent.getText().isEmpty()){
									Component tabComponentAt = dfnTabbedPane.getComponentAt(selTabIndex);
									if(tabComponentAt instanceof DesktopContainer && ((DesktopContainer) tabComponentAt).isSaved()){
										tabComponent.setSize(new Dimension(tabWidth, 20));
									}															
								}														
							}
						}
						// Left-to-right, tabs after the selected one move right by span.
						// Right-to-left, the selected tab and the ones after it move left by span,
						// so the widened tab extends leftward.
						if (leftToRight) {
							if (i >= 0) {
								if (i > tabPane.getSelectedIndex()) {
									rects[i].x += span;
								}
								rects[i].x += i * spacingStep;
							}
						} else { 
							if (i >= 0) {
								if (i >= tabPane.getSelectedIndex()) {
									rects[i].x -= span;
								}
								rects[i].x -= i * spacingStep;
							}
						}
					}
				}
			} catch (Exception e) {
				// On failure the error is logged, and the rectangles keep whatever adjustments
				// were made before it.
				DFNLogger.error(HiFiTabPainter.class,"" , e);
			}
		}		

	}
}
