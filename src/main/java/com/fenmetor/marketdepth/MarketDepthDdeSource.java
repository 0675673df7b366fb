/*
 * Turns the rows of a market depth table into tab-separated text of spreadsheet DDE link formulas,
 * optionally headed by a line of column names. getDDEString and copyHeaders each work out the same
 * column window on their own: the selected columns when cell selection is on, otherwise every
 * column. Each view column index is converted to a model index, so the column id in the formulas
 * and the header names come from the same model column. The side given to the constructor only
 * changes how the row part of each formula item is spelled.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;

public class MarketDepthDdeSource implements DdeValueSource {
    private DfnTable table;
    private String side;
    public MarketDepthDdeSource(DfnTable table,String side) {
       this.table=table;
       this.side=side;
    }

    @Override
    public String getDDEString(boolean appendHeaders) {
        StringBuffer ddeText = new StringBuffer("");
        if (appendHeaders) {
            ddeText.append(copyHeaders());
        }
        int startCol = 0;
        int range = 0;

        // With cell selection on, the window starts at the first selected column; if no column is
        // selected the count is 0, and each table row then adds only a newline.
        if (table.getTable().getCellSelectionEnabled()) {
            startCol = table.getTable().getSelectedColumn();
            range = table.getTable().getSelectedColumnCount();
        } else {
            range = table.getTable().getColumnCount();
        }
        boolean isReducible = false;
        for (int i = 0; i < table.getTable().getRowCount(); i++) {
            // Columns are read from startCol and mapped to model indexes, so with cell selection
            // the formulas cover the selected columns, as the headers do.
            for (int j = 0; j < range; j++) {
                int col = table.getTable().convertColumnIndexToModel(startCol + j);
                try {
                    // data types whose DDE formula gets "*1" appended
                    switch (DictionaryContext.getInstance().getFieldDefinitionByName(table.getDfnTableObject().getColumns()[col].getColumnId()).getDataType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 8:
                            isReducible = true;
                            break;
                        case 5:
                        case 7:
                            isReducible = false;
                            break;
                        default:
                            isReducible = false;
                    }
                } catch (DefinitionFilesNotFoundException e) {
                    DFNLogger.error(MarketDepthDdeSource.class, "", e);
                } catch (IOException e) {
                    DFNLogger.error(MarketDepthDdeSource.class, "", e);
                }               
               // Each cell becomes =MRegionalDdeServer|'DP<symbol key>'!'<row><column id>',
               // optionally followed by *1, then a tab; for example, BID row 3 with column id C
               // gives the item '03C'.
               ddeText.append( "=MRegionalDdeServer|'");
                ddeText.append("DP");
                ddeText.append(this.table.getModel().getSymbolKey());
                ddeText.append("'!'");
                // Any side other than "BID" gets an "a" prefix, and rows below 10 are padded to
                // two digits, so row 12 on that side gives 'a12' and row 5 gives 'a05'.
                if(side.equals("BID")){
                    if(i<10){
                        ddeText.append("0"+i);
                    }else{
                      ddeText.append(""+i);
                    }                   
                }else{
                     if(i<10){
                        ddeText.append("a0"+i);
                    }else{
                      ddeText.append("a"+i);
                    }
                }
                 ddeText.append(table.getDfnTableObject().getColumns()[col].getColumnId());
                ddeText.append("'");
                if (isReducible) {
                    ddeText.append("*1");
                }
                ddeText.append("\t");
            }
            // Ending each table row with a newline makes a spreadsheet paste it as one row, in
            // line with the header line.
            ddeText.append("\n");
        }
        return ddeText.toString();
    }

    public String copyHeaders() {
        StringBuffer headerText = new StringBuffer("");
        int startCol = 0;
        int range = 0;
        if (table.getTable().getCellSelectionEnabled()) {
            startCol = table.getTable().getSelectedColumn();
            range = table.getTable().getSelectedColumnCount();
        } else {
            range = table.getTable().getColumnCount();
        }
        for (int i = 0; i < range; i++) {
            // Adds startCol, so the headers follow the selected columns, as the data rows do.
            int colId = table.getTable().convertColumnIndexToModel(startCol + i);
            // The name comes from the model column, the same column whose id is used in the
            // formulas, so headers and data line up after columns are reordered.
            headerText.append(table.getTable().getModel().getColumnName(colId));
            headerText.append("\t");
        }
        headerText.append("\n");
        return headerText.toString();
    }
}
