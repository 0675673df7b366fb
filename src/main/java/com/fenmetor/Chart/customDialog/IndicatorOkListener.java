/*
 * Converts the insert-indicator dialog's choices into the popup's byte result when OK is pressed.
 * It reads the selected indicator through the ChartID map, the selected window's position in
 * allWindows, the two radios, and the DI flag set by the selection listener. Any exception makes
 * the result null, for instance when no indicator is selected and the map lookup returns null.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.pro.chart.ChartConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JList;
import javax.swing.JRadioButton;

final class IndicatorOkListener implements ActionListener {
    final byte[] resultBytes;
    final HashMap chartIdMap;
    final JList indicatorList;
    final ArrayList allWindows;
    final JList innerWindowList;
    final JRadioButton newWindowRadio;
    final JRadioButton sameWindowRadio;
    final boolean[] diWindowFlag;
    final OkCancelPopup dialog;

    IndicatorOkListener(byte[] resultBytes, HashMap chartIdMap, JList indicatorList, ArrayList allWindows, JList innerWindowList, JRadioButton newWindowRadio, JRadioButton sameWindowRadio, boolean[] diWindowFlag, OkCancelPopup dialog) {
        this.resultBytes = resultBytes;
        this.chartIdMap = chartIdMap;
        this.indicatorList = indicatorList;
        this.allWindows = allWindows;
        this.innerWindowList = innerWindowList;
        this.newWindowRadio = newWindowRadio;
        this.sameWindowRadio = sameWindowRadio;
        this.diWindowFlag = diWindowFlag;
        this.dialog = dialog;
    }

    // result: [0] indicator id, [1] target window index, [2] window connection type
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            resultBytes[0] = (byte) ((ChartConstants.ChartID) chartIdMap.get(indicatorList.getSelectedValue())).Value();
            // indexOf gives -1 when no window is selected or the value is not in allWindows, and
            // that is stored as byte -1.
            resultBytes[1] = (byte) (allWindows.indexOf(innerWindowList.getSelectedValue()));
            // A connection type is written only when both radios are enabled: 1 for new window, 2
            // for same window. Otherwise resultBytes[2] keeps its earlier value.
            if (newWindowRadio.isEnabled() && sameWindowRadio.isEnabled() && newWindowRadio.isSelected()) {
                resultBytes[2] = 1;
            } else if (newWindowRadio.isEnabled() && sameWindowRadio.isEnabled() && sameWindowRadio.isSelected()) {
                resultBytes[2] = 2;
            }
            if (diWindowFlag[0]) {
                if (newWindowRadio.isEnabled() && sameWindowRadio.isEnabled() && newWindowRadio.isSelected()) {
                    resultBytes[2] = 1;
                } else if (newWindowRadio.isEnabled() && sameWindowRadio.isEnabled() && sameWindowRadio.isSelected()) {
                    // With the DI flag set, the same-window choice means the existing DI window
                    // and becomes 4 instead of 2.
                    resultBytes[2] = 4;
                }
            }
            dialog.result = resultBytes;
        } catch (Exception ex) {
            dialog.result = null;
        }
    }
}
