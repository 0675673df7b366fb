/*
 * Stand-in for the JIDE class com.jidesoft.pane.CollapsiblePane: a panel made of a title bar and
 * a content pane. Clicking the title (or its arrow button, or running the toggle action) collapses
 * or expands the content, which slides out in the sliding direction (SOUTH: below the title,
 * NORTH: above it, EAST: to its right, WEST: to its left). Listeners hear paneExpanding or
 * paneCollapsing before the change and paneExpanded or paneCollapsed once the slide is done;
 * a VetoableChangeListener on "collapsed" can refuse the change, which setCollapsed reports as
 * PropertyVetoException. Like a root pane, add and setLayout go to the content pane.
 */
package com.jidesoft.pane;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    private final JPanel titlePane = new TitlePane();
    private final JLabel titleLabel = new JLabel();
    private final JButton expandButton = new BasicCollapseButton();
    private JComponent titleLabelComponent = titleLabel;
    private final JPanel contentHolder = new JPanel(null);
    private Container contentPane = new JPanel();
    private final Action toggleAction;

    private boolean collapsed;
    private boolean emphasized;
    private boolean showTitleBar = true;
    private boolean collapseOnTitleClick = true;
    private boolean titlePaneOpaque = true;
    private int slidingDirection = SwingConstants.SOUTH;
    private int contentPaneWidth = -1;
    private int contentPaneHeight = -1;
    private Icon collapsedIcon;
    private Icon expandedIcon;

    /** Fraction of the content shown, 0 when collapsed and 1 when expanded; moves while sliding. */
    private double shown = 1;
    private Timer slide;
    private int pendingEvent;
    private boolean ready;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(null);
        toggleAction = new AbstractAction("toggle") {
            public void actionPerformed(ActionEvent e) {
                collapse(!collapsed);
            }
        };
        titleLabel.setText(title);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        expandButton.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        expandButton.setContentAreaFilled(false);
        expandButton.setFocusable(false);
        expandButton.addActionListener(toggleAction);
        titlePane.add(titleLabel, BorderLayout.CENTER);
        titlePane.add(expandButton, BorderLayout.LINE_END);
        titlePane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (collapseOnTitleClick && e.getButton() == MouseEvent.BUTTON1) {
                    collapse(!collapsed);
                }
            }
        });
        contentHolder.add(contentPane);
        setContentBorderVisible(true);
        addImpl(titlePane, null, -1);
        addImpl(contentHolder, null, -1);
        ready = true;
        updateTitle();
    }

    /* ----- collapsing ----- */

    public void addCollapsiblePaneListener(CollapsiblePaneListener l) {
        listenerList.add(CollapsiblePaneListener.class, l);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    public void setCollapsed(boolean collapse) throws PropertyVetoException {
        if (collapse == collapsed) {
            return;
        }
        fireVetoableChange("collapsed", collapsed, collapse);
        finishSlide();
        fire(collapse ? CollapsiblePaneEvent.PANE_COLLAPSING : CollapsiblePaneEvent.PANE_EXPANDING);
        collapsed = collapse;
        updateTitle();
        firePropertyChange("collapsed", !collapse, collapse);
        pendingEvent = collapse ? CollapsiblePaneEvent.PANE_COLLAPSED : CollapsiblePaneEvent.PANE_EXPANDED;
        final double target = collapse ? 0 : 1;
        if (!isShowing() || contentExtent() == 0) {
            shown = target;
            finishSlide();
            return;
        }
        slide = new Timer(15, new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shown = target > shown ? Math.min(target, shown + 0.17) : Math.max(target, shown - 0.17);
                relayout();
                if (shown == target) {
                    finishSlide();
                }
            }
        });
        slide.start();
    }

    /** Collapses or expands the pane; a veto leaves it as it is. */
    public void collapse(boolean collapse) {
        try {
            setCollapsed(collapse);
        } catch (PropertyVetoException vetoed) {
            // the listener that vetoed has decided: the pane keeps its state
        }
    }

    public Action getToggleAction() {
        return toggleAction;
    }

    private void finishSlide() {
        if (slide != null) {
            slide.stop();
            slide = null;
        }
        if (pendingEvent != 0) {
            shown = collapsed ? 0 : 1;
            relayout();
            int id = pendingEvent;
            pendingEvent = 0;
            fire(id);
        }
    }

    private void fire(int id) {
        CollapsiblePaneEvent event = new CollapsiblePaneEvent(this, id);
        for (CollapsiblePaneListener l : listenerList.getListeners(CollapsiblePaneListener.class)) {
            switch (id) {
            case CollapsiblePaneEvent.PANE_EXPANDING:
                l.paneExpanding(event);
                break;
            case CollapsiblePaneEvent.PANE_EXPANDED:
                l.paneExpanded(event);
                break;
            case CollapsiblePaneEvent.PANE_COLLAPSING:
                l.paneCollapsing(event);
                break;
            default:
                l.paneCollapsed(event);
            }
        }
    }

    private void relayout() {
        contentHolder.setVisible(shown > 0);
        revalidate();
        repaint();
    }

    /* ----- content ----- */

    public void setContentPane(Container content) {
        contentHolder.remove(contentPane);
        contentPane = content;
        contentHolder.add(content);
        relayout();
    }

    public void setContentPaneHeight(int height) {
        contentPaneHeight = height;
        relayout();
    }

    public int getContentPaneHeight() {
        return contentPaneHeight >= 0 ? contentPaneHeight : contentPane.getPreferredSize().height;
    }

    public void setContentPaneWidth(int width) {
        contentPaneWidth = width;
        relayout();
    }

    public void setContentAreaFilled(boolean filled) {
        contentHolder.setOpaque(filled);
        repaint();
    }

    public void setContentBorderVisible(boolean visible) {
        Color line = UIManager.getColor("controlShadow");
        contentHolder.setBorder(visible ? BorderFactory.createLineBorder(line != null ? line : Color.GRAY) : null);
        relayout();
    }

    public void setSlidingDirection(int direction) {
        slidingDirection = direction;
        titlePane.remove(expandButton);
        titlePane.add(expandButton, isVertical() ? BorderLayout.LINE_END : BorderLayout.PAGE_START);
        updateTitle();
        relayout();
    }

    @Override
    public void setLayout(LayoutManager layout) {
        if (ready) {
            contentPane.setLayout(layout);
        } else {
            super.setLayout(layout);
        }
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (ready) {
            contentPane.add(comp, constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (contentHolder != null) {
            contentHolder.setBackground(bg);
        }
    }

    /* ----- title bar ----- */

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    public void setTitleLabelComponent(JComponent component) {
        titlePane.remove(titleLabelComponent);
        titleLabelComponent = component == null ? titleLabel : component;
        titlePane.add(titleLabelComponent, BorderLayout.CENTER);
        relayout();
    }

    public JComponent getTitleLabelComponent() {
        return titleLabelComponent;
    }

    public void setShowTitleBar(boolean show) {
        showTitleBar = show;
        titlePane.setVisible(show);
        relayout();
    }

    public void setShowExpandButton(boolean show) {
        expandButton.setVisible(show);
    }

    public void setCollapseOnTitleClick(boolean b) {
        collapseOnTitleClick = b;
    }

    public void setEmphasized(boolean b) {
        emphasized = b;
        updateTitle();
    }

    public void setFocusPainted(boolean b) {
        expandButton.setFocusPainted(b);
        expandButton.setFocusable(b);
    }

    public void setTitlePaneOpaque(boolean opaque) {
        titlePaneOpaque = opaque;
        titlePane.repaint();
    }

    public void setCollapsedIcon(Icon icon) {
        collapsedIcon = icon;
        updateTitle();
    }

    public void setExpandedIcon(Icon icon) {
        expandedIcon = icon;
        updateTitle();
    }

    /** Looks a text up in the UI defaults, with English defaults for the button tooltips. */
    public String getResourceString(String key) {
        String text = UIManager.getString(key, getLocale());
        if (text != null) {
            return text;
        }
        if ("CollapsiblePane.collapseToolTip".equals(key)) {
            return "Collapse";
        }
        return "CollapsiblePane.expandToolTip".equals(key) ? "Expand" : key;
    }

    private void updateTitle() {
        if (!ready) {
            return;
        }
        Icon icon = collapsed ? collapsedIcon : expandedIcon;
        expandButton.setIcon(icon != null ? icon : new ArrowIcon());
        // a tooltip put on the button from outside (a localised one) is kept
        String tip = expandButton.getToolTipText();
        if (tip == null || tip.equals(getResourceString("CollapsiblePane.expandToolTip"))
                || tip.equals(getResourceString("CollapsiblePane.collapseToolTip"))) {
            expandButton.setToolTipText(getResourceString(collapsed ? "CollapsiblePane.expandToolTip" : "CollapsiblePane.collapseToolTip"));
        }
        Object painter = UIManager.get("Theme.painter");
        Color fg = null;
        if (painter instanceof ThemePainter) {
            ThemePainter p = (ThemePainter) painter;
            fg = emphasized ? p.getCollapsiblePaneTitleForegroundEmphasized() : p.getCollapsiblePaneTitleForeground();
        }
        titleLabel.setForeground(fg != null ? fg : emphasized ? Color.WHITE : UIManager.getColor("Label.foreground"));
        titleLabel.setFont(titleLabel.getFont().deriveFont(emphasized ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
        titlePane.repaint();
    }

    private boolean isVertical() {
        return slidingDirection != SwingConstants.EAST && slidingDirection != SwingConstants.WEST;
    }

    /* ----- layout ----- */

    private Dimension contentSize() {
        Dimension d = new Dimension(contentPane.getPreferredSize());
        if (contentPaneWidth >= 0) {
            d.width = contentPaneWidth;
        }
        if (contentPaneHeight >= 0) {
            d.height = contentPaneHeight;
        }
        Insets in = contentHolder.getInsets();
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        return d;
    }

    private int contentExtent() {
        Dimension c = contentSize();
        return isVertical() ? c.height : c.width;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension t = showTitleBar ? titlePane.getPreferredSize() : new Dimension();
        Dimension c = contentSize();
        Insets in = getInsets();
        Dimension d = isVertical()
                ? new Dimension(Math.max(t.width, c.width), t.height + (int) Math.round(c.height * shown))
                : new Dimension(t.width + (int) Math.round(c.width * shown), Math.max(t.height, c.height));
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        return d;
    }

    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        Dimension t = showTitleBar ? titlePane.getMinimumSize() : new Dimension();
        Insets in = getInsets();
        return isVertical() ? new Dimension(in.left + in.right, t.height + in.top + in.bottom)
                : new Dimension(t.width + in.left + in.right, in.top + in.bottom);
    }

    @Override
    public Dimension getMaximumSize() {
        if (isMaximumSizeSet()) {
            return super.getMaximumSize();
        }
        Dimension p = getPreferredSize();
        return isVertical() ? new Dimension(Integer.MAX_VALUE, p.height) : new Dimension(p.width, Integer.MAX_VALUE);
    }

    @Override
    public void doLayout() {
        Insets in = getInsets();
        int x = in.left, y = in.top, w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
        Dimension t = showTitleBar ? titlePane.getPreferredSize() : new Dimension();
        Rectangle holder;
        switch (slidingDirection) {
        case SwingConstants.NORTH:
            titlePane.setBounds(x, y + h - t.height, w, t.height);
            holder = new Rectangle(x, y, w, h - t.height);
            break;
        case SwingConstants.EAST:
            titlePane.setBounds(x, y, t.width, h);
            holder = new Rectangle(x + t.width, y, w - t.width, h);
            break;
        case SwingConstants.WEST:
            titlePane.setBounds(x + w - t.width, y, t.width, h);
            holder = new Rectangle(x, y, w - t.width, h);
            break;
        default:
            titlePane.setBounds(x, y, w, t.height);
            holder = new Rectangle(x, y + t.height, w, h - t.height);
        }
        holder.width = Math.max(0, holder.width);
        holder.height = Math.max(0, holder.height);
        contentHolder.setBounds(holder);
        // While sliding, the content keeps its full size and moves out from under the title.
        Insets hi = contentHolder.getInsets();
        Dimension full = contentSize();
        int cw = holder.width - hi.left - hi.right, ch = holder.height - hi.top - hi.bottom;
        int cx = hi.left, cy = hi.top;
        if (shown < 1 && isVertical() && full.height > holder.height) {
            ch = full.height - hi.top - hi.bottom;
            cy = slidingDirection == SwingConstants.NORTH ? hi.top : holder.height - full.height + hi.top;
        } else if (shown < 1 && !isVertical() && full.width > holder.width) {
            cw = full.width - hi.left - hi.right;
            cx = slidingDirection == SwingConstants.WEST ? hi.left : holder.width - full.width + hi.left;
        }
        contentPane.setBounds(cx, cy, Math.max(0, cw), Math.max(0, ch));
        contentPane.validate();
    }

    /** The title bar: painted by the installed JIDE theme painter when there is one. */
    private class TitlePane extends JPanel {
        TitlePane() {
            super(new BorderLayout());
            setOpaque(false);
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (!titlePaneOpaque) {
                return;
            }
            Object painter = UIManager.get("Theme.painter");
            Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
            if (painter instanceof ThemePainter) {
                if (emphasized) {
                    ((ThemePainter) painter).paintCollapsiblePaneTitlePaneBackgroundEmphasized(this, g, r, SwingConstants.HORIZONTAL, ThemePainter.STATE_DEFAULT);
                } else {
                    ((ThemePainter) painter).paintCollapsiblePaneTitlePaneBackground(this, g, r, SwingConstants.HORIZONTAL, ThemePainter.STATE_DEFAULT);
                }
                return;
            }
            Color base = emphasized ? UIManager.getColor("textHighlight") : UIManager.getColor("control");
            if (base == null) {
                base = emphasized ? new Color(70, 110, 170) : new Color(225, 225, 225);
            }
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(new GradientPaint(0, 0, base.brighter(), 0, getHeight(), base));
            g2.fill(r);
        }
    }

    /** The arrow button of the title bar (callers find it by this class name to localise its tooltip). */
    private static class BasicCollapseButton extends JButton {
    }

    /** A chevron pointing the way the button will move the content. */
    private class ArrowIcon implements Icon {
        public int getIconWidth() {
            return 9;
        }

        public int getIconHeight() {
            return 9;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(titleLabel.getForeground() != null ? titleLabel.getForeground() : Color.DARK_GRAY);
            g2.translate(x + 4.5, y + 4.5);
            int dir = slidingDirection;
            double angle = dir == SwingConstants.NORTH ? Math.PI : dir == SwingConstants.EAST ? -Math.PI / 2
                    : dir == SwingConstants.WEST ? Math.PI / 2 : 0;
            g2.rotate(collapsed ? angle : angle + Math.PI);
            g2.drawPolyline(new int[] { -4, 0, 4 }, new int[] { -2, 2, -2 }, 3);
            g2.dispose();
        }
    }
}
