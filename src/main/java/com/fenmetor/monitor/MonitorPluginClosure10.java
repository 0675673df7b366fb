/*
 * Shows a tooltip for the chart point nearest the mouse. When a new point is within range, it
 * moves the highlight from the old point to the new one. It fills the tooltip with that point's
 * volume and time, and with the values of the four series at the same minute. Then it moves the
 * tooltip toward that point.
 */
package com.fenmetor.monitor;

import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.Highlightable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

class MonitorPluginClosure10 implements MouseMotionListener {

    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure10(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
        // Mouse movement is ignored while tooltips are switched off.
        if (this.monitorPlugin.showToolTip) {
            Point point = event.getPoint();
            PointSelection selection = this.monitorPlugin.chart.nearestPoint(point, this.monitorPlugin.averageModel);
            // Acts only when the nearest average point is under 50 away and differs from the
            // current one, so staying on one point does no work.
            if (selection.getDistance() < 50.0D && this.monitorPlugin.selectedPoint != selection.getSelected()) {
                if (this.monitorPlugin.selectedPoint != null) {
                    ((Highlightable) this.monitorPlugin.selectedPoint).setHighlight(null);
                }

                this.monitorPlugin.selectedPoint = selection.getSelected();
                if (this.monitorPlugin.selectedPoint instanceof Highlightable) {
                    ((Highlightable) this.monitorPlugin.selectedPoint).setHighlight(this.monitorPlugin.selectionHighlight);
                    // The tooltip is created once, on first use, and added to the chart as a
                    // drawable; later moves reuse it.
                    if (this.monitorPlugin.toolTip == null) {
                        this.monitorPlugin.toolTip = new MonitorPlugin.CustomToolTip();
                        this.monitorPlugin.toolTip.setMode(this.monitorPlugin.mode);
                        this.monitorPlugin.chart.addDrawable(this.monitorPlugin.toolTip);
                    }

                    this.monitorPlugin.toolTip.setText(String.format("%.0f volume", new Object[]{this.monitorPlugin.selectedPoint.getY().position()}));
                    Date date = new Date((long) this.monitorPlugin.selectedPoint.getX().position());
                    this.monitorPlugin.toolTip.setSubText(this.monitorPlugin.toolTipFormat.format(date));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Index is minutes since midnight minus firstIndex, e.g. 10:30 gives 630, and
                    // with firstIndex 600 the index is 30.
                    int pointIndex = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) - this.monitorPlugin.firstIndex;

                    // A failed lookup in the main series shows "-----" in place of a value.
                    try {
                        this.monitorPlugin.toolTip.setBlueText(String.valueOf(NumberFormat.getInstance().format((long) this.monitorPlugin.mainModel.getPoint(pointIndex).getY().position())));
                    } catch (Exception e) {
                        this.monitorPlugin.toolTip.setBlueText("-----");
                    }

                    this.monitorPlugin.toolTip.setYellowText(String.valueOf(NumberFormat.getInstance().format((long) this.monitorPlugin.averageModel.getPoint(pointIndex).getY().position())));
                    this.monitorPlugin.toolTip.setGreenText(String.valueOf(NumberFormat.getInstance().format((long) this.monitorPlugin.plusFiveModel.getPoint(pointIndex).getY().position())));
                    this.monitorPlugin.toolTip.setRedText(String.valueOf(NumberFormat.getInstance().format((long) this.monitorPlugin.minusFiveModel.getPoint(pointIndex).getY().position())));
                    this.monitorPlugin.chart.repaint();
                }

                // Moves the tooltip even when the new point is not Highlightable.
                this.monitorPlugin.moveToolTipTo(this.monitorPlugin.getToolTipLocation(selection));
            }

            selection.getSelected();
        }

    }
}
