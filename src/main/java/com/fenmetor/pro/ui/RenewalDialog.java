/*
 * Modal singleton that tells the user their subscription has expired. setVisible(boolean, String)
 * sets the message and, when showing, lays out and centres the dialog before the inherited
 * setVisible displays it. Renew hides the dialog and opens a RenewalFrame. Cancel only hides it.
 * The dialog registers with Theme so that look-and-feel changes are applied through applyTheme.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.renewal.RenewalFrame;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Told to a user whose price subscription has run out (status "-5"): shows the server's message
 * and offers the renewal window, which renews through the content server. Nothing here lets the
 * user past the expiry; the login stays refused.
 */
public class RenewalDialog extends JDialog implements ActionListener, Themeable {

    /**
     * Set only by getSharedInstance; the constructor is private, so there is one instance.
     */
    private static RenewalDialog self;
    private JLabel messageLabel;
    private JButton renewButton;
    private JButton closeButton;

    private RenewalDialog() {
        // Modal true: showing the dialog blocks the caller until it is hidden.
        super((Frame) null, Language.getString("RNW_WIDGET"), true);
        setResizable(false);
        messageLabel = new JLabel();
        renewButton = new JButton(Language.getString("RNW_RNW"));
        renewButton.addActionListener(this);
        closeButton = new JButton(Language.getString("RNW_CANCEL"));
        closeButton.addActionListener(this);

        JPanel messagePanel = new JPanel(new BorderLayout());
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        // The growing empty columns on both sides centre the two buttons, 4dlu apart.
        JPanel buttonPanel = new JPanel(new FormLayout("0dlu:grow,pref,4dlu,pref,0dlu:grow", "pref"));
        buttonPanel.add(renewButton, CC.xy(2, 1));
        buttonPanel.add(closeButton, CC.xy(4, 1));

        JPanel contentPanel = (JPanel) getContentPane();
        contentPanel.setLayout(new FormLayout("8dlu,300px:grow,8dlu", "10dlu,pref,8dlu,pref,6dlu"));
        contentPanel.add(messagePanel, CC.xy(2, 2));
        contentPanel.add(buttonPanel, CC.xy(2, 4));
        Theme.getSharedInstance().registerComponent(this);
    }

    public static RenewalDialog getSharedInstance() {
        if (self == null) {
            self = new RenewalDialog();
        }
        return self;
    }

    /**
     * Shows or hides the dialog with the given message.
     */
    public void setVisible(boolean visible, String message) {
        // The text is set even when hiding, so the label keeps the last message passed in.
        messageLabel.setText("<html>" + message + "</html>");
        if (visible) {
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
            pack();
            // Centred on the screen, whereas ExpiryWarningDialog centres on the current frame.
            setLocationRelativeTo(null);
        }
        // This calls the inherited setVisible(boolean), which is not overridden here.
        setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is hidden for both buttons; Cancel does nothing more.
        setVisible(false);
        if (e.getSource() == renewButton) {
            RenewalFrame frame = new RenewalFrame();
            // Passes true, where ExpiryWarningDialog passes false.
            frame.setLoging(true);
            frame.setStatus();
        }
    }

    @Override
    public void applyTheme() {
        // Re-applies the current look and feel to the dialog and all its children.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
