package com.fenmetor.pro.formulaCol;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of formula columns read from config/formulaColCategory.properties (one JSON object
 * per category id): the category id and its formula columns.
 */
public class FormulaColCategory {

    private String id;
    /**
     * Starts as an empty list, never null, so a category with no columns can be looped over
     * without a check.
     */
    private List<FormulaCol> columns = new ArrayList<FormulaCol>();

    public String getId() {
        return id;
    }

    public List<FormulaCol> getColumns() {
        return columns;
    }
}
