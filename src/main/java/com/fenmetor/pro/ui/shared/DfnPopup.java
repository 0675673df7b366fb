/*
 * Wraps a content panel in an undecorated JWindow and places that window beside an owner component
 * when asked. The constructor builds the window and records the usable height of the screen that
 * held the mouse pointer at that moment. showPopup walks up from the owner to the nearest dialog
 * or internal frame, shows the window only if that container is visible, and places it below the
 * owner, or above it if a 200-pixel popup would pass the recorded screen height. Show and hide
 * calls synchronize on the same LOCK object.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class DfnPopup extends JComponent implements Themeable {

    private JPanel contentPane;
    private String LOCK = "LOCK";
    private JWindow popup;
    private JComponent owner;
    /**
     * Caches the dialog or internal frame found by showPopup; it stays null when the owner has no
     * such ancestor, so the search runs again on the next call.
     */
    private Component window;
    /**
     * Stays 0 if no screen contains the pointer, which makes every popup open above its owner.
     */
    private int screenHeight;
    /**
     * Starts true, so the popup is right-aligned to the owner until applyComponentOrientation says
     * otherwise.
     */
    private boolean RTL = true;
    /**
     * Only used to decide whether a popup fits below the owner; the real size comes from the
     * content panel.
     */
    private final int POPUP_HIGHT = 200;

    public DfnPopup(JComponent owner) {
        this.owner = owner;
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(UIManager.getDefaults().getBorder("PopupMenu.border"));
        popup = new JWindow() {
        };
        popup.setLayout(new BorderLayout());
        popup.add(contentPane, BorderLayout.CENTER);


        GraphicsDevice screens[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Point pointer = MouseInfo.getPointerInfo().getLocation();
        Insets temp = Toolkit.getDefaultToolkit().getScreenInsets(contentPane.getGraphicsConfiguration());
        int bottom = temp.bottom;
        // If several screens contain the pointer, the last one wins; the subtracted bottom inset
        // comes from contentPane's configuration, not from the matched screen.
        for (int i = 0; i < screens.length; i++) {
            GraphicsDevice screen = screens[i];
            if (screen.getDefaultConfiguration().getBounds().contains(pointer))
                screenHeight = screen.getDefaultConfiguration().getBounds().height - bottom;
        }

    }

    public Container getContentPane() {
        return contentPane;
    }

    @Override
    public void setBorder(Border border) {
        contentPane.setBorder(border);
    }

    public void setResizable(boolean t) {

    }

    public void applyComponentOrientation(ComponentOrientation orientation) {
        contentPane.applyComponentOrientation(orientation);
        RTL = (contentPane.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Setting both sizes lets the RTL shift in showPopup use a content width before the window is
     * first laid out.
     */
    public void setPreferredPopupSize(Dimension dimension) {
        contentPane.setPreferredSize(dimension);
        contentPane.setSize(dimension);
    }

    public void hidePopup() {
        synchronized (LOCK) {
            popup.setVisible(false);
        }
    }

    public void showPopup() {
        synchronized (LOCK) {
            boolean visible;
            // A detached internal frame is dropped so the ancestor search finds the current
            // container.
            if (window != null && window instanceof FocusableInternalFrame) {
                FocusableInternalFrame frame = (FocusableInternalFrame) window;
                if (!frame.isAttached()) window = null;
            }
            if (window == null) {
                window = owner;
                // Climbs parents until a dialog or internal frame is found; reaching the top with
                // neither counts as visible.
                while (true) {
                    window = window.getParent();
                    if (window instanceof JDialog || window instanceof JInternalFrame) {
                        visible = window.isVisible();
                        break;
                    }
                    if (window == null) {
                        visible = true;
                        break;
                    }
                }
            } else visible = window.isVisible();
            if (visible) {
                Point location = owner.getLocation();
                // getLocation is relative to the owner's parent, so the conversion must use the
                // parent, not the owner.
                SwingUtilities.convertPointToScreen(location, owner.getParent());
                popup.pack();
                // Aligns right edges: an owner 150 wide with content 200 wide moves x left by 50.
                if (RTL) location.move(location.x + (owner.getWidth() - contentPane.getWidth()), location.y);
                contentPane.doLayout();
                // With screenHeight 860 and the owner at y 700, 900 exceeds 860 so the popup opens
                // above; otherwise it opens 2 pixels below the owner's bottom edge.
                if (location.y + POPUP_HIGHT > screenHeight) {
                    // not enough room below the owner, open above it
                    popup.setLocation(location.x, location.y - contentPane.getHeight());
                } else
                    popup.setLocation(location.x, location.y + this.owner.getHeight() + 2);
                popup.setVisible(true);
            }
        }
    }

    public boolean isPopupVisible() {
        return popup.isVisible();
    }

    public void hidePopupImmediately() {
        synchronized (LOCK) {
            popup.setVisible(false);
        }
    }

	/**
	 * Any failure reading the theme color is logged and the old background stays.
	 */
	@Override
	public void applyTheme() {
		try {
			this.popup.setBackground(Theme.getColor("backgroundColor"));
		} catch (Exception ex) {
			DFNLogger.error(DfnPopup.class,"", ex);
		}
	}
}
