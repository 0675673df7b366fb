/*
 * Lazily created, non-modal singleton that warns of a coming subscription end. Callers set the day
 * count with setDaysToExp and then call setVisible(true), which rebuilds the message and decides
 * whether Renew is shown. Either button hides the dialog. Renew then opens the account renewal URL
 * in the browser when one is set, else a RenewalFrame. The dialog registers with Theme so that
 * look-and-feel changes reach it through applyTheme.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.renewal.RenewalFrame;
import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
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
 * Warns that the subscription ends in a few days ("[DAY]" in the message is the day count) and
 * offers renewal: the account renewal page when one is configured, else the renewal window.
 */
public class ExpiryWarningDialog extends JDialog implements ActionListener, Themeable {

    /**
     * Set only by getSharedInstance, and the constructor is private, so every caller gets this one
     * instance.
     */
    private static ExpiryWarningDialog self;
    private JLabel messageLabel;
    private JButton renewButton;
    private JButton okButton;
    /**
     * Read only when the dialog is shown, so a change while it is open appears on the next show.
     */
    private int daysToExp;

    private ExpiryWarningDialog() {
        // Null owner and modal false: showing the dialog returns at once and the rest of the UI
        // stays usable.
        super((Frame) null, Language.getString("RNW_WIDGET"), false);
        setResizable(false);
        messageLabel = new JLabel();
        renewButton = new JButton(Language.getString("RNW_RNW"));
        renewButton.addActionListener(this);
        okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(this);

        JPanel messagePanel = new JPanel(new BorderLayout());
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        // The growing empty columns on both sides centre the two buttons, with a 4dlu gap between
        // them.
        JPanel buttonPanel = new JPanel(new FormLayout("0dlu:grow,pref,4dlu,pref,0dlu:grow", "pref"));
        buttonPanel.add(renewButton, CC.xy(2, 1));
        buttonPanel.add(okButton, CC.xy(4, 1));

        JPanel contentPanel = (JPanel) getContentPane();
        // 8dlu side margins around a message column of at least 300px that can grow; the message
        // row sits above the button row.
        contentPanel.setLayout(new FormLayout("8dlu,300px:grow,8dlu", "10dlu,pref,8dlu,pref,6dlu"));
        contentPanel.add(messagePanel, CC.xy(2, 2));
        contentPanel.add(buttonPanel, CC.xy(2, 4));
        Theme.getSharedInstance().registerComponent(this);
    }

    public static ExpiryWarningDialog getSharedInstance() {
        if (self == null) {
            self = new ExpiryWarningDialog();
        }
        return self;
    }

    public void setDaysToExp(int daysToExp) {
        this.daysToExp = daysToExp;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Every "[DAY]" in the localized text is replaced, so with daysToExp 3 the placeholder
            // becomes "3". The html wrapper makes the JLabel render the text as HTML.
            messageLabel.setText("<html>" + Language.getString("MSG_SUBSCRIPTION_EXPIRE_IN_DAYS").replace("[DAY]", String.valueOf(daysToExp)) + "</html>");
            // Renew is offered when a renewal URL is configured or a price subscription is
            // available. Otherwise only OK is shown.
            renewButton.setVisible(!Settings.getAccRenewUrl().isEmpty() || Settings.isPriceSubscriptionAvailable());
            // Orientation is applied before pack, and pack runs after the text change, so the size
            // and mirroring fit the new message.
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
            pack();
            setLocationRelativeTo(UIContext.getSharedInstance().getCurrentFrame());
        }
        super.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is hidden for both buttons; OK does nothing more.
        setVisible(false);
        if (e.getSource() == renewButton) {
            // A configured URL takes precedence over the renewal window.
            if (!Settings.getAccRenewUrl().isEmpty()) {
                BrowserInvoker.invokeURL(Settings.getAccRenewUrl());
            } else {
                RenewalFrame frame = new RenewalFrame();
                // Passes false here, where RenewalDialog passes true.
                frame.setLoging(false);
                frame.setStatus();
            }
        }
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }
}
