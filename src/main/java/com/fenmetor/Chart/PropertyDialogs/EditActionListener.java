/*
 * Handles the dialog's Edit button by scheduling EditIndicatorTask, which opens the indicator's
 * study in the IDE.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;

class EditActionListener implements ActionListener {
    final IndicatorPropertiesDialog owner;

    EditActionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs the edit task on the event thread.
     */
    public void actionPerformed(ActionEvent e) {
        // invokeLater queues the task, so it runs only after this click's handling has finished.
        SwingUtilities.invokeLater(new EditIndicatorTask(this));
    }
}
