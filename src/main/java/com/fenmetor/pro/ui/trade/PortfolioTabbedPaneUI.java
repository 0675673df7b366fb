/*
 * Paints tabs for a JTattoo HiFi tabbed pane so that tabs whose titles appear in a list of margin
 * portfolio names get their own fill and label styling. setMTList supplies those titles. paintTab
 * then fills each tab from theme colors and draws its border. When the tab has no custom
 * component, paintTab also lays out and paints the label and icon. Labels of listed tabs go
 * through paintTabLabel, which draws plain text twice for a layered look; other tabs use the
 * inherited text painting. getFontMetrics resolves metrics through a chain of fallbacks.
 */
package com.fenmetor.pro.ui.trade;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.hifi.HiFiTabPainter;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.JTattooUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.text.View;

import sun.swing.SwingUtilities2;

public class PortfolioTabbedPaneUI extends HiFiTabPainter {

    /**
     * Matched against tab titles by exact string equality. It starts empty, so no tab is treated
     * as a margin tab until setMTList is called.
     */
    private ArrayList<String> mtList = new ArrayList<>();

    public void setMTList(ArrayList<String> mtList) {
        this.mtList = mtList;
    }

    @Override
    protected void paintTab(final Graphics graphics, final int i, final Rectangle[] rectangles, final int tab, final Rectangle iconRect, final Rectangle textRect) {
        try {
            // Set on every tab paint, so the inherited maximum tab height is 50 whatever the
            // layout computed.
            maxTabHeight = 50;
            String tabName = this.tabPane.getTitleAt(tab);
            boolean isMarginPortfolio = mtList.contains(tabName);
            Color previousColor = graphics.getColor();
            boolean isSelected = this.tabPane.getSelectedIndex() == tab;
            int x = rectangles[tab].x;
            int y = rectangles[tab].y;
            // Despite their names, width and height hold the right and bottom edges; for a tab at
            // x=10 with width 80, the right border is drawn at x=90.
            int width = rectangles[tab].x + rectangles[tab].width;
            int height = rectangles[tab].y + rectangles[tab].height;
            // The margin color takes precedence over the selection color, so a selected margin tab
            // gets the same fill as an unselected one.
            if (isMarginPortfolio) {
                fillTabColor(graphics, Theme.getColor("MARGIN_PORTFOLIO_COLOR"),
                        rectangles[tab].x, rectangles[tab].y, rectangles[tab].width, rectangles[tab].height);
            } else if (isSelected) {
                fillTabColor(graphics, Theme.getColor("tabselectTopColor"),
                        rectangles[tab].x, rectangles[tab].y, rectangles[tab].width, rectangles[tab].height);
            } else {
                fillTabColor(graphics, Theme.getColor("tabTopColor"),
                        rectangles[tab].x, rectangles[tab].y, rectangles[tab].width, rectangles[tab].height);
            }
            // Only the top, left and right edges are drawn; the bottom stays open toward the tab
            // content area.
            graphics.setColor(getLoBorderColor(tab));
            graphics.drawLine(x, y, width, y);
            graphics.drawLine(x, y, x, height);
            graphics.drawLine(width, y, width, height);

            graphics.setColor(previousColor);
            // A tab with a custom component paints its own label, so text and icon are skipped
            // here, but the focus indicator is still painted.
            if (getTabComponent(tab) == null) {
                String title = this.tabPane.getTitleAt(tab);
                Font font = getTabFont(false);
                FontMetrics fontMetrics = getFontMetrics(this.tabPane, graphics, font);
                Icon icon = getIconForTab(tab);

                layoutLabel(i, fontMetrics, tab, title, icon, rectangles[tab], iconRect, textRect, isSelected);
                if (isMarginPortfolio ) {
                    paintTabLabel(graphics, i, font, fontMetrics, tab, title, textRect, isSelected);
                } else {
                    paintText(graphics, i, font, fontMetrics, tab, title, textRect, isSelected);
                }
                paintIcon(graphics, i, tab, icon, iconRect, isSelected);
            }
            paintFocusIndicator(graphics, i, rectangles, tab, iconRect, textRect, isSelected);
        } catch (Exception e) {
        }
    }


