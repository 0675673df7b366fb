package com.fenmetor.pro.ui.workspaceimex;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type of the map from formula column key to column definition, read while converting a workspace.
 */
class FormulaColumnsMapType extends TypeToken<HashMap<String, String>> {
    /**
     * Being a subclass fixes the type argument, so getType() on an instance returns
     * HashMap<String, String>.
     */
    final WorkSpaceConverter converter;

    /**
     * Gson fills a LinkedHashMap for this type, so frames keep the order they have in the JSON.
     */
    FormulaColumnsMapType(WorkSpaceConverter converter) {
        this.converter = converter;
    }
}
