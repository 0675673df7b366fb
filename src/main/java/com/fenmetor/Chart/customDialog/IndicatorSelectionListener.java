/*
 * Reacts to each change of the indicator selection by choosing which windows may be targeted and
 * whether new-window or same-window placement is offered. It rewrites the Vector shown by
 * innerWindowList and calls updateUI to redraw the list. It also sets the enabled, selected and
 * text state of the two radios that IndicatorOkListener later reads. When a +DI or -DI window
 * exists and its counterpart is selected, it relabels the same-window option and sets the shared
 * DI flag.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class IndicatorSelectionListener implements ListSelectionListener {
    final JList indicatorList;
    final HashMap chartIdMap;
    final Vector selectedWindows;
    final ArrayList allWindows;
    final JList innerWindowList;
    final JRadioButton sameWindowRadio;
    final JRadioButton newWindowRadio;
    final boolean includeCurrent;
    final ChartPanel currentWindow;
    final boolean[] diWindowFlag;

    IndicatorSelectionListener(JList indicatorList, HashMap chartIdMap, Vector selectedWindows, ArrayList allWindows, JList innerWindowList, JRadioButton sameWindowRadio, JRadioButton newWindowRadio, boolean includeCurrent, ChartPanel currentWindow, boolean[] diWindowFlag) {
        this.indicatorList = indicatorList;
        this.chartIdMap = chartIdMap;
        this.selectedWindows = selectedWindows;
        this.allWindows = allWindows;
        this.innerWindowList = innerWindowList;
        this.sameWindowRadio = sameWindowRadio;
        this.newWindowRadio = newWindowRadio;
        this.includeCurrent = includeCurrent;
        this.currentWindow = currentWindow;
        this.diWindowFlag = diWindowFlag;
    }

    @Override
    public void valueChanged(final ListSelectionEvent listSelectionEvent) {
        String value = (String) indicatorList.getSelectedValue();
        ChartConstants.ChartID id = (ChartConstants.ChartID) chartIdMap.get(value);
        // Multi-field indicators may only target the first window in allWindows. Five of them
        // offer a placement choice with same window preselected; the rest are forced onto a new
        // window with both radios disabled.
        if (ChartConstants.ChartID.isMultiFieldIndicator(id)) {
            selectedWindows.clear();
            // allWindows.get(0) throws IndexOutOfBoundsException when allWindows is empty.
            selectedWindows.add((ChartSeries) allWindows.get(0));
            innerWindowList.updateUI();
            switch (id) {
                case ID_MEDIAN_PRICE:
                case ID_PARABOLIC_SAR:
                case ID_TYPICAL_PRICE:
                case ID_WEIGHTED_CLOSE:
                case ID_PRICE_CHANNELS:
                    sameWindowRadio.setSelected(true);
                    newWindowRadio.setSelected(false);
                    newWindowRadio.setEnabled(true);
                    sameWindowRadio.setEnabled(true);
                    break;
                default:
                    sameWindowRadio.setSelected(false);
                    newWindowRadio.setSelected(true);
                    newWindowRadio.setEnabled(false);
                    sameWindowRadio.setEnabled(false);
                    break;
            }
        } else {
            // Both radios are enabled first, and the cases below may disable them again.
            newWindowRadio.setEnabled(true);
            sameWindowRadio.setEnabled(true);
            switch (id) {
                // These indicators list every window as a target and preselect same window.
                case ID_BOLLINGER_BANDS:
                case ID_DEMA:
                case ID_COPP_CURVE:
                case ID_ENVILOPES:
                case ID_MOVING_AVERAGE:
                case ID_TEMA:
                case ID_TIME_SERIES_FORECAST:
                case ID_WILDERS_SMOOTHING:
                case ID_ZIGZAG:
                    newWindowRadio.setEnabled(true);
                    sameWindowRadio.setEnabled(true);
                    sameWindowRadio.setSelected(true);
                    newWindowRadio.setSelected(false);
                    selectedWindows.clear();
                    for (ChartSeries chartSeries : (ArrayList<ChartSeries>) allWindows) {
                        // getRect is compared by reference with currentWindow, so when
                        // includeCurrent is false the window drawn in that panel is skipped.
                        if (!includeCurrent && chartSeries.getRect() == currentWindow) {
                            continue;
                        }
                        selectedWindows.add(chartSeries);
                    }
                    innerWindowList.updateUI();
                    break;
                // These are forced onto a new window: the radios are disabled with new window
                // selected, while the windows are still listed as above.
                case ID_CHANDE_MOMENTUM_OSCILLATOR:
                case ID_FO:
                case ID_RMI:
                case ID_RSI:
                case ID_TRIX:
                case ID_VERT_HORI_FILTER:
                    newWindowRadio.setEnabled(false);
                    sameWindowRadio.setEnabled(false);
                    sameWindowRadio.setSelected(false);
                    newWindowRadio.setSelected(true);
                    selectedWindows.clear();
                    for (ChartSeries chartSeries : (ArrayList<ChartSeries>) allWindows) {
                        if (!includeCurrent && chartSeries.getRect() == currentWindow) {
                            continue;
                        }
                        selectedWindows.add(chartSeries);
                    }
                    innerWindowList.updateUI();
                    break;
                // Any other indicator offers only the first window and no placement choice, and
                // the radios keep their previous selected state.
                default:
                    newWindowRadio.setEnabled(false);
                    sameWindowRadio.setEnabled(false);
                    selectedWindows.clear();
                    selectedWindows.add((ChartSeries) allWindows.get(0));
                    innerWindowList.updateUI();
                    break;
            }
        }
        // a +DI / -DI pair may be drawn on the existing DI window
        for (ChartSeries chartSeries1 : (ArrayList<ChartSeries>) allWindows) {
            if (chartSeries1.getID() == ChartConstants.ChartID.ID_PLUS_DI && id == ChartConstants.ChartID.ID_MINUS_DI
                    || chartSeries1.getID() == ChartConstants.ChartID.ID_MINUS_DI && id == ChartConstants.ChartID.ID_PLUS_DI) {
                newWindowRadio.setEnabled(true);
                newWindowRadio.setSelected(true);
                sameWindowRadio.setText(Language.getString("INDICATOR_ON_DI_WINDOW"));
                sameWindowRadio.setEnabled(true);
                diWindowFlag[0] = true;
                continue;
            }
            // A window that is not such a counterpart sets the text back to the plain same-window
            // label.
            sameWindowRadio.setText(Language.getString("INDICATOR_ON_SAME_WINDOW"));
        }
    }
}
