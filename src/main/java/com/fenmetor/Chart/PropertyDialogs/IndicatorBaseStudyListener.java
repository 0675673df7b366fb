package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

/**
 * Base study combo: points the study's source field at the chosen data series. Data 1 takes the
 * plain field ("Close"); data N takes "Close of DataN". The map is the parameter table's, saved on
 * OK.
 */
class IndicatorBaseStudyListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    final boolean isSelectable;
    final HashMap<String, ELParam> map;
    final String fieldName;

    IndicatorBaseStudyListener(IndicatorFormatDialog dialog, boolean isSelectable, HashMap<String, ELParam> map, String fieldName) {
        this.dialog = dialog;
        this.isSelectable = isSelectable;
        this.map = map;
        this.fieldName = fieldName;
    }

    public void actionPerformed(ActionEvent e) {
        Object selected = dialog.baseStudyCombo.getSelectedItem();
        // Ignored when the study is not selectable, has no source field, or the combo item is not
        // a KeyValue.
        if (!isSelectable || fieldName == null || !(selected instanceof KeyValue) || map.get(fieldName) == null) {
            return;
        }
        // The KeyValue key must be an Integer or the cast throws.
        int dataN = ((Integer) ((KeyValue<?>) selected).getKey()).intValue();
        String value = map.get(fieldName).getValue();
        // Only text before the first " of Data" is kept, e.g. "High of Data3" with data 2 gives
        // "High of Data2"; data 1, 0 or below gives "High".
        int suffix = value.indexOf(" of Data");
        String field = suffix >= 0 ? value.substring(0, suffix) : value;
        map.get(fieldName).setValue(dataN <= 1 ? field : field + " of Data" + dataN);
    }
}
