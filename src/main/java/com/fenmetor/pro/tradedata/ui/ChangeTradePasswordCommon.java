/*
 * Modal dialog for changing the login password, also exposed through ChangePasswordI. A caller
 * supplies a CountDownLatch and the first-login and restart flags, then shows the dialog with
 * showWindow. OK checks only that the new and confirmation passwords match, then sends the change
 * through TradingConnection. showWindow(false) hides the dialog, counts the latch down and, when
 * the restart flag is set, exits the application. Cancel always exits, closing the window exits
 * when first-time login is set, and any TradingPasswordDataStore notification hides the dialog.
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
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ChangeTradePasswordCommon extends JDialog implements ITradeDependancyRemoval, Themeable, DfnObserver, ChangePasswordI {
    /**
     * Must be set through setCountDownLatch before showWindow(false), since that call counts it
     * down without a null check.
     */
    protected CountDownLatch countDownLatch;
    /**
     * When true, closing the window ends the application.
     */
    protected boolean isFirstTimeLogin = false;
    /**
     * When true, hiding through showWindow(false) ends the application once the latch has been
     * counted down.
     */
    protected boolean reStartAfterChangePW = false;
    protected JPasswordField oldLoginPw;
    protected JPasswordField newLoginPw;
    protected JPasswordField confirmLoginPw;
    protected JPasswordField oldTradePw;
    protected JPasswordField newTradePw;
    protected JPasswordField confirmTradePw;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JPanel loginBackgroundPanel;
    protected JPanel tradeBackgroundPanel;
    protected JLabel validateLoginLabel;
    protected JLabel validateTradeLabel;

    /**
     * Returns a new dialog on each call, and each one registers itself with
     * TradingPasswordDataStore.
     */
    public static ChangeTradePasswordCommon getInstance() {
        return new ChangeTradePasswordCommon();
    }

    public ChangeTradePasswordCommon() {
        super(UIContext.getFrame(), true);
        createUI();
        GUISettings.applyOrientation(this);
    }

    protected void createUI() {

        FormLayout backgroundPanelLayout = new FormLayout("4dlu, pref, 10dlu, 80dlu:grow, 4dlu, 10dlu, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");
        loginBackgroundPanel = new JPanel(backgroundPanelLayout);
        loginBackgroundPanel.setBorder(new TitledBorder(Language.getString("CP_LOGIN_PASSWORD")));
        oldLoginPw = new JPasswordField();
        newLoginPw = new JPasswordField();
        confirmLoginPw = new JPasswordField();

        validateLoginLabel = new JLabel();

        confirmLoginPw.addKeyListener(new KeyAdapter() {
            String c = "";

            @Override
            public void keyTyped(KeyEvent e) {
                // When keyTyped fires, the typed character is not yet in the field, so it is
                // appended before comparing; a backspace compares the current text as it is.
                // Example: with a new password of "secret" and a confirmation of "secre", typing t
                // shows the tick icon.
                if (!("" + (e.getKeyChar())).equals("\b")) {
                    c = new String(confirmLoginPw.getPassword()) + e.getKeyChar();
                } else {
                    c = new String(confirmLoginPw.getPassword());
                }
                if (new String(newLoginPw.getPassword()).equals(c)) {
                    validateLoginLabel.setIcon(Theme.getImageIcon("common/setAsDefault.png"));
                } else {
                    validateLoginLabel.setIcon(null);
                }
                validateLoginLabel.updateUI();
            }
        });

        CellConstraints cc = new CellConstraints();
        loginBackgroundPanel.add(new JLabel(Language.getString("CP_OLD_PASSWORD")), cc.xy(2, 2));
        loginBackgroundPanel.add(oldLoginPw, cc.xy(4, 2));
        loginBackgroundPanel.add(new JLabel(Language.getString("CP_NEW_PASSWORD")), cc.xy(2, 4));
        loginBackgroundPanel.add(newLoginPw, cc.xy(4, 4));
        loginBackgroundPanel.add(new JLabel(Language.getString("CP_CONFIRM_PASSWORD")), cc.xy(2, 6));
        loginBackgroundPanel.add(confirmLoginPw, cc.xy(4, 6));
        loginBackgroundPanel.add(validateLoginLabel, cc.xy(6, 6));


        JPanel buttonPanel = new JPanel(new FormLayout("0:grow, [20dlu, pref]:grow, 4dlu, [20dlu, pref]:grow, 4dlu", "pref"));
        okButton = new JButton(Language.getString("CP_OK"));

        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the match check runs here, with no complexity rule, so any matching pair,
                // even two empty fields, is sent; the fields are cleared without waiting for a
                // reply.
                if (isValidPassword()) {
                    TradingConnection.getSharedInstance().requestPasswordChange(String.copyValueOf(oldLoginPw.getPassword()), String.copyValueOf(newLoginPw.getPassword()));
                    clearFields();
                }
            }
        });
        buttonPanel.add(okButton, cc.xy(2, 1));
        cancelButton = new JButton(Language.getString("CP_CANCEL"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the whole application, not just the dialog, whatever the flags.
                System.exit(0);
            }
        });
        buttonPanel.add(cancelButton, cc.xy(4, 1));

        FormLayout layout = new FormLayout("4dlu, pref:grow, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu");
        setLayout(layout);
        add(loginBackgroundPanel, cc.xy(2, 2));
        add(buttonPanel, cc.xy(2, 4));

        setTitle(Language.getString("CP_CHANGE_PASSWORD"));
        setSize(new Dimension(380, 190));
        setLocationRelativeTo(UIContext.getFrame());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setVisible(false);
        // With DISPOSE_ON_CLOSE, the close button disposes the dialog and fires windowClosed;
        // hiding through setVisible(false) or update does not reach this handler.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent windowEvent) {
                if (isFirstTimeLogin) {
                    System.exit(0);
                }
            }
        });
        setModal(true);
        clearFields();
        pack();
        Theme.getSharedInstance().registerComponent(this);
        applyTheme();
        TradingPasswordDataStore.getSharedInstance().addObserver(this);

    }

    /**
     * Returns false and shows a message only on a mismatch.
     */
    protected boolean isValidPassword() {
        if (!isMatchPassword()) {
            JOptionPane.showMessageDialog(this, Language.getString("TRADE_PASSWORD_NOT_MATCH"));
            return false;
        }

        return true;

    }

    protected boolean isMatchPassword() {
        if (String.copyValueOf(newLoginPw.getPassword()).equals(String.copyValueOf(confirmLoginPw.getPassword()))) {
            return true;
        } else {
            return false;
        }
    }

    protected void clearFields() {
        oldLoginPw.setText("");
        newLoginPw.setText("");
        confirmLoginPw.setText("");
        validateLoginLabel.setIcon(null);
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Any data store notification hides the dialog; unlike showWindow(false), this leaves the
     * latch untouched.
     */
    public void update(DfnObservable o, Object arg) {
        this.setVisible(false);
    }

    /**
     * The dialog is modal, so showWindow(true) blocks until it is hidden. With false, the dialog
     * is hidden first, then the latch is counted down, and only after that is the restart flag
     * checked for an exit.
     */
    public void showWindow(boolean show) {
        this.setVisible(show);
        if (!show) {
            countDownLatch.countDown();
            if (reStartAfterChangePW) {
                System.exit(0);
            }
        }
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        this.isFirstTimeLogin = firstTimeLogin;
    }

    public void setRestartAfterChangePW(boolean restartAfterChangePW) {
        this.reStartAfterChangePW = restartAfterChangePW;
    }

    /**
     * The argument goes straight to setEnabled, so true enables the Cancel button and false
     * disables it.
     */
    public void disableFields(boolean disable) {
        cancelButton.setEnabled(disable);
    }

    public boolean isFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    /**
     * Returns the localized text for the key CP_RESTART_MESSAGE.
     */
    public String getFirstLoginErrorMessage() {
        return Language.getString("CP_RESTART_MESSAGE");
    }

    public void setCountDownLatch(CountDownLatch c) {
        this.countDownLatch = c;
    }

}
