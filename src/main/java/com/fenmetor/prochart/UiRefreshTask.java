package com.fenmetor.prochart;

import javax.swing.JComponent;

/**
 * Updates the UI of a component. Scheduled on the event dispatch thread by
 * {@link TabPane#updateComponent(JComponent)}.
 */
final class UiRefreshTask implements Runnable {

    /**
     * This holds the component whose updateUI runs later on the event dispatch thread.
     */
    final JComponent c;

    /**
     * @param c the component whose UI is to be updated
     */
    UiRefreshTask(JComponent c) {
        this.c = c;
    }

    @Override
    public void run() {
        c.updateUI();
    }
}
