/*
 * Contract that each generated formula column class implements. It carries the column's id, name,
 * function text, save option and language-specific formula. It also has getValue overloads that
 * box primitive and String results, plus one that computes the column's value from a Stock.
 */
package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.datastore.Stock;

public interface FormulaEditorInterface {

    public String getColumnName();

    public String getFunctionString();

    public Boolean getValue(boolean argument);

    public Double getValue(double argument);

    public Double getValue(float argument);

    public Long getValue(long argument);

    public String getValue(String argument);

    public Object getValue(Stock stock);

    public void setColumnName(String columnName);

    public void setColumnId(String id);

    public void setFunctionString(String s);

    public String getColumnId();

    public String getSaveOption();

    public void setSaveOption(String saveOpt);

    void setLanguageSpecificFormula(String formula);

    String getLanguageSpecificFormula();
}
