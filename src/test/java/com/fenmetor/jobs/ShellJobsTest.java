package com.fenmetor.jobs;


import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.settings.ProxySettingsDialog;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.ChangePasswordDialog;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The program's own shell (N7, N8, N9, N10): dialogs opened from the top menus as a user does. */
@Timeout(240)
class ShellJobsTest {

    @Test
    void preferencesFromTheToolsMenu() {
        Window dialog = open("Preferences", SettingsDialog.class);
        ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("CANCEL"), 30));
    }

    @Test
    void connectionSettingsFromTheToolsMenu() {
        close(open("ConSettings", ProxySettingsDialog.class));
    }

    @Test
    void changePasswordFromTheFileMenu() {
        close(open("ChangePassword", ChangePasswordDialog.class));
    }

    @Test
    void themeSwitchFromTheViewMenuAndBack() {
        ProgramFixture.pressMenu("White");
        StandIns.await(30, () -> "White".equals(WorkspaceContext.getWorkspaceSettingsObject().getTheme()), "theme not White");
        ProgramFixture.pressMenu("Black");
        StandIns.await(30, () -> "Black".equals(WorkspaceContext.getWorkspaceSettingsObject().getTheme()), "theme not Black again");
    }

    /** Before the program starts, as the launch parameter IS_PRICE_SUBSCRIPTION_AVAILABLE=true does: renewal is offered. */
    @BeforeAll
    static void priceSubscription() {
        Settings.setIsPriceSubscriptionAvailable(true);
    }

    /** The status bar's renew button (ModuleLauncher): the service refuses as unpaid, the window tells so and closes. */
    @Test
    void renewalIsRefusedAsUnpaid() {
        ProgramFixture.signedIn();
        SwingUtilities.invokeLater(() -> ModuleLauncher.openNewModule("ID_RENEWAL", UIContext.getSharedInstance().getCurrentScreenId()));
        String refused = Language.getString("RNW_FEATURE_ERROR");
        JOptionPane message = ProgramFixture.await(60, () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = ProgramFixture.find(w, JOptionPane.class, o -> o.isShowing() && refused.equals(o.getMessage()));
                if (p != null) {
                    return p;
                }
            }
            return null;
        }, "no message " + refused);
        SwingUtilities.invokeLater(() -> message.setValue(JOptionPane.OK_OPTION));
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> {
            AbstractPlugin renewal = MarketWindows.newest("ID_RENEWAL");
            return !message.isShowing() && (renewal == null || ((JInternalFrame) renewal.getParentContainer()).isClosed());
        }), "the refused renewal window stays open");
    }

    /** Presses the top-menu item with the action command and waits for the window it opens. */
    private static Window open(String command, Class<? extends Window> type) {
        ProgramFixture.pressMenu(command);
        return ProgramFixture.awaitWindow(type, 60);
    }

    private static void close(Window window) {
        ProgramFixture.onEdt(() -> {
            window.dispose();
            return null;
        });
    }
}
