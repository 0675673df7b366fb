/*
 * Plain JTable that keeps a numeric font beside its header and body fonts. A null font argument
 * leaves that font unchanged, and row height is not adjusted. Table settings are stored only when
 * they are CommonTableSettings; anything else, null included, is ignored and the previous value is
 * kept.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.ui.font.FontListener;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class DualFontJTable extends JTable implements FontListener, CustomizableSmartTable {
    private Font numericFont;
    private Object tableSettings;
    /**
     * This constructor skips GUISettings.applyOrientation, which the model constructor applies.
     */
    public DualFontJTable() {
    }

    public DualFontJTable(TableModel dm) {
        super(dm);
        GUISettings.applyOrientation(this);
    }

    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        if (headerFont != null)
            getTableHeader().setFont(headerFont);
        if (bodyFont != null)
            setFont(bodyFont);

        if (numericFont != null)
            this.numericFont = numericFont;
    }

    public Font getHeaderFont() {
        return getTableHeader().getFont();
    }

    public Font getBodyFont() {
        return getFont();
    }

    public Font getNumericBodyFont() {
        if (numericFont != null)
            return numericFont;
        else
            return getBodyFont();
    }

    public void setTableSettings(Object tableSettings) {
        if(tableSettings instanceof CommonTableSettings){
            this.tableSettings = tableSettings;
        }
    }

    public Object getTableSettings() {
        return tableSettings;
    }
}
