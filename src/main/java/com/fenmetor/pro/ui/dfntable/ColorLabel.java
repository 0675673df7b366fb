/*
 * A color combo box that stores the column identifier and color tag passed in; the window argument
 * is discarded.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;

class ColorLabel extends DfnColorComboBox {
	String colId;
	ColorTags tagId = null;
	

    ColorLabel(TableCustomizeWindow tableCustomizeWindow, String colId, ColorTags tagId) {
        this.tagId = tagId;
        this.colId = colId;
    }
}
