/*
 * Popup menu offering English, Arabic and French as radio items, built once and shared through a
 * lazily created instance. Choosing an item sends its action command through actionPerformed to
 * changeLanguage. That method either shows a notice when the isSambaEnable system property is
 * true, or asks the user, in both the current and the chosen language, whether to apply the
 * change, apply and restart, or cancel. Applying stores the new id in Settings and writes two
 * small files under the secure data path.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;

import config.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class LanguageSelectionMenu extends JPopupMenu implements Themeable, ActionListener {

    JRadioButtonMenuItem enMenu, arMenu, frMenu;
    ButtonGroup radioButtonGroup = null;
    /**
     * Captured once when the singleton is built, so it keeps the language active at startup even
     * after later switches; languageSave writes it as the first half of "startup;new".
     */
    String applicationLanguage = Settings.getLanguageId();
    /**
     * Treated as a directory: language.dll and language.switch.dll are written beneath its path.
     */
    private File securityDataFile;

    private static LanguageSelectionMenu menu;

    private LanguageSelectionMenu() {
        securityDataFile = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());
        createMenu();
        GUISettings.applyOrientation(this);
    }

    /**
     * Creates the menu on the first call and returns that same instance afterward, so the radio
     * state carries across every later popup in the session.
     */
    public static LanguageSelectionMenu getSharedInstance() {
        if (menu == null) {
            menu = new LanguageSelectionMenu();
        }
        return menu;
    }

    public void createMenu() {
        radioButtonGroup = new ButtonGroup();
        enMenu = new TWRadioButtonMenuItem(Language.getNativeString(Language.getString("TOP_MENU_ENGLISH")));
        enMenu.setIcon(Theme.getImageIcon("menubar/England.png"));
        enMenu.setActionCommand("en");
        enMenu.addActionListener(this);
        // Runs before the item joins the group; at most one of "en", "ar" and "fr" matches the
        // current id, and if none matches, no item starts selected.
        setSelectedIndex(enMenu);
        radioButtonGroup.add(enMenu);

        arMenu = new TWRadioButtonMenuItem(Language.getNativeString(Language.getString("TOP_MENU_ARABIC")));
        arMenu.setIcon(Theme.getImageIcon("menubar/Soudi.png"));
        arMenu.setActionCommand("ar");
        arMenu.addActionListener(this);
        setSelectedIndex(arMenu);
        radioButtonGroup.add(arMenu);

        frMenu = new TWRadioButtonMenuItem(Language.getNativeString(Language.getString("TOP_MENU_FRENCH")));
        frMenu.setIcon(Theme.getImageIcon("menubar/France.png"));
        frMenu.setActionCommand("fr");
        frMenu.addActionListener(this);
        setSelectedIndex(frMenu);
        radioButtonGroup.add(frMenu);

        add(enMenu);
        add(arMenu);
        // For the NCBC release the French item is still built and grouped but never shown in the
        // popup.
        if (AppConfig.releaseCode() != AppConfig.ReleaseCode.NCBC) {
            add(frMenu);
        }
    }

    public void setSelectedIndex(JRadioButtonMenuItem langMenu) {
        // Compares ignoring case, so a stored id of "EN" still selects the English item.
        if (langMenu.getActionCommand().equalsIgnoreCase(Settings.getLanguageId())) {
            langMenu.setSelected(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Arguments go as the current language and then the chosen code; e.g. picking French while
        // on English calls changeLanguage("en", "fr").
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("en")) {
            changeLanguage(Settings.getLanguageId(), "en");
        } else if (actionCommand.equals("ar")) {
           changeLanguage(Settings.getLanguageId(), "ar");
        }else if (actionCommand.equals("fr")) {
           changeLanguage(Settings.getLanguageId(), "fr");
        }
    }

    @Override
    public void applyTheme() {

    }

    protected void changeLanguage(String newLan, String oldLan) {
        // Stays false when the property is absent, is anything other than "true" in any case, or
        // reading it throws, since the exception is swallowed.
        boolean isSamba = false;
        try {
            if (System.getProperty("isSambaEnable") != null) {
                isSamba = Boolean.valueOf(System.getProperty("isSambaEnable"));
            }
        } catch (Exception e) {
        }
        if (isSamba) {

            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("SAMBA_LANGUAGE_CHANGE_MSG"));
        } else {

            // Picking the already active language shows no dialog and saves nothing.
            if (!newLan.equalsIgnoreCase(oldLan)) {
                // Each message and button stacks the text for the first argument's language above
                // the second's, fetched by suffixing the upper-cased id, e.g.
                // LANGUAGE_CHANGE_OK_EN then LANGUAGE_CHANGE_OK_FR.
                int result = JOptionPane.showOptionDialog(
                        UIContext.getSharedInstance().getCurrentFrame(),
                        "<html><center><p>"
                                + "<div>" + Language.getString("LANGUAGE_CHANGE_MESSAGE_" + newLan.toUpperCase()) + "</div>"
                                + "<br>"
                                + "<div>" + Language.getString("LANGUAGE_CHANGE_MESSAGE_" + oldLan.toUpperCase()) + "</div>"
                                + "</p></center></html>",
                        Language.getString("MESSAGE"), JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE, null,
                        new String[]{"<html><center><p>" + Language.getString("LANGUAGE_CHANGE_OK_" + newLan.toUpperCase()) + "<br>" + Language.getString("LANGUAGE_CHANGE_OK_" + oldLan.toUpperCase()),
                            "<html><center><p>" + Language.getString("LANGUAGE_CHANGE_EXIT_" + newLan.toUpperCase()) + "<br>" + Language.getString("LANGUAGE_CHANGE_EXIT_" + oldLan.toUpperCase()),
                            "<html><center><p>" + Language.getString("LANGUAGE_CHANGE_CANCEL_" + newLan.toUpperCase()) + "<br>" + Language.getString("LANGUAGE_CHANGE_CANCEL_" + oldLan.toUpperCase())},
                        "default");

                // Button 0 saves the chosen id without restarting and button 1 saves it and
                // restarts; Cancel or closing the dialog leaves settings untouched.
                if (result == JOptionPane.YES_OPTION) {
                    languageSave(oldLan);
                } else if (result == JOptionPane.NO_OPTION) {
                    languageSave(oldLan);
                    UIContext.getSharedInstance().restartApplication();
                }
            }
        }
    }

    private final void languageSave(String newLan) {
        // Read before the setter so the check below can tell whether the stored id actually
        // changed.
        String previousLan = Settings.getLanguageId();
        Settings.setLanguageId(newLan);

        // This compares against the previous selection, so switching back to the startup language
        // also rewrites both files, e.g. "LAN=en" and "en;en".
        if (!previousLan.equalsIgnoreCase(Settings.getLanguageId())) {
            String languageDllOpeningStatus = "LAN" + "=" + Settings.getLanguageId();
            String languageSwitchDllOpeningStatus = applicationLanguage + ";" + Settings.getLanguageId();
            // For a switch from en to ar with en at startup, the two files hold "LAN=ar" and
            // "en;ar".
            FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "language.dll", languageDllOpeningStatus, false);
            FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "language.switch.dll", languageSwitchDllOpeningStatus, false);
        }
    }
}
