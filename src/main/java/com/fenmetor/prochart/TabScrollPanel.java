/*
 * Shows a row of tab components inside a viewport panel, with two arrow buttons that slide the row
 * sideways when it is wider than the space. The panel is the layout manager for itself and, under
 * the scroll-tab policy, for the viewport. Laying out the viewport places the strip at
 * scrollOffset and decides whether the buttons show. Laying out the panel fits the viewport around
 * the buttons and resets the offset. A button click moves the strip once, while hovering starts a
 * background thread that calls scroll on the event thread every 10 ms until an edge is reached or
 * the mouse leaves.
 */
package com.fenmetor.prochart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

import java.lang.reflect.InvocationTargetException;

class TabScrollPanel extends JPanel implements ActionListener,
        LayoutManager, MouseListener, Runnable {
    private JPanel viewport;
    JPanel tabStrip;
    /**
     * Horizontal position at which layoutContainer places the strip inside the viewport; scroll
     * changes it and the panel's own layout resets it, and it stays at Integer.MAX_VALUE until
     * that first happens.
     */
    private int scrollOffset = Integer.MAX_VALUE;
    protected JButton leftButton, rightButton;

    /**
     * Read by the hover thread's loop and written on the event thread by the mouse handlers and
     * scroll, hence volatile; clearing it ends the loop after the current step.
     */
    private volatile boolean scrolling;
    /**
     * Step the hover thread passes to scroll: -10 over the left button, 10 over the right.
     */
    private int scrollStep;
    /**
     * Non-null while a hover thread runs, so mouseEntered does not start a second one.
     */
    private Thread scrollThread;
    final TabPane owner;

    TabScrollPanel(final TabPane owner) {
        super();
        this.owner = owner;
        tabStrip = new TabStripPanel(this, owner);
        final BoxLayout boxLayout = new BoxLayout(tabStrip, BoxLayout.LINE_AXIS);
        // The scroll policy keeps tabs on one line with BoxLayout so the strip can grow wider than
        // the viewport; the other policy uses FlowLayout, which wraps tabs onto further rows
        // within the width it is given.
        if (owner.layoutPolicy == TabOverflowMode.ScrollTabLayout) {
            tabStrip.setLayout(boxLayout);
        } else {
            tabStrip.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        }
        tabStrip.setLocation(0, 0);
        tabStrip.setOpaque(false);
        // this panel lays out both itself and the viewport
        this.setLayout(this);
        // Only under the scroll policy does this panel lay out the viewport, so only then does
        // layoutContainer place the strip at scrollOffset and toggle the buttons; otherwise
        // BorderLayout stretches the strip across the top.
        if (owner.layoutPolicy == TabOverflowMode.ScrollTabLayout) {
            viewport = new JPanel(this);
            viewport.add(tabStrip);
        } else {
            viewport = new JPanel(new BorderLayout());
            viewport.add(tabStrip, BorderLayout.NORTH);
        }
        // A zero preferred size keeps the viewport from asking for the strip's full width; this
        // panel's layout gives it its real bounds.
        viewport.setPreferredSize(new Dimension(0, 0));
        viewport.setOpaque(false);
        // The viewport must be added first, because layoutContainer for this panel takes child 0
        // as the viewport.
        this.add(viewport);
        leftButton = new JButton();
        leftButton.setContentAreaFilled(false);
        leftButton.setBorder(BorderFactory.createEmptyBorder());
        leftButton.addActionListener(this);
        leftButton.addMouseListener(this);
        leftButton.setVisible(false);
        rightButton = new JButton();
        rightButton.setContentAreaFilled(false);
        rightButton.setBorder(BorderFactory.createEmptyBorder());
        rightButton.addActionListener(this);
        rightButton.addMouseListener(this);
        rightButton.setVisible(false);
        this.add(leftButton);
        this.add(rightButton);
    }

    /**
     * A click moves the strip one 10-pixel step: the left button passes a negative delta, and any
     * other source passes a positive one.
     */
    public void actionPerformed(final ActionEvent event) {
        if (event.getSource().equals(leftButton)) {
            scroll(-10);
        } else {
            scroll(10);
        }
    }

    /**
     * Laying out the viewport at once resizes the strip to its new preferred width and updates
     * button visibility.
     */
    public void addTab(final Component tab, final int index) {
        tabStrip.add(tab, index);
        viewport.doLayout();
    }

    public void addTab(final Component tab) {
        tabStrip.add(tab);
        viewport.doLayout();
    }

    public Component addComponent(final Component exComp) {
        return tabStrip.add(exComp);
    }

    /**
     * Unlike addTab, removal triggers no layout, so the strip keeps its old size until the next
     * layout pass.
     */
    public void removeTab(final int index) {
        tabStrip.remove(index);
    }

    /**
     * Struts and glue become children of the strip like tabs, so they count in getTComponentCount
     * and shift the indexes used by getTComponent and removeTab.
     */
    public void addSpace(final int gap) {
        tabStrip.add(Box.createHorizontalStrut(gap));
    }

    public void addSpring() {
        tabStrip.add(Box.createHorizontalGlue());
    }

    public Component getTComponent(final int index) {
        return tabStrip.getComponent(index);
    }

    public int getTComponentCount() {
        return tabStrip.getComponentCount();
    }

    /**
     * Draws a one-pixel line in the given colour on the owner's tab bar: below it when tabs sit at
     * the top, above it otherwise; null removes the line.
     */
    public void setLineColor(final Color color) {
        if (color != null) {
            if (owner.placement == TabPlacement.Top) {
                owner.tabBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1,
                            0, color));
            } else {
                owner.tabBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0,
                            0, color));
            }
        } else {
            owner.tabBar.setBorder(BorderFactory.createEmptyBorder());
        }
    }

    /**
     * A negative delta first reads the strip's actual x into scrollOffset, then moves it only
     * while its right edge still extends past the viewport. With strip width 500, viewport 300 and
     * x -190, the sum 310 exceeds 300, so the offset becomes -200; on the next call 300 is not
     * greater, so hover scrolling stops. A positive delta moves back only while the offset is
     * below 0, so -20 goes to -10 and then to 0, where scrolling stops. The new offset takes
     * effect through the viewport layout.
     */
    public int scroll(final int delta) {
        if (delta < 0) {
            scrollOffset = (int) tabStrip.getLocation().getX();
            if ((scrollOffset + tabStrip.getWidth()) > viewport.getWidth()) {
                scrollOffset += delta;
                viewport.doLayout();
            } else {
                scrolling = false;
            }
        } else {
            if (scrollOffset < 0) {
                scrollOffset += delta;
                viewport.doLayout();
            } else {
                scrolling = false;
            }
        }
        return scrollOffset;
    }

    public void addLayoutComponent(final String name, final Component comp) {
    }

    /**
     * This panel is laid out before the viewport, so the panel's branch reads the button
     * visibility left by the previous viewport pass. The viewport pass then places the strip at
     * the offset the panel pass has just reset.
     */
    public void doLayout() {
        super.doLayout();
        tabStrip.doLayout();
        viewport.doLayout();
        tabStrip.repaint();
        viewport.repaint();
    }

    /**
     * For the viewport, sizes its single child, the strip, to its preferred size at scrollOffset,
     * and shows the buttons only when the strip is wider than this panel. For this panel, fits the
     * viewport (child 0) and the two buttons side by side.
     */
    public void layoutContainer(final Container parent) {
        if (parent.equals(viewport)) {
            final Component comp = parent.getComponent(0);
            comp.setSize(comp.getPreferredSize());
            comp.setLocation(scrollOffset, 0);
            if (tabStrip.getWidth() > parent.getParent().getWidth()) {
                leftButton.setVisible(true);
                rightButton.setVisible(true);
            } else {
                leftButton.setVisible(false);
                rightButton.setVisible(false);
            }
        } else if (parent.equals(this)) {
            final Component tabStrip = parent.getComponent(0);
            int top = 0, bottom = 0;
            // A missing or non-matte border makes the cast or call throw, which leaves both insets
            // at 0.
            try {
                final MatteBorder mb = (MatteBorder) ((JComponent) parent).getBorder();
                top = mb.getBorderInsets().top;
                bottom = mb.getBorderInsets().bottom;
            } catch (final Exception ignored) {
            }
            // With buttons shown, the viewport loses twice the button width. A 400-pixel panel
            // with 16-pixel buttons gives a 368-pixel viewport; left to right, the buttons sit at
            // x 368 and 384, centred vertically; right to left, the viewport starts at 32 and the
            // buttons take 0 and 16.
            if (leftButton.isVisible()) {
                tabStrip.setSize(parent.getWidth() - ((int) leftButton.getPreferredSize().getWidth() << 1), (int) this.tabStrip.getPreferredSize().getHeight());
                if (parent.getComponentOrientation().isLeftToRight()) {
                    tabStrip.setLocation(0, top);
                    leftButton.setSize(leftButton.getPreferredSize());
                    leftButton.setLocation(parent.getWidth() - ((int) leftButton.getPreferredSize().getWidth() << 1),
                            (parent.getHeight() - leftButton.getHeight()) / 2);
                    rightButton.setSize(leftButton.getPreferredSize());
                    rightButton.setLocation(parent.getWidth() - (int) leftButton.getPreferredSize().getWidth(),
                            (parent.getHeight() - rightButton.getHeight()) / 2);
                } else {
                    tabStrip.setLocation((int) leftButton.getPreferredSize().getWidth() << 1, top);
                    leftButton.setLocation(0, top);
                    leftButton.setSize(leftButton.getPreferredSize());
                    rightButton.setLocation((int) leftButton.getPreferredSize().getWidth(), top);
                    rightButton.setSize(leftButton.getPreferredSize());
                }
            } else {
                // Without buttons, the viewport takes the full width and its height is the strip's
                // preferred height less the border insets; a one-pixel top inset moves everything
                // down by 1.
                leftButton.setSize(0, 0);
                rightButton.setSize(0, 0);
                if (top == 1) {
                    rightButton.setLocation(0, 1);
                    tabStrip.setLocation(0, 1);
                    leftButton.setLocation(0, 1);
                } else {
                    rightButton.setLocation(0, 0);
                    tabStrip.setLocation(0, 0);
                    leftButton.setLocation(0, 0);
                }
                tabStrip.setSize(parent.getWidth(), (int) this.tabStrip.getPreferredSize().getHeight() - top - bottom);
            }
            // Every panel layout resets the scroll. Left to right, the offset goes back to 0;
            // right to left, the strip's right edge is aligned with the viewport's, so viewport
            // 368 and strip 500 give -132. A strip of width 0 keeps the old offset.
            if (parent.getComponentOrientation().isLeftToRight()) {
                scrollOffset = 0;
            } else {
                if (this.tabStrip.getWidth() > 0) {
                    scrollOffset = viewport.getWidth() - this.tabStrip.getWidth();
                }
            }
        }
    }

    /**
     * Null makes only the viewport transparent; a colour makes this panel opaque and fills it.
     */
    protected void applyBackground(final Color color) {
        if (color == null) {
            viewport.setOpaque(false);
        } else {
            setOpaque(true);
            setBackground(color);
        }
    }

    public void showTab(final Component comp) {
        // Bringing the tab into view is left to the started TabScrollThread.
        new TabScrollThread(this, comp).start();
    }

    /**
     * Returns the current width and the strip's preferred height for this panel, and null for any
     * other container.
     */
    public Dimension minimumLayoutSize(final Container parent) {
        if (parent.equals(this)) {
            return new Dimension(parent.getWidth(), (int) tabStrip.getPreferredSize().getHeight());
        }
        return null;
    }

    /**
     * Same as the minimum, except it subtracts the insets of a matte border on the surrounding
     * container rather than on this panel; any other border leaves them at 0.
     */
    public Dimension preferredLayoutSize(final Container parent) {
        if (parent.equals(this)) {
            int top = 0, bottom = 0;
            try {
                final MatteBorder mb = (MatteBorder) ((JComponent) parent.getParent()).getBorder();
                top = mb.getBorderInsets().top;
                bottom = mb.getBorderInsets().bottom;
            } catch (final Exception ignored) {
            }
            return new Dimension(parent.getWidth(), (int) tabStrip.getPreferredSize().getHeight() - top - bottom);
        }
        return null;
    }

    public void removeLayoutComponent(final Component comp) {
    }

    public void mouseClicked(final MouseEvent e) {
    }

    /**
     * Hovering a button starts one scrolling thread; the direction and the flag are set before
     * start, so the loop sees them on its first check.
     */
    public void mouseEntered(final MouseEvent e) {
        if (scrollThread == null) {
            scrollThread = new Thread(this);
            if (e.getSource().equals(leftButton)) {
                scrollStep = -10;
            } else {
                scrollStep = 10;
            }
            scrolling = true;
            scrollThread.start();
        }
    }

    /**
     * Leaving either button stops the loop after its current step and drops the thread reference,
     * so the next hover can start a fresh thread.
     */
    public void mouseExited(final MouseEvent e) {
        scrolling = false;
        scrollThread = null;
    }

    public void mousePressed(final MouseEvent e) {
    }

    public void mouseReleased(final MouseEvent e) {
    }

    /**
     * Hands each scroll step to the event thread and waits for it, and steps every 10 ms.
     */
    public void run() {
        while (scrolling) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // Checked again on the event thread, since the mouse may have left or an
                        // edge been reached while this step waited in the queue.
                        if (scrolling) {
                            scroll(scrollStep);
                        }
                    }
                });
                // An interrupt is swallowed and the loop continues while the flag holds; an
                // exception thrown by scroll is rethrown, which ends the thread.
                Thread.sleep(10);
            } catch (final InterruptedException ignored) {
            } catch (final InvocationTargetException ex) {
                throw new RuntimeException(ex.getCause());
            }
        }
        // Clearing the reference lets mouseEntered start a new thread after the loop ended at an
        // edge while the mouse stayed on the button.
        scrollThread = null;
    }
}
