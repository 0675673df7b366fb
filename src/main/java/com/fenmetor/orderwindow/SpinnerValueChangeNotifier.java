/*
 * Callback contract for code that reacts when a JSpinner's value changes.
 */
package com.fenmetor.orderwindow;

import javax.swing.JSpinner;

public interface SpinnerValueChangeNotifier {
    void fireSpinnerValueChange(JSpinner spinner);
}
