package com.fenmetor.pro.ui.workspaceimex;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * Gson type of the map from frame id to component id, read while converting a workspace.
 */
class PanelIdMapSecondType extends TypeToken<LinkedHashMap<Integer, Integer>> {
    /**
     * Same type argument as PanelIdMapType; Gson turns the JSON string keys into Integer keys.
     */
    final WorkSpaceConverter converter;

    PanelIdMapSecondType(WorkSpaceConverter converter) {
        this.converter = converter;
    }
}
