/*
 * Builds one modal preferences window, which getInstance creates lazily and then reuses. addTab
 * fills the panels list and the tabs together, so a tab index is also that panel's index in the
 * list. showDialog makes every panel reload its stored values, picks a tab and shows the window.
 * The buttons then reach each panel's OK, apply or cancel handler. Hiding rather than disposing
 * keeps the same panels for the next opening.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.commands.shortcut.ShortCutDefineDialog;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The preferences window: one tab per settings panel, with OK (apply every tab and close), Apply
 * (apply the tab shown) and Cancel. A cancelled tab shows its stored settings again the next time
 * the window opens.
 */
public class SettingsDialog extends JDialog {

    /**
     * Created on the first getInstance call with the frame UIContext gives at that moment; later
     * parent arguments only change where the window is placed.
     */
    private static SettingsDialog instance;

    private final JTabbedPane tabs = new JTabbedPane();
    private final List<AbstractSettingsPanel> panels = new ArrayList<AbstractSettingsPanel>();

    private SettingsDialog(Frame owner) {
        super(owner, Language.getString("PREFERENCES"), true);
        // The order of these calls sets the tab order and the index that showDialog and Apply use;
        // this first tab is index 0.
        addTab("PREFERENCES", GeneralSettingsPanel2.getSharedInstance());
        addTab("SETTINGS_THEMES", LanguageThemeSettings.getSharedInstance());
        addTab("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_MARKETDATA_PREF", MarketDataSettingsPanel.getSharedInstance());
        addTab("PREFERENCES_MARKET_DATA_HISTORY", GeneralSettingsPanel.getSharedInstance());
        addTab("SETTINGS_ACCOUNT_DETAIL", AccountSettingsPanel.getSharedInstance());
        addTab("SCR_LCK_SETTINGS_TITLE", WorkspaceLockSettings.getSharedInstance());
        addTab("SC_SHORTCUT_KEYS", ShortCutDefineDialog.getSharedInstance());

        JButton okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(e -> {
            // Every panel is applied even when an earlier one throws, because apply logs the
            // exception and returns.
            for (AbstractSettingsPanel panel : panels) {
                apply(panel, true);
            }
            setVisible(false);
        });
        JButton applyButton = new JButton(Language.getString("TXT_BUTTON_APPLY"));
        applyButton.addActionListener(e -> {
            // getSelectedIndex is -1 when no tab is selected; otherwise it also indexes panels,
            // which match the tabs one to one.
            int index = tabs.getSelectedIndex();
            if (index >= 0) {
                apply(panels.get(index), false);
            }
        });
        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(e -> cancel());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        // The close box does nothing by itself; the window listener cancels, so closing works like
        // Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(applyButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(0, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(tabs, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        GUISettings.applyOrientation(content);
        pack();
    }

    public static synchronized SettingsDialog getInstance() {
        if (instance == null) {
            instance = new SettingsDialog(UIContext.getFrame());
        }
        return instance;
    }

    public void showDialog(int screenId, Frame parent) {
        showDialog(screenId, 0, parent);
    }

    /**
     * Opens the window on the tab at the given index, over the given frame.
     */
    public void showDialog(int screenId, int index, Frame parent) {
        for (AbstractSettingsPanel panel : panels) {
            panel.getDefault();
        }
        // An out-of-range index leaves the tab that was selected last.
        if (index >= 0 && index < tabs.getTabCount()) {
            tabs.setSelectedIndex(index);
        }
        // With no parent, the frame of the screen with the given id places the window; screenId is
        // used only here.
        setLocationRelativeTo(parent != null ? parent : UIContext.getSharedInstance().getFrameInScreen(screenId));
        setVisible(true);
    }

    private final void addTab(String titleKey, AbstractSettingsPanel panel) {
        panels.add(panel);
        tabs.addTab(Language.getString(titleKey), panel);
    }

    private final void apply(AbstractSettingsPanel panel, boolean ok) {
        try {
            if (ok) {
                panel.btnOkActionPerformed();
            } else {
                panel.btnApplyActionPerformed();
            }
        } catch (Exception e) {
            DFNLogger.error(SettingsDialog.class, "Applying " + panel.getClass().getSimpleName(), e);
        }
    }

    private final void cancel() {
        for (AbstractSettingsPanel panel : panels) {
            panel.cancelButtonClicked();
        }
        setVisible(false);
    }
}
