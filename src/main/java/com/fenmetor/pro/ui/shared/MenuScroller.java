package com.fenmetor.pro.ui.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps a long menu on screen: while its popup is open only scrollCount of its items are shown,
 * between an up and a down arrow item. Holding the pointer over an arrow scrolls one item every
 * interval milliseconds, and so does the mouse wheel. The first topFixedCount and the last
 * bottomFixedCount items always stay in view. Menus not longer than that are left alone; the full
 * item list is put back whenever the popup closes.
 */
public class MenuScroller {

    private static final int DEFAULT_INTERVAL = 150;

    private final JPopupMenu popup;
    private final int scrollCount;
    private final int topFixedCount;
    private final int bottomFixedCount;
    private final ArrowItem upItem;
    private final ArrowItem downItem;
    private Component[] items = new Component[0];
    private int firstIndex;
    private boolean scrolling;

    public static void setScrollerFor(JMenu menu, int scrollCount) {
        setScrollerFor(menu, scrollCount, DEFAULT_INTERVAL, 0, 0);
    }

    public static void setScrollerFor(JMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        // No reference is returned; the listeners added to the popup keep the instance alive.
        new MenuScroller(menu.getPopupMenu(), scrollCount, interval, topFixedCount, bottomFixedCount);
    }

    private MenuScroller(JPopupMenu popup, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        this.popup = popup;
        // At least one item scrolls, and the fixed counts are never negative.
        this.scrollCount = Math.max(1, scrollCount);
        this.topFixedCount = Math.max(0, topFixedCount);
        this.bottomFixedCount = Math.max(0, bottomFixedCount);
        this.upItem = new ArrowItem(true, interval);
        this.downItem = new ArrowItem(false, interval);
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                start();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                stop();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                stop();
            }
        });
        popup.addMouseWheelListener((MouseWheelEvent e) -> {
            // The wheel acts only while items are hidden; otherwise the event passes on.
            if (scrolling) {
                // The rotation is the step, negative for up: -3 moves three items up, limited by
                // scroll().
                scroll(e.getWheelRotation());
                e.consume();
            }
        });
    }

    private final void start() {
        List<Component> all = new ArrayList<Component>();
        for (Component component : popup.getComponents()) {
            // The arrows are skipped in case the popup still holds them.
            if (component != upItem && component != downItem) {
                all.add(component);
            }
        }
        items = all.toArray(new Component[0]);
        // Example: 30 items with 2 on top, 10 scrolling and 1 at the bottom scrolls, since 30 >
        // 13; a menu of 13 items is left alone.
        scrolling = items.length > topFixedCount + scrollCount + bottomFixedCount;
        if (scrolling) {
            // The window starts right below the top fixed items.
            firstIndex = topFixedCount;
            refresh();
        }
    }

    /**
     * Puts every item back, so code that walks the menu sees all of them.
     */
    private final void stop() {
        // When not scrolling the popup was never rebuilt, so there is nothing to put back.
        if (!scrolling) {
            return;
        }
        scrolling = false;
        // Stops the timers so no scroll runs after the popup closes.
        upItem.stopScrolling();
        downItem.stopScrolling();
        popup.removeAll();
        // The items go back in their saved order; the arrows are not added.
        for (Component item : items) {
            popup.add(item);
        }
    }

    private final void scroll(int step) {
        // Largest allowed firstIndex. Example: 30 items, 10 scrolling and 1 at the bottom give 19,
        // so the window is items 19 to 28 and item 29 stays fixed.
        int last = items.length - bottomFixedCount - scrollCount;
        // Keeps firstIndex between topFixedCount and last.
        int next = Math.max(topFixedCount, Math.min(last, firstIndex + step));
        // At a limit nothing changes and the popup is not rebuilt.
        if (next != firstIndex) {
            firstIndex = next;
            refresh();
        }
    }

    /**
     * Order: top fixed items, up arrow, window of scrollCount items, down arrow, bottom fixed
     * items.
     */
    private final void refresh() {
        popup.removeAll();
        for (int i = 0; i < topFixedCount; i++) {
            popup.add(items[i]);
        }
        popup.add(upItem);
        for (int i = firstIndex; i < firstIndex + scrollCount; i++) {
            popup.add(items[i]);
        }
        popup.add(downItem);
        for (int i = items.length - bottomFixedCount; i < items.length; i++) {
            popup.add(items[i]);
        }
        // Up is enabled only with items hidden above the window, down only with items hidden below
        // it.
        upItem.setEnabled(firstIndex > topFixedCount);
        downItem.setEnabled(firstIndex + scrollCount < items.length - bottomFixedCount);
        // pack resizes the popup to the rebuilt items.
        popup.pack();
        popup.revalidate();
        popup.repaint();
    }

    /**
     * Arrow item that scrolls the menu while the pointer rests on it.
     */
    private final class ArrowItem extends JMenuItem {

        private final Timer timer;

        ArrowItem(boolean up, int interval) {
            setIcon(new ArrowIcon(up));
            setHorizontalAlignment(CENTER);
            // The delay is at least 1 ms; up scrolls by -1, down by +1.
            timer = new Timer(Math.max(1, interval), e -> scroll(up ? -1 : 1));
            getModel().addChangeListener(e -> {
                // Armed means the pointer rests on the item; a disabled arrow stops its timer.
                if (getModel().isArmed() && isEnabled()) {
                    timer.start();
                } else {
                    timer.stop();
                }
            });
        }

        void stopScrolling() {
            timer.stop();
        }

        /**
         * A click only scrolls; it does not close the menu.
         */
        protected void processMouseEvent(MouseEvent e) {
            // Consuming the release keeps the item from firing and the menu from closing.
            if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                e.consume();
                return;
            }
            super.processMouseEvent(e);
        }
    }

    /**
     * Small filled triangle pointing up or down.
     */
    private static final class ArrowIcon implements Icon {

        private final boolean up;

        ArrowIcon(boolean up) {
            this.up = up;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Grey when the arrow is disabled.
            g.setColor(c.isEnabled() ? c.getForeground() : Color.GRAY);
            // A triangle 8 wide and 4 high inside the 9 by 9 icon.
            int[] xs = {x, x + 8, x + 4};
            int[] ys = up ? new int[]{y + 6, y + 6, y + 2} : new int[]{y + 2, y + 2, y + 6};
            g.fillPolygon(xs, ys, 3);
        }

        public int getIconWidth() {
            return 9;
        }

        public int getIconHeight() {
            return 9;
        }
    }
}
