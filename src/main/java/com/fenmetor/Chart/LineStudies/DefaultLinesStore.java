/*
 * Holds one shared table of default line-study settings keyed by string. The table is loaded from
 * the workspace component named BottomDefaultLinesData when the class initializes, and
 * saveDefualtLinesData writes it back to that component as JSON.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Hashtable;

public class DefaultLinesStore {

    /**
     * This field must stay above defaultHash because static fields initialize in textual order.
     * Loading defaultHash already needs this type token to rebuild the generic table.
     */
    private static Type listType = new TypeToken<Hashtable<String, LineStudyData>>() {
    }.getType();

    public static void saveDefualtLinesData() {

        WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("BottomDefaultLinesData");
        if (component != null) {
            String json = new Gson().toJson(defaultHash, listType);
            component.setContent(json);

            // With workspace split enabled, the component goes through the line-study settings
            // path. Otherwise its JSON replaces the stored plugin content under the component's
            // id.
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().isLineStudiesSettingsSaved(component);
            } else {
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
            }
        }
    }

    public static Hashtable<String, LineStudyData> getSavedDefaultLinesData() {

        WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("BottomDefaultLinesData");
        // A missing component, empty content, malformed JSON (which is logged) or a null parse
        // result all end in a new empty table, so this method never returns null.
        if (component != null && !SharedMethods.isNullOrEmptyString(component.getContent())) {
            try {
                Gson gson = new Gson();
                Hashtable<String, LineStudyData> list = gson.fromJson(component.getContent(), listType);
                if (list != null) {
                    return list;
                }
            } catch (JsonSyntaxException e) {
                DFNLogger.error(DefaultLinesStore.class, "", e);
            }
        }
        return new Hashtable<String, LineStudyData>();
    }

    public static final Hashtable<String, LineStudyData> defaultHash = getSavedDefaultLinesData();
}
