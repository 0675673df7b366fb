/*
 * Modal dialog for changing the trading password, owned by the application frame. The user types
 * the old, new and confirmation passwords, and a key listener on the confirmation field shows a
 * tick icon while it matches the new one. OK runs isValidPassword, then sends the change through
 * TradingConnection and clears the fields. The dialog registers with TradingPasswordDataStore and
 * hides on any notification from it, while Cancel asks the connection for password complexity and
 * hides the dialog.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.datastore.TradingPasswordDataStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ChangeTradePassword extends JDialog implements ITradeDependancyRemoval, Themeable, DfnObserver {
    private JPasswordField oldPassword;
    private JPasswordField newPassword;
    private JPasswordField confirmPassword;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel backgroundPanel;
    private JLabel validateLabel;
    /**
     * Requires at least one digit, one lowercase letter, one uppercase letter and one of @ # $ %,
     * with 5 to 10 characters in total: "Ab1@x" matches, while "ab1@x" (no uppercase) and
     * "Ab1@xyz1234" (11 characters) do not.
     */
    private static String EXPRESSION_FOR_PW = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{5,10})";


    public ChangeTradePassword() {
        // Owned by the application frame and modal, so showing it blocks input to that frame.
        super(UIContext.getFrame(), true);
        createUI();
        GUISettings.applyOrientation(this);
    }

    private void createUI() {

        // Columns 2, 4 and 6 hold the label, the field and the match icon; rows 2, 4 and 6 hold
        // the three password rows.
        FormLayout backgroundPanelLayout = new FormLayout("4dlu, pref, 10dlu, 80dlu:grow, 4dlu, 10dlu, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");
        backgroundPanel = new JPanel(backgroundPanelLayout);
        backgroundPanel.setBorder(new TitledBorder(Language.getString("CP_LOGIN_PASSWORD")));
        oldPassword = new JPasswordField();
        newPassword = new JPasswordField();
        confirmPassword = new JPasswordField();

        validateLabel = new JLabel();

        confirmPassword.addKeyListener(new KeyAdapter() {
            String c = "";

            @Override
            public void keyTyped(KeyEvent e) {
                // When keyTyped fires, the typed character is not yet in the field, so it is
                // appended to predict the new content; a backspace compares the current text
                // unchanged. Example: with a new password of "Ab1@x" and a confirmation of "Ab1@",
                // typing x gives "Ab1@x" and shows the icon.
                if (!("" + (e.getKeyChar())).equals("\b")) {
                    c = new String(confirmPassword.getPassword()) + e.getKeyChar();
                } else {
                    c = new String(confirmPassword.getPassword());
                }
                if (new String(newPassword.getPassword()).equals(c)) {
                    validateLabel.setIcon(Theme.getImageIcon("common/setAsDefault.png"));
                } else {
                    validateLabel.setIcon(null);
                }
                validateLabel.updateUI();
            }
        });

        CellConstraints cc = new CellConstraints();
        backgroundPanel.add(new JLabel(Language.getString("CP_OLD_PASSWORD")), cc.xy(2, 2));
        backgroundPanel.add(oldPassword, cc.xy(4, 2));
        backgroundPanel.add(new JLabel(Language.getString("CP_NEW_PASSWORD")), cc.xy(2, 4));
        backgroundPanel.add(newPassword, cc.xy(4, 4));
        backgroundPanel.add(new JLabel(Language.getString("CP_CONFIRM_PASSWORD")), cc.xy(2, 6));
        backgroundPanel.add(confirmPassword, cc.xy(4, 6));
        backgroundPanel.add(validateLabel, cc.xy(6, 6));


        JPanel buttonPanel = new JPanel(new FormLayout("0:grow, [20dlu, pref]:grow, 4dlu, [20dlu, pref]:grow, 4dlu", "pref"));
        okButton = new JButton(Language.getString("CP_OK"));

        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing is sent unless both the match check and the pattern check pass; each
                // failure has already shown its own message.
                if (isValidPassword()) {
                    sendPasswordRequest(String.copyValueOf(oldPassword.getPassword()), String.copyValueOf(newPassword.getPassword()));
                }
            }
        });
        buttonPanel.add(okButton, cc.xy(2, 1));
        cancelButton = new JButton(Language.getString("CP_CANCEL"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Requests password complexity from the connection before hiding; the dialog is
                // hidden rather than disposed, so it can be shown again.
                TradingConnection.getSharedInstance().requestPasswordComplexity();
                setVisible(false);
            }
        });
        buttonPanel.add(cancelButton, cc.xy(4, 1));

        FormLayout layout = new FormLayout("4dlu, pref:grow, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu");
        setLayout(layout);
        add(backgroundPanel, cc.xy(2, 2));
        add(buttonPanel, cc.xy(2, 4));

        setTitle(Language.getString("CP_CHANGE_PASSWORD"));
        // pack below replaces this size with the layout's preferred size.
        setSize(new Dimension(380, 190));
        setLocationRelativeTo(UIContext.getFrame());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setVisible(false);
        setModal(true);
        // Starts with empty fields and no icon.
        clearFields();
        pack();
        Theme.getSharedInstance().registerComponent(this);
        applyTheme();
        // Registers the dialog so that update is called whenever the data store notifies.
        TradingPasswordDataStore.getSharedInstance().addObserver(this);

    }

    /**
     * The mismatch is checked first, so a mismatched pair reports only the mismatch; two empty
     * fields match but fail the pattern's 5-character minimum.
     */
    private boolean isValidPassword() {
        if (!isMatchPassword()) {
            JOptionPane.showMessageDialog(this, Language.getString("TRADE_PASSWORD_NOT_MATCH"));
            return false;
        }
        Pattern p = Pattern.compile(EXPRESSION_FOR_PW);
        Matcher m = p.matcher(String.copyValueOf(newPassword.getPassword()));

        if (m.matches()) {
            return true;
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("TRADE_PASSWORD_INVALID"));
            return false;
        }
    }

    private boolean isMatchPassword() {
        if (String.copyValueOf(newPassword.getPassword()).equals(String.copyValueOf(confirmPassword.getPassword()))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    private void sendPasswordRequest(String currPass, String newPass) {
        // The fields are cleared right after the request is sent, without waiting for a reply; the
        // reply reaches the dialog only through update.
        TradingConnection.getSharedInstance().requestPasswordChange(currPass, newPass);
        clearFields();
    }

    private void clearFields() {
        oldPassword.setText("");
        newPassword.setText("");
        confirmPassword.setText("");
        validateLabel.setIcon(null);
    }

    /**
     * Hides on every notification, whatever the argument.
     */
    public void update(DfnObservable o, Object arg) {
        this.setVisible(false);
    }
}
