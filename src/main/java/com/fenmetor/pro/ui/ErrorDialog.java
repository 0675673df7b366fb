/*
 * Shows an error message in a small modal-less dialog with a single OK button. The constructor
 * lays out the label and button and centres the window on the screen. It also registers the dialog
 * with the shared Theme so that applyTheme can refresh its look. Callers normally go through
 * getSharedInstance and then call display, which sets the label text before showing the window.
 * The OK button and remove only hide the window, so the same instance can be shown again.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ErrorDialog extends JDialog implements Themeable {

    public static int WIDTH = 630;
    public static int HEIGHT = 100;
    /**
     * Shared instance, created on the first getSharedInstance call and kept for the life of the
     * class.
     */
    public static ErrorDialog dialog;
    private JPanel contentPanel;
    private JLabel messageLabel;
    private JButton okButton;
    private JPanel messagePanel;
    private JPanel buttonPanel;
    /**
     * Set to true whenever a dialog is constructed; nothing in this class sets it back to false.
     */
    public static boolean disconnectDialogIsVisible = false;

    public ErrorDialog(Frame f) {
        super(f);
        disconnectDialogIsVisible = true;
        setResizable(false);
        setTitle(Language.getString("ERROR"));
        messageLabel = new JLabel();
        okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, so the shared instance stays usable for the next
                // display call.
                setVisible(false);
            }
        });
        messagePanel = new JPanel(new BorderLayout());
        buttonPanel = new JPanel(new FormLayout("0dlu:grow,pref,0dlu:grow", "pref"));
        contentPanel = (JPanel) getContentPane();
        // The fixed 600px middle column fits inside the 630px window width, and the grow columns
        // on each side take the spare space equally.
        contentPanel.setLayout(new FormLayout("0dlu:grow,600px,0dlu:grow,", "10dlu,pref,5dlu,pref,6dlu"));
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        buttonPanel.add(okButton, CC.xy(2, 1));

        Dimension scrSiz = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window on the screen and adds 20 to the height for the title bar. On a
        // 1920x1080 screen this gives x = (1920-630)/2 = 645, y = (1080-100)/2 = 490, and a size
        // of 630x120.
        setBounds((scrSiz.width - WIDTH) / 2, (scrSiz.height - HEIGHT) / 2, WIDTH, HEIGHT + 20);
        contentPanel.add(messagePanel, CC.xy(2, 2));
        contentPanel.add(buttonPanel, CC.xy(2, 4));
        Theme.getSharedInstance().registerComponent(this);
    }

    /**
     * Only the first call builds the dialog, so the frame passed on any later call is ignored.
     * There is no synchronisation around the null check.
     */
    public static ErrorDialog getSharedInstance(Frame f) {
        if (dialog == null) {
            dialog = new ErrorDialog(f);

        }
        return dialog;
    }

    public void display(String message) {
        setMessage(message);
        setVisible(true);
    }

    public void remove() {
        setVisible(false);
    }

    public void setMessage(String sMsg) {
        messageLabel.setText(sMsg);
    }

    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }
}
