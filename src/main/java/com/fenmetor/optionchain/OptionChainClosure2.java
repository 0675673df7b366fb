/*
 * Option table that, after the base class sets the visible columns, moves the call and put open
 * interest change columns so that each sits right after its open interest column. The Vector of
 * column names is reordered in place.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.math.BigInteger;
import java.util.Vector;

class OptionChainClosure2 extends DfnTable {

    final OptionChain chain;

    OptionChainClosure2(OptionChain chain, DfnTableObject object, DfnTableModel model, DfnDefaultTableRenderer renderer,
            boolean sortable) {
        super(object, model, renderer, sortable);
        this.chain = chain;
    }

    public void adjustColumns(BigInteger columnMask, Vector columnNames) {
        super.adjustColumns(columnMask, columnNames);
        // keep each open interest change column right after its open interest column
        int columnIndex = columnNames.indexOf(Language.getString("OP_CALL_OIC"));
        if (columnNames.indexOf(Language.getString("OP_CALL_OPINT")) >= 0 && columnIndex >= 0) {
            // The anchor's index is looked up again after the removal because removing an earlier
            // entry shifts it: [OIC, OPINT, X] becomes [OPINT, X], then OIC goes in at 1, giving
            // [OPINT, OIC, X].
            columnNames.remove(columnIndex);
            columnNames.add(columnNames.indexOf(Language.getString("OP_CALL_OPINT")) + 1, Language.getString("OP_CALL_OIC"));
        }

        columnIndex = columnNames.indexOf(Language.getString("OP_PUT_OIC"));
        // The put change column is placed after the OP_OPINT name; both names must be present, or
        // nothing moves.
        if (columnNames.indexOf(Language.getString("OP_OPINT")) >= 0 && columnIndex >= 0) {
            columnNames.remove(columnIndex);
            columnNames.add(columnNames.indexOf(Language.getString("OP_OPINT")) + 1, Language.getString("OP_PUT_OIC"));
        }

    }

}
