/*
 * Stores the plugin's current DEFAULT_STATE status as the default settings of its named
 * custom-settings component. The settings string is written to that component and copied into the
 * saved-plugin store when that store has the component's id. It is then registered with
 * WorkspaceContext and persisted through WorkSpaceLoader, after which the plugin reloads its
 * default configuration.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

class AbstractPluginClosure3 implements Runnable {
    final AbstractPlugin plugin;

    AbstractPluginClosure3(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {

        String selectedName = this.plugin.getDefaultComponentName();

        if (!SharedMethods.isNullOrEmptyString(selectedName)) {
            WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent(selectedName);
            Object[] status = this.plugin.getStatus(AbstractPlugin.StatusInvokeType.DEFAULT_STATE);
            // When the status is null or empty, settings stays an empty string and the component
            // content is left as it is. The empty value is still registered and persisted.
            String settings = "";
            if (status != null && status.length > 0) {
                settings = (String)status[0];
                component.setContent(settings);
                if (WorkspaceContext.getSavedPluginStore().containsKey(component.getId())) {
                    WorkspaceContext.getSavedPlugin(component.getId()).setContent(settings);
                }
            }
            WorkspaceContext.addDefautltSetting(this.plugin.getDefaultComponentName(), settings);
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().isDefaultSettingSaved(component.getId(), settings, -1);
            } else {
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), settings, -1);
            }
            this.plugin.loadDefaultConfiguration();
        }
    }
}
