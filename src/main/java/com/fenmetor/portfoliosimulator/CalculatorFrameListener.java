/*
 * Ties an average-cost calculator to the internal frame that shows it, so that the calculator
 * plugin is closed when its frame starts closing.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.avgcostcalculator.AvgCostCalculator;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

class CalculatorFrameListener implements InternalFrameListener {

	final AvgCostCalculator acc;
    final PortfolioSimulatorPanel panel;

    CalculatorFrameListener(PortfolioSimulatorPanel portfoliosimulatorpanel, AvgCostCalculator avgcostcalculator) {
        super();
        this.panel = portfoliosimulatorpanel;
        acc = avgcostcalculator;
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {

    }

    /**
     * Runs before the frame is actually closed, so the calculator is shut down while its frame
     * still exists. Every other frame event is ignored.
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        acc.closePlugin();
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {

    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }
}
