/*
 * Restores a plugin's default settings from the default-settings properties, where each entry is
 * keyed by the plugin's default component name. A non-empty value is written to the
 * custom-settings component and to any saved-plugin entry with the same id. It is then registered
 * with WorkspaceContext and persisted through WorkSpaceLoader, and the plugin loads it.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.Properties;

class AbstractPluginClosure4 implements Runnable {
    final AbstractPlugin plugin;

    AbstractPluginClosure4(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {

        Properties defaultSettingProperties = UIContext.getSharedInstance().loadDefaultSettingProperties();
        String selectedName = this.plugin.getDefaultComponentName();
        if (!SharedMethods.isNullOrEmptyString(selectedName)) {
            WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent(selectedName);
            String settings = defaultSettingProperties.getProperty(selectedName);
            // A missing or empty property changes nothing: nothing is registered, saved or
            // reloaded.
            if (!SharedMethods.isNullOrEmptyString(settings)) {
                component.setContent(settings);
                if (WorkspaceContext.getSavedPluginStore().containsKey(component.getId())) {
                    WorkspaceContext.getSavedPlugin(component.getId()).setContent(settings);
                }
                WorkspaceContext.addDefautltSetting(selectedName, settings);
                // Split workspaces go through isDefaultSettingSaved and others through
                // saveExistingPlugin, both with the same id and settings.
                if (Settings.isIsWorkspaceSplitEnabled()) {
                    WorkSpaceLoader.getSharedInstance().isDefaultSettingSaved(component.getId(), settings, -1);
                } else {
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), settings, -1);
                }
                this.plugin.loadDefaultConfiguration();
            }
        }
    }
}
