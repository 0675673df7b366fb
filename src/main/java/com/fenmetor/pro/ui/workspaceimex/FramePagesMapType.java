package com.fenmetor.pro.ui.workspaceimex;

import com.fenmetor.pro.ui.shared.PageObject;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Gson type of the map from frame id to the pages shown in that frame, read while converting a workspace.
 */
class FramePagesMapType extends TypeToken<LinkedHashMap<Integer, List<PageObject>>> {
    final WorkSpaceConverter converter;

    FramePagesMapType(WorkSpaceConverter converter) {
        this.converter = converter;
    }
}
