/*
 * Builds a non-modal dialog that shows an HTML page in one editor pane, which is created lazily
 * and shared by every dialog. Under the page sit a "do not show" box and a close button. The
 * button and the window's close box both go through close, which saves the running version when
 * the box is ticked and then disposes the dialog. getDialog calls initWebBrowser itself, so
 * callers need no set-up order.
 */
package com.fenmetor.pro.ui.database;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 * Shows the "new features" page of the running version in a dialog. The page view is prepared once
 * (initWebBrowser) and reused. When the dialog is closed with "do not show" ticked, the version is
 * stored so the page is not offered again for it.
 */
public class NewFeatureDialog {

    /**
     * The constructor overwrites this field too, so getInstance returns whichever object was
     * created last.
     */
    private static NewFeatureDialog instance;

    private JEditorPane browser;

    public NewFeatureDialog() {
        instance = this;
    }

    public static synchronized NewFeatureDialog getInstance() {
        if (instance == null) {
            instance = new NewFeatureDialog();
        }
        return instance;
    }

    /**
     * Synchronized and null-checked so the pane and its link listener are made only once, however
     * many dialogs are built.
     */
    public synchronized void initWebBrowser() {
        if (browser == null) {
            browser = new JEditorPane();
            browser.setEditable(false);
            browser.setContentType("text/html");
            browser.addHyperlinkListener(e -> {
                // Only clicks that give a URL are followed, and the target page replaces the
                // current one in the same pane; hover events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                    try {
                        browser.setPage(e.getURL());
                    } catch (Exception ex) {
                        DFNLogger.error(NewFeatureDialog.class, "Opening link " + e.getURL(), ex);
                    }
                }
            });
        }
    }

    /**
     * A dialog showing the page at the url; neverShow, when given, is the "do not show" box to put
     * under it, otherwise one is made.
     */
    public JDialog getDialog(String url, JCheckBox neverShow) {
        // Must run before setPage below, or browser could still be null.
        initWebBrowser();
        final JCheckBox doNotShow = (neverShow != null) ? neverShow : new JCheckBox(Language.getString("DO_NOT_SHOW"));
        final JDialog dialog = new JDialog(UIContext.getFrame(), Language.getString("TITLE_STRING"), false);
        try {
            browser.setPage(url);
        } catch (Exception e) {
            DFNLogger.error(NewFeatureDialog.class, "Loading new feature page " + url, e);
            // Emptying the pane after a failed load keeps a page left from an earlier dialog from
            // showing.
            browser.setText("");
        }

        JButton closeButton = new JButton(Language.getString("CLOSE"));
        closeButton.addActionListener(e -> close(dialog, doNotShow));
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(dialog, doNotShow);
            }
        });
        // With the default hide turned off, the window listener above is the only thing that
        // closes the window, so the box is honoured either way.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(doNotShow, BorderLayout.WEST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(closeButton);
        bottom.add(buttons, BorderLayout.EAST);

        JScrollPane scrollPane = new JScrollPane(browser);
        // Only the scroll pane has a preferred size, so pack sizes the dialog around the 800x550
        // page area plus the bottom row.
        scrollPane.setPreferredSize(new Dimension(800, 550));
        dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
        dialog.getContentPane().add(bottom, BorderLayout.SOUTH);
        dialog.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        return dialog;
    }

    private static void close(JDialog dialog, JCheckBox doNotShow) {
        if (doNotShow.isSelected()) {
            FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_NF_VERSION_CONTAIN_FILE_PATH(), Settings.getVERSION(), false);
        }
        // Disposal is queued on the event thread so it runs after the current event has been
        // handled.
        SwingUtilities.invokeLater(dialog::dispose);
    }
}
