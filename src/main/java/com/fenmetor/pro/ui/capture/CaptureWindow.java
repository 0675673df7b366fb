/*
 * Shows a window spanning the union of all screens, painted with a still taken as it opens, and
 * lets the user drag a rectangle on it. SelectionPane's listeners update the shared start and
 * selection fields. Release or Escape calls finish, which closes the window and its owner frame.
 * finish then either hands the rectangle, shifted to screen coordinates, to the recording
 * callback, or crops the still and saves it as a PNG when there is no callback.
 */
package com.fenmetor.pro.ui.capture;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lets the user drag a rectangle over a still of the whole screen. Made with no arguments it saves
 * that part of the screen as a PNG file the user names; made for a recording it hands the rectangle
 * (in screen coordinates) to the recorder. Escape or a click without dragging cancels.
 */
public class CaptureWindow extends JWindow {

    /**
     * The origin can be negative when a monitor lies left of or above the primary one.
     */
    private final Rectangle screenBounds;
    /**
     * The still covers exactly screenBounds, so window-relative coordinates index it directly.
     */
    private final BufferedImage screen;
    private final Consumer<Rectangle> areaListener;
    private Point start;
    private Rectangle selection;

    public CaptureWindow() {
        this(null);
    }

    /**
     * If the still cannot be taken, the error is logged and the window is never shown, so the
     * callback never runs.
     */
    CaptureWindow(Consumer<Rectangle> areaListener) {
        super(new Frame());
        this.areaListener = areaListener;
        this.screenBounds = virtualScreenBounds();
        BufferedImage still = null;
        try {
            still = new Robot().createScreenCapture(screenBounds);
        } catch (AWTException | SecurityException e) {
            DFNLogger.error(CaptureWindow.class, "Screen capture is not available", e);
        }
        this.screen = still;
        if (screen == null) {
            return;
        }
        SelectionPane pane = new SelectionPane();
        setContentPane(pane);
        setBounds(screenBounds);
        setAlwaysOnTop(true);
        ((Frame) getOwner()).setUndecorated(true);
        getOwner().setVisible(true);
        setVisible(true);
        requestFocus();
        pane.requestFocusInWindow();
    }

    /**
     * For example, a 1920 by 1080 monitor at (-1920, 0) beside one at (0, 0) gives (-1920, 0,
     * 3840, 1080).
     */
    private static Rectangle virtualScreenBounds() {
        Rectangle bounds = new Rectangle();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            bounds = bounds.union(device.getDefaultConfiguration().getBounds());
        }
        return bounds;
    }

    private final void finish(Rectangle area) {
        dispose();
        getOwner().dispose();
        // A click without dragging leaves a 0 by 0 selection and Escape passes null. Both, like
        // any area under 2 pixels in either direction, end with no result.
        if (area == null || area.width < 2 || area.height < 2) {
            return;
        }
        // A selection at (100, 50) with screenBounds at (-1920, 0) becomes (-1820, 50). Cropping
        // uses the unshifted rectangle because the still starts at the window origin.
        Rectangle onScreen = new Rectangle(area.x + screenBounds.x, area.y + screenBounds.y, area.width, area.height);
        if (areaListener != null) {
            areaListener.accept(onScreen);
        } else {
            save(screen.getSubimage(area.x, area.y, area.width, area.height));
        }
    }

    private static void save(BufferedImage image) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
        chooser.setSelectedFile(new File("capture.png"));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // "shot" becomes "shot.png". Any failure during the write is logged and shown in an error
        // dialog.
        if (!file.getName().toLowerCase().endsWith(".png")) {
            file = new File(file.getParentFile(), file.getName() + ".png");
        }
        try {
            ImageIO.write(image, "png", file);
        } catch (Exception e) {
            DFNLogger.error(CaptureWindow.class, "Saving capture to " + file, e);
            JOptionPane.showMessageDialog(null, e.getMessage(), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Paints the still darkened, with the selected part shown as it is inside a frame.
     */
    private final class SelectionPane extends JComponent {

        SelectionPane() {
            setFocusable(true);
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            MouseAdapter mouse = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    start = e.getPoint();
                    selection = new Rectangle(start);
                    repaint();
                }

                public void mouseDragged(MouseEvent e) {
                    // Rebuilding from start on each drag lets the rectangle shrink or grow in any
                    // direction. Clipping to the pane keeps it inside the still for getSubimage.
                    if (start != null) {
                        selection = new Rectangle(start);
                        selection.add(e.getPoint());
                        selection = selection.intersection(new Rectangle(0, 0, getWidth(), getHeight()));
                        repaint();
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    // A release with no earlier press passes null, which finish treats as a
                    // cancel.
                    finish(selection);
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        finish(null);
                    }
                }
            });
        }

        protected void paintComponent(Graphics g) {
            // Painting on a copy keeps the composite and stroke changes from leaking into other
            // painting.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.drawImage(screen, 0, 0, null);
            // Darkens the whole still with 40% black, then redraws the selected part from the
            // undarkened still.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
            g2.setColor(Color.BLACK);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setComposite(AlphaComposite.SrcOver);
            if (selection != null && selection.width > 0 && selection.height > 0) {
                g2.drawImage(screen.getSubimage(selection.x, selection.y, selection.width, selection.height), selection.x, selection.y, null);
                g2.setColor(Color.RED);
                g2.setStroke(new BasicStroke(2));
                g2.drawRect(selection.x, selection.y, selection.width - 1, selection.height - 1);
            }
            g2.dispose();
        }
    }
}
