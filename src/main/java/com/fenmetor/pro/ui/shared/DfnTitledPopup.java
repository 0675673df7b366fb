package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Popup window with a title line above its content, opened over the component it belongs to. While
 * it is transient (the default) it closes as soon as it loses the focus, like a popup menu.
 */
public class DfnTitledPopup extends JComponent {

    private final JComponent owner;
    private final JLabel titleLabel = new JLabel();
    private JWindow window;
    private boolean transientPopup = true;
    /**
     * Stays 0 unless setScreenId is called.
     */
    private int screenId;

    public DfnTitledPopup(JComponent owner) {
        this.owner = owner;
        // The title label is kept and reused each time the content is set.
        titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
    }

    /**
     * Sets the title and the content of the popup.
     */
    public void setComponents(String title, JPanel content) {
        titleLabel.setText(title);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        // removeAll lets a second call replace the earlier content rather than stack below it.
        getWindow().getContentPane().removeAll();
        getWindow().getContentPane().add(panel, BorderLayout.CENTER);
    }

    public void setTitleFont(Font font) {
        titleLabel.setFont(font);
    }

    public void setTitleForeground(Color color) {
        titleLabel.setForeground(color);
    }

    /**
     * The screen whose main window holds the popup when its own component is not on screen.
     */
    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void setTransient(boolean transientPopup) {
        this.transientPopup = transientPopup;
    }

    /**
     * The popup's window, created on first use.
     */
    public JWindow getWindow() {
        if (window == null) {
            // The owner window is read once, on first use. A popup created before its component is
            // in a window has no such window as owner, and that owner is not changed later.
            Window ownerWindow = SwingUtilities.getWindowAncestor(owner);
            window = new JWindow(ownerWindow);
            window.getContentPane().setLayout(new BorderLayout());
            // The popup has to take the focus, or the focus-lost close below never fires.
            window.setFocusableWindowState(true);
            window.addWindowFocusListener(new WindowAdapter() {
                public void windowLostFocus(WindowEvent e) {
                    if (transientPopup) {
                        hidePopup();
                    }
                }
            });
        }
        return window;
    }

    /**
     * Opens the popup centred over its component, or over the screen's main window when the
     * component is not shown, kept inside that area.
     */
    public void showPopup() {
        JWindow popup = getWindow();
        // Packed first so that its size is known before it is centred.
        popup.pack();
        Rectangle area;
        if (owner.isShowing()) {
            Point location = owner.getLocationOnScreen();
            area = new Rectangle(location.x, location.y, owner.getWidth(), owner.getHeight());
        } else {
            Component frame = UIContext.getSharedInstance().getFrameInScreen(screenId);
            area = (frame != null) ? frame.getBounds() : popup.getGraphicsConfiguration().getBounds();
        }
        // Centred in the area: an area 400 wide and a popup 100 wide give x = area.x + 150. A
        // popup larger than the area starts at the area's left or top edge instead of a negative
        // offset.
        int x = area.x + Math.max(0, (area.width - popup.getWidth()) / 2);
        int y = area.y + Math.max(0, (area.height - popup.getHeight()) / 2);
        popup.setLocation(x, y);
        popup.setVisible(true);
        // Brought to the front and given the focus, so a click elsewhere takes the focus away and
        // closes a transient popup.
        popup.toFront();
        popup.requestFocus();
    }

    public void hidePopup() {
        if (window != null) {
            // Only hidden; the window is kept and reused by the next showPopup.
            window.setVisible(false);
        }
    }

    public boolean isShowing() {
        // Reports the popup window, not this component, which is never added anywhere.
        return window != null && window.isShowing();
    }
}
