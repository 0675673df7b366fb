/*
 * Shows one shared modal dialog that asks for a one-time PIN sent to the user's phone and passes
 * the PIN to the trading connection. The caller fetches the dialog with getSharedInstance, then
 * calls setPhoneNumber, which builds the UI on first use and puts a masked number in the message,
 * then calls showOTPDialog(true). A PIN is submitted by the OK button or by releasing Enter. The
 * link requests a new PIN, and Cancel shuts the application down. Calling showOTPDialog(false)
 * hides the dialog and counts down the latch given to setCountDownLatch, so that latch must be set
 * before the first hide. An attempt counter is kept for callers, which raise, check and reset it.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.TempSplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.JHyperlink;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.IOTPDialog;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OTPDialog extends JDialog implements IOTPDialog, Themeable {
    /**
     * The single shared dialog, created on the first getSharedInstance call and reused after that.
     */
    private static OTPDialog instance;
    /**
     * Counted down on every showOTPDialog(false), so a thread waiting on it continues once the
     * dialog is hidden.
     */
    private CountDownLatch countDownLatch;
    private JPanel panel, mainpanel, messagepanel;
    private JButton okbutton, cancelbutton;
    private OTPPinField otpPinTxt;
    private JLabel numberLbl, enterOTPLbl, otpLable;
    private JHyperlink resendlabel;

    /**
     * Compared with APPEMPT_TRIES_ELIGIBLE (3) in canReattemptOTP: counts 0, 1 and 2 allow another
     * try, and 3 or more do not.
     */
    private int attemptCount = 0;
    private final int APPEMPT_TRIES_ELIGIBLE = 3;

    /**
     * Set to true only as the last step of createUI, so if the build throws part way, the next
     * setPhoneNumber tries to build the UI again.
     */
    private boolean isCreatedUI = false;
    /**
     * One listener instance is attached to the PIN field, the OK button and the dialog itself, so
     * releasing Enter in any of them submits the PIN.
     */
    private OTPKeyListner otpKeyListner;


    /**
     * Only registers with Theme here; the components that applyTheme recolours are created later
     * by createUI.
     */
    private OTPDialog() {
        super(UIContext.getFrame());
        isCreatedUI = false;
        otpKeyListner = new OTPKeyListner();
        Theme.getSharedInstance().registerComponent(this);
    }

    public static OTPDialog getSharedInstance() {
        if (instance == null) {
            instance = new OTPDialog();
        }
        return instance;
    }


    /**
     * Builds two form panels inside mainpanel: messagepanel holds the masked number over the
     * prompt, and the form panel holds the PIN label, field and OK button in row 1, with the
     * resend link and Cancel in row 2. Any exception is logged and not rethrown.
     */
    public void createUI() {
        try {

            this.setSize(new Dimension(380, 140));
            setTitle(Language.getString("OTP_CONFIRM_OTP"));
            mainpanel = new JPanel();
            messagepanel = new JPanel();
            otpPinTxt = getOTPField();

            otpPinTxt.field.addKeyListener(otpKeyListner);

            panel = new JPanel();
            panel.setSize(320, 300);
            FormLayout messageLayout = new FormLayout(
                    "1dlu,fill:pref, 0:grow",
                    "default, default");

            messagepanel.setLayout(messageLayout);

            FormLayout formLayout = new FormLayout(
                    "fill:pref, 80dlu,3dlu, 50dlu",
                    "20dlu, default, 20dlu");

            panel.setLayout(formLayout);

            FormLayout mainLayout = new FormLayout(
                    "3dlu, fill:pref:grow",
                    "3dlu, default,default");

            mainpanel.setLayout(mainLayout);
            numberLbl = new JLabel();
            enterOTPLbl = new JLabel(Language.getString("OTP_MSG_ENTER_OTP"));
            otpLable = new JLabel(Language.getString("OTP_PIN"));


            resendlabel = new JHyperlink(Language.getString("OTP_RESEND_OTP"));
            resendlabel.setForeground(Theme.getColor("COLLAPSIBLE_TITLE_FOREGROUND"));

            // The resend call runs on a new thread, so the network request is not made on the
            // event dispatch thread.
            resendlabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resendOTPRequest();
                        }
                    }).start();
                }
            });

            // The link underline is turned off when the language tag is AR.
            if ("AR".equalsIgnoreCase(Language.getLanguageTag())) {
                resendlabel.setDrawUnderline(false);
            }

            okbutton = new JButton(Language.getString("OK"));
            okbutton.setPreferredSize(new Dimension(5, 20));
            okbutton.addKeyListener(otpKeyListner);
            // OK disables itself before sending, so a second click cannot submit again while the
            // request is made; sendOTPRequest turns it back on only for an empty PIN or an
            // exception.
            okbutton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    enableOPTDialogOkButton(false);
                    sendOTPRequest();
                }
            });

            cancelbutton = new JButton(Language.getString("CANCEL"));
            cancelbutton.setPreferredSize(new Dimension(5, 20));
            // With no trading user id yet, only the UI context is destroyed; once a user id
            // exists, the whole application is exited.
            cancelbutton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (TradingUser.getSharedInstance().getUserId() == null) {
                        UIContext.getSharedInstance().destroy();
                    } else {
                        UIContext.getSharedInstance().exitApp();
                    }
                }
            });

            // One CellConstraints is reused for every add; xy(col, row) is 1-based, and column 1
            // and row 1 of mainLayout are 3dlu spacers.
            CellConstraints c = new CellConstraints();

            messagepanel.add(numberLbl, c.xy(2, 1));
            messagepanel.add(enterOTPLbl, c.xy(2, 2));
            mainpanel.add(messagepanel, c.xy(2, 2));
            mainpanel.add(panel, c.xy(2, 3));

            panel.add(otpLable, c.xy(1, 1));
            panel.add(resendlabel, c.xy(1, 2));
            panel.add(otpPinTxt.field, c.xy(2, 1));
            panel.add(okbutton, c.xy(4, 1));
            panel.add(cancelbutton, c.xy(4, 2));

            this.setLocationRelativeTo(UIContext.getFrame());

            add(mainpanel);

            GUISettings.applyOrientation(this);
            // Application modal means setVisible(true) does not return until the dialog is hidden,
            // and other windows of the application are blocked meanwhile.
            this.setModalityType(ModalityType.APPLICATION_MODAL);
            this.setAlwaysOnTop(true);
            isCreatedUI = true;
            this.addKeyListener(otpKeyListner);

        } catch (Exception e) {
            TradeCoreLogger.error(OTPDialog.class, "[CreateUI]", e);
        }
    }

    /**
     * Guards against calls made before createUI has created the button.
     */
    public void enableOPTDialogOkButton(boolean enable) {
        if (okbutton != null) {
            okbutton.setEnabled(enable);
        }
    }

    /**
     * Builds the UI if needed, then masks every character except the last three, keeping '-' and '
     * ' as they are. For example, "050 123-4567" becomes "XXX XXX-X567". For a null or empty
     * number the method returns before the label or the PIN field is changed.
     */
    public void setPhoneNumber(String phoneNumber) {

        if (!isCreatedUI) {
            createUI();
        }
        if (SharedMethods.isNullOrEmptyString(phoneNumber)) return;

        String last3Digits = phoneNumber.substring(phoneNumber.length() - 3);
        StringBuilder sb = new StringBuilder(phoneNumber.length());

        for (int i = 0; i < phoneNumber.length() - 3; i++) {
            if (phoneNumber.charAt(i) == '-' || phoneNumber.charAt(i) == ' ') {
                sb.append(phoneNumber.charAt(i));
            } else {
                sb.append("X");
            }
        }
        sb.append(last3Digits);
        // The masked number replaces the [TP_NUMBER] placeholder in the localized message.
        numberLbl.setText(Language.getString("OTP_MSG_MOBILE").replace("[TP_NUMBER]", sb.toString()));
        // Clears any PIN left over from an earlier prompt, so a reopened dialog starts empty.
        otpPinTxt.clearField();
    }

    /**
     * When showing, it first queues removal of any temporary splash window on the event dispatch
     * thread; the Thread object there serves only as a Runnable.
     */
    public void showOTPDialog(boolean show) {

        if (show) { // removing temp splash if any available
            SwingUtilities.invokeLater(new Thread() {
                public void run() {
                    try {
                        if (TempSplashWindow.getSharedInstance() != null) {
                            TempSplashWindow.getSharedInstance().remove();
                        }
                    } catch (Exception e) {
                        TradeCoreLogger.error(OTPDialog.class, "\"------>Error in Splash MEssage hide", e);
                    }
                }
            });
        }


        setVisible(show);
        if (!show) {
            // Hiding always counts the latch down, so the latch must already have been set with
            // setCountDownLatch.
            countDownLatch.countDown();
        }
    }

    /**
     * Submits the trimmed PIN. An empty PIN shows a message and sends nothing. Every exception is
     * logged. In both cases the OK button is enabled again.
     */
    private void sendOTPRequest() {
        try {
            // The text is read the same way from either a password field or a plain field (see
            // OTPPinField).
            String pin = otpPinTxt.getPassword().trim();
            if (com.fenmetor.trade.sdk.core.SharedMethods.isNullOrEmptyString(pin)) {
                JOptionPane.showMessageDialog(OTPDialog.this, Language.getString("TRADE_LOGIN_MSG_EMPLY_PW"));
                enableOPTDialogOkButton(true);
                return;
            }
            // Only the exact system property value "true" selects the MUB OMS confirmation; an
            // unset property or any other value uses confirmOTP. After a successful send, this
            // method leaves the OK button disabled.
            if ("true".equals(System.getProperty("is_mub_oms"))) {
                TradingConnection.getSharedInstance().confirmMubOMSOTP(pin);
            } else {
                TradingConnection.getSharedInstance().confirmOTP(pin);
            }


        } catch (Exception e) {
            TradeCoreLogger.error(OTPDialog.class, "[sendOTPRequest] ", e);
            enableOPTDialogOkButton(true);
        }
    }

    private void resendOTPRequest() {
        TradingConnection.getSharedInstance().resendOTP();
    }

    /**
     * Must be called before showOTPDialog(false), which counts down whatever latch is stored here.
     */
    public void setCountDownLatch(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    public String getInvalidOTPMsg() {
        return Language.getString("OTP_INVALID_OTP");
    }

    public String getSessionExpiredMsg() {
        return Language.getString("SESSION_EXPIRED");
    }

    public boolean canReattemptOTP() {
        return attemptCount < APPEMPT_TRIES_ELIGIBLE;
    }

    public void increaseAttemptCount() {
        attemptCount++;
    }

    public void resetAttemptCount() {
        attemptCount = 0;
    }

    /**
     * The NCBC release gets a JPasswordField, which hides what is typed; every other release gets
     * a plain JTextField.
     */
    public OTPPinField getOTPField() {
        if (AppConfig.releaseCode() == AppConfig.ReleaseCode.NCBC) {
            return new OTPPinField(new JPasswordField());
        } else {
            return new OTPPinField();
        }
    }

    /**
     * Submits on key release of the Enter character ('\n'); this path does not disable the OK
     * button first.
     */
    class OTPKeyListner extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            char c = e.getKeyChar();
            if (c == '\n') sendOTPRequest();
        }
    }

    /**
     * Wraps either field type so that reading and clearing the PIN work the same way for both.
     */
    class OTPPinField {

        JTextField field;

        OTPPinField() {
            field = new JTextField();
        }

        OTPPinField(JTextField pinField) {
            field = pinField;
        }

        /**
         * JPasswordField returns a char array, which is turned into a String here.
         */
        String getPassword() {
            if (field instanceof JPasswordField) {
                return String.valueOf(((JPasswordField) field).getPassword());
            } else
                return field.getText();
        }

        void clearField() {
            if (field instanceof JPasswordField) {
                ((JPasswordField) field).setText("");
            } else
                field.setText("");
        }

    }

    /**
     * Runs on the event dispatch thread: it refreshes the look and feel of the whole component
     * tree first, then sets the panel, link and button colours again so the refresh does not
     * replace them.
     */
    @Override
    public void applyTheme() {
        final Component component = this;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SwingUtilities.updateComponentTreeUI(component);
                mainpanel.setBackground(Theme.getColor("backgroundColor"));
                panel.setBackground(Theme.getColor("backgroundColor"));
                messagepanel.setBackground(Theme.getColor("backgroundColor"));
                resendlabel.setForeground(Theme.getColor("COLLAPSIBLE_TITLE_FOREGROUND"));
                okbutton.setBackground(Theme.getColor("buttonBackgroundColor"));
                cancelbutton.setBackground(Theme.getColor("buttonBackgroundColor"));

            }
        });
    }

}
