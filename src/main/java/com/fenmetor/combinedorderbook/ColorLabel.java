package com.fenmetor.combinedorderbook;

import com.fenmetor.pro.ui.dfntable.ColorTags;
import com.fenmetor.pro.ui.shared.DfnColorComboBox;

/**
 * A color combo box that records the customize window, column id and color tag it was built for.
 */
class ColorLabel extends DfnColorComboBox {

    final COTableCustomizeWindow window;
    String colId;
    ColorTags tagId = null;

    ColorLabel(COTableCustomizeWindow window, String colId, ColorTags tagId) {
        this.window = window;
        this.tagId = tagId;
        this.colId = colId;
    }
}
