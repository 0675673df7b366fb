/*
 * Builds a notice window on the event thread when showAlert is called, stacks it above any notices
 * still open, and keeps it in a static list until a click or the timer closes it. Showing,
 * clicking and the Swing Timer all run on the event thread, so the list is read and changed only
 * there.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Small notice window shown at the bottom right of the screen, above any other notice still open.
 * A click closes it; with a time out it also closes by itself. The message may be HTML.
 */
public class DfnAlert {

    private static final int MIN_WIDTH = 260;
    private static final int MARGIN = 5;
    /**
     * Windows now on screen, in the order shown. Their y positions decide where the next notice
     * goes, and closing one removes its entry.
     */
    private static final List<JWindow> openAlerts = new ArrayList<JWindow>();

    private final String title;
    private final String message;
    private Icon icon;
    /**
     * Defaults to 0, so a notice stays open until it is clicked unless setTimeOut was called.
     */
    private int timeOut;

    public DfnAlert(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Milliseconds after which the notice closes; 0 keeps it until it is clicked.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void showAlert() {
        // Deferred to the Swing event thread, so showAlert may be called from any thread.
        SwingUtilities.invokeLater(this::createAndShow);
    }

    private final void createAndShow() {
        final JWindow window = new JWindow();
        Color background = Theme.getColor("backgroundColor");
        Color foreground = Theme.getColor("foregroundColor");

        JLabel titleLabel = new JLabel(title, icon, JLabel.LEADING);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JLabel messageLabel = new JLabel(message);
        // A theme without these colours leaves the Swing defaults on the labels and panel; the
        // border then falls back to gray.
        if (foreground != null) {
            titleLabel.setForeground(foreground);
            messageLabel.setForeground(foreground);
        }

        JPanel panel = new JPanel(new BorderLayout(0, 6));
        if (background != null) {
            panel.setBackground(background);
        }
        Color border = (foreground != null) ? foreground : Color.GRAY;
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(border),
                BorderFactory.createEmptyBorder(6, 8, 8, 8)));
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(messageLabel, BorderLayout.CENTER);
        window.getContentPane().add(panel);
        window.pack();
        Dimension size = window.getSize();
        // Only ever widens the packed size, so the notice is never narrower than 260 pixels.
        size.width = Math.max(size.width, MIN_WIDTH);
        window.setSize(size);

        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // y is the bottom edge for the new window. It starts 5 above the bottom of the usable
        // area, then moves up to 5 above the highest open notice; for example, with usable height
        // 1000 from y 0 and one notice at y 900, y becomes 895 and a 100-high notice is placed at
        // 795.
        int y = screen.y + screen.height - MARGIN;
        for (JWindow open : openAlerts) {
            y = Math.min(y, open.getY() - MARGIN);
        }
        // Clamped so a tall stack never pushes a notice above the top of the usable area, and the
        // right edge is kept 5 pixels from the screen's right side.
        window.setLocation(screen.x + screen.width - size.width - MARGIN, Math.max(screen.y, y - size.height));
        window.setAlwaysOnTop(true);

        // Runs on a click and on the timer alike; when it runs a second time there is nothing left
        // to remove and disposing again changes nothing.
        final Runnable close = () -> {
            openAlerts.remove(window);
            window.dispose();
        };
        MouseAdapter clickToClose = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                close.run();
            }
        };
        // The labels get the listener too, because a click over a label goes to the label and not
        // to the panel beneath it.
        panel.addMouseListener(clickToClose);
        titleLabel.addMouseListener(clickToClose);
        messageLabel.addMouseListener(clickToClose);
        if (timeOut > 0) {
            Timer timer = new Timer(timeOut, e -> close.run());
            // Fires once, so the notice is closed a single time after timeOut milliseconds.
            timer.setRepeats(false);
            timer.start();
        }
        openAlerts.add(window);
        window.setVisible(true);
    }
}
