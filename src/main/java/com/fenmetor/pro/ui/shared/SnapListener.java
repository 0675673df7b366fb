/*
 * Component listener for internal frames on a desktop pane that snaps edges lying within GRID_SIZE
 * pixels of each other. While a frame is resized, its edges are pulled against nearby edges of
 * other frames. While it is moved, it is first snapped to the desktop borders and then to
 * neighbouring frames. Each edge or axis snaps at most once per event, to the first matching frame
 * in desktop order. componentResized records its time so that componentMoved can skip moves
 * reported within 5 ms of it.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class SnapListener extends ComponentAdapter {

    /**
     * Snap distance in pixels, shared by every listener; an edge snaps only when the gap is
     * strictly smaller than this.
     */
    public static int GRID_SIZE = 10;
    /**
     * Millisecond time of the last resize event, written by componentResized and read by
     * componentMoved.
     */
    private long resizeTime;

    @Override
    public void componentResized(ComponentEvent e) {
        resizeTime = System.currentTimeMillis();
        JInternalFrame resizingFrame = (JInternalFrame) e.getSource();
        Point p = resizingFrame.getLocation();
        // Width and height changes collect in d and are applied in one setSize at the end, while
        // left and top changes move the frame at once.
        Dimension d = resizingFrame.getSize();

        JDesktopPane desktop = resizingFrame.getDesktopPane();

        // Each flag lets its edge snap to the first qualifying frame only, so later frames cannot
        // pull it again.
        boolean done_right = false;
        boolean done_bottom = false;
        boolean done_top = false;
        boolean done_left = false;

        // A frame outside any desktop pane has no neighbours, so nothing is adjusted.
        if (desktop == null) {
            return;
        }

        // resize within the desktop
        for (JInternalFrame f : desktop.getAllFrames()) {
            // don't compare the resizing window with itself
            if (!resizingFrame.equals(f)) {

                // adjust right
                int diff = getLeftEdge(f) - getRightEdge(resizingFrame);

                // move right
                if (!done_right && Math.abs(diff) < GRID_SIZE && (Math.abs(diff) > 0)) {

                    // find adjacent frames
                    Rectangle r = new Rectangle(p.x, p.y, resizingFrame.getWidth() + GRID_SIZE, resizingFrame.getHeight());
                    // The probe is the frame widened by GRID_SIZE to the right, so it meets f only
                    // when f's vertical span overlaps the frame's. Example: a right edge at 95 and
                    // f's left edge at 100 give diff 5, and the width grows by 5 so the edges
                    // meet.
                    if (r.intersects(f.getBounds())) {
                        d.setSize(d.width + diff, d.height);
                        done_right = true;
                    }
                }

                // adjust left
                diff = getRightEdge(f) - getLeftEdge(resizingFrame);

                // move left
                if (!done_left && Math.abs(diff) < GRID_SIZE && (Math.abs(diff) > 0)) {

                    // find adjacent frames
                    Rectangle r = new Rectangle(p.x - GRID_SIZE, p.y, resizingFrame.getWidth(), resizingFrame.getHeight());
                    // Moving by diff and shrinking the width by the same amount keeps the right
                    // edge fixed. Example: f's right edge at 200 and the frame's left edge at 205
                    // give diff -5, so x becomes 200 and the width grows by 5.
                    if (r.intersects(f.getBounds())) {
                        p.move(p.x + diff, p.y);
                        resizingFrame.setLocation(p);
                        System.out.println(diff);
                        d.setSize(d.width - diff, d.height);
                        done_left = true;
                    }
                }

                // adjust bottom
                diff = getBottomEdge(f) - getTopEdge(resizingFrame);

                // move w/top
                if (!done_bottom && Math.abs(diff) < GRID_SIZE && (Math.abs(diff) > 0)) {
                    // Moves the top edge onto f's bottom edge, and the height changes by minus
                    // diff so the bottom edge stays where it was.
                    Rectangle r = new Rectangle(p.x, p.y - GRID_SIZE, resizingFrame.getWidth(), resizingFrame.getHeight());
                    if (r.intersects(f.getBounds())) {
                        p.move(p.x, p.y + diff);
                        d.setSize(d.width, d.height - diff);
                        resizingFrame.setLocation(p);
                        done_bottom = true;
                    }
                }

                // adjust top
                diff = getTopEdge(f) - getBottomEdge(resizingFrame);

                // Moves the bottom edge onto f's top edge by changing only the height, leaving the
                // location untouched.
                if (!done_top && Math.abs(diff) < GRID_SIZE && (Math.abs(diff) > 0)) {

                    // new bounds
                    Rectangle r = new Rectangle(p.x, p.y + GRID_SIZE, resizingFrame.getWidth(), resizingFrame.getHeight());
                    if (r.intersects(f.getBounds())) {
                        d.setSize(d.width, d.height + diff);
                        done_top = true;
                    }
                }
            }
        }

        // set the new size
        resizingFrame.setSize(d);
    }

    /**
     * Without this method the window might overlap other windows.
     */
    @Override
    public void componentMoved(ComponentEvent e) {

        long moveTime = System.currentTimeMillis();

        // ignore moves caused by a resize that just happened
        if (Math.abs(resizeTime - moveTime) < 5) {
            return;
        }

        boolean isMovingH = false;
        // The left and right flags share one horizontal snap, and the top and bottom flags share
        // one vertical snap. Once either flag of a pair is set, that axis is not adjusted again in
        // this event, so desktop borders take precedence over other frames.
        boolean done_top = false;
        boolean done_bottom = false;
        boolean done_left = false;
        boolean done_right = false;

        JInternalFrame movingFrame = (JInternalFrame) e.getSource();
        Point p = movingFrame.getLocation();
        JDesktopPane desktop = movingFrame.getDesktopPane();

        if (desktop == null) {
            return;
        }

        // adjust right edge
        if (!done_left && !done_right) {

            // Example: a desktop width of 800 and a right edge at 795 give diff 5, so x grows by
            // 5. A frame sticking out by up to 9 pixels is pulled back the same way.
            int diff = (desktop.getWidth() - getRightEdge(movingFrame));
            if (!isMovingH && Math.abs(diff) < GRID_SIZE) {
                p.move(p.x + diff, p.y);
                movingFrame.setLocation(p);
                done_right = true;
            }
        }

        // adjust left
        if (!done_left && !done_right) {

            // The left border is x = 0, so diff is the x coordinate itself, and an x of 4 or -4
            // both become 0.
            int diff = getLeftEdge(movingFrame);

            if (!isMovingH && Math.abs(diff) < GRID_SIZE) {
                p.move(p.x - diff, p.y);
                movingFrame.setLocation(p);
                done_left = true;
            }
        }

        // adjust top
        if (!done_top && !done_bottom) {

            // The same rule applies to the top border: a y between -9 and 9 becomes 0.
            int diff = getTopEdge(movingFrame);

            if (!isMovingH && Math.abs(diff) < GRID_SIZE) {
                p.move(p.x, p.y - diff);
                movingFrame.setLocation(p);
                done_top = true;
            }
        }

        // adjust bottom
        if (!done_top && !done_bottom) {

            // The bottom border uses the desktop height, as the right border uses its width.
            int diff = desktop.getHeight() - getBottomEdge(movingFrame);

            if (!isMovingH && Math.abs(diff) < GRID_SIZE) {
                p.move(p.x, p.y + diff);
                movingFrame.setLocation(p);
                done_bottom = true;
            }
        }

        // move within the desktop
        JInternalFrame[] frames = desktop.getAllFrames();

        System.nanoTime();
        // Unlike resizing, a diff of 0 also counts here, so a frame already flush with a neighbour
        // sets the flag and keeps that axis where it is.
        for (JInternalFrame f : frames) {
            if (!movingFrame.equals(f)) {

                // check right
                int diff = getRightEdge(f) - getLeftEdge(movingFrame);
                if (!done_left && !done_right) {
                    if (Math.abs(diff) < GRID_SIZE) {
                        // The probe is the frame shifted GRID_SIZE to the left, so it meets only
                        // frames that overlap vertically, and on success the left edge lands on
                        // f's right edge.
                        Rectangle r = new Rectangle(p.x - GRID_SIZE, p.y, movingFrame.getWidth(), movingFrame.getHeight());
                        if (r.intersects(f.getBounds())) {
                            p.move(p.x + diff, p.y);
                            movingFrame.setLocation(p);
                            done_left = true;
                        }
                    }
                }

                // check left
                if (!done_left && !done_right) {
                    diff = getLeftEdge(f) - getRightEdge(movingFrame);
                    if (Math.abs(diff) < GRID_SIZE) {
                        // The probe is extended GRID_SIZE to the right, and the whole frame shifts
                        // by diff so its right edge meets f's left edge while the width is kept.
                        Rectangle r = new Rectangle(p.x, p.y, movingFrame.getWidth() + GRID_SIZE, movingFrame.getHeight());
                        if (r.intersects(f.getBounds())) {
                            p.move(p.x + diff, p.y);
                            movingFrame.setLocation(p);
                            done_right = true;
                        }
                    }
                }

                // check bottom
                diff = getBottomEdge(f) - getTopEdge(movingFrame);
                if (!done_top && !done_bottom) {
                    if (Math.abs(diff) < GRID_SIZE) {
                        // Shifts the frame vertically so its top edge rests on f's bottom edge.
                        Rectangle r = new Rectangle(p.x, p.y - GRID_SIZE, movingFrame.getWidth(), movingFrame.getHeight());
                        if (r.intersects(f.getBounds())) {
                            p.move(p.x, p.y + diff);
                            movingFrame.setLocation(p);
                            done_top = true;
                        }
                    }
                }

                // check top
                diff = getTopEdge(f) - getBottomEdge(movingFrame);
                if (!done_top && !done_bottom) {
                    if (Math.abs(diff) < GRID_SIZE) {
                        // Shifts the frame vertically so its bottom edge rests on f's top edge.
                        Rectangle r = new Rectangle(p.x, p.y + GRID_SIZE, movingFrame.getWidth(), movingFrame.getHeight());
                        if (r.intersects(f.getBounds())) {
                            p.move(p.x, p.y + diff);
                            movingFrame.setLocation(p);
                            done_bottom = true;
                        }
                    }
                }
            }
        }


        // Repaints the whole desktop once the frame's position may have changed.
        movingFrame.getDesktopPane().repaint();
    }

    /**
     * returns the top edge
     */
    private final int getTopEdge(JInternalFrame f) {
        return f.getLocation().y;
    }

    /**
     * returns the left edge
     */
    private final int getLeftEdge(JInternalFrame f) {
        return f.getLocation().x;
    }

    /**
     * returns the right edge
     */
    private final int getRightEdge(JInternalFrame f) {
        // Right and bottom edges are position plus size, so two frames with equal edges touch
        // without overlapping.
        return f.getLocation().x + f.getWidth();
    }

    /**
     * returns the bottom edge
     */
    private final int getBottomEdge(JInternalFrame f) {
        return f.getLocation().y + f.getHeight();
    }
}
