/*
 * Handles the login form's submission as a trade-server login and then gets price-data
 * authentication in one of three ways: from the trade response itself, from a direct price-server
 * connection, or from up to two sendAuthWithTrading calls. The name and password are checked on
 * the calling thread, and the network work runs on a separate "Trade Authentication" thread. That
 * thread sets the inherited status and flags that finalizingTrade reads. finalizingTrade either
 * shows an error and exits, or stores the user details and returns to the splash screen. When the
 * trade server gives no response, the user chooses between offline mode and exiting.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.core.webstart.WebStartProgress;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.TempSplashWindow;

import java.io.File;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class TradeAuthenticatorDialog extends AuthenticatorDialog implements ITradeDependancyRemoval {
    /**
     * Directory for secure data; only the branch where the user declines offline mode uses it, to
     * rewrite its "current.dll" file.
     */
    File securityDataFile;

    public TradeAuthenticatorDialog() {
        // The shared manager is fetched and the result discarded, so it exists before the static
        // path getter is called.
        FileSystemManager.getSharedInstance();
        securityDataFile = new File(FileSystemManager.get_APP_SECURE_DATA_FILE_PATH());
    }

    public void sendRequest() {

        RealtimeTradeDataContext.getSharedInstance();

        // Resets the response flag and the retry count at the start of each login attempt.
        isServerResponseCame = false;
        attempts = 0;
        boolean isUserDataAvailable = true;
        final String name = _uid.getText().trim();
        final char[] pw = _pwd.getPassword();
        final String pwd = new String(pw);


        // The name is trimmed but the password is not, so a password of only spaces passes this
        // check. Either empty field shows an error, clears isLoginAttempted and stops the request.
        if (!(name.equals("")) && name != null) {

            if (pwd.equals("") || pwd == null) {
                JOptionPane.showMessageDialog(null, Language.getString("MSG_EMPLY_PW"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                isUserDataAvailable = false;
                isLoginAttempted = false;
            }

        } else {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_EMPLY_UN"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            isUserDataAvailable = false;
            isLoginAttempted = false;
        }

        if (isUserDataAvailable) {


            Runnable runnable = new Runnable() {

                public void run() {

                    WebStartProgress.getSharedInstance(self).showProgressBar();

                    TradeUser.getSharedInstance().setUserName(name);

                    // The settings choose an HTTP connection or a socket connection for the first
                    // trade-server login.
                    if (Settings.isTradeHttpModeEnable()) {
                        RealtimeTradeDataContext.createInitialTradeServerHTTPConnection(pwd);
                    } else {
                        RealtimeTradeDataContext.createInitialTradeServerConnection(pwd);
                    }

                    if (TradeUser.getSharedInstance().isAuthenticated()) {

                        Settings.setTradeSecurityToken(TradeUser.getSharedInstance().getEncryptedSecurityToken());//setting the security token obtained from trade authentication

                        // A null price auth response means price authentication still has to be
                        // obtained here; otherwise the trade login already brought it.
                        if (RealtimeTradeDataContext.getPriceAuthResponseObject() == null) { //no price auth response came with the trade auth

                            if (Settings.isIsTradeDirectQsAuthEnabled()) {

                                try {
                                    RealTimePriceDataContext.createServerConnection(false, true);
                                } catch (UnknownHostException e) {
                                    TradeCoreLogger.error(TradeAuthenticatorDialog.class, "Error in QS Auth", e);
                                }

                                isServerResponseCame = ProUser.getSharedInstance().isServerResponseCame();
                                // A missing response gives status "-1", which finalizingTrade
                                // reports with the generic AUTH_FAILED message before exiting.
                                status = ((isServerResponseCame) ? "200" : "-1");
                                DFNLogger.debug(TradeAuthenticatorDialog.class, "Has server response received : " + isServerResponseCame);

                            } else {

                                // Calls sendAuthWithTrading at most twice and stops early once
                                // isServerResponseCame is true. If neither call gets a response,
                                // price offline mode is turned on.
                                while (!isServerResponseCame && attempts < 2) {  //wait for server response
                                    sendAuthWithTrading(Settings.getTradeSecurityToken());
                                    TradeCoreLogger.log(TradeAuthenticatorDialog.class, "Connection attempts-" + attempts);
                                    attempts++;
                                }

                                if (!isServerResponseCame) {
                                    Settings.setPriceOfflineModeEnabled(true);
                                }
                            }

                            finalizingTrade(name, pwd);

                        } else { //price auth response already received with the trade auth

                            isServerResponseCame = true;

                            // status becomes "200" only for authentication status 1; for any other
                            // value it keeps what it held before.
                            if (RealtimeTradeDataContext.getPriceAuthResponseObject().getAuthenticationStatus() == 1) {
                                status = "200";
                            }
                            Settings.setIsPriceAuthByOms(true);
                            finalizingTrade(name, pwd);

                        }

                    } else {

                        // The server answered and refused the login: its rejection reason is shown
                        // (or TRADING_AUTH_FAIL when it is empty), progress is hidden and the
                        // login dialog is shown again for another try.
                        if (TradeUser.getSharedInstance().getTradingUser() != null && TradeUser.getSharedInstance().getTradingUser().isResponseCame()) {

                            isLoginAttempted = false;
                            String rejectionReason = Language.getString("TRADING_AUTH_FAIL");
                            if (!SharedMethods.isNullOrEmptyString(TradeUser.getSharedInstance().getTradingUser().getRejectionReason())) {
                                rejectionReason = TradeUser.getSharedInstance().getTradingUser().getRejectionReason();
                            }
                            JOptionPane.showMessageDialog(self, rejectionReason);
                            try {
                                WebStartProgress.getSharedInstance(self).hide();
                            } catch (Exception e) {
                                TradeCoreLogger.error(TradeAuthenticatorDialog.class, "Error-", e);
                            }
                            self.setVisible(true);
                            TempSplashWindow.getSharedInstance().remove();
                        } else {

                            // No response came from the trade server. YES turns on both offline
                            // modes and continues to finalizingTrade; NO rewrites the file and
                            // exits; closing the prompt does neither and also continues to
                            // finalizingTrade.
                            int selectedOption = JOptionPane.showConfirmDialog(self, Language.getString("OFFLINE_ENABLE_NOTIFICATION"), Language.getString("ERROR"), JOptionPane.YES_NO_OPTION);

                            if (selectedOption == JOptionPane.YES_OPTION) {
                                Settings.setTradeOfflineModeEnable(true);
                                Settings.setPriceOfflineModeEnabled(true);

                            } else if (selectedOption == JOptionPane.NO_OPTION) {

                                if (securityDataFile != null) {
                                    String content = FileSystemManager.getSharedInstance().readFileInUserMachine(securityDataFile + System.getProperty("file.separator") + "current" + ".dll", true);

                                    if (!SharedMethods.isNullOrEmptyString(content)) {
                                        StringTokenizer tokenizer = new StringTokenizer(content, ",");
                                        // With three comma-separated tokens the last character is
                                        // replaced by "0". With four tokens the third character
                                        // from the end is replaced and the last two are kept:
                                        // "u,p,1,1" becomes "u,p,0,1".
                                        if (tokenizer.countTokens() == 3) {
                                            content = content.substring(0, content.length() - 1) + "0";
                                        } else if (tokenizer.countTokens() == 4) {
                                            String remMeSaw = content.substring(content.length() - 2);
                                            content = content.substring(0, content.length() - 3) + "0" + remMeSaw;
                                        }
                                        FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "current" + ".dll", content, true);
                                    }

                                }
                                System.exit(-1);
                            }
                            finalizingTrade(name, pwd);
                        }

                    }


                }
            };

            Thread thread = new Thread(runnable, "Trade Authentication");
            thread.start();
        }
    }

    /**
     * The language is "ar" or "fr" from the selected radio button, or "en" otherwise. Any status
     * other than "200" shows a message matched to the code and exits with -1. On success the user
     * name is stored for trade and price use, remember-me and the language are saved, and the
     * splash window is shown again.
     */
    public void finalizingTrade(String finalName, String finalPW) {

        String userSelectLanguage = null;
        if (arBut.isSelected()) {
            userSelectLanguage = "ar";
        } else if (frBut.isSelected()) {
            userSelectLanguage = "fr";
        } else {
            userSelectLanguage = "en";
        }

        WebStartProgress.getSharedInstance(self).hide();

        // status must not be null here; both auth paths in sendRequest set it or rely on an
        // earlier value.
        if (!status.equals("200")) {
            TradeCoreLogger.log(TradeAuthenticatorDialog.class, "Authentication is giving this error status - " + status);

            if (status.equals("-110")) {
                JOptionPane.showMessageDialog(this, Language.getString("MSG_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else if (status.equals("-101")) {
                JOptionPane.showMessageDialog(this, Language.getString("MSG_USER_NOT_AUTHORIZED_TO_PRODUCT"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else if (status.equals("-102")) {
                JOptionPane.showMessageDialog(this, Language.getString("MSG_USER_EXPIRED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else if (status.equals("-103")) {
                JOptionPane.showMessageDialog(this, Language.getString("MSG_USER_AUTH_FAIL_CONTACT_CUSTOMER_SUPPORT"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else if (status.equals("-109")) {
                JOptionPane.showMessageDialog(this, Language.getString("MSG_USER_SUSPEND_USER"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, Language.getString("AUTH_FAILED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }

            System.exit(-1);

        } else {

            TradeUser.getSharedInstance().setUserName(finalName);
            ProUser.getSharedInstance().setUserName(finalName);
            ProUser.getSharedInstance().setTradeUserName(finalName);
            ProUser.getSharedInstance().setMarginProductIds(TradeUser.getSharedInstance().getTradingUser().getMarginProductCodeList());
            rememberMeFunction();
            saveAndSetLanguage(userSelectLanguage);
            setVisible(false);
            SplashWindow.getSharedInstance().reDisplay();
        }
    }
}
