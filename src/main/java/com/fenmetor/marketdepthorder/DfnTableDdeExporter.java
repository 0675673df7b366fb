/*
 * Turns the rows of a market-depth table into tab-separated text in which each cell is a DDE link
 * formula, so pasting it into a spreadsheet keeps live values flowing. getDDEString can put the
 * column names from copyHeaders first. It then writes one formula per cell, built from the table
 * model's symbol key, a row id that depends on the bid or ask side, and the column's field id.
 * Both methods pick the same columns, so the headers line up with the formulas below them.
 */
package com.fenmetor.marketdepthorder;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;

public class DfnTableDdeExporter
        implements DdeValueSource {
    /**
     * Supplies the view, the column definitions and the symbol key used in every formula.
     */
    private DfnTable table;
    /**
     * Only the exact value "BID" gives plain row ids; any other value gives ask ids.
     */
    private String side;

    public DfnTableDdeExporter(DfnTable table, String side) {
        this.table = table;
        this.side = side;
    }

    /**
     * Rows always span the whole table; only the columns follow the selection. Each cell ends with
     * a tab and each row with a newline, so the last cell in a row also carries a tab.
     */
    @Override
    public String getDDEString(boolean withHeaders) {
        boolean numeric = false;
        StringBuffer buffer = new StringBuffer("");
        if (withHeaders) {
            buffer.append(copyHeaders());
        }
        int selectedColumn;
        int columnCount;
        // With cell selection on, only the selected columns are written. Otherwise every column
        // is written.
        if (this.table.getTable().getCellSelectionEnabled()) {
            // Columns are read as one contiguous run starting at the lowest selected view index.
            // With nothing selected the count is zero, and each row is just a newline.
            selectedColumn = this.table.getTable().getSelectedColumn();
            columnCount = this.table.getTable().getSelectedColumnCount();
        } else {
            selectedColumn = 0;
            columnCount = this.table.getTable().getColumnCount();
        }
        for (int row = 0; row < this.table.getTable().getRowCount(); row++) {
            for (int column = 0; column < columnCount; column++) {
                // View positions are mapped to model indexes so that a moved column still finds
                // its own definition.
                int col = this.table.getTable().convertColumnIndexToModel(selectedColumn + column);
                try {
                    // Field data types 1, 2, 3, 4 and 8 make the cell numeric; every other type
                    // does not. If the lookup throws, the error is logged and numeric keeps its
                    // value from the previous cell, or false for the first cell.
                    switch (DictionaryContext.getInstance().getFieldDefinitionByName(this.table.getDfnTableObject().getColumns()[col].getColumnId()).getDataType()) {
                        case 4:
                        case 2:
                        case 3:
                        case 8:
                        case 1:
                            numeric = true;
                            break;
                        case 5:
                        case 7:
                            numeric = false;
                            break;
                        case 6:
                        default:
                            numeric = false;
                    }
                } catch (DefinitionFilesNotFoundException e) {
                    DFNLogger.error(DfnTableDdeExporter.class, "", e);
                } catch (IOException e) {
                    DFNLogger.error(DfnTableDdeExporter.class, "", e);
                }


                // For bid row 3, key K and field F this yields =MRegionalDdeServer|'DOK'!'03F'.
                // For ask row 12 the quoted part is 'a12F'.
                buffer.append("=MRegionalDdeServer|'");
                buffer.append("DO");

                buffer.append(this.table.getModel().getSymbolKey());

                buffer.append("'!'");

                // bid rows are numbered plainly, ask rows carry an "a" prefix
                if (this.side.equals("BID")) {
                    if (row < 10) {
                        // Rows below 10 get a leading zero, so row ids always have at least two
                        // digits.
                        buffer.append("0" + row);
                    } else {
                        buffer.append("" + row);
                    }
                } else if (row < 10) {
                    buffer.append("a0" + row);
                } else {
                    buffer.append("a" + row);
                }
                buffer.append(this.table.getDfnTableObject().getColumns()[col].getFieldId());
                buffer.append("'");
                // Multiplying by 1 makes the spreadsheet evaluate the linked value as a number.
                if (numeric) {
                    buffer.append("*1");
                }
                buffer.append("\t");
            }
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Writes the column names from the table model at the converted indexes, each followed by a
     * tab, then one closing newline. getDDEString calls it when headers are requested.
     */
    public String copyHeaders() {
        StringBuffer buffer = new StringBuffer("");
        int selectedColumn;
        int columnCount;
        if (this.table.getTable().getCellSelectionEnabled()) {
            selectedColumn = this.table.getTable().getSelectedColumn();
            columnCount = this.table.getTable().getSelectedColumnCount();
        } else {
            selectedColumn = 0;
            columnCount = this.table.getTable().getColumnCount();
        }
        for (int k = 0; k < columnCount; k++) {
            int modelColumn = this.table.getTable().convertColumnIndexToModel(selectedColumn + k);
            buffer.append(this.table.getTable().getModel().getColumnName(modelColumn));
            buffer.append("\t");
        }
        buffer.append("\n");

        return buffer.toString();
    }
}
