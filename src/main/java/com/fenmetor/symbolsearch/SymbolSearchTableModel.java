/*
 * Swing table model for symbol search results. Its rows come from searchUI.getSymbolList() and its
 * columns from searchUI.getColumns(). getValueAt turns each row object into a cell value by the
 * column's name ID; the row object is a category string, a SymbolSearchObject or a SearchResult.
 * Cells are read-only. Through JIDE's ContextSensitiveTableModel, rows flagged in highlightedRows
 * get highlightStyle, and column 1 gets the multiline editor context.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.easysearch.SearchResultType;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.MultilineTableCellRenderer;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class SymbolSearchTableModel extends DefaultTableModel implements ContextSensitiveTableModel {
    CellStyle highlightStyle;
    /**
     * Indexed by row number and read without checks, so it must be set and cover every row before
     * cells are styled.
     */
    boolean[] highlightedRows;
    ArrayList<SymbolSearchObject> symbols;
    private SymbolSearchUI searchUI;

    public SymbolSearchTableModel(SymbolSearchUI searchUI){
        this.searchUI = searchUI;
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        return column==1?MultilineTableCellRenderer.CONTEXT:null;
    }

    public int getRowCount()
    {
        // Any exception here, such as a null symbol list, falls back to 10 rows.
        try {
            return searchUI.getSymbolList().size();
        } catch (Exception e) {
            return 10;
        }
    }

    public Class<?> getCellClassAt( int row, int column )
    {
        return String.class;
    }

    public CellStyle getCellStyleAt(int row, int column) {
        if (highlightedRows[row]) {
            return this.highlightStyle;
        } else {
            return null;
        }
    }

    public boolean isCellStyleOn() {
        return true;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return false;
    }

    public Object getValueAt(int rowIndex, int column) {
        // A null list or a row past its end gives an empty string.
        if(searchUI.getSymbolList() != null && rowIndex < searchUI.getSymbolList().size()) {
            Object obj = searchUI.getSymbolList().get(rowIndex);

            //if a module result return same object
            if(obj.getClass() == SearchResult.class &&
                    ((SearchResult)obj).getType() != SearchResultType.SYMBOL)
                return obj;

            String colName = getColumnNameID(column);
            // A category string becomes a header. Column 0 shows the name with "*" appended, so
            // "Equities" becomes "Equities*", and the other columns get an empty header.
            if (obj.getClass() == String.class) {
                if (column == 0)
                    return new SearchResult(obj + "*", SearchResultType.HEADER);
                else
                    return new SearchResult("", SearchResultType.HEADER);
            } else if (obj.getClass() == SymbolSearchObject.class){
                SymbolSearchObject item = (SymbolSearchObject) obj;
                // A non-null display code from ExchangeStore is preferred, and an empty one falls
                // back to the raw exchange code. When the display code is null, the localized
                // custom exchange name is used.
                if (colName.equals("SYMBOL_SEARCH_EXCHANGE")){
                    String exc = item.getExchange();
                    String display = ExchangeStore.getSharedInstance().getExchange(exc).getDisplayCode();

                    if(display != null){
                        if(display.isEmpty()){
                            return exc;
                        }
                        return Language.getNativeString(display);
                    }

                    return Language.getNativeString(item.getCustomExchange());
                } else if (colName.equals("SYMBOL_SEARCH_SYMBOL")){
                    return Language.getNativeString(item.getCustomSymbol());
                } else if (colName.equals("SYMBOL_SEARCH_SHORT_DESCRIPTION")){
                    return item.getCustomShrtDescription();
                } else if (colName.equals("SYMBOL_SEARCH_DESCRIPTION")){
                    return Language.getNativeString(item.getCustomDescription());
                } else if (colName.equals("SYMBOL_SEARCH_COMPANY_CODE")){
                    return item.getCompanyCode();
                } else if (colName.equals("SYMBOL_SEARCH_MODULE")){
                    // A plain SymbolSearchObject has no module, so this column stays blank.
                    return "";

                }
            }else if(obj.getClass() == SearchResult.class){
                SearchResult searchObj = (SearchResult)obj;
                if(((SearchResult) obj).getType() != SearchResultType.SYMBOL){
                    if (column == 0)
                        return obj;
                    else
                        return "";
                }else{
                    // SYMBOL results wrap a SymbolSearchObject and use the same column mapping as
                    // above. The only difference is the module column, which shows the result's
                    // own value.
                    SymbolSearchObject item = ((SearchResult)obj).getSso();
                    if (colName.equals("SYMBOL_SEARCH_EXCHANGE")){
                        String exc = item.getExchange();
                        String display = ExchangeStore.getSharedInstance().getExchange(exc).getDisplayCode();

                        if(display != null){
                            if(display.isEmpty()){
                                return exc;
                            }
                            return Language.getNativeString(display);
                        }

                        return Language.getNativeString(item.getCustomExchange());
                    } else if (colName.equals("SYMBOL_SEARCH_SYMBOL")){
                        return Language.getNativeString(item.getCustomSymbol());
                    } else if (colName.equals("SYMBOL_SEARCH_SHORT_DESCRIPTION")){
                        return item.getCustomShrtDescription();
                    } else if (colName.equals("SYMBOL_SEARCH_DESCRIPTION")){
                        return Language.getNativeString(item.getCustomDescription());
                    } else if (colName.equals("SYMBOL_SEARCH_COMPANY_CODE")){
                        return item.getCompanyCode();
                    } else if (colName.equals("SYMBOL_SEARCH_MODULE")){
                        return searchObj.getValue();
                    }
                }
            }
        }
        // Column IDs not matched above, and other row types, fall through to an empty string.
        return "";
    }

    public int getColumnCount() {
        // Without a UI, the count falls back to DefaultTableModel's own column count.
        if(searchUI != null)
            return searchUI.getColumns().size();
        
        return super.getColumnCount();
    }

    public String getColumnName(int column){
        // Columns are found by their getColumnIndex value, not by list position. An unmatched
        // index gives an empty string.
        for (final DfnColumnObject dfnColumnObject : this.searchUI.getColumns()) {
            if (dfnColumnObject.getColumnIndex() == column) {
                return dfnColumnObject.getColumnName();
            }
        }
        return "";
    }
    /**
     * getValueAt matches on this ID rather than on the display name from getColumnName.
     */
    public String getColumnNameID(int column){
        for (final DfnColumnObject dfnColumnObject : this.searchUI.getColumns()) {
            if (dfnColumnObject.getColumnIndex() == column) {
                return dfnColumnObject.getColumnNameID();
            }
        }
        return "";
    }
}
