package com.fenmetor.pro.shared.watchlist;

import java.util.Map;

/**
 * The user's own symbol descriptions as saved in the workspace: symbolKeys[i] is shown as
 * descriptions[i].
 */
public class AliasState {

    private String[] symbolKeys;
    private String[] descriptions;

    /** Takes the descriptions from a table of symbol key to description. */
    public void setDescriptions(Map<String, String> table) {
        // Parallel arrays filled in the map's iteration order, so symbolKeys[i] and
        // descriptions[i] always match. A null table throws.
        symbolKeys = new String[table.size()];
        descriptions = new String[table.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : table.entrySet()) {
            symbolKeys[i] = entry.getKey();
            descriptions[i] = entry.getValue();
            i++;
        }
    }

    public String[] getSymbolKeys() {
        // The array itself is returned, so changes to it reach this object. Both arrays are null
        // before setDescriptions.
        return symbolKeys;
    }

    public String[] getDescriptions() {
        return descriptions;
    }
}
