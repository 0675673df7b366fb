/*
 * Timer action that slides the tooltip toward a fixed target point. Each tick covers one fifth of
 * the remaining distance. When it gets within one pixel on both axes, it stops the timer and
 * starts the disappear delay.
 */
package com.fenmetor.monitor;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

class MonitorPluginClosure12 implements ActionListener {
    final MonitorPlugin monitorPlugin;
    final Point targetLocation;

    MonitorPluginClosure12(MonitorPlugin plugin, Point targetLocation) {
        this.monitorPlugin = plugin;
        this.targetLocation = targetLocation;
    }

    public void actionPerformed(ActionEvent event) {
        // Does nothing until a starting tooltip location exists.
        if (this.monitorPlugin.toolTipLocation == null) {
            return;
        }
        double deltaX = (double) this.targetLocation.x - this.monitorPlugin.toolTipLocation.getX();
        double deltaY = (double) this.targetLocation.y - this.monitorPlugin.toolTipLocation.getY();
        if (Math.abs(deltaX) < 1.0D && Math.abs(deltaY) < 1.0D) {
            this.monitorPlugin.toolTipTimer.stop();
            this.monitorPlugin.toolTipDisappearDelay();
        } else {
            double steps = 5.0D;
            // Each step moves 1/5 of the gap, e.g. x from 100 toward 200 goes 120, 136, 148.8, so
            // the motion slows as it nears the target.
            double nextX = this.monitorPlugin.toolTipLocation.getX() + deltaX / 5.0D;
            double nextY = this.monitorPlugin.toolTipLocation.getY() + deltaY / 5.0D;
            this.monitorPlugin.toolTipLocation = new Point2D.Double(nextX, nextY);
            this.monitorPlugin.toolTip.setLocation(this.monitorPlugin.toolTipLocation);
            this.monitorPlugin.chart.repaint();
        }

    }
}
