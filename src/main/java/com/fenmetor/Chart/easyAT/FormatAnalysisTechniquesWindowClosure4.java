/*
 * Scroll bar look for the indicators table; all drawing comes from ScrollBarUi, and the class only
 * keeps the owning window.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the indicators table.
 */
class FormatAnalysisTechniquesWindowClosure4 extends ScrollBarUi {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure4(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }
}
