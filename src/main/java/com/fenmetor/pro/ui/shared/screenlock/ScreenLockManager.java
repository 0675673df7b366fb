/*
 * Locks the application behind a modal, undecorated password dialog and covers every applet frame
 * with an opaque glass pane until the user unlocks it. getSharedInstance creates the single
 * instance on first use. showDialog(true) locks the screen. When the unlock button gets the user's
 * workspace password, it hides everything and restarts the timer on the ScreenLocker passed to
 * setInactiveListner. That listener must be set before anyone unlocks. The exit button ends the
 * whole process instead.
 */
package com.fenmetor.pro.ui.shared.screenlock;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class ScreenLockManager extends JDialog implements Themeable{

    /**
     * This instance is created on first use, and it is also the parent of the invalid-password
     * warning.
     */
    static ScreenLockManager sharedInstance;

    private ScreenLocker listener;
    /**
     * Each pane matches, by index, the applet frame at that position in UIContext's frame array at
     * the time the dialog was built.
     */
    private JPanel[] glassPanes;

    JPasswordField passwordField;

    private ScreenLockManager() {
        initComponents();
        GUISettings.applyOrientation(this);
        Theme.getSharedInstance().registerComponent(this);
    }


    public static ScreenLockManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ScreenLockManager();
        }
        return sharedInstance;
    }

    private void initComponents() {

        JLabel passLabel = new JLabel(Language.getString("SCR_LCK_UNLOCK_PASSWORD"));
        passwordField = new JPasswordField();

        JButton buttonOk = new JButton(Language.getString("SCR_LCK_UNLOCK"));
        buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkPassword(new String(passwordField.getPassword()))) {
                    showDialog(false);
                    getListner().restartTimer();
                } else {
                    // A wrong password leaves the dialog open and the typed text in place.
                    JOptionPane.showMessageDialog(ScreenLockManager.sharedInstance, Language.getString("SCR_LCK_INVALID_PWD"), Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
                }

            }
        });

        JButton exitButton = new JButton(Language.getString("SCR_LCK_EXIT_APP"));

        exitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Ends the JVM with status 0, so exiting is the only other way out of the lock.
                System.exit(0);
            }
        });

        // Column 2 holds the icon, which spans rows 2 to 9. Column 4 stacks the title, label,
        // field and buttons in rows 2, 4, 6 and 8. The growing rows 3 and 9 take up any extra
        // height.
        JPanel panel = new JPanel(new FormLayout("2dlu, fill:pref, 3dlu, fill:pref, 2dlu", "2dlu, fill:pref, 0:grow, fill:pref, 4dlu, fill:pref, 4dlu, fill:pref, 0:grow, 2dlu"));
        panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("TAB_BOARDER_COLOR")));

        panel.add(new JLabel(Language.getString("SCR_LCK_TITLE")), CC.xy(4, 2));
        panel.add(new JLabel(Theme.getImageIcon("screen_lock.png")), CC.xywh(2, 2, 1, 8));
        panel.add(passLabel, CC.xy(4, 4));
        panel.add(passwordField, CC.xy(4, 6));
        JPanel buttonPanel = new JPanel(
                new FormLayout("3dlu:grow, fill:pref, 3dlu, fill:pref, 2dlu", "2dlu, fill:pref, 2dlu"));
        buttonPanel.add(buttonOk, CC.xy(2, 2));
        buttonPanel.add(exitButton, CC.xy(4, 2));
        panel.add(buttonPanel, CC.xy(4, 8));
        add(panel);
        // As the dialog is modal, setVisible(true) blocks its caller until the dialog is hidden,
        // and DO_NOTHING_ON_CLOSE stops window controls from closing it without the password.
        setModal(true);
        setUndecorated(true);
        this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.pack();
        // The position is worked out once, against whichever frame is current when the dialog is
        // built.
        setLocationRelativeTo(UIContext.getSharedInstance().getCurrentFrame());
        // one opaque glass pane per applet frame, shown while the screen is locked
        glassPanes = new JPanel[UIContext.getSharedInstance().getAppletFrames().length];
        for (int i = 0; i < UIContext.getSharedInstance().getAppletFrames().length; i++) {
            JPanel glassPanel = new JPanel();
            glassPanel.setOpaque(true);
            glassPanes[i] = glassPanel;
        }
    }

    /**
     * Only frames that are JFrames get a glass pane. The panes are shown before setVisible
     * because, on a modal dialog, setVisible(true) does not return until the dialog is unlocked.
     * The field is cleared both when locking and when unlocking.
     */
    public void showDialog(boolean show) {
        for (int i = 0; i < UIContext.getSharedInstance().getAppletFrames().length; i++) {
            Frame frame = UIContext.getSharedInstance().getAppletFrames()[i];
            if ((frame instanceof JFrame) && glassPanes[i] != null) {
                ((JFrame) frame).setGlassPane(glassPanes[i]);
                glassPanes[i].setVisible(show);
            }
        }
        passwordField.setText("");
        setVisible(show);
    }

    public void setInactiveListner(ScreenLocker listener) {
        this.listener = listener;
    }

    final boolean checkPassword(String pwd) {
        // The workspace password must not be null. The comparison is exact and case-sensitive.
        return ProUser.getSharedInstance().getWorkspacePwd().equals(pwd);

    }

    public ScreenLocker getListner() {
        return listener;
    }

    public void applyTheme() {
        // Called through the Theme registration made in the constructor, so the whole dialog is
        // repainted with the new look.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
