/*
 * Runnable that opens the table column customizer for a panel. The constructor stores its first
 * argument in outer and its second in panel, and run passes only panel to the customizer.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;

class TimeNSalesColumnSettingsTask implements Runnable {

    final TimeNSalesPanel panel;
    final TimeNSalesPanel outer;

    TimeNSalesColumnSettingsTask(TimeNSalesPanel panel, TimeNSalesPanel panel1) {
        outer = panel;
        this.panel = panel1;
    }

    public void run() {
        new DfnTableCustomizer(panel);
    }
}