    /**
     * An HTML title is rendered through its View with the theme's text anti-aliasing hint, and the
     * previous hint is restored afterward. A plain title is drawn at 60 percent opacity in the
     * current color. The composite is then restored and the same text is drawn over it, at the
     * same position, in the margin font color.
     */
    private final void paintTabLabel(Graphics g, int i, Font font, FontMetrics fm, int tab, String text, Rectangle textRect, boolean selected) {
        g.setFont(plainFont);

        View v = getTextViewForTab(tab);
        if (v != null) {
            Graphics2D graphics2d = (Graphics2D) g;
            Object oldTextAntiAliasingHint = null;
            if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
                oldTextAntiAliasingHint = graphics2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
                graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, AbstractLookAndFeel.getTheme().getTextAntiAliasingHint());
            }
            // html
            v.paint(g, textRect);
            if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
                graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldTextAntiAliasingHint);
            }
        } else {
            int mnemIdx = -1;
            // The mnemonic index stays -1 on older runtimes, so the text is drawn with no
            // underlined character.
            if (JTattooUtilities.getJavaVersion() >= 1.4) {
                mnemIdx = this.tabPane.getDisplayedMnemonicIndexAt(tab);
            }

            Graphics2D graphics2d = (Graphics2D) g;
            Composite previousComposite = graphics2d.getComposite();
            graphics2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.6f));
            Color foreGround = Theme.getColor("MARGIN_PORTFOLIO_FONT_COLOR");
            // regular text
            if (selected) {
                // Selected tabs switch to the bold font; otherwise the plain font set at the top
                // of the method is used.
                g.setFont(boldFont);
                foreGround = Theme.getColor("MARGIN_PORTFOLIO_FONT_COLOR");
            }
            if (!this.tabPane.isEnabled() || !this.tabPane.isEnabledAt(tab)) {
                foreGround = Theme.getColor("MARGIN_PORTFOLIO_FONT_COLOR");
            }
            JTattooUtilities.drawStringUnderlineCharAt(this.tabPane, g, text, mnemIdx, textRect.x, textRect.y + fm.getAscent());
            graphics2d.setComposite(previousComposite);
            graphics2d.setColor(foreGround);
            JTattooUtilities.drawStringUnderlineCharAt(this.tabPane, g, text, mnemIdx, textRect.x, textRect.y + fm.getAscent());
        }
    }

    private final Component getTabComponent(int i) {
        // On runtimes before 1.6 tab components are treated as absent, so paintTab always paints
        // its own label there.
        return JTattooUtilities.getJavaVersion() >= 1.6D ? this.tabPane.getTabComponentAt(i) : null;
    }


    /**
     * Tries SwingUtilities2 first. If that yields null, it uses the given graphics, or the
     * component's graphics when none is given. Lacking both, it falls back to the component's own
     * metrics, using the component's font when no font is passed. Returns null when component and
     * graphics are both null.
     */
    public static FontMetrics getFontMetrics(JComponent component, Graphics graphics, Font font) {
        Object o = null;
        FontMetrics fontMetrics = SwingUtilities2.getFontMetrics(component, graphics, font);
        if (fontMetrics == null) {
            if (graphics == null && component != null) {
                graphics = component.getGraphics();
            }

            if (graphics != null) {
                if (font != null) {
                    fontMetrics = graphics.getFontMetrics(font);
                } else {
                    fontMetrics = graphics.getFontMetrics();
                }
            } else if (component != null) {
                if (font != null) {
                    fontMetrics = component.getFontMetrics(font);
                } else {
                    fontMetrics = component.getFontMetrics(component.getFont());
                }
            }
        }
        return fontMetrics;
    }
}
