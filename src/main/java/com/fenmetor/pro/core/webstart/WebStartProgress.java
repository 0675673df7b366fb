/*
 * Shows a centered animated loading label over a frame by swapping it in as the frame's glass pane
 * and later restoring the previous one. The label is built once in the constructor;
 * showProgressBar must run before hide, since hide puts back the pane that showProgressBar saved.
 */
package com.fenmetor.pro.core.webstart;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class WebStartProgress {
    private static WebStartProgress self;
    private JFrame frame;
    private Dimension size = new Dimension(168, 37);
    private Component defaultGlassPane = null;
    private ImageIcon progressIcon;
    private JLabel progressLabel = null;


    public WebStartProgress(JFrame frame) {
        this.frame = frame;
        setProgress();
    }

    /**
     * Only the first call's frame is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static WebStartProgress getSharedInstance(JFrame frame) {
        if (self == null) {
            self = new WebStartProgress(frame);
        }
        return self;
    }

    private final void setSize(JLabel progressLabel, ImageIcon progressIcon) {
        try {
            progressLabel.setSize(this.size);
            progressLabel.setPreferredSize(new Dimension(800, 600));
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = toolkit.getScreenSize();
            // Centers using half-widths by shifting; on a 1920x1080 screen with the 168x37 size, x
            // is 960-84=876 and y is 540-18=522.
            progressLabel.setLocation((screenSize.width >> 1) - (this.size.width >> 1),
                    (screenSize.height >> 1) - (this.size.height >> 1));
            // Lets the animated icon repaint the label as its frames change.
            progressIcon.setImageObserver(progressLabel);
        } catch (Exception exception) {
        }
    }

    public void setProgress() {
        try {
            progressIcon = Theme.getImageIcon("loading.gif");
            progressLabel = SharedMethods.getProgressBar(progressIcon);
            setSize(progressLabel, progressIcon);
        } catch (Exception e) {
            DFNLogger.error(getClass(), "error loading progressbar", e);
        }
    }

    public void showProgressBar() {
        try {
            defaultGlassPane = frame.getGlassPane();
            frame.setGlassPane(progressLabel);
            frame.getGlassPane().setVisible(true);
        } catch (Exception E) {
            DFNLogger.error(getClass(), "error loading progress bar", E);
            // Restores the saved glass pane when installing the label fails partway.
            hide();
        }
    }

    public void hide() {
        frame.getGlassPane().setVisible(false);
        frame.setGlassPane(defaultGlassPane);
    }
}
