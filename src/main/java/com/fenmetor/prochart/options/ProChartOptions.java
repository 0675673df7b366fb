/*
 * Keeps the current chart options in a static field, loads them lazily from the
 * "prochartOptionsComponent" workspace component and saves changes back to it. Every caller gets
 * the same OptionData instance, which ChartTheme also reads.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ProChartOptions {
    private static OptionData currentOptions;

    /**
     * Only JsonSyntaxException is caught here. Other failures from reading propagate, and the
     * cache then stays empty for the next call.
     */
    public static OptionData getCurrentOptions() {
        if (currentOptions == null) {
            WorkSpaceComponent workspaceComponent = WorkspaceContext.getCustomSettingsComponent("prochartOptionsComponent");
            if (workspaceComponent != null && workspaceComponent.getContent() != null) {
                try {
                    Gson gson = new Gson();
                    currentOptions = gson.fromJson(workspaceComponent.getContent(), OptionData.class);
                } catch (JsonSyntaxException ex) {
                    DFNLogger.error(ProChartOptions.class, "", ex);
                    currentOptions = new OptionData();
                }
            } else {
                currentOptions = new OptionData();
            }
        }
        return currentOptions;
    }

    public static void saveOptionData(OptionData optionData) {
        if (optionData == null) {
            return;
        }
        // The cache is replaced before writing, so later getCurrentOptions calls return this
        // object even if persisting fails.
        ProChartOptions.currentOptions = optionData;
        WorkSpaceComponent workspaceComponent = WorkspaceContext.getCustomSettingsComponent("prochartOptionsComponent");
        Gson gson = new Gson();
        String json = gson.toJson(ProChartOptions.currentOptions);
        workspaceComponent.setContent(json);
        // With split workspaces the component is passed on whole; otherwise its content is saved
        // by component ID.
        if (Settings.isIsWorkspaceSplitEnabled()){
            WorkSpaceLoader.getSharedInstance().isProChartOptionSaved(workspaceComponent);
        }else{
            WorkSpaceLoader.getSharedInstance().saveExistingPlugin(workspaceComponent.getId(), workspaceComponent.getContent(), -1);

        }

    }

}
