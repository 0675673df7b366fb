/*
 * Carries the id, name, function text and language-specific formula of one formula column, plus an
 * optional save option and watchlist selection. Store loading fills it and then hands it to the
 * helper that builds the column object.
 */
package com.fenmetor.pro.formulaCol;

public class FormulaParam {

    private String columnId;
    private String columnName;
    private String functionString;
    private String savedOption;
    private String lanSpecFormula;
    private String selectedWL;

    /**
     * Leaves savedOption and selectedWL null, which is what store loading uses.
     */
    public FormulaParam(String columnId, String columnName, String functionString, String lanSpecFormula) {
        this(columnId, columnName, functionString, lanSpecFormula, null, null);
    }

    public FormulaParam(String columnId, String columnName, String functionString, String lanSpecFormula,
                        String savedOption, String selectedWL) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.functionString = functionString;
        this.savedOption = savedOption;
        this.lanSpecFormula = lanSpecFormula;
        this.selectedWL = selectedWL;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFunctionString() {
        return functionString;
    }

    public String getSavedOption() {
        return savedOption;
    }

    public String getLanSpecFormula() {
        return lanSpecFormula;
    }

    public String getSelectedWL() {
        return selectedWL;
    }
}
