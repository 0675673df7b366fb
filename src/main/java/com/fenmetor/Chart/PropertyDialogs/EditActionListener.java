package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
    final IndicatorPropertiesDialog owner;

    EditActionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs the edit task on a new worker thread, not on the event thread.
     */
    public void actionPerformed(ActionEvent e) {
        final EditIndicatorTask editTask = new EditIndicatorTask(this);
        Thread thread = new Thread(editTask, "Edit Indicator");
        thread.start();
    }
}
