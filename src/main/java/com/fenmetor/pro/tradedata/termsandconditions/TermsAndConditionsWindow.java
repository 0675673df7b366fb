/*
 * Shows a modal dialog with one tab per agreement language, each tab holding an embedded browser
 * and an accept button. showWindow drives the sequence. createUI calls loadAgreementFiles, which
 * reads the language tags from licence/licence.txt through loadLanguages and then one property
 * file per tag through createPropertyObject, filling propertyObjects. createUI then builds a tab
 * for each entry. Every browser it creates is kept in browsers, so destroy can dispose them all
 * before disposing the dialog, whether the user accepts or closes the window. The constructor
 * builds nothing, so content exists only after showWindow.
 */
package com.fenmetor.pro.tradedata.termsandconditions;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TermsAndConditionsWindow extends JDialog {
    /**
     * Tags from licence.txt in file order; they are appended and never cleared, so a second
     * showWindow adds the same tags again.
     */
    private List<String> languages = new ArrayList<String>();
    /**
     * Keyed by the first field of each language file; a repeated name replaces the earlier entry,
     * and the key "NULL" marks a file that had no fields.
     */
    private HashMap<String, PropertyObject> propertyObjects = new HashMap<String, PropertyObject>();
    /**
     * Every browser created for a tab, so that destroy can release each one.
     */
    private List<Browser> browsers = new ArrayList<Browser>();
    private static TermsAndConditionsWindow self;

    /**
     * Creates the instance on the first call and returns that same one afterwards; destroy
     * disposes it but does not reset self.
     */
    public static TermsAndConditionsWindow getSharedInstance() {
        if (self == null) {
            self = new TermsAndConditionsWindow();
        }
        return self;
    }

    private TermsAndConditionsWindow() {

    }

    /**
     * Builds the whole dialog on each call; it is called only from showWindow.
     */
    private void createUI()
            throws HeadlessException {
        // setModalityType replaces the default modality that setModal(true) picks, so the whole
        // application is blocked while the dialog is shown.
        this.setModal(true);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setTitle("Terms and Conditions");
        this.setPreferredSize(new Dimension(600, 700));
        this.getContentPane().setLayout(new BorderLayout());

        // Must run before the loop, since it fills propertyObjects, from which the tabs are built.
        loadAgreementFiles();
        JTabbedPane tab = new JTabbedPane();

        // Tabs follow HashMap iteration order, not the order of the tags in licence.txt.
        for (String s : propertyObjects.keySet()) {
            // Skips the entry that createPropertyObject makes for a file with no tokens.
            if (s.equals("NULL"))
                continue;

            TradeCoreLogger.log(TermsAndConditionsWindow.class, ".............String s................." + s);
            PropertyObject propertyObject = propertyObjects.get(s);
            Browser browser = null;
            try {
                TradeCoreLogger.log(TermsAndConditionsWindow.class, "...........Going to load Browser....");
                browser = SharedMethods.createWebBrowser();
            } catch (Exception e) {
                TradeCoreLogger.error(TermsAndConditionsWindow.class, "Error--", e);
            }
            // Popups requested by the page open in the system's default browser instead; returning
            // null means no popup window is created inside the dialog, and failures to open are
            // ignored.
            browser.setPopupHandler(new PopupHandler() {
                @Override
                public PopupContainer handlePopup(PopupParams popupParams) {
                    try {
                        Desktop.getDesktop().browse(new URL(popupParams.getURL()).toURI());
                    } catch (Exception e) {
                        // no action required
                    }

                    return null;
                }
            });
            final Browser browser1 = browser;
            browsers.add(browser);
            TradeCoreLogger.log(TermsAndConditionsWindow.class, ".............Finish Load Browser.................");

            JPanel tabPanel = new JPanel(new BorderLayout());
            JPanel buttonPanel = new JPanel(new FormLayout("0dlu:grow,50dlu,5dlu", "5dlu,pref,5dlu"));
            // The button text is the file's third field, passed through Language.getNativeString.
            JButton acceptButton = new JButton(Language.getNativeString(propertyObject.acceptText));
            acceptButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    destroy();
                }
            });
            buttonPanel.add(acceptButton, CC.xy(2, 2));
            // Every tab loads the same URL from TradingUser, so only the tab title and the button
            // text vary per language; if the URL is null or empty, the browser stays blank.
            if (!SharedMethods.isNullOrEmptyString(TradingUser.getSharedInstance().getTermsAndConditionUrl())) {
                browser.loadURL(TradingUser.getSharedInstance().getTermsAndConditionUrl());
                TradeCoreLogger.log(TermsAndConditionsWindow.class,
                        ".........URL............" + TradingUser.getSharedInstance().getTermsAndConditionUrl());
            }
            TradeCoreLogger.log(TermsAndConditionsWindow.class, ".........End loadHTML()..........................");

            tabPanel.add(browser.getView().getComponent(), BorderLayout.CENTER);
            tabPanel.add(buttonPanel, BorderLayout.PAGE_END);

            tab.addTab(Language.getNativeString(propertyObject.tabName), tabPanel);
        }
        this.getContentPane().add(tab, BorderLayout.CENTER);
        TradeCoreLogger.log(TermsAndConditionsWindow.class, "................loadIcon()....................");
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                destroy();
            }
        });
        // pack sizes the dialog to the 600x700 preferred size set above.
        this.pack();
    }

    /**
     * StringTokenizer drops empty tokens, so "en||ar" yields the two tags en and ar, and an empty
     * string yields none.
     */
    private void loadLanguages(String s) {
        StringTokenizer tokenizer = new StringTokenizer(s, "|");
        while (tokenizer.hasMoreTokens()) {
            languages.add(tokenizer.nextToken());
        }
    }

    /**
     * Shared by the accept buttons and the close handler; each browser is disposed first, then the
     * dialog through self.
     */
    public void destroy() {
        for (Browser browser : browsers) {
            SharedMethods.disposeWebBrowser(browser);
        }
        self.dispose();
    }

    // licence.txt holds the "|"-separated language tags; each tag has its own property file
    private void loadAgreementFiles() {
        // If licence.txt cannot be read, the error is logged and languages keeps its contents, so
        // the loop below may do nothing and the dialog opens with no tabs.
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    FileSystemManager.getInputStream("licence/licence.txt")));
            StringBuilder builder = new StringBuilder();
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator: "en|" followed by "ar" gives "en|ar", but
                // "en" followed by "ar" gives the single tag "enar".
                builder.append(s);
            }
            DFNLogger.log(TermsAndConditionsWindow.class,
                    "..........loadAgreementFiles() builder.toString()....................." + builder.toString());
            loadLanguages(builder.toString());
        } catch (IOException e) {
            DFNLogger.error(this.getClass(), "", e);
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        for (String lang : languages) {
            try {
                // For the tag en this reads licence/en/en.txt.
                String path = "licence/" + lang + "/" + lang + ".txt";
                DFNLogger.log(TermsAndConditionsWindow.class, "Reading lang file " + path);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        FileSystemManager.getInputStream(path)));
                StringBuilder builder = new StringBuilder();
                String s;
                while ((s = bufferedReader.readLine()) != null) {
                    builder.append(s);
                }
                DFNLogger.log(TermsAndConditionsWindow.class,
                        "Reading lang file createPropertyObject(builder.toString())" + builder.toString());
                // Each file's failure is caught and logged on its own, so one unreadable language
                // does not stop the others.
                createPropertyObject(builder.toString());
            } catch (IOException e) {
                DFNLogger.error(this.getClass(), "", e);
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }

    }

    public void showWindow() {
        createUI();
        // Subtracting half of the 600x700 size centres the dialog; on a 1920x1080 screen it lands
        // at (660, 190).
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 300,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 350);
        // The dialog is modal, so this call blocks until destroy disposes it.
        this.setVisible(true);
    }

    /**
     * Expects name|tabName|acceptText|declineText. Missing trailing fields default to "", and a
     * file with no tokens gets the name "NULL". For "en|English|Accept" the entry is en with an
     * empty declineText.
     */
    private void createPropertyObject(String s) {
        StringTokenizer tokenizer = new StringTokenizer(s, "|");
        String name = "NULL";
        if (tokenizer.hasMoreElements()) {
            name = tokenizer.nextToken();
        }
        String tabName = "";
        if (tokenizer.hasMoreElements()) {
            tabName = tokenizer.nextToken();
        }
        String accteptText = "";
        if (tokenizer.hasMoreElements()) {
            accteptText = tokenizer.nextToken();
        }
        String declineText = "";
        if (tokenizer.hasMoreElements()) {
            declineText = tokenizer.nextToken();
        }
        propertyObjects.put(name, new PropertyObject(name, tabName, accteptText, declineText));
    }

    /**
     * Holds the fields read from one language file.
     */
    private class PropertyObject {
        String name;
        String tabName;
        String acceptText;
        String declineText;

        private PropertyObject(String name, String tabName, String acceptText, String declineText) {
            this.name = name;
            this.tabName = tabName;
            this.acceptText = acceptText;
            this.declineText = declineText;
        }
    }
}
