/*
 * Runnable that applies a plugin's default orientation. It reads the default-state orientation
 * from the plugin and writes it into the workspace's custom settings component and any saved copy
 * of that component. It then records the value as a default setting and persists it through the
 * workspace loader. Last, it has the plugin load its default configuration.
 */
package com.fenmetor.fullquote;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

class FullQuotePluginClosure implements Runnable {
	final FullQuotePlugin plugin;
	FullQuotePluginClosure(final FullQuotePlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		String componentID = this.plugin.getDefaultComponentName();
		

		if (!SharedMethods.isNullOrEmptyString(componentID)) {
			WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent(componentID);
			Object[] obj = this.plugin.getOrientationStatus(AbstractPlugin.StatusInvokeType.DEFAULT_STATE);
			String orientation = "";
			// Only a non-empty status array updates the component content. Otherwise the
			// orientation stays empty, and that empty value is still recorded and persisted below.
			if (obj != null && obj.length > 0) {
				orientation = (String) obj[0];
				component.setContent(orientation);
				if (WorkspaceContext.getSavedPluginStore().containsKey(component.getId())) {
					WorkspaceContext.getSavedPlugin(component.getId()).setContent(orientation);
				}
			}
			WorkspaceContext.addDefautltSetting(this.plugin.getDefaultComponentName(), orientation);
			// The split-workspace setting picks which loader call persists the value; both calls
			// get -1 as the last argument.
			if (Settings.isIsWorkspaceSplitEnabled()) {
				WorkSpaceLoader.getSharedInstance().isDefaultSettingSaved(component.getId(),
						orientation, -1);
			} else {
				WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(),
						orientation, -1);
			}
			// Called only after the orientation has been stored and persisted.
			this.plugin.loadDefaultConfiguration();
		}
	}
}
