package com.fenmetor.pro.ui.dfntable;

import java.util.ArrayList;
import java.util.List;

/**
 * A watchlist column type read from config/wlColumnTypes.properties (one JSON object per type
 * id): the column ids the type shows.
 */
public class WLColumnTypeObject {

    private String id;
    /**
     * Starts empty, so a type with no columns gives an empty list rather than null.
     */
    private List<String> columns = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public List<String> getColumns() {
        return columns;
    }
}
