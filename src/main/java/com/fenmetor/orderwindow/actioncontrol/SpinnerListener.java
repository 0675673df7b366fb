package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.SpinnerValueChangeNotifier;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A simple spinner listener wrapper
 */
public class SpinnerListener implements ChangeListener {
    private SpinnerValueChangeNotifier notifier;

    /**
     * The notifier is required; a null one fails on the first spinner change.
     */
    public SpinnerListener(SpinnerValueChangeNotifier notifier) {
        this.notifier = notifier;
    }

    /**
     * This method is invoked when ChangeEvent state changed. Calls fireSpinnerValueChange of
     * SpinnerValueChangeNotifier
     *
     * @param evt ChangeEvent
     */
    @Override
    public void stateChanged(ChangeEvent evt) {
        // The cast assumes this listener is registered only on JSpinner sources.
        notifier.fireSpinnerValueChange((JSpinner) evt.getSource());
    }
}
