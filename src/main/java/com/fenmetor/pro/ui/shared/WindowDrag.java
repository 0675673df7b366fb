/*
 * Shows a frameless shaped window that the user moves by dragging it with the mouse. A press or
 * click records the pointer's screen position, and each drag event moves the window by the
 * distance since that point and then records the new one. closeWindow removes the attached
 * floating-window object from WorkspaceContext and disposes the window, so setWindowObject must be
 * called first.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class WindowDrag extends JWindow implements MouseListener, MouseMotionListener {
    /**
     * Last pointer position in screen coordinates; it is the reference point for the next drag
     * delta.
     */
    private double X, Y;
    private FloatingWindowObject windowObject;
    private int shape;
    public static final int WIDOW_SHAPE_ELLIPSE = 0;
    public static final int WINDOW_SHAPE_ROUND_RECTANGLE = 1;

    public WindowDrag(int shape, Frame frame) {
        super(frame);
        this.shape = shape;
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    public void showWindow() {
        JFrame.setDefaultLookAndFeelDecorated(true);
        setVisible(true);

        // Any shape value other than round-rectangle, including the ellipse constant, gives a
        // 200x200 window clipped to a 190x190 ellipse inset 5 px. The size must be set before the
        // shape because the shape reads getWidth/getHeight.
        if (shape == WINDOW_SHAPE_ROUND_RECTANGLE) {
            setSize(260, 80);
            setShape(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 5, 5));
        } else {
            setSize(200, 200);
            setShape(new Ellipse2D.Double(5, 5, getWidth() - 10, getHeight() - 10));
        }
    }

    public void mouseClicked(MouseEvent e) {
        Point p = e.getPoint();
        SwingUtilities.convertPointToScreen(p, this);
        X = p.getX();
        Y = p.getY();
    }

    public void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        SwingUtilities.convertPointToScreen(p, this);
        X = p.getX();
        Y = p.getY();
    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void mouseDragged(MouseEvent e) {
        Point p = e.getLocationOnScreen();
        // For example, with the last point at (100,100) and the pointer now at (103,98), the
        // window moves by +3,-2.
        double x = p.getX() - X;
        double y = p.getY() - Y;
        setLocation((int) (getLocation().getX() + x), (int) (getLocation().getY() + y));
        X = p.getX();
        Y = p.getY();
    }

    public void mouseMoved(MouseEvent e) {

    }

    public void setWindowObject(FloatingWindowObject windowObject) {
        this.windowObject = windowObject;
    }

    public void closeWindow() {

        try {
            WorkspaceContext.removeWorkspacePlugin(windowObject.getPluginId());
            // Status -1 is set on the plugin record after it is removed from the workspace plugin
            // store.
            WorkspaceContext.getPlugin(windowObject.getPluginId()).setStatus(-1);
            WorkspaceContext.removeFloatingWindow(windowObject);
        } catch (Exception e) {
            // A null windowObject or a failed lookup is only logged; the window is still disposed
            // below.
            DFNLogger.error(this.getClass(), "", e);
        }
        this.dispose();
    }
}
