package com.fenmetor.jobs;


import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.settings.ProxySettingsDialog;
import com.fenmetor.pro.ui.settings.SettingsDialog;
import com.fenmetor.pro.ui.shared.ChangePasswordDialog;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Window;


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
