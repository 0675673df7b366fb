/*
 * Shows a modal, undecorated singleton dialog that asks for the trading password and passes it to
 * the trading connection for validation. Pressing Enter in the field, pressing Enter on OK, or
 * clicking OK all call sendRequest, which rejects empty input and otherwise submits the password
 * with the current user's ID. The TradingPassword methods showWindow, increaseAttemptCount,
 * resetAttemptCount and canReattemptPassword share attemptCount and a CountDownLatch.
 * setCountDownLatch must be called before any path that counts the latch down.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.TradingPassword;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

public class TradingPasswordDialog extends JDialog implements TradingPassword, Themeable {
    /**
     * Counted down by showWindow when isSuccessful is true, or by increaseAttemptCount when the
     * limit is reached; it is null until setCountDownLatch is called.
     */
    private CountDownLatch countDownLatch;
    private int attemptCount = 0;
    /**
     * With a limit of 3, canReattemptPassword is true for counts 0, 1 and 2, and the third
     * increaseAttemptCount call triggers the disconnect path.
     */
    private int MAX_ALLOWABLE_ATTEMPT_COUNT = 3;
    private boolean themeApplied = false;

    private JLabel passwordLabel;
    private JButton _ok;
    private JPasswordField _pwd;
    private JButton _cancel;
    private JPanel containPanel;
    private JPanel buttonPanel;

    /**
     * Size applied every time the dialog is shown, and also used to centre it on the screen.
     */
    private int width = 320;
    private int height = 120;

    private static TradingPasswordDialog self = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static TradingPasswordDialog getSharedInstance() {
        if (self == null) {
            self = new TradingPasswordDialog();
        }
        return self;
    }

    private TradingPasswordDialog() {
        this.setResizable(false);
        this.setUndecorated(true);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setTitle(Language.getString("TRADING_PASSWORD"));

        passwordLabel = new JLabel();
        _ok = new JButton();
        // paste has an empty body, so pasting from the clipboard into the field does nothing.
        _pwd = new JPasswordField() {
			public void paste() {
            }
        };
        _pwd.setText("");
        // Releasing Enter in the password field submits, just as the OK button does.
        _pwd.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char c = e.getKeyChar();

                if (c == '\n') {
                    sendRequest();
                }
            }
        });
        _ok.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char c = e.getKeyChar();

                if (c == '\n') {
                    sendRequest();
                }
            }
        });
        _cancel = new JButton();

        containPanel = new JPanel();
        buttonPanel = new JPanel();

        createUI();
    }

    private void createUI() {
        this.setLayout(new BorderLayout());
        containPanel.setOpaque(true);
        // Both axes use 10dlu gutters around two pref cells: the label sits at (2,2), the field at
        // (4,2), and the button panel at (4,4) under the field.
        containPanel.setLayout(new FormLayout(
                "10dlu,pref,10dlu,pref,10dlu",
                "10dlu,pref,10dlu,pref,10dlu"));

        buttonPanel.setLayout(new FormLayout(
                "50dlu,5dlu,50dlu",
                "pref"));
        buttonPanel.setBackground(Theme.getColor("TW_BK_CLR"));
        CellConstraints cc = new CellConstraints();
        Font font = new DFNFont("Arial", Font.BOLD, 12);
        passwordLabel.setText(Language.getString("PASS_WORD"));
        passwordLabel.setFont(font);
        containPanel.add(passwordLabel, cc.xy(2, 2));
        _pwd.setPreferredSize(new Dimension(190, 25));
        containPanel.add(_pwd, cc.xy(4, 2));

        _ok.setText(Language.getString("OK"));
        _cancel.setText(Language.getString("CANCEL"));
        _ok.addActionListener(new OKButtonAction());
        _cancel.addActionListener(new CancelButtonAction());
        buttonPanel.add(_ok, cc.xy(1, 1));
        buttonPanel.add(_cancel, cc.xy(3, 1));
        containPanel.add(buttonPanel, cc.xy(4, 4));

        add(containPanel);
        // Initial placement only; showWindow moves the dialog to the screen centre each time it is
        // shown.
        this.setLocationRelativeTo(UIContext.getFrame());
        GUISettings.applyOrientation(this);
    }

    private void sendRequest() {
        char[] pw = _pwd.getPassword();
        String pwd = new String(pw);
        // Empty input shows a message and returns without sending anything, so attemptCount is
        // left unchanged.
        if (SharedMethods.isNullOrEmptyString(pwd)) {
            JOptionPane.showMessageDialog(this, Language.getString("TRADE_LOGIN_MSG_EMPLY_PW"));
            return;
        }

        // The result of validation is not handled here; this method only submits the request.
        TradingConnection.getSharedInstance().validateTradingPassword(TradeUser.getSharedInstance().getUserID(), pwd);
    }

    public void showWindow(boolean visibility, boolean isSuccessful) { // Show or hide the window
        TradeCoreLogger.log(IndexPanelTradeButton.class, "TradingPasswordDialog class " + visibility);

        // The theme is applied on the first show only, tracked by themeApplied. The field is
        // cleared on every show. For example, on a 1920x1080 screen the dialog goes to
        // x=(1920-320)/2=800 and y=(1080-120)/2=480.
        if (visibility) { // When showing the window
            if (!themeApplied) {
                applyTheme();
                themeApplied = true;
            }
            if (_pwd != null) {
                _pwd.setText("");
            }
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screen.width - width) / 2;
            int y = (screen.height - height) / 2;
            setLocation(x, y);
            setSize(width, height);
        }

		// The latch is released whenever isSuccessful is true, whether the dialog is being shown
		// or hidden.
		if (isSuccessful) {
            countDownLatch.countDown();
        }
		super.setVisible(visibility);
    }

    public String getInvalidPasswordMessage() {
        return Language.getString("INVALID_TRADING_PASSWORD_TRY_AGAIN");
    }

    public void setCountDownLatch(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    public void resetAttemptCount() {
        attemptCount = 0;
    }

    public void increaseAttemptCount() {
        attemptCount++;
        // At the limit the trade connection is disconnected and the dialog hidden. showWindow is
        // called with isSuccessful false, so it does not release the latch itself. The count is
        // reset to 0 and the latch is then released once.
        if (attemptCount == MAX_ALLOWABLE_ATTEMPT_COUNT) {
            RealtimeTradeDataContext.disconnectTradeConnection();
            showWindow(false, false);
            resetAttemptCount();
            countDownLatch.countDown();
        }
    }

    public boolean canReattemptPassword() {
        return (attemptCount < MAX_ALLOWABLE_ATTEMPT_COUNT);
    }

    class OKButtonAction implements ActionListener { // If OK

        public void actionPerformed(ActionEvent e) {
            sendRequest();
        }
    }

    class CancelButtonAction implements ActionListener { // If Cancel

        public void actionPerformed(ActionEvent e) {
            // Cancel clears the field and hides the dialog without counting down the latch or
            // changing attemptCount.
            _pwd.setText("");
            showWindow(false, false);
        }
    }

    public void applyTheme() { // Apply theme
        final Component component = this;
        // Runs later on the event dispatch thread. updateComponentTreeUI refreshes the look and
        // feel first, and the theme colours are set after that tree update.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SwingUtilities.updateComponentTreeUI(component);
                containPanel.setBackground(Theme.getColor("backgroundColor"));
                buttonPanel.setBackground(Theme.getColor("backgroundColor"));
                _ok.setBackground(Theme.getColor("buttonBackgroundColor"));
                _cancel.setBackground(Theme.getColor("buttonBackgroundColor"));
            }
        });
    }
}
