package com.fenmetor.pro.shared;

import com.fenmetor.pro.ui.UIContext;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A busy animation over a whole screen's main window, shown while workspaces load, download or
 * save. It is the window's glass pane, so it also keeps mouse and key input from the window while
 * it shows. Each screen has one pane for work, one for exit and one for workspace downloads.
 */
public class ProgressPane extends JPanel {

    /**
     * Keyed by kind plus screen id, e.g. "work0"; accessed only inside the synchronized get.
     */
    private static final Map<String, ProgressPane> panes = new HashMap<String, ProgressPane>();
    private final int screenId;

    private ProgressPane(int screenId, String image) {
        super(new GridBagLayout());
        this.screenId = screenId;
        // Not opaque, so the window stays visible under the animation.
        setOpaque(false);
        JLabel label = SharedMethods.getProgressBar(Theme.getImageIcon(image));
        add(label);
        // With these listeners the pane takes mouse and key input, so the controls beneath get
        // none while it shows.
        addMouseListener(new SharedMethodsClosure3());
        addKeyListener(new SharedMethodsClosure4());
    }

    private static synchronized ProgressPane get(String kind, int screenId, String image) {
        String key = kind + screenId;
        ProgressPane pane = panes.get(key);
        if (pane == null) {
            pane = new ProgressPane(screenId, image);
            panes.put(key, pane);
        }
        return pane;
    }

    public static ProgressPane getSharedInstanceForScreen(int screenId) {
        return get("work", screenId, "common/loading.gif");
    }

    public static ProgressPane getSharedInstanceForScreenOnExit(int screenId) {
        return get("exit", screenId, "common/saving.gif");
    }

    public static ProgressPane getSharedInstanceForWorkspaceDownloadingScreen(int screenId) {
        return get("download", screenId, "common/loading.gif");
    }

    /** Shows the animation over the screen's window. */
    public void showProgressBar() {
        runOnEventThread(new Runnable() {
            public void run() {
                JFrame frame = getFrame();
                // With no window for the screen nothing is shown; getFrame has logged the error if
                // the lookup threw.
                if (frame != null) {
                    // Sets the glass pane only when another one is in place; hide does not put the
                    // earlier pane back.
                    if (frame.getGlassPane() != ProgressPane.this) {
                        frame.setGlassPane(ProgressPane.this);
                    }
                    setVisible(true);
                    // Takes focus so key presses reach the pane's key listener, not the window's
                    // controls.
                    requestFocusInWindow();
                }
            }
        });
    }

    /** Takes the animation away again (also reached from setVisible(false)). */
    @Override
    public void hide() {
        // Queued like showProgressBar, so a hide called from a worker thread cannot run before a
        // show queued earlier.
        runOnEventThread(new Runnable() {
            public void run() {
                ProgressPane.super.hide();
            }
        });
    }

    private JFrame getFrame() {
        try {
            Frame[] frames = UIContext.getSharedInstance().getAppletFrames();
            // The screen id is an index into the applet frames; an id out of range, or a frame
            // that is not a JFrame, gives null.
            if (frames != null && screenId >= 0 && screenId < frames.length && frames[screenId] instanceof JFrame) {
                return (JFrame) frames[screenId];
            }
        } catch (Exception e) {
            DFNLogger.error(ProgressPane.class, "No window for screen " + screenId, e);
        }
        return null;
    }

    private static void runOnEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
