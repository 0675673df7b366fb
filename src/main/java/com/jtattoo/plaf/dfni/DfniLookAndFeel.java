package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * The HiFi look and feel with the colours of DfniDefaultTheme (read from
 * com.fenmetor.pro.shared.Theme) and the Dfni component UIs. Theme installs it on each theme change.
 */
public class DfniLookAndFeel extends HiFiLookAndFeel {

    private static DfniDefaultTheme dfniTheme;

    /** Builds the theme from the current Theme colours and makes this the look and feel. */
    public static void install() throws Exception {
        // The theme is rebuilt before the look and feel is set, so createDefaultTheme and
        // initClassDefaults use the current colours.
        dfniTheme = new DfniDefaultTheme();
        UIManager.setLookAndFeel(new DfniLookAndFeel());
    }

    public String getName() {
        return "DFNi";
    }

    public String getID() {
        return "DFNi";
    }

    protected void createDefaultTheme() {
        // Covers creation without install(): a theme is built once and then reused.
        if (dfniTheme == null) {
            dfniTheme = new DfniDefaultTheme();
        }
        setTheme(dfniTheme);
    }

    /** The window settings button (FeatureComponent) takes its icon from "SettingsIcon". */
    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        table.put("SettingsIcon", Theme.getImageIcon("common/settings.png"));
    }

    protected void initClassDefaults(UIDefaults table) {
        // HiFi replaces a theme whose name is not its own with its default theme.
        currentThemeName = "hifiTheme";
        super.initClassDefaults(table);
        // Puts the Dfni theme back after the HiFi defaults are set.
        setTheme(dfniTheme);
        // The UI class names below resolve in this package.
        String pkg = DfniLookAndFeel.class.getPackage().getName() + ".";
        // On macOS the internal frames get their own UI class.
        table.putDefaults(new Object[]{
                "ButtonUI", pkg + "DfniButtonUI",
                "ToggleButtonUI", pkg + "DfnToggleButtonUI",
                "TextFieldUI", pkg + "DfnTextFiledUI",
                "PasswordFieldUI", pkg + "DfnPasswordFieldUI",
                "TextAreaUI", pkg + "DfnTextAreaUI",
                "EditorPaneUI", pkg + "DfnTextEditorPaneUI",
                "RootPaneUI", pkg + "DfniRootPaneUI",
                "InternalFrameUI", pkg + (SharedMethods.isMacOSX() ? "DfniMacInternalFrameUI" : "DfniInternalFrameUI")});
    }
}
